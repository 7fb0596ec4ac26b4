/*
 * Process-wide singleton that keeps a list of AccountChangeCallback and a single
 * VipChangeCallBack, and turns login results into the current account through AccountUtils. The
 * list is a CopyOnWriteArrayList, so callbacks can be added or removed from any thread while
 * others iterate.
 */
package com.baidu.netdisk.callback;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.external.AccountChangeCallback;
import com.baidu.netdisk.account.model.AuthBean;
import com.baidu.netdisk.account.provider.VipChangeCallBack;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号回调的登记处: 登录登出回调、会员变化回调, 以及把登录结果存为当前账号.
 */
public class AccountCallbackRegistry {

    private static final AccountCallbackRegistry INSTANCE = new AccountCallbackRegistry();

    private final List<AccountChangeCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Only one VIP callback is kept: each addVipChangeCallback replaces the last, and volatile
     * makes the newest visible to other threads.
     */
    private volatile VipChangeCallBack vipChangeCallBack;

    public static AccountCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * 存下登录结果并登录. bean 为空时取账号 SDK 当前的登录会话; 两者都没有时返回 null.
     */
    public AuthBean saveAuthBean(AuthBean bean) {
        if (bean == null) {
            SapiAccount session = SapiAccountManager.getInstance().getSession();
            if (session == null) {
                return null;
            }
            // The session's displayname fills both passportUname and osUsername.
            bean = new AuthBean();
            bean.bduss = session.bduss;
            bean.bduid = session.uid;
            bean.passportUname = session.displayname;
            bean.osUsername = session.displayname;
            bean.pToken = session.ptoken;
        }
        AccountUtils.getInstance().login(bean);
        return bean;
    }

    public void addAccountChangeCallback(AccountChangeCallback callback) {
        // Null and already registered callbacks are ignored, so registering the same callback
        // twice leaves one entry.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeAccountChangeCallback(AccountChangeCallback callback) {
        callbacks.remove(callback);
    }

    public List<AccountChangeCallback> getCallbacks() {
        // A copy is returned so callers can iterate or change it without touching the registry.
        return new ArrayList<>(callbacks);
    }

    public void addVipChangeCallback(VipChangeCallBack callback) {
        vipChangeCallBack = callback;
    }

    public VipChangeCallBack getVipChangeCallBack() {
        return vipChangeCallBack;
    }
}
