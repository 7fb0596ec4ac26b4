/*
 * Gives outside callers access to account data. Most getters log and delegate to the internal
 * com.baidu.netdisk.account.AccountUtils singleton. VIP data comes from AccountInfo, AccountPrefs
 * and the stored "base_account_info" JSON. getStoken and getPToken use the cached token first and
 * call the SAPI account SDK only when it is empty, writing any token obtained back to the internal
 * store. Login and logout callbacks are kept in AccountCallbackRegistry. The class has no instance
 * state, so every instance behaves the same.
 */
package com.baidu.netdisk.account.external;

import android.text.TextUtils;

import com.baidu.netdisk.callback.AccountCallbackRegistry;
import com.baidu.netdisk.account.AccountInfo;
import com.baidu.netdisk.account.AccountTplHelper;
import com.baidu.netdisk.account.AccountPrefs;
import com.baidu.netdisk.account.io.model.GetVipIdentityBean;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.JsonUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;

import java.util.ArrayList;

/**
 * 外部接口——用户信息相关工具类
 */
public class AccountUtils {

    private static final String TAG = "AccountUtils";

    /**
     * 获取当前已登陆用户的Bduss
     *
     * @return
     */
    public String getBduss() {
        Logger2.i(TAG, "getBduss");
        return com.baidu.netdisk.account.AccountUtils.getInstance().getBduss();
    }

    /**
     * 获取当前已登陆用户的Uid
     *
     * @return
     */
    public String getUid() {
        Logger2.i(TAG, "getUid");
        return com.baidu.netdisk.account.AccountUtils.getInstance().getUid();
    }

    /**
     * 当前是否已登陆
     *
     * @return
     */
    public boolean isLogin() {
        Logger2.i(TAG, "isLogin");
        return com.baidu.netdisk.account.AccountUtils.getInstance().isLogin();
    }

    /**
     * 获取登陆用户名
     *
     * @return
     */
    public String getUserName() {
        Logger2.i(TAG, "getUserName");
        return com.baidu.netdisk.account.AccountUtils.getInstance().getUserName();
    }

    /**
     * 登出
     */
    public void logout() {
        // SAPI logout runs first. An Exception from clearing the local login info is only logged,
        // so that step never fails the call.
        SapiAccountManager.getInstance().logout();
        try {
            com.baidu.netdisk.account.AccountUtils.getInstance().clearLoginInfo(BaseApplication.getContext());
        } catch (Exception e) {
            Logger2.e(TAG, "logout error:" + e.toString(), e);
        }
    }

    /**
     * 获取Stoken
     */
    public void getStoken(final TplStokenCallback callback) {
        Logger2.i(TAG, "getStoken");
        // On a cache hit the callback runs synchronously on the caller's thread; otherwise it runs
        // later from the SAPI callback.
        String stoken = com.baidu.netdisk.account.AccountUtils.getInstance().getStoken();
        if (!TextUtils.isEmpty(stoken)) {
            callback.onSuccess(stoken);
        } else {
            final SapiAccountService service = SapiAccountManager.getInstance().getAccountService();
            // The request asks for exactly one tpl, the current name.
            ArrayList<String> tplNameArray = new ArrayList<String>(1);
            tplNameArray.add(AccountTplHelper.getTplName());
            service.getTplStoken(new GetTplStokenCallback() {
                @Override
                public void onSuccess(GetTplStokenResult result) {
                    // The name is read again when the result arrives, and that value is the key
                    // used to look up the returned map.
                    String tplName = AccountTplHelper.getTplName();

                    if (!TextUtils.isEmpty(tplName)) {
                        String stoken = result.tplStokenMap.get(tplName);
                        // Caching the stoken lets the next getStoken call return it without a
                        // request.
                        com.baidu.netdisk.account.AccountUtils.getInstance().setStoken(stoken);
                        callback.onSuccess(stoken);
                    } else {
                        // An empty tpl name is reported as a failure, and nothing is cached.
                        callback.onFailure("tpl is null");
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(GetTplStokenResult result) {
                    // The SAPI failure details are dropped; the caller only gets the fixed text
                    // "failure".
                    callback.onFailure("failure");
                }
            }, com.baidu.netdisk.account.AccountUtils.getInstance().getBduss(), tplNameArray);
        }
    }

    /**
     * 获取PTOKEN
     *
     * @return
     */
    public String getPToken() {
        Logger2.i(TAG, "getPToken");
        String pToken = com.baidu.netdisk.account.AccountUtils.getInstance().getPToken();
        // When the cached ptoken is empty, the SAPI session's ptoken is used. It is cached only if
        // non-empty. With no session, the empty or null cached value is returned.
        if (TextUtils.isEmpty(pToken)) {
            SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
            if (sapiAccount != null) {
                pToken = sapiAccount.getPtoken();
                Logger2.i(TAG, "getPToken from sapi");
                if (!TextUtils.isEmpty(pToken)) {
                    com.baidu.netdisk.account.AccountUtils.getInstance().setPToken(pToken);
                }
            }
        }

        return pToken;
    }

    /**
     * 获取VIP等级
     *
     * @return
     */
    public int getVipLevel() {
        Logger2.i(TAG, "getVipLevel");
        return AccountInfo.getLevel();
    }

    /**
     * 获取VIP过期时间
     *
     * @return
     */
    public long getVipEndTime() {
        Logger2.i(TAG, "getVipEndTime");
        // The end time is read from AccountPrefs under AccountInfo's vipEndTimeKey.
        return AccountPrefs.getLongValue(AccountInfo.vipEndTimeKey);
    }

    /**
     * 是否为已过期(没有续费)的svip用户
     *
     * @return
     */
    public boolean isSvipOverdueUser() {
        Logger2.i(TAG, "isSvipOverdueUser");
        // The answer comes from the VIP identity JSON stored under "base_account_info", parsed
        // into GetVipIdentityBean.
        String str = AppConfig.getPreferences().getString("base_account_info");
        GetVipIdentityBean vipIdentity = JsonUtils.fromJson(str, GetVipIdentityBean.class);
        return vipIdentity.isExpireSVIPUser();
    }

    /**
     * 获取显示名
     *
     * @return
     */
    public String getDisplayName() {
        return com.baidu.netdisk.account.AccountUtils.getInstance().getDisplayName();
    }

    /**
     * 获取百度云头像地址
     * @return
     */
    public String getCloudAvatarURL() {
        return com.baidu.netdisk.account.AccountUtils.getInstance().getCloudAvatarURL();
    }

    /**
     * 是否是第三方用户
     * @return
     */
    public boolean isThirdAccount() {
        return com.baidu.netdisk.account.AccountUtils.getInstance().isThirdAccount();
    }

    /**
     * 是否是匿名用户
     * @return
     */
    public boolean isAnonymous() {
        return com.baidu.netdisk.account.AccountUtils.getInstance().isAnonymous();
    }

    /**
     * add用户登录登出回调接口
     * @param accountChangeCallback 回调接口
     */
    public void addAccountChangeCallback(AccountChangeCallback accountChangeCallback) {
        // Registration is kept in the shared AccountCallbackRegistry, so a callback added through
        // any instance can be removed through another.
        AccountCallbackRegistry.getInstance().addAccountChangeCallback(accountChangeCallback);
    }

    /**
     * remove用户登录登出回调接口
     * @param accountChangeCallback 回调接口
     */
    public void removeAccountChangeCallback(AccountChangeCallback accountChangeCallback) {
        AccountCallbackRegistry.getInstance().removeAccountChangeCallback(accountChangeCallback);
    }
    
    /**
     * 获取云Uk
     * @return
     */
    public String getCloudUK() {
        // The numeric uk is converted with String.valueOf.
        return String.valueOf(com.baidu.netdisk.account.AccountUtils.getInstance().getCloudUk());
    }
}
