/*
 * Connects this module's two data-bound layouts to their binding classes, so that the data binding
 * library can build the right binding for an inflated view. getDataBinder first converts the
 * global R.layout ID into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * the tag on the root view before it constructs the binding. collectDependencies lists the mappers
 * of other modules, which hold layouts that are not in this table.
 */
package com.baidu.netdisk.tv.personalcenter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.personalcenter.databinding.FragmentPayBindingImpl;
import com.baidu.netdisk.tv.personalcenter.databinding.ItemPayCommodityBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local IDs start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_FRAGMENTPAY = 1;

  private static final int LAYOUT_ITEMPAYCOMMODITY = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.netdisk.tv.personalcenter.R.layout.fragment_pay, LAYOUT_FRAGMENTPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.netdisk.tv.personalcenter.R.layout.item_pay_commodity, LAYOUT_ITEMPAYCOMMODITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout ID from another module, get returns 0, the if is skipped, and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A data-bound layout's root carries a tag naming its layout. A null tag means the view was
      // not inflated from such a layout, and that case throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPAY: {
          // Only the tag with the "_0" suffix is accepted for this layout. Any other tag on a view
          // of the same layout throws IllegalArgumentException.
          if("layout/fragment_pay_0".equals(tag)) {
            return new FragmentPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYCOMMODITY: {
          if("layout/item_pay_commodity_0".equals(tag)) {
            return new ItemPayCommodityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pay_commodity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this method only checks that the first view has a tag, then returns null.
    // It also returns null for an unknown layout.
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
    // The capacity of 4 equals the number of mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.component.base.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.tv.uiframework.DataBinderMapperImpl());
    result.add(new com.baidu.netdisk.tv.video.DataBinderMapperImpl());
    return result;
  }
}
