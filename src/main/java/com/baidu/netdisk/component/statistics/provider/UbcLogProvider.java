/*
 * Writes leveled, monitor, system, JSON and general UBC logs through one lazily created UbcLogger,
 * and applies UBC configuration strings. Each log method first makes sure the logger exists and
 * then forwards its arguments unchanged to the logger method of the same name. updateUbcConfig
 * does not touch the logger. It parses the config string, sets the manager's enabled flag, passes
 * key, value and type to the shared dispatcher, and starts the manager only when the config is
 * enabled.
 */
package com.baidu.netdisk.component.statistics.provider;

import com.baidu.netdisk.ubc.UbcConfig;
import com.baidu.netdisk.ubc.UbcManager;
import com.baidu.netdisk.ubc.log.LogDispatcher;
import com.baidu.netdisk.ubc.log.UbcLogger;

public class UbcLogProvider {
    /**
     * Null until the first logging call; every log method checks and fills it before use, so no
     * setup call is needed.
     */
    private UbcLogger logger;

    /**
     * f, e, w, i, d and v share one shape: create the logger if needed, then pass tag, subTag,
     * valueTag, extra and tm straight through.
     */
    public void f(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.f(tag, subTag, valueTag, extra, tm);
    }

    public void e(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.e(tag, subTag, valueTag, extra, tm);
    }

    public void w(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.w(tag, subTag, valueTag, extra, tm);
    }

    public void i(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.i(tag, subTag, valueTag, extra, tm);
    }

    public void d(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.d(tag, subTag, valueTag, extra, tm);
    }

    public void v(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.v(tag, subTag, valueTag, extra, tm);
    }

    public void addMonitorLog(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.addMonitorLog(tag, subTag, valueTag, extra, tm);
    }

    public void addSystemLog(String tag, String subTag, String valueTag, String extra, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.addSystemLog(tag, subTag, valueTag, extra, tm);
    }

    /**
     * Only this method takes an explicit int level and a contentType in addition to the common
     * fields.
     */
    public void addLog(String tag, String subTag, int level, String valueTag, String extra, String contentType, String tm) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.addLog(tag, subTag, level, valueTag, extra, contentType, tm);
    }

    public void addJsonLog(String tag, String subTag, String json) {
        if (logger == null) {
            logger = new UbcLogger();
        }
        logger.addJsonLog(tag, subTag, json);
    }
    public void updateUbcConfig(String config) {
        UbcConfig ubcConfig = new UbcConfig(config);
        // The enabled flag is set before the dispatcher config so it reflects the new config even
        // when start is skipped below.
        UbcManager.setEnabled(ubcConfig.isEnabled());
        LogDispatcher.instance.setConfig(ubcConfig.getConfigKey(), ubcConfig.getConfigValue(), ubcConfig.getConfigType());
        // A disabled config sets the flag to false and leaves start uncalled; an enabled one sets
        // the flag to true and then starts the manager.
        if (ubcConfig.isEnabled()) {
            UbcManager.start();
        }
    }
}
