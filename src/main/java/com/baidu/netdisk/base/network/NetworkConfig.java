/*
 * Holds public, mutable network settings with defaults for domain checks, fallback, timeouts,
 * cache lifetime and retries.
 */
package com.baidu.netdisk.base.network;

public class NetworkConfig {
    public boolean enableDomainCheck = true;
    public boolean enableFallback = true;
    public String[] hosts;
    public int timeoutSeconds = 30;
    /**
     * 60 * 60 * 12 = 43200 seconds, which is 12 hours.
     */
    public long cacheDurationSeconds = 60 * 60 * 12;
    public int connectRetries = 1;
    public int readRetries = 1;
    public int writeRetries = 1;
}
