/*
 * Static entry point for device identifiers. init asks OpenIdProvider's singleton whether the
 * application context is supported, then stores that answer and an initialized flag in
 * OpenIdState. Every other method throws a RuntimeException until init has run. The identifier
 * getters differ only in the kind string they pass to the provider's getId.
 */
package com.heytap.openid.identity;

import android.content.Context;

public class OpenIdManager {

    public static void init(Context context) {
        // Support is checked once, here; isSupported later returns this cached value without
        // asking the provider again.
        OpenIdState.supported = OpenIdProvider.Holder.INSTANCE.isSupported(OpenIdState.appContextOf(context));
        OpenIdState.initialized = true;
    }

    public static boolean isSupported() {
        if (!OpenIdState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OpenIdState.supported;
    }

    public static String getOuid(Context context) {
        if (!OpenIdState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OpenIdProvider.Holder.INSTANCE.getId(OpenIdState.appContextOf(context), "OUID");
    }

    public static String getDuid(Context context) {
        if (!OpenIdState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OpenIdProvider.Holder.INSTANCE.getId(OpenIdState.appContextOf(context), "DUID");
    }


    public static String getAuid(Context context) {
        if (!OpenIdState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OpenIdProvider.Holder.INSTANCE.getId(OpenIdState.appContextOf(context), "AUID");
    }
}
