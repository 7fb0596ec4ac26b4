/*
 * Concrete binding for the commodity item layout. A static table maps 23 view IDs to slots 1 to
 * 23, and the public constructor has mapBindings fill a 24-slot array, with slot 0 holding the
 * root. The private constructor casts each slot and passes it in the parameter order of
 * ItemPayCommodityBinding. With no layout variables, the dirty flag only marks whether a rebind is
 * pending, and executeBindings resets it.
 */
package com.baidu.netdisk.tv.personalcenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemPayCommodityBindingImpl extends ItemPayCommodityBinding  {

  /**
   * There are no included layouts to map.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers follow the order of the views in the table, starting at 1. Slot 0 is kept for
    // the root FrameLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.business_left, 1);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_show, 2);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_time, 3);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_time_show, 4);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_privilege, 5);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_privilege_one, 6);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_one_icon, 7);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_one_title, 8);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_privilege_two, 9);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_two_icon, 10);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_two_title, 11);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_privilege_three, 12);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_three_icon, 13);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_three_title, 14);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_business_privilege_last, 15);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_last_icon, 16);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_last_title, 17);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.svip_privilege, 18);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_svip_privilege, 19);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.save_money, 20);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_money, 21);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.origin_money, 22);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.privilege_show_right, 23);
  }

  public ItemPayCommodityBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // The size 24 is the root slot plus the 23 ID slots. It must stay one above the highest slot
    // number, or mapBindings would index past the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private ItemPayCommodityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments are in alphabetical field order, not slot order. For example, the second argument,
    // originMoney, comes from slot 22, and rootFrame, near the end, comes from slot 0. The 0 means
    // no observable fields are tracked.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[22]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[21]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.TextView) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
        );
    // rootFrame is the root view here, so this clears the layout tag checked by
    // DataBinderMapperImpl. setRootTag then attaches this binding to the root.
    this.rootFrame.setTag(null);
    setRootTag(root);
    // This call marks everything dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The layout has no variables, so the one bit 0x1 covers the whole binding.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Bindings are pending whenever any flag bit is still set.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so executing only clears the flags.
      mDirtyFlags = 0x0L;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
