/*
 * Callbacks that Detector delivers on its handler thread, each carrying the event's int.
 */
package com.baidu.vast.detector;

public interface IDetectorListener {

    void onError(int errCode);

    void onProgress(int process);

    void onFinished(int FinishCode);

}
