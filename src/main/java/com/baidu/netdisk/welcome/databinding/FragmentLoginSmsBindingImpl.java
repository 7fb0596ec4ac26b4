/*
 * Concrete binding for fragment_login_sms, holding 36 views. mapBindings fills a 37-slot array
 * indexed through sViewsWithIds, and the private constructor reorders those slots into
 * LoginSmsBinding's alphabetical parameters. A single dirty flag tracks pending rebinds, and
 * because the layout has no variables, a binding pass only clears that flag.
 */
package com.baidu.netdisk.welcome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.netdisk.widget.lottie.SafeLottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.welcome.R;

public class FragmentLoginSmsBindingImpl extends LoginSmsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // View ids mapped to their index in the bindings array; index 0 is the root
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Holds -1 until the constructor's invalidateAll sets it to 1; executeBindings resets it to 0.
   */
  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static  {
    // Each index is a slot in the bindings array, so adding a view needs a new index here, a
    // larger array size and a new constructor argument.
    sViewsWithIds.put(R.id.phone_layout, 1);
    sViewsWithIds.put(R.id.login_title, 2);
    sViewsWithIds.put(R.id.phone_input, 3);
    sViewsWithIds.put(R.id.phone_field, 4);
    sViewsWithIds.put(R.id.verify_code_title, 5);
    sViewsWithIds.put(R.id.error_text, 6);
    sViewsWithIds.put(R.id.code_layout, 7);
    sViewsWithIds.put(R.id.code_digit1, 8);
    sViewsWithIds.put(R.id.code_digit2, 9);
    sViewsWithIds.put(R.id.code_digit3, 10);
    sViewsWithIds.put(R.id.code_digit4, 11);
    // The code_slot5 and code_slot6 frames take indices 12 and 14 between the digits, so
    // code_digit5 is 13 and code_digit6 is 15.
    sViewsWithIds.put(R.id.code_slot5, 12);
    sViewsWithIds.put(R.id.code_digit5, 13);
    sViewsWithIds.put(R.id.code_slot6, 14);
    sViewsWithIds.put(R.id.code_digit6, 15);
    sViewsWithIds.put(R.id.code_field, 16);
    sViewsWithIds.put(R.id.password_layout, 17);
    sViewsWithIds.put(R.id.password_field, 18);
    sViewsWithIds.put(R.id.login_button, 19);
    sViewsWithIds.put(R.id.key_button1, 20);
    sViewsWithIds.put(R.id.key_button2, 21);
    sViewsWithIds.put(R.id.key_button3, 22);
    sViewsWithIds.put(R.id.key_button4, 23);
    sViewsWithIds.put(R.id.key_button5, 24);
    sViewsWithIds.put(R.id.key_button6, 25);
    sViewsWithIds.put(R.id.key_button7, 26);
    sViewsWithIds.put(R.id.key_button8, 27);
    sViewsWithIds.put(R.id.key_button9, 28);
    sViewsWithIds.put(R.id.clear_button, 29);
    sViewsWithIds.put(R.id.key_button10, 30);
    sViewsWithIds.put(R.id.delete_button, 31);
    sViewsWithIds.put(R.id.agreement_view, 32);
    sViewsWithIds.put(R.id.button_layout, 33);
    sViewsWithIds.put(R.id.change_phone_button, 34);
    sViewsWithIds.put(R.id.send_code_button, 35);
    sViewsWithIds.put(R.id.loading_animation, 36);
  }

  public FragmentLoginSmsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 37 slots: the root at index 0 and indices 1 to 36 from the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
  }

  /**
   * As an example, bindings[32] is agreement_view and becomes agreementView, the first argument.
   * keyButton10 takes bindings[30] right after keyButton1, because "keyButton10" sorts before
   * "keyButton2".
   */
  private FragmentLoginSmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass parameter order, not index order.
    super(bindingComponent, root, 0, (LinearLayout) bindings[32], (LinearLayout) bindings[33], (TextView) bindings[34], (TextView) bindings[29], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[13], (TextView) bindings[15], (TextView) bindings[16], (LinearLayout) bindings[7], (FrameLayout) bindings[12], (FrameLayout) bindings[14], (TextView) bindings[31], (TextView) bindings[6], (TextView) bindings[20], (TextView) bindings[30], (TextView) bindings[21], (TextView) bindings[22], (TextView) bindings[23], (TextView) bindings[24], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27], (TextView) bindings[28], (SafeLottieAnimationView) bindings[36], (LinearLayout) bindings[19], (TextView) bindings[2], (TextView) bindings[18], (RelativeLayout) bindings[17], (TextView) bindings[4], (TextView) bindings[3], (RelativeLayout) bindings[1], (TextView) bindings[35], (TextView) bindings[5]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Drops the tag that the mapper validated, then registers this binding on the root through
    // setRootTag.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Forces an initial binding pass, so hasPendingBindings reports true until executeBindings
    // runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    // requestRebind schedules executeBindings instead of running it at once.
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
