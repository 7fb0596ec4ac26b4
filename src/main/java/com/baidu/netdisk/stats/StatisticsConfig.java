/*
 * Holds the settings read by StatisticsStore and its uploader; a config is filled only through
 * Builder, since the fields have no setters of their own.
 */
package com.baidu.netdisk.stats;

/**
 * 一种统计的存储与上报配置: 记录文件名, 存储/上报方式, 上报间隔 (分钟), 记录是否加密, 类型, 上报用的 key,
 * 是否打日志, 攒满多少条即上报, 上报成功后发出的广播 action.
 */
public class StatisticsConfig {

    /**
     * Null or empty keeps records in memory only, with no file read or written.
     */
    private String fileName;
    private int storeMode;
    private int uploadMode;
    /**
     * Minutes; StatisticsStore multiplies it by 60,000, so 30 means 1,800,000 ms between timed
     * uploads.
     */
    private int interval;
    private boolean encrypt;
    private int type;
    private String key;
    private boolean logger;
    /**
     * StatisticsStore uploads once the buffer holds at least this many records; left at the
     * default 0, every new record triggers an upload.
     */
    private int maxRecords;
    /**
     * Null or empty means no broadcast after a successful upload.
     */
    private String successAction;

    public String getFileName() {
        return fileName;
    }

    public int getStoreMode() {
        return storeMode;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public boolean isLogger() {
        return logger;
    }

    public int getMaxRecords() {
        return maxRecords;
    }

    public String getSuccessAction() {
        return successAction;
    }

    /**
     * Every setter writes into one config created up front and returns the builder for chaining.
     */
    public static class Builder {
        private final StatisticsConfig config = new StatisticsConfig();

        public Builder setFileName(String fileName) {
            config.fileName = fileName;
            return this;
        }

        public Builder setStoreMode(int storeMode) {
            config.storeMode = storeMode;
            return this;
        }

        public Builder setUploadMode(int uploadMode) {
            config.uploadMode = uploadMode;
            return this;
        }

        public Builder setInterval(int interval) {
            config.interval = interval;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            config.encrypt = encrypt;
            return this;
        }

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder setKey(String key) {
            config.key = key;
            return this;
        }

        public Builder setLogger(boolean logger) {
            config.logger = logger;
            return this;
        }

        public Builder setMaxRecords(int maxRecords) {
            config.maxRecords = maxRecords;
            return this;
        }

        public Builder setSuccessAction(String successAction) {
            config.successAction = successAction;
            return this;
        }

        public StatisticsConfig build() {
            // Returns that same instance each time, so setters called after build still change a
            // config already handed out.
            return config;
        }
    }
}
