// Stand-in for the sign-in SDK (com.baidu.sapi2.SapiAccountManager): holds the configuration and
// the current session (kept in the app's preferences), and hands out the sign-in service.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;

public final class SapiAccountManager {
    private static final String PREFS = "sapi_stand_in_session";
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private SapiConfiguration configuration;
    private SapiAccountService accountService;

    private SapiAccountManager() {
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SapiConfiguration configuration) {
        this.configuration = configuration;
        this.accountService = new SapiAccountService(this);
    }

    public synchronized SapiAccountService getAccountService() {
        if (accountService == null) {
            accountService = new SapiAccountService(this);
        }
        return accountService;
    }

    /** The current session, or null when nobody is signed in. */
    public synchronized SapiAccount getSession() {
        SharedPreferences prefs = prefs();
        if (prefs == null || prefs.getString("bduss", null) == null) {
            return null;
        }
        SapiAccount account = new SapiAccount();
        account.uid = prefs.getString("uid", null);
        account.displayname = prefs.getString("displayname", null);
        account.bduss = prefs.getString("bduss", null);
        account.ptoken = prefs.getString("ptoken", null);
        return account;
    }

    /** One value of the current session ("uid", "displayname", "bduss", "ptoken"), or null. */
    public synchronized String getSession(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public synchronized boolean isLogin() {
        return getSession() != null;
    }

    public synchronized void logout() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    synchronized void validate(SapiAccount account) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit()
                    .putString("uid", account.uid)
                    .putString("displayname", account.displayname)
                    .putString("bduss", account.bduss)
                    .putString("ptoken", account.ptoken)
                    .apply();
        }
    }

    synchronized Context context() {
        return configuration == null ? null : configuration.context;
    }

    private SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
