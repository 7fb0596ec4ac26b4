// Stand-in for the player SDK (com.baidu.vast.meta.IVastMeta): a metadata probe of a media file.
package com.baidu.vast.meta;

public interface IVastMeta {
    int initVastMeta(String probeSource, IVastMetaListener metaListener);

    int initVastMeta(int fd, IVastMetaListener metaListener);

    int setFilePath(String path);

    int setFilePath(int fd);

    int startProbe();

    int stopProbe();

    void destroyVastMeta();
}
