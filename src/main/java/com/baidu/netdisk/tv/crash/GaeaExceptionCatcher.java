/*
 * Routes serious caught throwables: debug builds rethrow them so the app crashes, and other builds
 * send them to ErrorReporter under "gaea". isGaeaOpen reads the GAEA_ENABLE constant by
 * reflection.
 */
package com.baidu.netdisk.tv.crash;

import com.baidu.netdisk.kernel.KernelLog;

public class GaeaExceptionCatcher {

    public static final boolean GAEA_ENABLE = true;

    private static final String GAEA_FLAG_NAME = "GAEA_ENABLE";


    /**
     * 处理捕获得到的严重异常流程
     */
    public static void handler(Throwable e) {
        if (KernelLog.isDebug()) {
            // Rethrown unchecked: the callers are lifecycle methods that can't declare Throwable.
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            if (e instanceof Error) throw (Error) e;
            // Checked throwables are wrapped so the original stays available as the cause.
            throw new RuntimeException(e);
        } else {
            new ErrorReporter().report("gaea", e);
        }
    }


    public static boolean isGaeaOpen() {
        boolean isOpen = false;
        try {
            Class klass = GaeaExceptionCatcher.class;
            // getBoolean(null) works because the field is static. Any reflection failure leaves
            // the result false.
            isOpen = klass.getDeclaredField(GAEA_FLAG_NAME).getBoolean(null);
        } catch (final Exception exception) {
        }
        return isOpen;
    }
}
