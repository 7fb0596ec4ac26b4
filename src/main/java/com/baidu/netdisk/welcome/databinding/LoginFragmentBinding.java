/*
 * Declares typed access to the seven id-bearing views of fragment_login, plus the inflate entry
 * points. The subclass constructor fills the fields once, and they never change. Callers reach
 * them through an inflated binding, which for this layout is a FragmentLoginBindingImpl built by
 * DataBinderMapperImpl.
 */
package com.baidu.netdisk.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.welcome.R;

/**
 * Typed views for fragment_login: the header, the QR and SMS panels side by side and the agreement area at the bottom.
 */
public abstract class LoginFragmentBinding extends ViewDataBinding {
  /**
   * Each field matches one id in FragmentLoginBindingImpl's table; agreementFragmentContainer, for
   * example, matches agreement_fragment_container at index 7.
   */
  public final FrameLayout agreementFragmentContainer;

  public final TextView agreementHint;

  public final RelativeLayout contentContainer;

  public final RelativeLayout headerView;

  public final LinearLayout loginContentView;

  public final FrameLayout qrFragmentContainer;

  public final FrameLayout smsFragmentContainer;

  /**
   * The argument order is alphabetical by field; FragmentLoginBindingImpl passes bindings[] entries in this order.
   */
  protected LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout agreementFragmentContainer, TextView agreementHint, RelativeLayout contentContainer, RelativeLayout headerView, LinearLayout loginContentView, FrameLayout qrFragmentContainer, FrameLayout smsFragmentContainer) {
    // _localFieldCount counts observed variables, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementFragmentContainer = agreementFragmentContainer;
    this.agreementHint = agreementHint;
    this.contentContainer = contentContainer;
    this.headerView = headerView;
    this.loginContentView = loginContentView;
    this.qrFragmentContainer = qrFragmentContainer;
    this.smsFragmentContainer = smsFragmentContainer;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Uses the app-wide default binding component, so only the deprecated overload lets callers
    // pass a different one.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout into container and resolves the binding through the
    // data-binding mapper chain, which relies on the root tag that DataBinderMapperImpl checks.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login, container, attachToParent, component);
  }
}
