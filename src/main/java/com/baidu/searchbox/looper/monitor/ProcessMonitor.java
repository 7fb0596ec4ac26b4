package com.baidu.searchbox.looper.monitor;

import android.content.Context;
import android.util.Printer;

import com.github.moduth.blockcanary.___3;

public class ProcessMonitor extends ___3 {
    public void setPrinter(Printer printer) {
        ChunkSentinel.getInstance().getNeedContext().setPrinter(printer);
    }

    /**
     * Follows the sentinel's UI context, which yields false when none is held.
     */
    @Override
    public boolean aqT() {
        return ChunkSentinel.getInstance().getUiContext().isUiLooperEnabled();
    }

    /**
     * Parent handling runs first, then the block is dispatched to the plugins.
     */
    @Override
    public void ___5(Context context, com.github.moduth.blockcanary.__.__ blockInfo) {
        super.___5(context, blockInfo);
        ChunkSentinel.getInstance().dispatchBlock(context, blockInfo);
    }
}
