/*
 * Declares the public view fields of the image browser activity layout and the static inflate
 * entry points that create its binding. A subclass constructor supplies the views. inflate goes
 * through ViewDataBinding.inflateInternal with the activity_image_browser layout id.
 */
package com.baidu.netdisk.tv.image.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.baidu.netdisk.tv.image.R;

public abstract class ImageActivityBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so it refers to the same view for the
   * binding's whole life.
   */
  public final RelativeLayout bottomShadow;

  public final View floatingShadow;

  public final FragmentContainerView imageCollectionFragmentContainer;

  public final FragmentContainerView largeImageFragmentContainer;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; the subclass gives 0.
   */
  protected ImageActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomShadow, View floatingShadow,
      FragmentContainerView imageCollectionFragmentContainer,
      FragmentContainerView largeImageFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomShadow = bottomShadow;
    this.floatingShadow = floatingShadow;
    this.imageCollectionFragmentContainer = imageCollectionFragmentContainer;
    this.largeImageFragmentContainer = largeImageFragmentContainer;
  }

  @NonNull
  public static ImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Passes DataBindingUtil's default component, so callers get the same result as the
    // four-argument form with that component.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static ImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // The layout id is fixed here, so this method always inflates activity_image_browser whatever
    // container is given.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_image_browser, container, attachToParent, component);
  }
}
