/*
 * Binds the large image fragment layout. mapBindings fills a 12-slot array with the root at 0 and
 * the eleven id'd views at slots 1 to 11. The private constructor casts each slot to its view type
 * and passes it to LargeImageBinding. No variables are bound, so after construction invalidateAll
 * only requests one pass, and that pass resets the flag.
 */
package com.baidu.netdisk.tv.image.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.image.R;
import com.baidu.netdisk.widget.lottie.SafeLottieAnimationView;

public class FragmentLargeImageBindingImpl extends LargeImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // View ids mapped to their index in the bindings array
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static  {
    // Slot numbers must stay in step with the casts in the private constructor; changing an index
    // here alone would pass a view of the wrong type or position.
    sViewsWithIds.put(R.id.large_image, 1);
    sViewsWithIds.put(R.id.left_area, 2);
    sViewsWithIds.put(R.id.left_icon, 3);
    sViewsWithIds.put(R.id.right_area, 4);
    sViewsWithIds.put(R.id.right_icon, 5);
    sViewsWithIds.put(R.id.loading_layout, 6);
    sViewsWithIds.put(R.id.loading_lottie, 7);
    sViewsWithIds.put(R.id.error_layout, 8);
    sViewsWithIds.put(R.id.error_info, 9);
    sViewsWithIds.put(R.id.retry_info, 10);
    sViewsWithIds.put(R.id.image_info, 11);
  }

  public FragmentLargeImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentLargeImageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's alphabetical field order, not slot order: slot 9 goes first as
    // errorInfo and slot 5 goes last as rightIcon.
    super(bindingComponent, root, 0, (TextView) bindings[9], (RelativeLayout) bindings[8], (TextView) bindings[11], (ImageView) bindings[1], (RelativeLayout) bindings[2], (ImageView) bindings[3], (RelativeLayout) bindings[6], (SafeLottieAnimationView) bindings[7], (TextView) bindings[10], (RelativeLayout) bindings[4], (ImageView) bindings[5]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 1 makes hasPendingBindings report true until executeBindings clears it under the
        // same lock.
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
