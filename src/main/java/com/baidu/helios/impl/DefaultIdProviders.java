/*
 * Default id provider source for the bridge Config: each call builds a fresh list of five
 * providers. LocalBridge registers them by getName(), filters them by the primary subject's
 * config, and answers requestId keys from that map.
 */
package com.baidu.helios.impl;

import com.baidu.helios.ids.BaseIdProvider;
import com.baidu.helios.ids.IdProviderFactory;
import com.baidu.helios.ids.aid.AidProvider;
import com.baidu.helios.ids.gaid.GaidProvider;
import com.baidu.helios.ids.iid.IidProvider;
import com.baidu.helios.ids.oid.OidProvider;
import com.baidu.helios.ids.ssaid.SsaidProvider;

import java.util.ArrayList;
import java.util.List;

public class DefaultIdProviders implements IdProviderFactory.IdFactoryProvider {
    /**
     * 创建默认的 Id 实现
     */
    @Override
    public List<BaseIdProvider> createIdProviders() {
        List<BaseIdProvider> providers = new ArrayList<BaseIdProvider>();
        providers.add(new AidProvider());
        providers.add(new OidProvider());
        providers.add(new GaidProvider());
        providers.add(new SsaidProvider());
        providers.add(new IidProvider());
        return providers;
    }
}
