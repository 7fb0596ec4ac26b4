/*
 * Abstract binding for the commodity item layout. It holds a public final reference to each of its
 * 24 views, which ItemPayCommodityBindingImpl resolves from the view tree and passes in. bind
 * attaches a binding to an existing view through the library. The library finds the layout's
 * mapper, which for this layout is DataBinderMapperImpl, and that mapper builds
 * ItemPayCommodityBindingImpl after checking the view's tag.
 */
package com.baidu.netdisk.tv.personalcenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPayCommodityBinding extends ViewDataBinding {
  public final ConstraintLayout businessLeft;

  public final TextView originMoney;

  public final ConstraintLayout payBusinessPrivilege;

  public final ConstraintLayout payBusinessPrivilegeLast;

  public final ConstraintLayout payBusinessPrivilegeOne;

  public final ConstraintLayout payBusinessPrivilegeThree;

  public final ConstraintLayout payBusinessPrivilegeTwo;

  public final ConstraintLayout payBusinessShow;

  public final TextView payBusinessTime;

  public final TextView payBusinessTimeShow;

  public final TextView payMoney;

  public final ConstraintLayout paySvipPrivilege;

  public final ImageView privilegeLastIcon;

  public final TextView privilegeLastTitle;

  public final ImageView privilegeOneIcon;

  public final TextView privilegeOneTitle;

  public final ImageView privilegeShowRight;

  public final ImageView privilegeThreeIcon;

  public final TextView privilegeThreeTitle;

  public final ImageView privilegeTwoIcon;

  public final TextView privilegeTwoTitle;

  /**
   * rootFrame is the layout's root view, taken from slot 0 of the bindings array.
   */
  public final FrameLayout rootFrame;

  public final TextView saveMoney;

  public final ConstraintLayout svipPrivilege;

  /**
   * The views arrive in alphabetical order of field name, and the subclass must pass them in
   * exactly that order. Two views of the same type in swapped positions would compile but bind the
   * wrong views. _localFieldCount is the number of observable fields the base class tracks.
   */
  protected ItemPayCommodityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout businessLeft, TextView originMoney, ConstraintLayout payBusinessPrivilege,
      ConstraintLayout payBusinessPrivilegeLast, ConstraintLayout payBusinessPrivilegeOne,
      ConstraintLayout payBusinessPrivilegeThree, ConstraintLayout payBusinessPrivilegeTwo,
      ConstraintLayout payBusinessShow, TextView payBusinessTime, TextView payBusinessTimeShow,
      TextView payMoney, ConstraintLayout paySvipPrivilege, ImageView privilegeLastIcon,
      TextView privilegeLastTitle, ImageView privilegeOneIcon, TextView privilegeOneTitle,
      ImageView privilegeShowRight, ImageView privilegeThreeIcon, TextView privilegeThreeTitle,
      ImageView privilegeTwoIcon, TextView privilegeTwoTitle, FrameLayout rootFrame,
      TextView saveMoney, ConstraintLayout svipPrivilege) {
    // The base constructor runs first and records the component and the root view before the
    // fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.businessLeft = businessLeft;
    this.originMoney = originMoney;
    this.payBusinessPrivilege = payBusinessPrivilege;
    this.payBusinessPrivilegeLast = payBusinessPrivilegeLast;
    this.payBusinessPrivilegeOne = payBusinessPrivilegeOne;
    this.payBusinessPrivilegeThree = payBusinessPrivilegeThree;
    this.payBusinessPrivilegeTwo = payBusinessPrivilegeTwo;
    this.payBusinessShow = payBusinessShow;
    this.payBusinessTime = payBusinessTime;
    this.payBusinessTimeShow = payBusinessTimeShow;
    this.payMoney = payMoney;
    this.paySvipPrivilege = paySvipPrivilege;
    this.privilegeLastIcon = privilegeLastIcon;
    this.privilegeLastTitle = privilegeLastTitle;
    this.privilegeOneIcon = privilegeOneIcon;
    this.privilegeOneTitle = privilegeOneTitle;
    this.privilegeShowRight = privilegeShowRight;
    this.privilegeThreeIcon = privilegeThreeIcon;
    this.privilegeThreeTitle = privilegeThreeTitle;
    this.privilegeTwoIcon = privilegeTwoIcon;
    this.privilegeTwoTitle = privilegeTwoTitle;
    this.rootFrame = rootFrame;
    this.saveMoney = saveMoney;
    this.svipPrivilege = svipPrivilege;
  }

  public static ItemPayCommodityBinding bind(View view) {
    // This overload uses whatever default component was set through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPayCommodityBinding bind(View view, Object component) {
    // The base bind resolves the binding through the registered mappers. For this layout, that
    // throws if the view's tag is missing or is not "layout/item_pay_commodity_0". The cast holds
    // because the mapper returns ItemPayCommodityBindingImpl.
    return (ItemPayCommodityBinding)bind(component, view, com.baidu.netdisk.tv.personalcenter.R.layout.item_pay_commodity);
  }
}
