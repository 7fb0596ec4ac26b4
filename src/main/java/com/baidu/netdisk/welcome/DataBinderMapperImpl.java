/*
 * Lets the data-binding framework turn an inflated root view into this module's typed bindings.
 * The incoming layout id is translated through sLayoutIds to a local code. The view's tag must
 * then name the same layout before FragmentLoginBindingImpl or FragmentLoginSmsBindingImpl is
 * built. Layouts from other modules are reached through the mappers listed by collectDependencies.
 */
package com.baidu.netdisk.welcome;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.welcome.databinding.FragmentLoginBindingImpl;
import com.baidu.netdisk.welcome.databinding.FragmentLoginSmsBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's layout resource ids to binding classes. A null result means this mapper does
 * not own the layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown key.
   */
  private static final int LAYOUT_FRAGMENTLOGIN = 1;

  private static final int LAYOUT_FRAGMENTLOGINSMS = 2;

  private static final SparseIntArray sLayoutIds = new SparseIntArray(2);

  static {
    sLayoutIds.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    sLayoutIds.put(R.layout.fragment_login_sms, LAYOUT_FRAGMENTLOGINSMS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids come back as 0 and fall through to the null return.
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLOGIN: {
          // A view tagged for a different layout throws instead of being bound with mismatched
          // views.
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSMS: {
          if("layout/fragment_login_sms_0".equals(tag)) {
            return new FragmentLoginSmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_sms is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and this overload never returns a binding: it throws
      // on a missing tag and otherwise returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // These two mappers cover the layouts for which this mapper returns null.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.tv.uiframework.DataBinderMapperImpl());
    return result;
  }
}
