// Stand-in for the HTTP-DNS SDK (com.baidu.bdhttpdns.BDHttpDns): no HTTP-DNS service is asked;
// a host is resolved with this machine's resolver, and the answers are kept while the cache
// policy allows. The account and switches the app sets are kept and not used.
package com.baidu.bdhttpdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public final class BDHttpDns {
    public enum CachePolicy {
        POLICY_TOLERANT
    }

    private static BDHttpDns sInstance;

    private final Context context;
    private final Map<String, BDHttpDnsResult> cache = new HashMap<>();
    private CachePolicy cachePolicy;
    private String accountId;
    private String secret;
    private String userTag;
    private boolean logEnabled;
    private boolean preResolveEnabled;
    private boolean ipv4Enabled = true;
    private boolean ipv6Enabled = true;

    private BDHttpDns(Context context) {
        this.context = context;
    }

    /** The shared instance. */
    public static synchronized BDHttpDns az(Context context) {
        if (sInstance == null) {
            sInstance = new BDHttpDns(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    /** Log switch. */
    public void bk(boolean enable) {
        logEnabled = enable;
    }

    /** Account id. */
    public void bq(String accountId) {
        this.accountId = accountId;
    }

    /** Account secret. */
    public void br(String secret) {
        this.secret = secret;
    }

    /** Pre-resolve switch. */
    public void bj(boolean enable) {
        preResolveEnabled = enable;
    }

    /** IPv4 and IPv6 answers on or off. */
    public void c(boolean ipv4, boolean ipv6) {
        ipv4Enabled = ipv4;
        ipv6Enabled = ipv6;
    }

    public synchronized void setCachePolicy(CachePolicy policy) {
        cachePolicy = policy;
    }

    /** The app's tag. */
    public void bp(String tag) {
        userTag = tag;
    }

    /** Resolves on the calling thread; a tolerant cache answers again from earlier lookups. */
    public BDHttpDnsResult syncResolve(String host, boolean forceNew) {
        synchronized (this) {
            BDHttpDnsResult cached = cache.get(host);
            if (cached != null && !forceNew && cachePolicy == CachePolicy.POLICY_TOLERANT) {
                return cached;
            }
        }
        BDHttpDnsResult result = new BDHttpDnsResult();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address && ipv4Enabled) {
                    result.ipv4().add(address.getHostAddress());
                } else if (address instanceof Inet6Address && ipv6Enabled) {
                    result.ipv6().add(address.getHostAddress());
                }
            }
        } catch (UnknownHostException | SecurityException ignored) {
            // no addresses
        }
        synchronized (this) {
            cache.put(host, result);
        }
        return result;
    }
}
