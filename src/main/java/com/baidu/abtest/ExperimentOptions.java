package com.baidu.abtest;

import com.baidu.abtest.transmite.monitor.BatteryMonitor;
import com.baidu.abtest.transmite.monitor.NetworkMonitor;

/**
 * This class encapsulates configuration options for expriment, you can set custom upload
 * interval, max cached records, etc.
 *
 */
public class ExperimentOptions {

    /**
     * All fields are set once from a Builder. wifiOnly and enabled can still be changed later
     * through their setters.
     */
    private long uploadInterval;
    private long timeout;
    private int maxCount;
    private int maxSize;
    private boolean wifiOnly;
    private boolean enabled;

    /**
     * Private, so instances come only from the Builder.
     */
    private ExperimentOptions() {
        // not allowed
    }

    private ExperimentOptions(Builder builder) {
        this.uploadInterval = builder.uploadInterval;
        this.maxCount = builder.maxCount;
        this.maxSize = builder.maxSize;
        // The setter is used rather than a plain assignment, so the value also reaches the
        // process-wide NetworkMonitor.
        setWifiOnly(builder.isWifiOnly);
        this.timeout = builder.timeout;
        setEnabled(builder.enabled);
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Also updates the shared NetworkMonitor, so the last options built or set decide its
     * behaviour for the whole process.
     */
    public void setWifiOnly(boolean isWifiOnly) {
        this.wifiOnly = isWifiOnly;
        NetworkMonitor.getInstance().setWifiOnly(isWifiOnly);
    }

    /**
     * Also updates the shared BatteryMonitor, so the latest call wins across all option instances.
     */
    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
        BatteryMonitor.getInstance().setEnabled(isEnabled);
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private long uploadInterval;
        private long timeout;
        private int maxCount;
        private int maxSize;
        private boolean isWifiOnly;
        private boolean enabled;

        public Builder() {
            isWifiOnly = false;
            enabled = true;
            // 1800000 ms is 30 minutes, and it is the delay used by the upload scheduling.
            uploadInterval = 1800000; // default interval in milliseconds
            maxCount = 10;
            // 50 * 1024 = 51200.
            maxSize = 50 * 1024;
            // 60 * 1000 ms is 60 seconds.
            timeout = 60 * 1000;
        }

        /**
         * Sets whether only upload AB test statistic info in Wifi environment.
         * @param isWifiOnly true if only in WIFI environment
         * @return Builder object
         */
        public Builder wifiOnly(boolean isWifiOnly) {
            this.isWifiOnly = isWifiOnly;
            return this;
        }

        /**
         * Sets whether enabled upload statistic info.
         * @param enabled true if enabled AB test
         * @return Builder object
         */
        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Generates Options object.
         * @return configured Options object
         */
        public ExperimentOptions build() {
            return new ExperimentOptions(this);
        }
    }

}
