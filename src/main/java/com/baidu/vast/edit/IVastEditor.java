/*
 * Contract for the native editor that BaseEditor drives. Lifecycle calls return int status codes,
 * setters take a value plus an option string, and events come back through listener objects
 * registered with addListener.
 */
package com.baidu.vast.edit;

public interface IVastEditor {

    int init();

    int release();

    int reset();

    int start();

    int stop();

    void addInputFile(String inputFile);

    void addOutputFile(String outFile);

    void setFrameSize(String power, String FrameSize);

    void setFrameRate(int value, String option);

    void setVideoBitrate(int value, String option);

    void setVideoCodecName(String value, String option);

    void setAudioCodecName(String value, String option);

    void setProfile(String value, String option);

    void setLevel(float value, String option);

    void setFormat(String value, String option);

    void setLogLevel(int level);

    void setEncodeMode(int encode);

    void setEnableCompressJudge(boolean enable);

    void setEnableClearFile(boolean enable);

    void setEditorMode(int mode);

    int setMediaInfoJson(String jsonValue);

    /**
     * Takes the empty marker type below, so one method registers any of the callback kinds
     * declared after it.
     */
    void addListener(IEditorListener listener);

    void removeListener(IEditorListener listener);

    void clearListeners();

    /**
     * Read by BaseEditor when onEditorBitrate fires and stored as its mBitrate.
     */
    long getInputBitrate();

    interface IEditorListener {

    }

    interface IStartListener extends IEditorListener {
        void onStart(IVastEditor mp);
    }

    interface IStopListener extends IEditorListener {
        void onStop(IVastEditor mp);
    }

    interface ICompleteListener extends IEditorListener {
        void onComplete(IVastEditor mp);
    }

    interface IProgressListener extends IEditorListener {
        void onProgress(IVastEditor mp, int percent);
    }

    interface IErrorListener extends IEditorListener {
        boolean onError(IVastEditor mp, int iErrorCode);
    }

    interface INoNeedCompressListener extends IEditorListener {
        void onNoNeedCompress(IVastEditor mp, int iErrorCode);
    }

    interface IEditorStatsListener extends IEditorListener {
        void onEditorStats(IVastEditor mp, String StatsJson);
    }

    /**
     * Carries no value, so the receiver must query getInputBitrate on the editor.
     */
    interface IEditorBitrateListener extends IEditorListener {
        void onEditorBitrate(IVastEditor mp);
    }


}
