/*
 * Static entry point that hands out the bridge owned by the process-wide IdManager, creating the
 * manager on first use.
 */
package com.baidu.helios;

import android.content.Context;

import com.baidu.helios.bridge.BaseBridge;

public class Helios {
    public static BaseBridge getBridge(Context context) {
        return IdManager.getInstance(context).getBridge();
    }
}
