/*
 * Rewrites a URL's host to an IP address resolved through Baidu HTTP DNS. The client is created
 * lazily from the context supplied by ComponentRegistry and is shared by all callers.
 * replaceHostWithIp falls back to the unchanged URL whenever parsing, the client or the chosen
 * address is unavailable.
 */
package com.baidu.netdisk.network.httpdns

import com.baidu.bdhttpdns.BDHttpDns
import com.baidu.netdisk.component.network.ComponentRegistry
import com.torsavio.kotlin.extension.e
import java.net.URL

/**
 * 负责 DNS resolver
 */
internal object DnsResolver {

    @Volatile
    private var dnsClient: BDHttpDns? = null

    /**
     * Double-checked locking: the volatile field gives an unlocked fast path, and the second check
     * inside synchronized stops two threads from each building a client.
     */
    private fun getDnsClient(): BDHttpDns? {
        if (dnsClient != null) {
            return dnsClient
        }
        // If there is no context provider or no context, this returns null without caching, so a
        // later call tries again.
        ComponentRegistry.getContextProvider()?.invoke()?.let { context ->
            synchronized(this@DnsResolver) {
                if (dnsClient != null) {
                    return dnsClient
                }
                val httpDns = BDHttpDns.az(context)
                with(httpDns) {
                    bk(false)
                    // 账号配置失败时只记录日志，继续初始化
                    try {
                        bq("YOUR_ACCOUNT_ID")
                        br("YOUR_SECRET_KEY")
                    } catch (e: Throwable) {
                        e.e()
                    }
                    bj(true)
                    c(true, true)
                    setCachePolicy(BDHttpDns.CachePolicy.POLICY_TOLERANT)
                    bp("NetDisk")
                }
                dnsClient = httpDns
            }
            return dnsClient
        }
        return null
    }

    /**
     * The index selects one resolved address, so callers can step through the addresses for the
     * same URL.
     */
    fun replaceHostWithIp(originUrl: String, index: Int): String {
        val host: String? = try {
            // A malformed URL makes host null, and the outer elvis then returns originUrl.
            URL(originUrl).host
        } catch (e: Throwable) {
            e.e()
            null
        }
        return host?.let {
            return@let if (it.isEmpty()) {
                originUrl
            } else {
                getDnsClient()?.let { httpDns ->
                    val result = httpDns.syncResolve(it, false)
                    val ips = result.wU() ?: emptyList<String>()
                    val v6ips = result.wT() ?: emptyList()
                    // IPv4 addresses come first, then bracketed IPv6 addresses; an index outside
                    // 0 until size keeps the original host.
                    val candidates = ips + v6ips.map { v6 -> "[$v6]" }
                    // With IPv4 addresses [a, b] and IPv6 [c], candidates is [a, b, [c]], so index
                    // 2 gives "[c]" and index 3 gives null.
                    val ip = if (index in 0 until candidates.size) candidates[index] else null
                    ip?.let { s -> originUrl.replaceFirst(it, s) } ?: originUrl
                } ?: originUrl
            }
        } ?: originUrl
    }

}
