/*
 * Thin account facade. Saving an auth bean and adding VIP-change callbacks both go to the shared
 * AccountCallbackRegistry singleton. Logout clears the SapiAccountManager session first, then
 * resets the app's own account state.
 */
package com.baidu.netdisk.account.provider;

import com.baidu.netdisk.callback.AccountCallbackRegistry;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.model.AuthBean;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.sapi2.SapiAccountManager;

public class LoginRegister {
    private static final String TAG = "LoginRegister";

    public  AuthBean saveAuthBean(AuthBean bean){
        return AccountCallbackRegistry.getInstance().saveAuthBean(bean);
    }

    public  void startLogout(){
        // Only exceptions from the local reset below are caught and logged; one thrown by this
        // logout reaches the caller.
        SapiAccountManager.getInstance().logout();
        try{
            AccountUtils.getInstance().logout(BaseApplication.getInstance());
        }catch (Exception e){
            Logger2.e(TAG, "resetAccountInfo error:" + e.toString(), e);
        }
    }

    public void addVipChangeCallback(VipChangeCallBack callback){
        // The log prints true when the callback is null, not the callback itself.
        Logger2.i(TAG,"addVipChangeCallback callback = "+(callback == null) );
        AccountCallbackRegistry.getInstance().addVipChangeCallback(callback);
    }
}
