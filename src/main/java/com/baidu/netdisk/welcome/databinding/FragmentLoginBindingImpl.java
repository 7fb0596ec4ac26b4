/*
 * Concrete binding for fragment_login. mapBindings gathers the root and seven views by id into an
 * array, and the private constructor hands them to LoginFragmentBinding. A single dirty flag
 * tracks whether a rebind is pending.
 */
package com.baidu.netdisk.welcome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.welcome.R;

public class FragmentLoginBindingImpl extends LoginFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // View ids mapped to their index in the bindings array; index 0 is the root
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts at -1 (all bits set), and the constructor's invalidateAll resets it to 1; 0 means
   * nothing is pending.
   */
  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static  {
    sViewsWithIds.put(R.id.content_container, 1);
    sViewsWithIds.put(R.id.header_view, 2);
    sViewsWithIds.put(R.id.login_content_view, 3);
    sViewsWithIds.put(R.id.qr_fragment_container, 4);
    sViewsWithIds.put(R.id.sms_fragment_container, 5);
    sViewsWithIds.put(R.id.agreement_hint, 6);
    sViewsWithIds.put(R.id.agreement_fragment_container, 7);
  }

  public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size is 8: the root at index 0 plus the seven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  /**
   * As an example, bindings[7] is agreement_fragment_container and becomes
   * agreementFragmentContainer, the first argument, while contentContainer takes bindings[1].
   */
  private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass parameter order, not index order.
    super(bindingComponent, root, 0, (FrameLayout) bindings[7], (TextView) bindings[6], (RelativeLayout) bindings[1], (RelativeLayout) bindings[2], (LinearLayout) bindings[3], (FrameLayout) bindings[4], (FrameLayout) bindings[5]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the root's tag after the mapper has checked it; setRootTag then registers this
    // binding on the root view.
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
    // There are no variables, so executing bindings only clears the dirty state.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
