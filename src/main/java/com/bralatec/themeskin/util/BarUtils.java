/*
 * Sets the window's status and navigation bar colors from the theme's variants via SkinColors. The
 * colors are set once per call, so a theme switch needs another call.
 */
package com.bralatec.themeskin.util;

import android.app.Activity;

import com.baidu.netdisk.R;

/**
 * 状态栏、导航栏跟随主题着色
 */
public class BarUtils {

    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(SkinColors.getColor(R.color.skin_status_bar));
    }

    public static void setNavigationBarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(SkinColors.getColor(R.color.skin_navigation_bar));
    }
}
