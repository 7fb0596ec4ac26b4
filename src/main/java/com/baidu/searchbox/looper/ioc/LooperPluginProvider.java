/*
 * Builds the plugin list that ChunkSentinel registers. Each get call returns a fresh ArrayList
 * holding one LooperUbcPlugin, the only plugin supplied here.
 */
package com.baidu.searchbox.looper.ioc;

import com.baidu.pyramid.annotation.Provider;
import com.baidu.searchbox.ruka.ubc.LooperUbcPlugin;

import java.util.ArrayList;
import java.util.List;

public class LooperPluginProvider implements Provider {
    @Override
    public Object get() {
        List<LooperPlugin> plugins = new ArrayList<>();
        plugins.add(new LooperUbcPlugin());
        return plugins;
    }
}
