/*
 * Declares the settings contract for a video compression job. It covers input and output paths,
 * output size, frame rate, bitrates, codec type, profile and level, encode mode, logging and
 * compressed-file detection. Most settings have a matching setter and getter. setFileUrl fills
 * both paths at once, setOutputFileType has no getter, and setDetectStrategyParameter sets a
 * minuend and multiplier that are read back separately.
 */
package com.baidu.vast.compress;

import com.baidu.vast.ISettingConstant.LogLevel;
import com.baidu.vast.ISettingConstant.OutputFileType;
import com.baidu.vast.ISettingConstant.VideoCodecLevel;
import com.baidu.vast.ISettingConstant.VideoCodecProfile;
import com.baidu.vast.ISettingConstant.VideoCodecType;

public interface ICompressOpt {
    void setFileUrl(String inputPath, String outputPath);

    String getInputFilePath();

    String getOutputFilePath();

    void setOutputFileType(OutputFileType fileType);

    void setVideoWidth(int width);

    int getVideoWidth();

    void setVideoHeight(int height);

    int getVideoHeight();

    void setVideoFramePreSecond(int framePreSecond);

    int getVideoFramePreSecond();

    void setVideoBitRate(int bitRate);

    int getVideoBitRate();

    void setCompressBitRate(int bitRate);

    int getCompressBitRate();

    void setBitrateEstimateK(double bitrateEstimateK);

    double getBitrateEstimateK();

    void setMinEstimateBitrate(int bitrate);

    int getMinEstimateBitrate();

    void setMaxEstimateBitrate(int bitrate);

    int getMaxEstimateBitrate();

    void setVideoCodecType(VideoCodecType videoCodecType);

    VideoCodecType getVideoCodecType();

    void setVideoCodecProfile(VideoCodecProfile videoCodecProfile);

    /**
     * Returns an integer code, not the enum given to setVideoCodecProfile; the flag chooses
     * between the H.264 and HEVC mappings.
     */
    int getVideoCodecProfile(boolean bIsH264);

    void setVideoCodecLevel(VideoCodecLevel videoCodecLevel);

    /**
     * Like the profile getter, returns an integer level code whose mapping is chosen by the flag
     * rather than by the stored codec type.
     */
    int getVideoCodecLevel(boolean bIsH264);

    void setEncodeMode(int encodeMode);

    int getEncodeMode();

    void setEnableCompressJudge(boolean enable);

    boolean isEnableCompressJudge();

    void setEnableClearFile(boolean enable);

    boolean isEnableClearFile();

    void setLogLevel(LogLevel logLevel);

    LogLevel getLogLevel();

    void setIFrameInterval(int interval);

    int getIFrameInterval();

    void setEnableDetectCompressFile(boolean enable);
    boolean getEnableDetectCompressFile();

    void setDetectFrequencyLevel(int detectFrequencyLevel);
    int getDetectFrequencyLevel();

    void setDetectSeverityLevel(int detectSeverityLevel);
    int getDetectSeverityLevel();

    void setDetectStrategyLevel(int detectStrategyLevel);
    int getDetectStrategyLevel();

    /**
     * The only way to change either value, so both must be supplied on every call.
     */
    void setDetectStrategyParameter(int detectStrategyMinuend, int detectStrategyMultiplier);
    int getDetectStrategyMinuend();
    int getDetectStrategyMultiplier();
}
