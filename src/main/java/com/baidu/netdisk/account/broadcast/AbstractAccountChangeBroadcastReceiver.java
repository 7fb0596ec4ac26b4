/*
 * Base receiver that passes the login and logout action broadcasts to abstract hooks. A null
 * intent and any other action are ignored. Anything a hook throws goes to GaeaExceptionCatcher
 * instead of leaving onReceive.
 */
package com.baidu.netdisk.account.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

public abstract class AbstractAccountChangeBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = "AbstractAccountChangeBroadcastReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (null == intent) {
    	    return;
    	}

    	try {
    	    if ("com.baidu.netdisk.ACTION_LOGIN".equals(intent.getAction())){
    	        onLogin(context);
    	    } else if("com.baidu.netdisk.ACTION_LOGOUT".equals(intent.getAction())) {
    	        onLogout(context);
    	    }
    	} catch (Throwable e) {
    		GaeaExceptionCatcher.handler(e);
    	}

    }
        
    /**
     * 登陆成功后
     */
    protected abstract void onLogin(Context context);
    
    /**
     * 登出后
     */
    protected abstract void onLogout(Context context);
}
