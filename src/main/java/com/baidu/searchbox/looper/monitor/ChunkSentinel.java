/*
 * Holds the looper contexts and the plugin list in one shared instance and fans detected blocks
 * out to the plugins. Construction registers the need-context and plugin-list providers with their
 * holders. isAnyPluginEnabled decides whether monitoring runs. dispatchBlock builds a LooperRecord
 * carrying the latest page and the track history and hands it to the plugins.
 */
package com.baidu.searchbox.looper.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.pyramid.annotation.component.DefaultHolder;
import com.baidu.pyramid.annotation.component.DefaultListHolder;
import com.baidu.pyramid.annotation.component.Holder;
import com.baidu.pyramid.annotation.component.ListHolder;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.looper.ioc.ILooperNeedContext;
import com.baidu.searchbox.looper.ioc.ILooperUIContext;
import com.baidu.searchbox.looper.ioc.LooperNeedContextProvider;
import com.baidu.searchbox.looper.ioc.LooperPlugin;
import com.baidu.searchbox.looper.ioc.LooperPluginProvider;
import com.baidu.searchbox.track.Track;
import com.baidu.searchbox.track.ui.TrackUI;

/**
 * 卡顿时信息分发
 */
public class ChunkSentinel {
    private static ChunkSentinel instance;
    private Holder<ILooperUIContext> uiContext;
    private Holder<ILooperNeedContext> needContext;
    private ListHolder<LooperPlugin> plugins;
    /**
     * Fallback for a missing UI-context holder; it always reports the UI looper check as off.
     */
    private static final ILooperUIContext defaultUiContext = new ILooperUIContext() {
        @Override
        public boolean isUiLooperEnabled() {
            return false;
        }
    };

    public ChunkSentinel() {
        initNeedContext();
        initPlugins();
    }

    /**
     * Lazily builds the shared instance, taking the class lock only while the instance is still
     * null.
     */
    public static ChunkSentinel getInstance() {
        if (instance == null) {
            synchronized (ChunkSentinel.class) {
                if (instance == null) {
                    instance = new ChunkSentinel();
                }
            }
        }
        return instance;
    }

    public ILooperUIContext getUiContext() {
        // A null holder yields the disabled default instead of a holder lookup.
        return null == uiContext ? defaultUiContext : uiContext.get();
    }

    public ILooperNeedContext getNeedContext() {
        return needContext.get();
    }

    public boolean isAnyPluginEnabled() {
        // Returns at the first enabled plugin. A missing list, a list of only null entries, or no
        // enabled plugin gives false.
        if (plugins != null && plugins.getList() != null) {
            for (LooperPlugin plugin : plugins.getList()) {
                if (plugin != null && plugin.isEnabled()) {
                    if (AppConfig.isDebug()) {
                        Log.d("Ruka", "enableLooper = true");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void dispatchBlock(Context context, com.github.moduth.blockcanary.internal.BlockInfo blockInfo) {
        if (plugins != null && plugins.getList() != null) {
            // Arguments map by position: duration, then cxk as the start time, cxh as the CPU
            // info, cxi as the thread name and cxp as the stack trace.
            LooperRecord record = new LooperRecord(blockInfo.duration, blockInfo.cxk, blockInfo.cxh, blockInfo.cxi, blockInfo.cxp);
            // 取最近的Track，优先使用第一个非空的页面
            TrackUI track = Track.getInstance().getLastTrack();
            // The primary page wins when it is non-empty, otherwise the secondary page is used.
            // With no track, or with both pages empty, the record's page stays null.
            if (track != null) {
                if (!TextUtils.isEmpty(track.getPrimaryPage())) {
                    record.setPage(track.getPrimaryPage());
                } else if (!TextUtils.isEmpty(track.getSecondaryPage())) {
                    record.setPage(track.getSecondaryPage());
                }
            }
            record.setTracks(Track.getInstance().getTracks());
            // Each listed plugin receives the same record object, in list order.
            for (LooperPlugin plugin : plugins.getList()) {
                plugin.onBlock(context, record);
            }
        }
    }

    public void initPlugins() {
        plugins = DefaultListHolder.create();
        plugins.setList(new LooperPluginProvider());
    }

    public void initNeedContext() {
        needContext = DefaultHolder.create();
        needContext.set(new LooperNeedContextProvider());
    }
}
