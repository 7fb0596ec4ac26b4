/*
 * Picks the record entry URL from a process-wide environment switch. environment defaults to
 * ONLINE and is volatile, so a value set by setEnvironment on one thread is seen by the upload
 * thread; QA returns a fixed address, and every other value returns the online one.
 */
package com.baidu.abtest.transmite;

import com.baidu.abtest.Environment;

public class UrlConfig {
    private volatile static Environment environment = Environment.ONLINE;

    public UrlConfig() {
        super();
    }

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static String getEntryUrl() {
        String entryUrl = "";
        switch (environment) {
            case ONLINE:
                entryUrl = getOnlineUrl();
                break;
            case QA:
                entryUrl = "http://qa-ablog.example:8260/entry";
                break;
            default:
                entryUrl = getOnlineUrl();
                break;
        }
        return entryUrl;
    }

    public static String getOnlineUrl() {
        // The online address is passed through ServerAddress.apply before use.
        return com.baidu.netdisk.base.network.ServerAddress.apply("https://ablog.example/ablog/entry");
    }
}
