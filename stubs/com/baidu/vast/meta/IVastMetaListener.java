// Stand-in for the player SDK (com.baidu.vast.meta.IVastMetaListener): the outcome of a metadata
// probe.
package com.baidu.vast.meta;

public interface IVastMetaListener {
    void onError(int errorCode);

    void onProbeCompleted();
}
