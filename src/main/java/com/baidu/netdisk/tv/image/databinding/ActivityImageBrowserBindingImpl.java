/*
 * Holds the views of the image browser activity layout. The constructor walks the inflated tree
 * once through mapBindings, picks out the four id'd views plus the root, and hands them to
 * ImageActivityBinding. The layout has no variables, so the dirty-flag methods only track whether
 * the first, empty binding pass has run.
 */
package com.baidu.netdisk.tv.image.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.baidu.netdisk.tv.image.R;

public class ActivityImageBrowserBindingImpl extends ImageActivityBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // View ids mapped to their index in the bindings array
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts nonzero, so hasPendingBindings is true before any pass; invalidateAll sets it to 1 and
   * executeBindings sets it to 0.
   */
  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static  {
    // Index 0 of the bindings array is the root, so named views start at 1; the size 5 passed to
    // mapBindings is four views plus the root.
    sViewsWithIds.put(R.id.image_collection_fragment_container, 1);
    sViewsWithIds.put(R.id.large_image_fragment_container, 2);
    sViewsWithIds.put(R.id.floating_shadow, 3);
    sViewsWithIds.put(R.id.bottom_shadow, 4);
  }

  public ActivityImageBrowserBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityImageBrowserBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes views in a different order than their indexes: bindings[4] goes in first as
    // bottomShadow, and bindings[3] follows as floatingShadow.
    super(bindingComponent, root, 0, (RelativeLayout) bindings[4], (View) bindings[3], (FragmentContainerView) bindings[1], (FragmentContainerView) bindings[2]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
