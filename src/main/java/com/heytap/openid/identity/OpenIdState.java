/*
 * Static flags shared by OpenIdManager, plus a helper that picks a context.
 */
package com.heytap.openid.identity;

import android.content.Context;

public class OpenIdState {

    public static boolean initialized;
    public static boolean supported;

    public static Context appContextOf(Context context) {
        // Falls back to the given context, which may be null, when no application context exists.
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

}
