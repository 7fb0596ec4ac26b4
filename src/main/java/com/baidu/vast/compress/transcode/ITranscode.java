/*
 * Callback that receives transcoding progress as an integer value.
 */
package com.baidu.vast.compress.transcode;

public interface ITranscode {
    void onTranscodeInfo(int progress);
}
