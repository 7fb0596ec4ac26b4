/*
 * Declares typed access to the 36 id-bearing views of fragment_login_sms, plus the inflate entry
 * points. FragmentLoginSmsBindingImpl supplies every view through the protected constructor, which
 * only stores them, so the fields are fixed once constructed. Screens get an instance through
 * inflate and can then wire the phone, code, password and keypad views directly.
 */
package com.baidu.netdisk.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.netdisk.widget.lottie.SafeLottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.welcome.R;

/**
 * Typed views for fragment_login_sms: phone entry, code cells, password entry, the on-screen keypad, the send/change buttons and the loading animation.
 */
public abstract class LoginSmsBinding extends ViewDataBinding {
  public final LinearLayout agreementView;

  public final LinearLayout buttonLayout;

  public final TextView changePhoneButton;

  public final TextView clearButton;

  /**
   * The six code cells are separate TextViews: codeDigit1 to codeDigit4 are at slots 8 to 11,
   * codeDigit5 is at 13 and codeDigit6 is at 15, with the codeSlot5 and codeSlot6 frames at 12 and
   * 14.
   */
  public final TextView codeDigit1;

  public final TextView codeDigit2;

  public final TextView codeDigit3;

  public final TextView codeDigit4;

  public final TextView codeDigit5;

  public final TextView codeDigit6;

  /**
   * codeField is a separate view from the six cells, at slot 16.
   */
  public final TextView codeField;

  public final LinearLayout codeLayout;

  public final FrameLayout codeSlot5;

  public final FrameLayout codeSlot6;

  public final TextView deleteButton;

  public final TextView errorText;

  /**
   * The keypad fields sort as keyButton1, keyButton10, keyButton2, so the constructor arguments
   * follow that string order, not numeric order.
   */
  public final TextView keyButton1;

  public final TextView keyButton10;

  public final TextView keyButton2;

  public final TextView keyButton3;

  public final TextView keyButton4;

  public final TextView keyButton5;

  public final TextView keyButton6;

  public final TextView keyButton7;

  public final TextView keyButton8;

  public final TextView keyButton9;

  /**
   * The only view typed outside android.widget; the subclass casts bindings[36] to it.
   */
  public final SafeLottieAnimationView loadingAnimation;

  public final LinearLayout loginButton;

  public final TextView loginTitle;

  public final TextView passwordField;

  public final RelativeLayout passwordLayout;

  public final TextView phoneField;

  public final TextView phoneInput;

  /**
   * phoneLayout is slot 1 in the subclass table; rootLayout, at slot 0, is held only by the
   * subclass.
   */
  public final RelativeLayout phoneLayout;

  public final TextView sendCodeButton;

  public final TextView verifyCodeTitle;

  /**
   * The argument order is alphabetical by field; FragmentLoginSmsBindingImpl passes bindings[] entries in this order.
   */
  protected LoginSmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout agreementView, LinearLayout buttonLayout, TextView changePhoneButton, TextView clearButton, TextView codeDigit1, TextView codeDigit2, TextView codeDigit3, TextView codeDigit4, TextView codeDigit5, TextView codeDigit6, TextView codeField, LinearLayout codeLayout, FrameLayout codeSlot5, FrameLayout codeSlot6, TextView deleteButton, TextView errorText, TextView keyButton1, TextView keyButton10, TextView keyButton2, TextView keyButton3, TextView keyButton4, TextView keyButton5, TextView keyButton6, TextView keyButton7, TextView keyButton8, TextView keyButton9, SafeLottieAnimationView loadingAnimation, LinearLayout loginButton, TextView loginTitle, TextView passwordField, RelativeLayout passwordLayout, TextView phoneField, TextView phoneInput, RelativeLayout phoneLayout, TextView sendCodeButton, TextView verifyCodeTitle) {
    // Argument positions are the contract with FragmentLoginSmsBindingImpl. Renaming a field
    // changes the alphabetical list, so the subclass call must be reordered to match, or the typed
    // casts fail.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementView = agreementView;
    this.buttonLayout = buttonLayout;
    this.changePhoneButton = changePhoneButton;
    this.clearButton = clearButton;
    this.codeDigit1 = codeDigit1;
    this.codeDigit2 = codeDigit2;
    this.codeDigit3 = codeDigit3;
    this.codeDigit4 = codeDigit4;
    this.codeDigit5 = codeDigit5;
    this.codeDigit6 = codeDigit6;
    this.codeField = codeField;
    this.codeLayout = codeLayout;
    this.codeSlot5 = codeSlot5;
    this.codeSlot6 = codeSlot6;
    this.deleteButton = deleteButton;
    this.errorText = errorText;
    this.keyButton1 = keyButton1;
    this.keyButton10 = keyButton10;
    this.keyButton2 = keyButton2;
    this.keyButton3 = keyButton3;
    this.keyButton4 = keyButton4;
    this.keyButton5 = keyButton5;
    this.keyButton6 = keyButton6;
    this.keyButton7 = keyButton7;
    this.keyButton8 = keyButton8;
    this.keyButton9 = keyButton9;
    this.loadingAnimation = loadingAnimation;
    this.loginButton = loginButton;
    this.loginTitle = loginTitle;
    this.passwordField = passwordField;
    this.passwordLayout = passwordLayout;
    this.phoneField = phoneField;
    this.phoneInput = phoneInput;
    this.phoneLayout = phoneLayout;
    this.sendCodeButton = sendCodeButton;
    this.verifyCodeTitle = verifyCodeTitle;
  }

  @NonNull
  public static LoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Delegates with the default component; the binding returned is the one built for
    // fragment_login_sms.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and resolves its binding through the mapper chain, where
    // DataBinderMapperImpl checks the root tag and builds FragmentLoginSmsBindingImpl.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_sms, container, attachToParent, component);
  }
}
