// Stand-in for the device account SDK (com.baidu.account.AccountProxy): wL tells whether the
// device's shared account service has a signed-in account; no such service runs here, so none.
package com.baidu.account;

import android.content.Context;

public class AccountProxy {
    private final Context context;

    public AccountProxy(Context context) {
        this.context = context;
    }

    public boolean wL() {
        return false;
    }
}
