/*
 * Checks whether a host answers one ping and remembers each host's last exit code, with the
 * elapsed-realtime moment it was taken, so that repeat checks within a caller-given window skip
 * the ping. isReachable reads and fills the per-host map on the shared instance, and pingHost runs
 * the system ping command and can also be called on its own.
 */
package com.baidu.down.utils.net;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

public final class PingCache {
    private static final String TAG = "PingCache";

    public boolean enabled = true;
    private HashMap<String, PingResult> results = null;

    private PingCache() {
        results = new HashMap<String, PingResult>();
    }

    private static PingCache instance;

    public static PingCache getInstance() {
        if (instance == null) {
            instance = new PingCache();
        }
        return instance;
    }

    /**
     * The whole method is synchronized, so a caller that arrives while another thread is pinging
     * waits for that ping to end. For example, with expireTime 60000 and an entry taken 10000 ms
     * ago, the cached code is reused; once the entry is 60000 ms old or more, a new ping replaces
     * it. Failed pings are cached too, so a host stays unreachable until its entry expires. A null
     * or empty address returns false without pinging.
     */
    public synchronized boolean isReachable(String hostAddress, long expireTime) {
        if (TextUtils.isEmpty(hostAddress)) {
            return false;
        }

        if (results.containsKey(hostAddress)) {
            PingResult existing = results.get(hostAddress);
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
            // the entry's age is not skewed when the clock is adjusted.
            if (SystemClock.elapsedRealtime() - existing.timestamp < expireTime) {
                return existing.exitCode == 0;
            }
        }

        int exitCode = pingHost(hostAddress);
        PingResult result = new PingResult();
        result.timestamp = SystemClock.elapsedRealtime();
        result.exitCode = exitCode;
        results.put(hostAddress, result);
        return exitCode == 0;
    }


    /**
     * Blocks until the ping process exits and returns its exit value, where 0 means a reply
     * arrived. It returns -1 when the process cannot be started or the wait is interrupted.
     */
    public static int pingHost(String hostAddress) {
        int exitCode = -1;
        try {
            // host is passed as a single argument so it cannot add further ping options
            Process ipProcess = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", hostAddress});
            ipProcess.waitFor();
            exitCode = ipProcess.exitValue();
        } catch (IOException ignore) {
        } catch (InterruptedException ignore) {
        }

        return exitCode;
    }

    private final static class PingResult {
        long timestamp = 0;
        int exitCode = -1;
    }
}
