/*
 * Reads the saved theme name from the skin_config preferences, and every other check compares it
 * with DEFAULT_SKIN. Nothing here writes the name.
 */
package com.bralatec.themeskin;

import android.app.Activity;
import android.content.Context;

/**
 * 换肤配置：当前主题保存在 SharedPreferences 中，默认主题不做任何替换
 */
public class SkinConfig {

    private static final String PREF_NAME = "skin_config";

    private static final String KEY_SKIN_THEME = "skin_theme";

    /**
     * 默认主题名，资源不加后缀
     */
    public static final String DEFAULT_SKIN = "default";

    /**
     * 其余主题的资源名为 默认资源名 + "_" + 主题名，如 common_bg_night
     */
    public static String getSkinTheme(Context context) {
        // Returns DEFAULT_SKIN until a theme name has been stored.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SKIN_THEME, DEFAULT_SKIN);
    }

    public static boolean isDefaultSkin(Context context) {
        return DEFAULT_SKIN.equals(getSkinTheme(context));
    }

    /**
     * Gives the same answer as isDefaultSkin.
     */
    public static boolean isDefaultTheme(Context context) {
        return isDefaultSkin(context);
    }

    /**
     * 换肤总开关
     */
    public static boolean isEnabled() {
        // Fixed to true; no setting here changes it.
        return true;
    }

    /**
     * 不加蒙层的页面：在默认主题下所有页面都不需要蒙层
     */
    public static boolean isIgnoredActivity(Activity activity) {
        // So under any non-default theme, no activity is ignored.
        return isDefaultSkin(activity);
    }
}
