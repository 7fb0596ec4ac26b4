/*
 * Declares the eleven view fields of the large image fragment layout and static inflate methods
 * for fragment_large_image. The subclass constructor passes the views in the same order as the
 * fields are declared. Each view is stored once and never reassigned, and nothing in this class
 * changes their state.
 */
package com.baidu.netdisk.tv.image.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.image.R;
import com.baidu.netdisk.widget.lottie.SafeLottieAnimationView;

public abstract class LargeImageBinding extends ViewDataBinding {
  public final TextView errorInfo;

  public final RelativeLayout errorLayout;

  public final TextView imageInfo;

  public final ImageView largeImage;

  public final RelativeLayout leftArea;

  public final ImageView leftIcon;

  public final RelativeLayout loadingLayout;

  public final SafeLottieAnimationView loadingLottie;

  public final TextView retryInfo;

  public final RelativeLayout rightArea;

  public final ImageView rightIcon;

  /**
   * The views are passed by position, so reordering these parameters without changing the caller
   * would swap same-typed views such as errorInfo and retryInfo with no compile error.
   */
  protected LargeImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorInfo, RelativeLayout errorLayout, TextView imageInfo, ImageView largeImage,
      RelativeLayout leftArea, ImageView leftIcon, RelativeLayout loadingLayout,
      SafeLottieAnimationView loadingLottie, TextView retryInfo, RelativeLayout rightArea,
      ImageView rightIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorInfo = errorInfo;
    this.errorLayout = errorLayout;
    this.imageInfo = imageInfo;
    this.largeImage = largeImage;
    this.leftArea = leftArea;
    this.leftIcon = leftIcon;
    this.loadingLayout = loadingLayout;
    this.loadingLottie = loadingLottie;
    this.retryInfo = retryInfo;
    this.rightArea = rightArea;
    this.rightIcon = rightIcon;
  }

  @NonNull
  public static LargeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static LargeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // Returns the binding that ViewDataBinding.inflateInternal produces for fragment_large_image.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_large_image, container, attachToParent, component);
  }
}
