/*
 * A null Context counts as restricted, so callers need no separate null check before using the
 * result.
 */
package com.baidu.netdisk.kernel.architecture.utils;

import android.content.Context;

/**
 * 检查 Context 能否用于启动界面和发通知.
 */
public class ContextChecker {

    /**
     * 受限 (如 Context.isRestricted 为真) 或为空的 Context 视为受限.
     */
    public static boolean isRestricted(Context context) {
        return context == null || context.isRestricted();
    }
}
