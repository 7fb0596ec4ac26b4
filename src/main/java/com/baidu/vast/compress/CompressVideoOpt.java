/*
 * Holds one compression job's settings as mutable fields with defaults, implementing ICompressOpt
 * by storing each value on set and returning it on get. Most getters hand back the stored value
 * unchanged. The codec profile and level getters instead translate the stored enum into an integer
 * code, with a caller-supplied flag choosing the H.264 or HEVC mapping. No setter checks its
 * argument, so zero, negative or null values are stored as given.
 */
package com.baidu.vast.compress;

import com.baidu.vast.ISettingConstant.LogLevel;
import com.baidu.vast.ISettingConstant.OutputFileType;
import com.baidu.vast.ISettingConstant.VideoCodecLevel;
import com.baidu.vast.ISettingConstant.VideoCodecProfile;
import com.baidu.vast.ISettingConstant.VideoCodecType;

public class CompressVideoOpt implements ICompressOpt {
    private static final String TAG = "CompressVideoOpt";

    /**
     * Written only by setOutputFileType; this class has no getter for it.
     */
    private OutputFileType mOutputFileType = OutputFileType.FILETYPE_MPEG4;

    /**
     * Both paths start null and are set together by setFileUrl; nothing here checks that they
     * exist or differ.
     */
    private String mSourcePath;
    private String mDestinationPath;

    /**
     * Default output is 1280 wide by 720 high at 30 frames per second. Width and height are set
     * independently, so no aspect ratio is kept.
     */
    private int mVideoHeight = 720;
    private int mVideoWidth = 1280;
    private int mFramePreSecond = 30;

    /**
     * The default of 2500000 is stored apart from mComBitRate and the estimate bounds, and no
     * method here relates them.
     */
    private int mBitRate = 2500000;

    /**
     * Kept and returned as set; this class never converts between this value and mBitRate.
     */
    private int mComBitRate = 400;

    /**
     * Estimate factor 0.524 with bounds 1500000 and 5000000. This class only stores them, so
     * nothing keeps the minimum below the maximum.
     */
    private double mBitrateEstimateK = 0.524;
    private int mMinEstimateBitrate = 1500000;
    private int mMaxEstimateBitrate = 5000000;

    /**
     * Defaults are H.264, PROFILE_HIGH and LEVEL4. The profile and level getters pick their table
     * from the caller's flag, not from mVideoCodecType.
     */
    private VideoCodecType mVideoCodecType = VideoCodecType.VIDEOCODEC_H264;
    private VideoCodecProfile mVideoCodecProfile = VideoCodecProfile.PROFILE_HIGH;
    private VideoCodecLevel mVideoCodecLevel = VideoCodecLevel.LEVEL4;
    /**
     * Passed through unchanged; the default 101 is not interpreted anywhere in this class.
     */
    private int mEncodeMode = 101;

    private boolean mEnableCompressJudge = true;
    private boolean mEnableClearFile = false;

    private LogLevel mLogLevel = LogLevel.LT_ERROR;

    /**
     * Stored with no range check, so zero or negative values pass through.
     */
    private int mIFrameInterval = 2;

    /**
     * Detection starts enabled, while all five detection numbers start at 0 until their setters
     * run.
     */
    private boolean mEnableDetectCompressFile = true;
    private int mDetectFrequencyLevel = 0;
    private int mDetectSeverityLevel = 0;
    private int mDetectStrategyLevel = 0;
    /**
     * These two change only together, through setDetectStrategyParameter.
     */
    private int mDetectStrategyMinuend = 0;
    private int mDetectStrategyMultiplier = 0;

    @Override
    public void setFileUrl(String inputPath, String outputPath) {
        mSourcePath = inputPath;
        mDestinationPath = outputPath;
    }

    @Override
    public String getInputFilePath() {
        return mSourcePath;
    }

    @Override
    public String getOutputFilePath() {
        return mDestinationPath;
    }

    @Override
    public void setOutputFileType(OutputFileType fileType) {
        mOutputFileType = fileType;
    }

    @Override
    public void setVideoWidth(int width) {
        mVideoWidth = width;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public void setVideoHeight(int height) {
        mVideoHeight = height;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void setVideoFramePreSecond(int framePreSecond) {
        mFramePreSecond = framePreSecond;
    }

    @Override
    public int getVideoFramePreSecond() {
        return mFramePreSecond;
    }

    @Override
    public void setVideoBitRate(int bitRate) {
        mBitRate = bitRate;
    }

    @Override
    public int getVideoBitRate() {
        return mBitRate;
    }

    @Override
    public void setCompressBitRate(int bitRate) {
        mComBitRate = bitRate;
    }

    @Override
    public int getCompressBitRate() {
        return mComBitRate;
    }

    @Override
    public void setBitrateEstimateK(double bitrateEstimateK) {
        mBitrateEstimateK = bitrateEstimateK;
    }

    @Override
    public double getBitrateEstimateK() {
        return mBitrateEstimateK;
    }

    @Override
    public void setMinEstimateBitrate(int bitrate) {
        mMinEstimateBitrate = bitrate;
    }

    @Override
    public int getMinEstimateBitrate() {
        return mMinEstimateBitrate;
    }

    @Override
    public void setMaxEstimateBitrate(int bitrate) {
        mMaxEstimateBitrate = bitrate;
    }

    @Override
    public int getMaxEstimateBitrate() {
        return mMaxEstimateBitrate;
    }

    @Override
    public void setVideoCodecType(VideoCodecType videoCodecType) {
        mVideoCodecType = videoCodecType;
    }

    @Override
    public VideoCodecType getVideoCodecType() {
        return mVideoCodecType;
    }

    @Override
    public void setVideoCodecProfile(VideoCodecProfile videoCodecProfile) {
        mVideoCodecProfile = videoCodecProfile;
    }

    /**
     * Converts the stored profile enum to an integer code. bIsH264 selects the table regardless of
     * mVideoCodecType, so an H.264 job can still be read through the HEVC table.
     */
    @Override
    public int getVideoCodecProfile(boolean bIsH264) {
        // Baseline maps to 1, main to 2 and high to 8. Any other value, including an HEVC profile
        // or null, falls through to 8, so an unmatched profile looks the same as PROFILE_HIGH.
        if (bIsH264) {
            if (mVideoCodecProfile == VideoCodecProfile.PROFILE_BASELINE) {
                return 1;
            } else if (mVideoCodecProfile == VideoCodecProfile.PROFILE_MAIN) {
                return 2;
            } else if (mVideoCodecProfile == VideoCodecProfile.PROFILE_HIGH) {
                return 8;
            }

            return 8;
        } else {
            // HEVCProfileMain gives 1 and HEVCProfileMain10 gives 2. Every other value, including
            // the default PROFILE_HIGH, gives 1.
            if (mVideoCodecProfile == VideoCodecProfile.HEVCProfileMain) {
                return 1;
            }

            if (mVideoCodecProfile == VideoCodecProfile.HEVCProfileMain10) {
                return 2;
            }

            return 1;
        }
    }

    @Override
    public void setVideoCodecLevel(VideoCodecLevel videoCodecLevel) {
        mVideoCodecLevel = videoCodecLevel;
    }

    // Returns the AVC or HEVC level as a MediaCodec level bit value.
    @Override
    public int getVideoCodecLevel(boolean bIsH264) {
        // Each H.264 level doubles the previous one: LEVEL2 is 2 << 4 = 32, LEVEL21 is 64, and so
        // on up to LEVEL52 at 2 << 15 = 65536, so each level is a distinct single bit. A null
        // level makes either switch throw NullPointerException.
        if (bIsH264) {
            switch (mVideoCodecLevel) {
                case LEVEL2:
                    return 2 << 4;
                case LEVEL21:
                    return 2 << 5;
                case LEVEL22:
                    return 2 << 6;
                case LEVEL3:
                    return 2 << 7;
                case LEVEL31:
                    return 2 << 8;
                case LEVEL32:
                    return 2 << 9;
                case LEVEL4:
                    return 2 << 10;
                case LEVEL41:
                    return 2 << 11;
                case LEVEL42:
                    return 2 << 12;
                case LEVEL5:
                    return 2 << 13;
                case LEVEL51:
                    return 2 << 14;
                case LEVEL52:
                    return 2 << 15;
            }
            // Reached for any enum value with no case above, such as an HEVC level; 2 << 10 =
            // 2048, the same code as LEVEL4.
            return 2 << 10;
        } else {
            // Main tier 3, 4 and 4.1 give 2 << 5 = 64, 1024 and 4096. High tier 3, 3.1, 4 and 4.1
            // give 128, 512, 2048 and 8192, so the two tiers interleave by bit.
            switch (mVideoCodecLevel) {
                case HEVCMainTierLevel3:
                    return 2 << 5;
                case HEVCMainTierLevel4:
                    return 2 << 9;
                case HEVCMainTierLevel41:
                    return 2 << 11;
                case HEVCHighTierLevel3:
                    return 2 << 6;
                case HEVCHighTierLevel31:
                    return 2 << 8;
                case HEVCHighTierLevel4:
                    return 2 << 10;
                case HEVCHighTierLevel41:
                    return 2 << 12;
            }
            // Any other value, including the default H.264 LEVEL4, falls back to 2 << 7 = 256.
            return 2 << 7;
        }
    }

    @Override
    public void setEncodeMode(int encodeMode) {
        mEncodeMode = encodeMode;
    }

    @Override
    public int getEncodeMode() {
        return mEncodeMode;
    }

    @Override
    public void setEnableCompressJudge(boolean enable) {
        mEnableCompressJudge = enable;
    }

    @Override
    public boolean isEnableCompressJudge() {
        return mEnableCompressJudge;
    }

    @Override
    public void setEnableClearFile(boolean enable) {
        mEnableClearFile = enable;
    }

    @Override
    public boolean isEnableClearFile() {
        return mEnableClearFile;
    }

    @Override
    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }

    @Override
    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    @Override
    public void setIFrameInterval(int interval) {
        mIFrameInterval = interval;
    }

    @Override
    public int getIFrameInterval() {
        return mIFrameInterval;
    }

    @Override
    public void setEnableDetectCompressFile(boolean enable) {
        mEnableDetectCompressFile = enable;
    }

    @Override
    public boolean getEnableDetectCompressFile() {
        return mEnableDetectCompressFile;
    }

    @Override
    public void setDetectFrequencyLevel(int detectFrequencyLevel) {
        mDetectFrequencyLevel = detectFrequencyLevel;
    }

    @Override
    public int getDetectFrequencyLevel() {
        return mDetectFrequencyLevel;
    }

    @Override
    public void setDetectSeverityLevel(int detectSeverityLevel) {
        mDetectSeverityLevel = detectSeverityLevel;
    }

    @Override
    public int getDetectSeverityLevel() {
        return mDetectSeverityLevel;
    }

    @Override
    public void setDetectStrategyLevel(int detectStrategyLevel) {
        mDetectStrategyLevel = detectStrategyLevel;
    }

    /**
     * Sets both values at once, with no setter for either alone. To change one, pass the current
     * value of the other, for example from getDetectStrategyMultiplier.
     */
    @Override
    public void setDetectStrategyParameter(int detectStrategyMinuend, int detectStrategyMultiplier) {
        mDetectStrategyMinuend = detectStrategyMinuend;
        mDetectStrategyMultiplier = detectStrategyMultiplier;
    }

    @Override
    public int getDetectStrategyLevel() {
        return mDetectStrategyLevel;
    }

    @Override
    public int getDetectStrategyMinuend() {
        return mDetectStrategyMinuend;
    }

    @Override
    public int getDetectStrategyMultiplier() {
        return mDetectStrategyMultiplier;
    }

}
