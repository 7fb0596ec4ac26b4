package com.baidu.vast.detector;

/**
 * Control surface for a detector; lifecycle calls return 0 on success and a negative value on
 * error.
 */
public interface IDetector {

    /**
     * init source
     * @return 0 - OK
     *        <0 - Some error happened
     */
    int init();

    /**
     * release all sources. After release, {@init} is needed to reuse detector
     * @return same as {@init}
     */
    int release();

    /**
     * reset source
     * @return same as {@init}
     */
    int reset();

    /**
     * start this detector instance
     * @return same as {@init}
     */
    int startDetect();

    /**
     * stop this detector instance
     * @return same as {@init}
     */
    int stopDetect();

    void setFilename(String uuid, String imgFilePath);

    void setDetectFrequency(int frequency);

    void setDetectSeverity(int severity);

    void setDetectStrategy(int strategy);

    void setDetectStrategyParameter(int key, int value);

    void setLimitBitRate(int bitRate);

    void setDetectCompressBitRate(int bitRate);
}
