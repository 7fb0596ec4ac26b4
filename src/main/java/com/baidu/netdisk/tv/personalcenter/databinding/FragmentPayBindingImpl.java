/*
 * Concrete binding for the pay fragment layout. A static table gives each view with an ID a slot
 * in a bindings array. The public constructor has mapBindings fill a 23-slot array from the view
 * tree, and the private one casts each slot to its field type in PayFragmentBinding. The layout
 * declares no variables, so the dirty-flag methods only record whether a rebind is pending, and
 * executeBindings just clears that record.
 */
package com.baidu.netdisk.tv.personalcenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentPayBindingImpl extends PayFragmentBinding  {

  /**
   * The layout includes no other layouts, so there is no include table.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 22 belong to views found by ID. Slot 0 is kept for the root view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.cons_title, 1);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.user_image, 2);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.user_title, 3);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_show, 4);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_content, 5);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_recycleview, 6);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_url, 7);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.qr_loading, 8);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.qr_loading_lottie, 9);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.qr_show_refersh, 10);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_money, 11);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_money_show, 12);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.loading_lottie, 13);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_bottom_content, 14);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_svip_privacy, 15);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.tv_svip_privacy, 16);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.pay_svip_privilege, 17);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.tv_svip_privilege, 18);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.error, 19);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.error_image, 20);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.error_text, 21);
    sViewsWithIds.put(com.baidu.netdisk.tv.personalcenter.R.id.error_refresh, 22);
  }

  public FragmentPayBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 23 is the root slot 0 plus the 22 ID slots, 1 through 22. Adding a view ID means
    // growing this count to the highest slot plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private FragmentPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parameter order of PayFragmentBinding, which is alphabetical by field,
    // not by slot. For example, error is slot 19 and errorImage is slot 20, while root is
    // bindings[0]. The 0 means the binding tracks no observable fields.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.TextView) bindings[21]
        , (com.baidu.netdisk.widget.lottie.SafeLottieAnimationView) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (com.baidu.netdisk.tv.business.view.PayMemberRecycleView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.ImageView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (com.baidu.netdisk.widget.lottie.SafeLottieAnimationView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[18]
        , (com.baidu.netdisk.ui.widget.CircleImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // This clears the layout tag that DataBinderMapperImpl checked ("layout/fragment_pay_0").
    // setRootTag then attaches this binding to the root view so it can be found from that view
    // later.
    this.root.setTag(null);
    setRootTag(root);
    // This call sets the dirty flag and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The layout has no variables, so a single bit stands for "everything needs binding".
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Bindings are pending while any bit is set. The all-ones initial value also counts as
        // pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so executing bindings only resets the flags to zero.
      mDirtyFlags = 0x0L;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
