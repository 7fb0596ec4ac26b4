/*
 * Writes every message at debug level under the caller's tag.
 */
package com.bralatec.themeskin.util;

import android.util.Log;

public class SkinLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
