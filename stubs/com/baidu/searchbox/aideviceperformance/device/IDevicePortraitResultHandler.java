// Stand-in for the device-performance SDK (com.baidu.searchbox.aideviceperformance.device): where
// the device score is kept between runs.
package com.baidu.searchbox.aideviceperformance.device;

public interface IDevicePortraitResultHandler {
    float getStaticPredictScore(float defaultValue);

    float getStaticScorePercent(float defaultValue);

    void setStaticPredictScore(float score);

    void setStaticScorePercent(float scorePercent);

    void clearStaticPredictScore();
}
