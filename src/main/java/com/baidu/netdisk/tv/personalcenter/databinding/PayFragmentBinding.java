/*
 * Abstract binding for the pay fragment layout. It exposes a public final field for each of its 23
 * views, which FragmentPayBindingImpl fills from the bindings array. inflate creates the layout
 * and its binding in one step through the library. The library turns the layout ID into a binding
 * with DataBinderMapperImpl, so the inflated root must carry the tag "layout/fragment_pay_0".
 */
package com.baidu.netdisk.tv.personalcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.netdisk.tv.business.view.PayMemberRecycleView;
import com.baidu.netdisk.ui.widget.CircleImageView;
import com.baidu.netdisk.widget.lottie.SafeLottieAnimationView;

public abstract class PayFragmentBinding extends ViewDataBinding {
  public final ConstraintLayout consTitle;

  public final ConstraintLayout error;

  public final ImageView errorImage;

  public final LinearLayout errorRefresh;

  public final TextView errorText;

  public final SafeLottieAnimationView loadingLottie;

  public final ConstraintLayout payBottomContent;

  public final ConstraintLayout payContent;

  public final TextView payMoney;

  public final TextView payMoneyShow;

  public final PayMemberRecycleView payRecycleview;

  public final ConstraintLayout payShow;

  public final LinearLayout paySvipPrivacy;

  public final LinearLayout paySvipPrivilege;

  public final ImageView payUrl;

  public final ConstraintLayout qrLoading;

  public final SafeLottieAnimationView qrLoadingLottie;

  public final TextView qrShowRefresh;

  /**
   * This field is the layout's ConstraintLayout root, taken from slot 0. It is separate from the
   * ViewGroup parameter named root in inflate, which is only the parent.
   */
  public final ConstraintLayout root;

  public final TextView tvSvipPrivacy;

  public final TextView tvSvipPrivilege;

  public final CircleImageView userImage;

  public final TextView userTitle;

  /**
   * Parameters are in alphabetical order of field name, and FragmentPayBindingImpl must pass views
   * in that same order. _localFieldCount is the count of observable fields the base class tracks.
   */
  protected PayFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout consTitle, ConstraintLayout error, ImageView errorImage,
      LinearLayout errorRefresh, TextView errorText, SafeLottieAnimationView loadingLottie,
      ConstraintLayout payBottomContent, ConstraintLayout payContent, TextView payMoney,
      TextView payMoneyShow, PayMemberRecycleView payRecycleview, ConstraintLayout payShow,
      LinearLayout paySvipPrivacy, LinearLayout paySvipPrivilege, ImageView payUrl,
      ConstraintLayout qrLoading, SafeLottieAnimationView qrLoadingLottie, TextView qrShowRefresh,
      ConstraintLayout root, TextView tvSvipPrivacy, TextView tvSvipPrivilege, CircleImageView userImage,
      TextView userTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consTitle = consTitle;
    this.error = error;
    this.errorImage = errorImage;
    this.errorRefresh = errorRefresh;
    this.errorText = errorText;
    this.loadingLottie = loadingLottie;
    this.payBottomContent = payBottomContent;
    this.payContent = payContent;
    this.payMoney = payMoney;
    this.payMoneyShow = payMoneyShow;
    this.payRecycleview = payRecycleview;
    this.payShow = payShow;
    this.paySvipPrivacy = paySvipPrivacy;
    this.paySvipPrivilege = paySvipPrivilege;
    this.payUrl = payUrl;
    this.qrLoading = qrLoading;
    this.qrLoadingLottie = qrLoadingLottie;
    this.qrShowRefresh = qrShowRefresh;
    this.root = root;
    this.tvSvipPrivacy = tvSvipPrivacy;
    this.tvSvipPrivilege = tvSvipPrivilege;
    this.userImage = userImage;
    this.userTitle = userTitle;
  }

  public static PayFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // This overload uses the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates fragment_pay under the given parent, attaching it only when
    // attachToRoot is true, and returns the binding. The cast holds because the mapper creates
    // FragmentPayBindingImpl, a subclass of this class.
    return (PayFragmentBinding)inflateInternal(inflater, com.baidu.netdisk.tv.personalcenter.R.layout.fragment_pay, root, attachToRoot, component);
  }
}
