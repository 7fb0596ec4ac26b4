/*
 * Keeps the state the network layer consults: blocked hosts, the host in use, and a
 * production-only fallback flag. fetchWithFallback expands one url into an ordered candidate list
 * that builder turns into elements. The inherited enableFallback and hosts decide whether
 * alternates appear.
 */
package com.baidu.netdisk.base.network;

import android.text.TextUtils;

import com.baidu.netdisk.network.interceptor.IFallbackInterceptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 默认网络配置: 超时、回退域名, 以及域名回退逻辑.
 * <p>
 * 所有地址先经 {@link ServerAddress} 处理: 设置了服务器地址时, 请求只发往该地址, 不再回退.
 */
public class DefaultNetworkConfig extends NetworkConfig implements IFallbackInterceptor {

    /** 被标记为不可用的域名. */
    private final Set<String> blockedHosts = new HashSet<String>();

    /** 当前使用的域名. */
    private String currentHost;

    /** 是否处于回退状态. */
    private boolean fallback;

    /**
     * 接口地址模板里主机名前面的协议部分.
     */
    public String getHost() {
        return ServerAddress.scheme("https://");
    }

    /**
     * 同 getHost, 供拼接流媒体地址模板.
     */
    public String getBaseUrl() {
        return getHost();
    }

    @Override
    public boolean isHostFallback(String host) {
        // True only while the fallback state is on and the host is neither null nor the current
        // one.
        return fallback && host != null && !host.equals(currentHost);
    }

    @Override
    public boolean isHostBlocked(String host) {
        return blockedHosts.contains(host);
    }

    @Override
    public String getCurrentHost() {
        return currentHost;
    }

    @Override
    public void setFallbackEnabled(boolean value) {
        // This writes the inherited enableFallback, which gates alternates in fetchWithFallback;
        // it is separate from the fallback flag that isHostFallback reads.
        enableFallback = value;
    }

    @Override
    public void markHostBlocked(String host, boolean value) {
        if (value) {
            blockedHosts.add(host);
        } else {
            blockedHosts.remove(host);
        }
    }

    @Override
    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    @Override
    public void updateFallbackState(boolean value, boolean isProd) {
        // Outside production the fallback state always stays off.
        fallback = value && isProd;
    }

    /**
     * 原地址在前, 其后是 hosts 里未被屏蔽的回退域名 (替换原地址的主机部分).
     */
    @Override
    public <T> T[] fetchWithFallback(String url, Builder<T> builder) throws JSONException {
        List<String> urls = new ArrayList<String>();
        String target = ServerAddress.apply(url);
        urls.add(target);
        if (ServerAddress.get() == null && enableFallback && hosts != null) {
            String originHost = hostOf(url);
            for (String host : hosts) {
                // Skips empty hosts, the url's own host (port included, via hostOf) and blocked
                // hosts. For example, origin h1 with hosts [h1, h2, ""] adds one url with h2 in
                // place of h1.
                if (TextUtils.isEmpty(host) || host.equals(originHost) || isHostBlocked(host)) {
                    continue;
                }
                // The regex replaces the first authority after "://", keeping path and query.
                urls.add(url.replaceFirst("://[^/?#]+", "://" + host));
            }
        }
        T[] array = builder.createArray(urls.size());
        for (int i = 0; i < urls.size(); i++) {
            array[i] = builder.parseElement(urls.get(i));
        }
        return array;
    }

    private static String hostOf(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return null;
        }
        start += 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(start, end);
    }
}
