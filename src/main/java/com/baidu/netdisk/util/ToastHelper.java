/*
 * Shows toasts through one shared static Toast: each show cancels the previous toast, builds a new
 * one with SafeToast from BaseApplication's context, then sets gravity or duration and displays
 * it. Resource variants resolve the string first, and the LongToast methods pass the application
 * context on to the methods below. Because the field is shared, a new message replaces one still
 * on screen.
 */
package com.baidu.netdisk.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.util.toast.SafeToast;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * Toast的统一封装
 * <code>ToastHelper</code>
 *
 *
 */


public class ToastHelper {
    /**
     * The last toast created; createToast cancels it before making the next one, and callers read
     * it right after createToast returns.
     */
    private static Toast toast;
    /**
     * 从Build类中获取当前系统的SDK版本号
     */
    private static int version = Build.VERSION.SDK_INT;

    /**
     * 在屏幕中央显示Toast文本
     *
     * @param context
     * @param msg
     */
    public static void showCenterToast(Context context, String msg) {
        createToast(msg);
        // Null only when no application context has ever been available.
        if (ToastHelper.toast == null) {
            return;
        }
        try {
            // Keeps the default short duration set in createToast, unlike the other show methods,
            // which switch to LENGTH_LONG.
            ToastHelper.toast.setGravity(Gravity.CENTER, 0, 0);
            ToastHelper.toast.show();
        } catch (Exception e) {
            KernelLog.e("ToastHelper", "", e);
        }

    }

    /**
     * 显示Toast类型的提示，可以显示指定的文字，显示时间为LENGTH_LONG
     *
     * @param resId resId字符串资源索引
     */
    public static void showLongToastRes(int resId) {
        showToastRes(BaseApplication.getContext(), resId);
    }

    /**
     * 显示Toast类型的提示，可以显示指定的文字，显示时间为LENGTH_LONG
     *
     * @param msg 字符串
     */
    public static void showLongToastText(String msg) {
        showToastText(BaseApplication.getContext(), msg);
    }

    /**
     * 显示Toast类型的提示，可以显示指定的文字，显示时间为LENGTH_LONG
     *
     * @param context 上下文
     * @param resId   字符串资源索引
     */
    public static void showToastRes(Context context, int resId) {
        createToastRes(resId);
        if (ToastHelper.toast == null) {
            return;
        }
        ToastHelper.toast.setDuration(Toast.LENGTH_LONG);
        ToastHelper.toast.show();
    }

    /**
     * 显示Toast类型的提示，可以显示指定的文字，显示时间为LENGTH_LONG
     *
     * @param context 上下文
     * @param msg     字符串
     */
    public static void showToastText(Context context, String msg) {
        createToast(msg);
        if (ToastHelper.toast == null) {
            return;
        }
        ToastHelper.toast.setDuration(Toast.LENGTH_LONG);
        ToastHelper.toast.show();
    }

    /**
     * 根据字符串资源创建全局的Toast
     *
     * @param resId   字符串资源索引
     */
    private static void createToastRes(int resId) {
        createToast(BaseApplication.getContext()
                .getResources().getString(resId));
    }

    /**
     * 取消之前的Toast并创建新的全局Toast
     *
     * @param tipStr  提示内容
     */
    private static void createToast(String tipStr) {
        if (toast != null) {
            toast.cancel();
        }
        Context context = BaseApplication.getContext();
        // With a null context the cancelled previous toast is kept, and it gets the new text and
        // is shown again by the caller.
        if (context != null) {
            toast = SafeToast.makeText(context,
                    tipStr, Toast.LENGTH_SHORT);
        }
        // Text is set again on the toast just created; any exception from setText is swallowed.
        try {
            if (toast != null)
                toast.setText(tipStr);
        } catch (Exception e) {
        }
    }
}
