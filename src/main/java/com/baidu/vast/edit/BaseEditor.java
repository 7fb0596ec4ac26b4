/*
 * Base for editors that drive a native VastEditor through a small state machine. A subclass calls
 * initEditor, applies settings through the protected setters, then calls startEditor and possibly
 * stopEditor, and finally destroyEditor. The state moves only partly on these calls: start leaves
 * it unchanged, and the editor's callbacks set EDITING, STOPPED, COMPLETED or ERROR while
 * forwarding each event to the registered IEditorListener. Every setter does nothing until
 * initEditor has created an editor.
 */
package com.baidu.vast.edit;

import com.baidu.vast.ISettingConstant;
import com.baidu.vast.VastMediaSetting;
import com.baidu.vast.utils.VastLog;

abstract public class BaseEditor {
    private static final String TAG                         = "BaseEditor";

    /**
     * Only IDLE, ERROR, COMPLETED and STOPPED count as idle; EDITING and STOPPING count as running
     * and are the only defined states that stopEditor accepts.
     */
    protected static final int STATE_ERROR                  = -1;

    protected static final int STATE_IDLE                   = 0;

    protected static final int STATE_EDITING                = 1;

    protected static final int STATE_COMPLETED              = 2;

    protected static final int STATE_STOPPING               = 3;

    protected static final int STATE_STOPPED                = 4;

    private IEditorListener   mVastListener;

    /**
     * Input bitrate copied from the editor when its bitrate callback fires; it stays 0 until then.
     */
    protected long            mBitrate                      = 0;

    private IVastEditor       mVastEditor;

    private int               mCurrentState                 = STATE_IDLE;

    /**
     * Sets the state directly with no checks, bypassing the transitions that the callbacks make.
     */
    public void changeState(int state) {
        mCurrentState = state;
    }


    public IVastEditor getVastEditor() {
        return mVastEditor;
    }

    private boolean isIdle() {
        return mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR || mCurrentState == STATE_COMPLETED
                || mCurrentState == STATE_STOPPED;
    }

    /**
     * Exact opposite of isIdle, so any state outside the four idle ones, including unknown values
     * passed to changeState, allows a stop.
     */
    private boolean checkStop() {
        return mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR && mCurrentState != STATE_COMPLETED
                && mCurrentState != STATE_STOPPED;
    }
    protected boolean isEditing() {
        return mCurrentState == STATE_EDITING;
    }

    private IVastEditor createEditor() {
        return new VastEditor();
    }

    /**
     * Returns -1 if the libraries fail to load, the editor is running, or no editor was created,
     * and returns the native init status if init fails. On success it returns 0, with all seven
     * listeners attached and the state set to IDLE.
     */
    protected int initEditor() {
        VastLog.d(TAG, "initEditor");
        boolean ret = VastMediaSetting.getInstance().loadPlayerDependSo();
        if (!ret) {
            return -1;
        }

        if (!isIdle()) {
            return -1;
        }

        // Any earlier editor is released before it is replaced.
        destroyEditor();
        mVastEditor = createEditor();

        if (null != mVastEditor) {
            int iRet = mVastEditor.init();
            if (0 != iRet) {
                // On init failure the new editor is released and not kept.
                mVastEditor.release();
                mVastEditor = null;
                return iRet;
            }

            // These callbacks are what move the state after start and stop; without them the state
            // would change only through stopEditor, destroyEditor and changeState.
            mVastEditor.addListener(mStartListener);
            mVastEditor.addListener(mStopListener);
            mVastEditor.addListener(mCompleteListener);
            mVastEditor.addListener(mProgressListener);
            mVastEditor.addListener(mErrorListener);
            mVastEditor.addListener(mEditorStatsListener);
            mVastEditor.addListener(mEditorBitrateListener);
            mCurrentState = STATE_IDLE;
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Returns -1 without an editor, -2 while running, or the native status. The state stays as it
     * was until onStart sets EDITING, so a stopEditor call before that callback returns -2.
     */
    protected int startEditor() {
        VastLog.d(TAG, "startEditor");
        if (null == mVastEditor) {
            return -1;
        }
        if (!isIdle()) {
            return -2;
        }
        int ret = mVastEditor.start();
        if (0 != ret) {
            return ret;
        }
        return 0;
    }

    protected int stopEditor() {
        if (null == mVastEditor) {
            return -1;
        }
        if (!checkStop()) {
            return -2;
        }
        int ret = mVastEditor.stop();
        if (0 != ret) {
            return ret;
        }
        // STOPPING is set only after the native stop succeeds, and onStop later moves the state to
        // STOPPED.
        mCurrentState = STATE_STOPPING;
        return 0;
    }

    /**
     * With no editor, only the state is reset to IDLE, which clears ERROR or STOPPING as well.
     */
    protected void destroyEditor() {
        if (null != mVastEditor) {
            mVastEditor.release();
            mVastEditor.clearListeners();
            mVastEditor = null;
        }
        mCurrentState = STATE_IDLE;
    }

    protected void addInputFile(String inputFile) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.addInputFile(inputFile);
    }

    protected void addOutputFile(String outFile) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.addOutputFile(outFile);
    }

    protected void setFrameSize(String power, String FrameSize) {
        if (null == mVastEditor) {
            return;
        }

        mVastEditor.setFrameSize(power, FrameSize);
    }

    protected void setFrameRate(int value, String option) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setFrameRate(value, option);
    }

    protected void setVideoBitrate(int value, String option) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setVideoBitrate(value, option);
    }

    protected void setVideoCodecName(String value, String option) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setVideoCodecName(value, option);
    }

    protected void setAudioCodecName(String value, String option) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setAudioCodecName(value, option);
    }

    protected void setProfile(String value, String option) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setProfile(value, option);
    }

    protected void setLevel(float value, String option) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setLevel(value, option);
    }

    protected void setFormat(String value, String option) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setFormat(value, option);
    }

    /**
     * The Java log level is updated even when no editor exists; only the native level needs one.
     */
    protected void setLogLevel(ISettingConstant.LogLevel logLevel) {
        VastLog.setLogLevel(logLevel);
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setLogLevel(logLevel.valueOf());
    }

    protected void setEncodeMode(int encodeMode) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setEncodeMode(encodeMode);
    }

    protected void setEnableCompressJudge(boolean enable) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setEnableCompressJudge(enable);
    }

    protected void setEnableClearFile(boolean enable) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setEnableClearFile(enable);
    }


    protected void setEditorMode(ISettingConstant.EditorMode editorMode) {
        if (null == mVastEditor) {
            return;
        }
        mVastEditor.setEditorMode(editorMode.valueOf());
    }

    /**
     * Returns -1 without an editor, otherwise the editor's own status.
     */
    protected int setMediaInfoJson(String jsonValue) {
        if (null == mVastEditor) {
            return -1;
        }
        return mVastEditor.setMediaInfoJson(jsonValue);
    }

    protected void setEditorListener(IEditorListener listener) {
        mVastListener = listener;
    }

    /**
     * Each callback forwards to mVastListener if one is set and then updates the state. As a
     * result, a listener calling isEditing during onStart still sees false.
     */
    private final IVastEditor.IStartListener mStartListener = new IVastEditor.IStartListener() {
        @Override
        public void onStart(IVastEditor mp) {
            VastLog.d(TAG, "IStartListener");
            if (mVastListener != null) {
                mVastListener.onStart();
            }
            mCurrentState = STATE_EDITING;
        }
    };

    private final IVastEditor.IStopListener mStopListener = new IVastEditor.IStopListener() {
        @Override
        public void onStop(IVastEditor mp) {
            VastLog.d(TAG, "IStopListener");
            if (mVastListener != null) {
                mVastListener.onStop();
            }
            mCurrentState = STATE_STOPPED;
        }
    };

    private final IVastEditor.ICompleteListener mCompleteListener = new IVastEditor.ICompleteListener() {
        @Override
        public void onComplete(IVastEditor mp) {
            VastLog.d(TAG, "ICompleteListener");
            if (mVastListener != null) {
                mVastListener.onSuccess();
            }
            mCurrentState = STATE_COMPLETED;
        }
    };


    /**
     * Progress only forwards the percent and does not touch the state.
     */
    private final IVastEditor.IProgressListener mProgressListener = new IVastEditor.IProgressListener() {
        @Override
        public void onProgress(IVastEditor mp, int percent) {
            if (mVastListener != null) {
                mVastListener.onProgress(percent);
            }
        }
    };

    /**
     * Always returns true. The state becomes ERROR, which counts as idle, so the editor can be
     * started or re-initialized.
     */
    private final IVastEditor.IErrorListener mErrorListener = new IVastEditor.IErrorListener() {
        @Override
        public boolean onError(IVastEditor mp, int iErrorCode) {
            if (mVastListener != null) {
                mVastListener.onFail(iErrorCode);
            }
            mCurrentState = STATE_ERROR;
            return true;
        }
    };


    private final IVastEditor.IEditorStatsListener mEditorStatsListener = new IVastEditor.IEditorStatsListener() {
        @Override
        public void onEditorStats(IVastEditor mp, String statsJson) {
            if (mVastListener != null) {
                mVastListener.onReportStats(statsJson);
            }
        }
    };

    /**
     * Reads the bitrate back from the editor rather than from the callback, which carries only the
     * editor.
     */
    private final IVastEditor.IEditorBitrateListener mEditorBitrateListener =
            mp -> {
                if (null != mVastEditor) {
                    mBitrate = mVastEditor.getInputBitrate();
                }
            };


}
