/*
 * Interface tagged @Caller with a UbcLogProvider class name, declaring only void methods; every
 * parameter is a String except the int status of addLog.
 */
package com.baidu.netdisk.job.component.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.statistics.provider.UbcLogProvider")
public interface UbcLogProviderGen {

    /**
     * Unlike the other methods, it starts with contentTag instead of contentId and takes three
     * Strings.
     */
    void addJsonLog(String contentTag, String type, String id);

    /**
     * Seven parameters in all, with status the only int.
     */
    void addLog(final String contentId, final String contentTag, final int status,
                final String uid, final String action, final String from,
                final String cmd);

    /**
     * Same five parameters, in the same order, as addSystemLog below.
     */
    void addMonitorLog(final String contentId, final String contentTag, final String token,
                       final String action, final String from);

    void addSystemLog(final String contentId, final String contentTag,
                      final String token, final String action, final String from);

    /**
     * d, e, f, i, v and w all take this same list of five Strings ending in cmd; final on
     * interface method parameters places no rule on implementations.
     */
    void d(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void e(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void f(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void i(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void v(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void w(final String contentId, final String contentTag, final String action, final String from, final String cmd);
}
