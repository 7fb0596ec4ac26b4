/*
 * Owns at most one Detector and guards every call with a null check, so controls before
 * initDetector or after unInitDetector do nothing. initDetector loads the native libraries and
 * creates and initializes the Detector. unInitDetector releases it so that a new one can be made.
 */
package com.baidu.vast.detector;

import com.baidu.vast.VastMediaSetting;

public class VastDetector {

    private static final String TAG = "VastDetector";

    private IDetector mDetector = null;

    public static final int F_LEVEL_0 = 0;
    public static final int F_LEVEL_1 = 1;
    public static final int F_LEVEL_2 = 2;
    public static final int F_LEVEL_3 = 3;
    public static final int F_LEVEL_4 = 4;
    public static final int F_LEVEL_5 = 5;

    public static final int S_LEVEL_0 = 0;
    public static final int S_LEVEL_1 = 1;
    public static final int S_LEVEL_2 = 2;
    public static final int S_LEVEL_3 = 3;
    public static final int S_LEVEL_4 = 4;
    public static final int S_LEVEL_5 = 5;

    /**
     * Returns -1 if the libraries fail to load or a Detector already exists, the negative native
     * status if init fails, and 0 otherwise. A failed init still leaves mDetector set, so later
     * calls return -1 until unInitDetector runs.
     */
    public int initDetector(IDetectorListener listener) {
        boolean ret = VastMediaSetting.getInstance().loadPlayerDependSo();
        if (!ret) {
            return -1;
        }

        int rc = -1;
        if (null != mDetector) {
            return rc;
        }
        mDetector = new Detector(listener);
        rc = mDetector.init();
        if (rc < 0) {
            return rc;
        }
        return 0;
    }

    /**
     * The release status is discarded, and the field is cleared either way.
     */
    public int unInitDetector() {
        if (mDetector == null) {
            return -1;
        } else {
            mDetector.release();
            mDetector = null;
            return 0;
        }
    }

    /**
     * Always returns 0, whether or not a Detector exists and whatever the native start reports.
     */
    public int startDetect() {
        if (null != mDetector) {
            mDetector.startDetect();
        }
        return 0;
    }

    public int stopDetect() {
        if (null != mDetector) {
            mDetector.stopDetect();
        }
        return 0;
    }

    public void setFilename(String uuid, String ImgFilePath) {
        if (null != mDetector) {
            mDetector.setFilename(uuid, ImgFilePath);
        }
    }

    public void setDetectFrequency(int frequency) {
        if (null != mDetector) {
            mDetector.setDetectFrequency(frequency);
        }
    }

    public void setDetectSeverity(int severity) {
        if (null != mDetector) {
            mDetector.setDetectSeverity(severity);
        }
    }

    public void setDetectStrategy(int strategy) {
        if (null != mDetector) {
            mDetector.setDetectStrategy(strategy);
        }
    }

    public void setDetectStrategyParameter(int key, int value) {
        if (null != mDetector) {
            mDetector.setDetectStrategyParameter(key, value);
        }
    }

    public void setLimitBitRate(int bitRate) {
        if (null != mDetector) {
            mDetector.setLimitBitRate(bitRate);
        }
    }

    public void setDetectCompressBitRate(int bitRate) {
        if (null != mDetector) {
            mDetector.setDetectCompressBitRate(bitRate);
        }
    }
}
