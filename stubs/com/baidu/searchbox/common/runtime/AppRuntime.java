// Stand-in for the host runtime SDK (com.baidu.searchbox.common.runtime.AppRuntime): hands out the
// application context (the one given to init, else the running application).
package com.baidu.searchbox.common.runtime;

import android.app.ActivityThread;
import android.content.Context;

public final class AppRuntime {
    private static Context sContext;

    private AppRuntime() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        Context context = sContext;
        return context != null ? context : ActivityThread.currentApplication();
    }
}
