/*
 * Maps a layout resource id and its root view's tag to the binding class for that layout, for two
 * layouts, and names two further mappers. The layout id is first turned into a small local code
 * through a lookup table. The root view's tag must then equal the exact tag string for that
 * layout, or an exception is thrown. Layout ids not in the table give null.
 */
package com.baidu.netdisk.tv.uiframework;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.uiframework.databinding.CommonInfoBarBindingImpl;
import com.baidu.netdisk.tv.uiframework.databinding.FragmentFileListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMMONINFOBAR = 1;

  private static final int LAYOUT_FRAGMENTFILELIST = 2;

  /**
   * Keys are layout resource ids and values are the local codes above. SparseIntArray.get returns
   * 0 for a missing key, which is why the codes start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.netdisk.tv.uiframework.R.layout.common_info_bar, LAYOUT_COMMONINFOBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.netdisk.tv.uiframework.R.layout.fragment_file_list, LAYOUT_FRAGMENTFILELIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero code means the layout is not one of the two handled here, so the method returns null
    // without reading the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONINFOBAR: {
          // Only this exact tag string is accepted; any other non-null tag reaches the exception
          // below.
          if ("layout/common_info_bar_0".equals(tag)) {
            return new CommonInfoBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILELIST: {
          if ("layout/fragment_file_list_0".equals(tag)) {
            return new FragmentFileListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout the first view must carry a tag, but no binding is built either way, so
    // this method returns null in every case that does not throw.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // Each call returns fresh instances of two more mappers, one from the base adapters library
    // and one from another module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.component.base.DataBinderMapperImpl());
    return result;
  }
}
