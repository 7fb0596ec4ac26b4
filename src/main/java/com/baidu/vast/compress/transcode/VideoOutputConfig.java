/*
 * Plain holder for video output settings: the level given at construction, an EGL color space, and
 * three flags that default to false.
 */
package com.baidu.vast.compress.transcode;

public class VideoOutputConfig {

    public MediaCodecUtils.OutputLevel outputLevel;

    public MediaCodecUtils.EGLColorSpace eglColorSpace;

    public boolean isHDR = false;

    public boolean isHDRVivid = false;

    public boolean isDolby = false;

    public VideoOutputConfig(MediaCodecUtils.OutputLevel outputLevel) {
        this.outputLevel = outputLevel;
    }

}
