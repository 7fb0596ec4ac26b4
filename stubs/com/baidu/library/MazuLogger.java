// Stand-in for the P2P SDK's Java layer (com.baidu.library.MazuLogger): the request log sent to a log server;
// the stand-in keeps the server settings and writes each entry to the SDK log instead.
package com.baidu.library;

import java.util.UUID;

public final class MazuLogger {
    private static final MazuLogger INSTANCE = new MazuLogger();
    private String logPath;
    private String ip;
    private String port;

    private MazuLogger() {
    }

    public static MazuLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public synchronized void setIp(String ip) {
        this.ip = ip;
    }

    public synchronized void setPort(String port) {
        this.port = port;
    }

    public String getRandomLogId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void log(int type, String logId, String url, String params) {
        Logger2.log("mazu type=" + type + " id=" + logId + " url=" + url + " params=" + params);
    }
}
