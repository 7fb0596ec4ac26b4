/*
 * Base for block plugins. ChunkSentinel turns monitoring on if any plugin reports isEnabled, and
 * it passes block records to onBlock.
 */
package com.baidu.searchbox.looper.ioc;

import android.content.Context;

import com.baidu.searchbox.looper.monitor.LooperRecord;

public abstract class LooperPlugin {

    /**
     * 该LooperPlugin是否被启用
     */
    public abstract boolean isEnabled();

    /**
     * 卡顿发生回调
     */
    public abstract void onBlock(Context context, LooperRecord record);
}
