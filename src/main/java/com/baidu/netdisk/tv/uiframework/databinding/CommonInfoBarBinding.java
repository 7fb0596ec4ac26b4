/*
 * Declares the typed view holder for the common_info_bar layout, with one public final field per
 * id-bearing view, each set once in the constructor. The concrete subclass finds those views in
 * the inflated tree and passes them in. Callers get instances through the static inflate methods,
 * which inflate the layout and return the binding cast to this type.
 */
package com.baidu.netdisk.tv.uiframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.uiframework.R;
import com.baidu.netdisk.ui.view.widget.UIImageView;

public abstract class CommonInfoBarBinding extends ViewDataBinding {

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass passes each view
   * from its slot in the bindings array in this same order. Many parameters share a type (six
   * TextViews, four ImageViews), so swapping two on one side would still compile but bind the
   * wrong view.
   */
  protected CommonInfoBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout accountFocusContainer, RelativeLayout accountInfo, ImageView appIcon,
      LinearLayout appInfoContainer, UIImageView avatar, TextView deviceName, View divider,
      ImageView ivSearch, LinearLayout llSearch, ImageView network, TextView nrtaNumber,
      TextView time, TextView tvSearch, TextView username, TextView vipGuide, ImageView vipIcon,
      RelativeLayout vipLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountFocusContainer = accountFocusContainer;
    this.accountInfo = accountInfo;
    this.appIcon = appIcon;
    this.appInfoContainer = appInfoContainer;
    this.avatar = avatar;
    this.deviceName = deviceName;
    this.divider = divider;
    this.ivSearch = ivSearch;
    this.llSearch = llSearch;
    this.network = network;
    this.nrtaNumber = nrtaNumber;
    this.time = time;
    this.tvSearch = tvSearch;
    this.username = username;
    this.vipGuide = vipGuide;
    this.vipIcon = vipIcon;
    this.vipLayout = vipLayout;
  }

  /**
   * Every view field below is assigned exactly once in the constructor and is public for direct
   * access by callers.
   */
  public final FrameLayout accountFocusContainer;

  public final RelativeLayout accountInfo;

  public final ImageView appIcon;

  public final LinearLayout appInfoContainer;

  public final UIImageView avatar;

  public final TextView deviceName;

  public final View divider;

  public final ImageView ivSearch;

  public final LinearLayout llSearch;

  public final ImageView network;

  public final TextView nrtaNumber;

  public final TextView time;

  public final TextView tvSearch;

  public final TextView username;

  public final TextView vipGuide;

  public final ImageView vipIcon;

  public final RelativeLayout vipLayout;

  @NonNull
  public static CommonInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil; root and attachToRoot mean the
    // same as for LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the fixed common_info_bar resource through the data binding library, which picks
    // the binding class through the mapper and returns it cast to this type.
    return ViewDataBinding.<CommonInfoBarBinding>inflateInternal(inflater, R.layout.common_info_bar, root, attachToRoot, bindingComponent);
  }
}
