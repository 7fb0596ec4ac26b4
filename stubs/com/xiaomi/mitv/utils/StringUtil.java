// Stand-in for the TV device SDK's utility (com.xiaomi.mitv.utils.StringUtil).
package com.xiaomi.mitv.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
