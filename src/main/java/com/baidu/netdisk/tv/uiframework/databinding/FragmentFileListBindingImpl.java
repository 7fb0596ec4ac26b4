/*
 * Concrete binding for fragment_file_list. It maps the inflated view tree into a 13-slot array,
 * passes twelve views to the parent constructor and keeps a one-bit dirty flag. The layout has no
 * binding expressions, so a rebind only clears that flag.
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

public class FragmentFileListBindingImpl extends FragmentFileListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Id-to-slot table for slots 2 to 12; slot 0 is the root, and slot 1 (mainContainer) has no id
    // entry. For example, R.id.list_recycler_view goes to slot 4, which becomes listRecyclerView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bar_layout, 2);
    sViewsWithIds.put(R.id.bottom_selection_view_container, 3);
    sViewsWithIds.put(R.id.list_recycler_view, 4);
    sViewsWithIds.put(R.id.floating_category, 5);
    sViewsWithIds.put(R.id.loading_container, 6);
    sViewsWithIds.put(R.id.empty_view, 7);
    sViewsWithIds.put(R.id.empty_container, 8);
    sViewsWithIds.put(R.id.empty_headers, 9);
    sViewsWithIds.put(R.id.bottom_bar_layout, 10);
    sViewsWithIds.put(R.id.loading_lottie, 11);
    sViewsWithIds.put(R.id.cover_container, 12);
  }

  /**
   * All bits stay set until invalidateAll in the constructor replaces the value with 0x1; any
   * nonzero value means a rebind is pending.
   */
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public FragmentFileListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 slots: the root, mainContainer and the 11 id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragmentFileListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.RelativeLayout) bindings[3]
        , (com.baidu.netdisk.ui.view.layout.UIFrameLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[9]
        , (com.baidu.netdisk.tv.uiframework.widget.EmptyView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListRecyclerView) bindings[4]
        , (android.widget.RelativeLayout) bindings[6]
        , (com.baidu.netdisk.widget.lottie.SafeLottieAnimationView) bindings[11]
        , (android.widget.LinearLayout) bindings[2]
        );
    // mainContainer and the root layout both have their tags cleared once mapped; setRootTag then
    // attaches this binding to the root view.
    this.mainContainer.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // The same lock guards the flag in hasPendingBindings and executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so clearing the flag ends the pending state until
      // the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
