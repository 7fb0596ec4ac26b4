/*
 * Binds the image collection fragment layout, whose only named view is the RecyclerView. The root
 * layout fills slot 0 of a two-slot bindings array and the recycler fills slot 1. With no bound
 * variables, a binding pass just clears the dirty flag.
 */
package com.baidu.netdisk.tv.image.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.tv.image.R;

public class FragmentImageCollectionBindingImpl extends ImageCollectionBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // View ids mapped to their index in the bindings array
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static  {
    sViewsWithIds.put(R.id.recycler_view, 1);
  }

  public FragmentImageCollectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentImageCollectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // The root tag is cleared after the mapper has checked it, and setRootTag then records this
    // binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Each flag access holds the instance lock, so this write and the read in
        // hasPendingBindings see one value; setting 1 keeps hasPendingBindings true until
        // executeBindings runs.
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(dirtyFlags != 0)
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
