/*
 * Interface tagged @Caller with a UbcLogProvider class name, declaring only void methods whose
 * parameters are all Strings except the int status taken by addLog.
 */
package com.baidu.netdisk.component.account.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.statistics.provider.UbcLogProvider")
public interface UbcLogProviderGen {

    /**
     * The one method whose first parameter is contentTag rather than contentId; it takes three
     * Strings.
     */
    void addJsonLog(String contentTag, String type, String id);

    /**
     * Seven parameters, the only int among them being status.
     */
    void addLog(final String contentId, final String contentTag, final int status,
                final String uid, final String action, final String from,
                final String cmd);

    /**
     * Its parameter list matches addSystemLog below: contentId, contentTag, token, action, from.
     */
    void addMonitorLog(final String contentId, final String contentTag, final String token,
                       final String action, final String from);

    void addSystemLog(final String contentId, final String contentTag,
                      final String token, final String action, final String from);

    /**
     * d, e, f, i, v and w share this list of five Strings ending in cmd; final on parameters of an
     * interface method does not bind implementations.
     */
    void d(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void e(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void f(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void i(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void v(final String contentId, final String contentTag, final String action, final String from, final String cmd);

    void w(final String contentId, final String contentTag, final String action, final String from, final String cmd);
}
