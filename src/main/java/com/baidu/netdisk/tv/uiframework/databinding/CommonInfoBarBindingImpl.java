/*
 * Concrete binding for common_info_bar. It locates every id-bearing view of an inflated tree,
 * hands them to the parent constructor, and tracks whether a rebind is pending. The layout has no
 * binding expressions, so executeBindings only clears the dirty flag. invalidateAll and
 * hasPendingBindings set and read that flag under the object lock.
 */
package com.baidu.netdisk.tv.uiframework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.uiframework.R;

public class CommonInfoBarBindingImpl extends CommonInfoBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is the root and is not listed.
    // For example, R.id.avatar goes to slot 13, which the constructor casts to UIImageView and
    // passes as avatar.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nrta_number, 1);
    sViewsWithIds.put(R.id.app_info_container, 2);
    sViewsWithIds.put(R.id.app_icon, 3);
    sViewsWithIds.put(R.id.device_name, 4);
    sViewsWithIds.put(R.id.time, 5);
    sViewsWithIds.put(R.id.divider, 6);
    sViewsWithIds.put(R.id.network, 7);
    sViewsWithIds.put(R.id.ll_search, 8);
    sViewsWithIds.put(R.id.iv_search, 9);
    sViewsWithIds.put(R.id.tv_search, 10);
    sViewsWithIds.put(R.id.account_focus_container, 11);
    sViewsWithIds.put(R.id.account_info, 12);
    sViewsWithIds.put(R.id.avatar, 13);
    sViewsWithIds.put(R.id.username, 14);
    sViewsWithIds.put(R.id.vip_layout, 15);
    sViewsWithIds.put(R.id.vip_icon, 16);
    sViewsWithIds.put(R.id.vip_guide, 17);
  }

  /**
   * Starts with all bits set, so a fresh binding counts as pending. invalidateAll then narrows it
   * to bit 0, the only bit used.
   */
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public CommonInfoBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is the slot count: the root at 0 plus the 17 mapped ids at 1 to 17.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private CommonInfoBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (com.baidu.netdisk.ui.view.widget.UIImageView) bindings[13]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[6]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[17]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.RelativeLayout) bindings[15]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the root layout's tag, then setRootTag stores this binding on the root view so it can
    // be looked up from that view later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    // Written under the lock because hasPendingBindings reads the flag and executeBindings resets
    // it while holding the same lock.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value, including the initial -1, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // This layout has nothing to bind, so clearing the flag is all a rebind does. Afterwards
      // hasPendingBindings returns false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
