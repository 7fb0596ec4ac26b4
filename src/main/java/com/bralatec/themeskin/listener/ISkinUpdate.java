/*
 * Kept by SkinManager.register, once each, until unregister is called.
 */
package com.bralatec.themeskin.listener;

/**
 * 主题切换后的回调
 */
public interface ISkinUpdate {
    void onThemeUpdate();
}
