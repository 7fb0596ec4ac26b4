// Stand-in for the player SDK (com.baidu.vast.compress.IVideoCompress): a video compress job.
package com.baidu.vast.compress;

public interface IVideoCompress {
    int initCompressVideo(ICompressOpt option, ICompressListener listener);

    int startCompressVideo();

    int stopCompressVideo();

    void destroyCompressVideo();
}
