/*
 * Static shortcuts that forward every lookup to the SkinManager instance, so each resource
 * resolves to the current theme's variant when one exists.
 */
package com.bralatec.themeskin.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.baidu.netdisk.R;
import com.bralatec.themeskin.loader.SkinManager;

/**
 * 按当前主题取资源
 */
public class SkinColors {

    public static int getColor(int resId) {
        return SkinManager.getInstance().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return SkinManager.getInstance().getDrawable(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return SkinManager.getInstance().getColorStateList(resId);
    }

    public static int getDimen(int resId) {
        return SkinManager.getInstance().getDimen(resId);
    }

    /**
     * 非换肤页面蒙层的颜色：默认主题透明
     */
    public static int getBgColor() {
        // Resolved like any other skin color, so a theme with a skin_mongolia_bg variant gets that
        // color instead.
        return getColor(R.color.skin_mongolia_bg);
    }
}
