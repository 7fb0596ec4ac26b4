/*
 * Exposes the RecyclerView of the image collection fragment layout as a final field and offers
 * static inflate methods that build the binding for fragment_image_collection.
 */
package com.baidu.netdisk.tv.image.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.tv.image.R;

public abstract class ImageCollectionBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected ImageCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ImageCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // The three-argument form forwards to the deprecated four-argument one using DataBindingUtil's
    // default component.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static ImageCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // The result of the generic inflateInternal is returned as ImageCollectionBinding without an
    // explicit cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_collection, container, attachToParent, component);
  }
}
