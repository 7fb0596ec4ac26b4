/*
 * Starts looper block monitoring through BlockCanary and reports whether any plugin wants it.
 * startMonitor wires one process-wide ProcessMonitor in as the BlockCanary context, the
 * interceptor and the printer holder, then starts track collection.
 */
package com.baidu.searchbox.looper.monitor;

import android.content.Context;

import com.baidu.searchbox.ruka.ioc.ILooperMonitor;
import com.baidu.searchbox.track.Track;
import com.github.moduth.blockcanary.BlockCanaryContext;

public class LooperMonitor implements ILooperMonitor {

    private com.github.moduth.blockcanary.BlockCanaryInternals blockCanary;
    private boolean printerInstalled = false;

    private static ProcessMonitor processMonitor;
    private static volatile boolean trackInitialized = false;

    public static void initTrack(Context context) {
        // The static flag skips Track init after the first call, even across separate
        // LooperMonitor instances.
        if (!trackInitialized) {
            trackInitialized = true;
            Track.getInstance().init(context);
        }
    }

    /**
     * 是否有插件启用了looper监控
     */
    @Override
    public boolean isLooperEnabled() {
        return ChunkSentinel.getInstance().isAnyPluginEnabled();
    }

    /**
     * 以给定的卡顿阈值初始化并启动监控
     */
    @Override
    public void startMonitor(Context context, int blockThreshold) {
        if (processMonitor == null) {
            processMonitor = new ProcessMonitor();
        }
        BlockCanaryContext.init(context, processMonitor, blockThreshold);

        com.github.moduth.blockcanary.BlockCanaryInternals.setContext(BlockCanaryContext.get());
        blockCanary = com.github.moduth.blockcanary.BlockCanaryInternals.getInstance();
        blockCanary.addBlockInterceptor(BlockCanaryContext.get());
        // installPrinter reads both blockCanary and processMonitor, so both must be assigned
        // before it runs.
        installPrinter();
        initTrack(context);
    }

    private void installPrinter() {
        // printerInstalled is kept per instance, so a second startMonitor on the same object does
        // not hand over a new printer.
        if (!printerInstalled) {
            printerInstalled = true;
            processMonitor.setPrinter(blockCanary.axj());
        }
    }
}
