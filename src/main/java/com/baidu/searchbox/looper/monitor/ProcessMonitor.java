/*
 * Acts as the BlockCanary context and routes its hooks to ChunkSentinel. The printer goes to the
 * need-context, and the UI check reads the UI context.
 */
package com.baidu.searchbox.looper.monitor;

import android.content.Context;
import android.util.Printer;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class ProcessMonitor extends BlockCanaryContext {
    public void setPrinter(Printer printer) {
        ChunkSentinel.getInstance().getNeedContext().setPrinter(printer);
    }

    @Override
    public boolean aqT() {
        return ChunkSentinel.getInstance().getUiContext().isUiLooperEnabled();
    }

    @Override
    public void onBlock(Context context, com.github.moduth.blockcanary.internal.BlockInfo blockInfo) {
        // The base handling runs first, then the block is fanned out to the looper plugins.
        super.onBlock(context, blockInfo);
        ChunkSentinel.getInstance().dispatchBlock(context, blockInfo);
    }
}
