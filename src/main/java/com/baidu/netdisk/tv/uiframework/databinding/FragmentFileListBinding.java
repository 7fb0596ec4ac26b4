/*
 * Typed holder for the fragment_file_list layout, exposing twelve of its views as public final
 * fields: list, loading, empty-state, bar and cover containers. The concrete subclass resolves the
 * views from the inflated tree and this constructor stores them once. The static inflate methods
 * inflate the fixed layout and return the binding as this type.
 */
package com.baidu.netdisk.tv.uiframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.uiframework.R;
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListRecyclerView;
import com.baidu.netdisk.tv.uiframework.widget.EmptyView;
import com.baidu.netdisk.ui.view.layout.UIFrameLayout;
import com.baidu.netdisk.widget.lottie.SafeLottieAnimationView;

public abstract class FragmentFileListBinding extends ViewDataBinding {

  /**
   * The subclass passes views in exactly this order. Several share a type (four RelativeLayouts,
   * three LinearLayouts), so a swap on one side would compile and bind the wrong view.
   */
  protected FragmentFileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomBarLayout, RelativeLayout bottomSelectionViewContainer,
      UIFrameLayout coverContainer, RelativeLayout mainContainer, RelativeLayout emptyContainer,
      LinearLayout emptyHeaders, EmptyView emptyView, TextView floatingCategory,
      FileListRecyclerView listRecyclerView, RelativeLayout loadingContainer,
      SafeLottieAnimationView loadingLottie, LinearLayout topBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarLayout = bottomBarLayout;
    this.bottomSelectionViewContainer = bottomSelectionViewContainer;
    this.coverContainer = coverContainer;
    this.mainContainer = mainContainer;
    this.emptyContainer = emptyContainer;
    this.emptyHeaders = emptyHeaders;
    this.emptyView = emptyView;
    this.floatingCategory = floatingCategory;
    this.listRecyclerView = listRecyclerView;
    this.loadingContainer = loadingContainer;
    this.loadingLottie = loadingLottie;
    this.topBarLayout = topBarLayout;
  }

  public final LinearLayout bottomBarLayout;

  public final RelativeLayout bottomSelectionViewContainer;

  public final UIFrameLayout coverContainer;

  /**
   * Filled from slot 1, the one view with no entry in the subclass's id table.
   */
  public final RelativeLayout mainContainer;

  public final RelativeLayout emptyContainer;

  public final LinearLayout emptyHeaders;

  public final EmptyView emptyView;

  public final TextView floatingCategory;

  public final FileListRecyclerView listRecyclerView;

  public final RelativeLayout loadingContainer;

  public final SafeLottieAnimationView loadingLottie;

  public final LinearLayout topBarLayout;

  @NonNull
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil; root and attachToRoot behave as
    // in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the fixed fragment_file_list resource; the library resolves the binding class
    // through the mapper and returns it cast to this type.
    return ViewDataBinding.<FragmentFileListBinding>inflateInternal(inflater, R.layout.fragment_file_list, root, attachToRoot, bindingComponent);
  }
}
