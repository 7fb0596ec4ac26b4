/*
 * Builds toasts on the application context, falling back to the given context when that is null.
 */
package com.baidu.netdisk.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 以 Application 的 Context 创建 Toast, 避免页面窗口失效时显示 Toast 抛出 BadTokenException.
 */
public class SafeToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context appContext = context.getApplicationContext();
        return Toast.makeText(appContext != null ? appContext : context, text, duration);
    }
}
