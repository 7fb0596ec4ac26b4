/*
 * Maps a layout resource id to the binding class for this module's three layouts. Each
 * getDataBinder call translates the resource id through sLayoutIds into a small local constant. It
 * then checks the root view's tag against the exact string expected for that layout before
 * building the matching binding, and any mismatch throws. Layout ids not in the table yield null.
 * collectDependencies names three further mappers for layouts outside this module.
 */
package com.baidu.netdisk.tv.image;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.image.databinding.ActivityImageBrowserBindingImpl;
import com.baidu.netdisk.tv.image.databinding.FragmentImageCollectionBindingImpl;
import com.baidu.netdisk.tv.image.databinding.FragmentLargeImageBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYIMAGEBROWSER = 1;

  private static final int LAYOUT_FRAGMENTIMAGECOLLECTION = 2;

  private static final int LAYOUT_FRAGMENTLARGEIMAGE = 3;

  private static final SparseIntArray sLayoutIds = new SparseIntArray(3);

  static {
    sLayoutIds.put(R.layout.activity_image_browser, LAYOUT_ACTIVITYIMAGEBROWSER);
    sLayoutIds.put(R.layout.fragment_image_collection, LAYOUT_FRAGMENTIMAGECOLLECTION);
    sLayoutIds.put(R.layout.fragment_large_image, LAYOUT_FRAGMENTLARGEIMAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an id from another module is absent, get returns 0, the check below fails and
    // the method falls through to return null.
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; for them a missing tag is an error, not a null
      // result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYIMAGEBROWSER: {
          // The tag must equal this exact string, so a view from another layout passed with this
          // id throws below instead of getting the wrong binding class.
          if("layout/activity_image_browser_0".equals(tag)) {
            return new ActivityImageBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGECOLLECTION: {
          if("layout/fragment_image_collection_0".equals(tag)) {
            return new FragmentImageCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLARGEIMAGE: {
          if("layout/fragment_large_image_0".equals(tag)) {
            return new FragmentLargeImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_large_image is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Every path returns null or throws: no layout here is mapped for a view array, so the lookup
    // only serves to demand a tag on the first view.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.component.base.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.tv.uiframework.DataBinderMapperImpl());
    return result;
  }
}
