/*
 * Converts dp to whole pixels using the system-wide display density.
 */
package com.baidu.netdisk.utils;

import android.content.res.Resources;

/**
 * 尺寸换算 (按系统屏幕密度).
 */
public class SizeUtils {

    /**
     * dp 换算成像素 (四舍五入).
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, which gives
        // 5.
        return (int) (dp * density + 0.5f);
    }
}
