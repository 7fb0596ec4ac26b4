/*
 * Runs one video compression job on top of BaseEditor and can then check the output file with a
 * VastDetector. initCompressVideo copies an ICompressOpt into editor settings and creates the
 * detector; startCompressVideo launches the editor; stopCompressVideo and destroyCompressVideo end
 * the job. Editor callbacks pass progress to the caller's listener. When detection is on, editor
 * success starts the detector instead of reporting success, and the detector's result becomes the
 * final success or error code. Each ending path writes exit type, timestamps, version, format and
 * bitrates into one CompressStats and posts its content through a Handler. mStatus gates start and
 * stop.
 */
package com.baidu.vast.compress.ffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.vast.ISettingConstant;
import com.baidu.vast.compress.CompressStats;
import com.baidu.vast.compress.ICompressListener;
import com.baidu.vast.compress.ICompressOpt;
import com.baidu.vast.compress.IVideoCompress;
import com.baidu.vast.detector.IDetectorListener;
import com.baidu.vast.detector.VastDetector;
import com.baidu.vast.edit.BaseEditor;
import com.baidu.vast.edit.IEditorListener;
import com.baidu.vast.edit.IVastEditor;
import com.baidu.vast.utils.VastLog;

import java.lang.ref.WeakReference;

public class FFmpegCompress extends BaseEditor
        implements IVideoCompress {

    private static final String TAG = "FFmpegCompress";

    /**
     * Values of mStatus: stopCompressVideo sets STOPPED, the editor and detector callbacks set
     * FINISHED or ERROR, and checkCompressStart and checkCompressStop read it.
     */
    private static final int COMPRESS_STATS_IDLE = 0;
    private static final int COMPRESS_STATS_INITED = 1;
    private static final int COMPRESS_STATS_STARTED = 2;
    private static final int COMPRESS_STATS_STOPPED = 3;
    private static final int COMPRESS_STATS_FINISHED = 4;
    private static final int COMPRESS_STATS_ERROR = -1;

    /**
     * Message what codes for EventHandler: STOP makes it call the listener's onStop, and STATS
     * carries the stats string in obj.
     */
    private static final int COMPRESS_STOP = 2;
    private static final int COMPRESS_STATS = 3;

    /**
     * Defaults written under the compressFormat and compressVersion keys unless setCompressFormat
     * or setCompressVersion replaces them.
     */
    private static final String COMPRESS_AVC = "avc";
    private static final String COMPRESS_VERSION_35 = "3.5";

    private ICompressOpt mOption;
    private ICompressListener mListener;
    /**
     * When true and a detector exists, editor success starts detection instead of reporting
     * success, and editor progress is scaled so it tops out at 95.
     */
    private boolean mEnableDetectCompressFile = true;
    private VastDetector mDetector = null;
    private int mExitType = 0; //0-user stop,1-internal error,2-finished
    //最终码率
    private int estimateBitrate = 0;
    private String compressFormat = COMPRESS_AVC;
    private String compressVersion = COMPRESS_VERSION_35;

    /**
     * Static, so every FFmpegCompress instance shares these; each initCompressVideo overwrites
     * them, and editor success passes them to the detector.
     */
    private static int limitRate = 0;
    private static int compressRate = 0;


    /**
     * Added to the editor in initCompressVideo. When the editor reports that no compression is
     * needed, it tells the caller, records a normal end (exitType 2) with noNeedCompress=true and
     * posts the stats; it does not set mStatus itself.
     */
    private final IVastEditor.INoNeedCompressListener mNoNeedCompressListener =
            new IVastEditor.INoNeedCompressListener() {
                @Override
                public void onNoNeedCompress(IVastEditor editor, int reason) {
                    VastLog.d(TAG, "INoNeedCompressListener reason is" + reason);
                    if (mListener != null)
                        mListener.onNoNeedCompress();

                    changeState(2);
                    mExitType = 2;//正常结束
                    mCompressStats.setKeyStr("noNeedCompress", "true");
                    mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
                    mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("compressVersion", compressVersion);
                    mCompressStats.setKeyStr("compressFormat", compressFormat);
                    mCompressStats.setKeyStr("sourceBitRate", String.valueOf(mBitrate));
                    // The stats reach the listener later through the Handler, so onReportStats
                    // arrives after onNoNeedCompress.
                    postEvent(COMPRESS_STATS, 0, 0, mCompressStats.getContent());
                }
            };
    /**
     * Turns editor callbacks into ICompressListener calls and starts the detector when the editor
     * succeeds.
     */
    private final IEditorListener mEditorListener = new IEditorListener() {
        @Override
        public void onStart() {
            Log.d(TAG, "mEditorListener onStart");
            if (null != mListener) {
                mListener.onStart();
            }
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mEditorListener onSuccess");
            // Detection needs both the option flag and a detector; destroyCompressVideo sets
            // mDetector to null, so after destroy this goes to the else branch.
            if (mEnableDetectCompressFile && mDetector != null) {
                Log.d(TAG, "mEditorListener onSuccess startDetect");
                mDetector.setFilename(mOption.getInputFilePath(),
                        mOption.getOutputFilePath());

                // Fixed detector settings applied before every run; startDetect has to come after
                // all of them.
                mDetector.setDetectFrequency(5);
                mDetector.setDetectSeverity(5);
                mDetector.setDetectStrategy(1);
                mDetector.setDetectStrategyParameter(45, 29);
                // These are the static values from the latest initCompressVideo on any instance.
                mDetector.setDetectCompressBitRate(compressRate);
                mDetector.setLimitBitRate(limitRate);
                mDetector.startDetect();

                // Success is not reported here; it waits for mDetectorListener.onFinished.
                mCompressStats.setKeyStr("compressDetectStart", String.valueOf(System.currentTimeMillis()));
            } else {
                //无校验，直接认为成功
                mStatus = COMPRESS_STATS_FINISHED;
                // With no listener set, only mStatus changes; exit type and stats are written and
                // posted only when a listener exists.
                if (mListener != null) {
                    mListener.onSuccess();
                    mExitType = 2;//正常结束
                    mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
                    mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("compressVersion", compressVersion);
                    mCompressStats.setKeyStr("compressFormat", compressFormat);
                    mCompressStats.setKeyStr("sourceBitRate", String.valueOf(mBitrate));
                    //输出码率为预估值，如果未预估，则为设置值
                    int outEstimateBitrate = (estimateBitrate > 0 ? estimateBitrate : mOption.getVideoBitRate());
                    // Example: estimateBitrate 0 and option bitrate 1000000 store "1000000";
                    // estimateBitrate 800000 stores "800000".
                    mCompressStats.setKeyStr("compressBitRate", String.valueOf(outEstimateBitrate));
                    postEvent(COMPRESS_STATS, 0, 0, mCompressStats.getContent());
                }
            }
        }

        @Override
        public void onStop() {
            // Only logs; the caller's onStop comes from stopCompressVideo through the
            // COMPRESS_STOP message.
            Log.d(TAG, "mEditorListener onStop");
        }

        @Override
        public void onFail(int errorCode) {
            Log.d(TAG, "mEditorListener onFail error=" + errorCode);
            // ERROR lets checkCompressStart allow a new start. The stats are queued before onFail
            // is called, so onFail runs first and onReportStats follows on the handler thread.
            mStatus = COMPRESS_STATS_ERROR;
            mExitType = 1;//内部错误结束
            mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
            mCompressStats.setKeyStr("compressError", String.valueOf(errorCode));
            mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
            mCompressStats.setKeyStr("compressVersion", compressVersion);
            mCompressStats.setKeyStr("compressFormat", compressFormat);
            mCompressStats.setKeyStr("sourceBitRate", String.valueOf(mBitrate));
            postEvent(COMPRESS_STATS, 0, 0, mCompressStats.getContent());
            if (null != mListener) {
                mListener.onFail(errorCode);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mListener != null) {
                int percent = progress;
                // Keeps the top 5% for detection: editor progress 100 gives (int) 95.0 = 95, and
                // 50 gives 47.5, truncated to 47.
                if (mEnableDetectCompressFile && mDetector != null) {
                    percent = (int) (progress * 0.95);
                }
                Log.d(TAG, "mEditorListener onProgress percent=" + percent);
                mListener.onProgress(percent);
            }
        }

        @Override
        public void onReportStats(String stats) {
            // Passes the editor's own stats string straight through, apart from the mCompressStats
            // posts.
            if (mListener != null) {
                mListener.onReportStats(stats);
            }
        }
    };

    /**
     * Handles the detector's verdict: onFinished code 0 means the output passed, and any other
     * code becomes a compress error; onError is a detector failure.
     */
    private final IDetectorListener mDetectorListener = new IDetectorListener() {
        //校验出错
        private static final int DELECT_META_WH_ABNORMAL = 2201;
        private static final int DELECT_META_FRAME_RATE_ABNORMAL = 2202;
        private static final int DELECT_META_DURATION_ABNORMAL = 2203;
        private static final int DELECT_META_O_BITRATE_ABNORMAL = 2204;
        private static final int DELECT_META_C_BITRATE_ABNORMAL = 2205;

        // Result codes seen in onFinished: 1 to 4 map to 2101 to 2104 below, while the 2201 to
        // 2205 constants map to themselves.
        private static final int DETECT_QUALIFIED = 0;
        private static final int DETECT_TRACK_ABNORMAL = 1;
        private static final int DETECT_META_ABNORMAL = 2;
        private static final int DETECT_NOT_SIMILAR = 3;
        private static final int DETECT_PURE_COLOR = 4;

        @Override
        public void onFinished(int code) {
            Log.d(TAG, "mDetectorListener onFinished resultType=" + code);

            switch (code) {
                case DETECT_QUALIFIED:
                    // The output passed, so this records a normal end with both the detect stop
                    // and compress stop timestamps before onSuccess is called.
                    mStatus = COMPRESS_STATS_FINISHED;
                    mExitType = 2; //校验通过，算是正常结束
                    mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
                    mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("compressVersion", compressVersion);
                    mCompressStats.setKeyStr("compressFormat", compressFormat);
                    mCompressStats.setKeyStr("compressDetectStop", String.valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("sourceBitRate", String.valueOf(mBitrate));
                    //输出码率为预估值，如果未预估，则为设置值
                    int outEstimateBitrate = (estimateBitrate > 0 ? estimateBitrate : mOption.getVideoBitRate());
                    // Same fallback as the editor path: a positive estimate wins, otherwise the
                    // option's video bitrate is used.
                    mCompressStats.setKeyStr("compressBitRate", String.valueOf(outEstimateBitrate));
                    postEvent(COMPRESS_STATS, 0, 0, mCompressStats.getContent());
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                    break;

                default:
                    // map the detector result to a compress error code
                    int errorCode;
                    // Example: code 3 gives 2103, code 2203 stays 2203, and any unlisted code such
                    // as 7 gives 1.
                    switch (code) {
                        case DETECT_TRACK_ABNORMAL:
                            errorCode = 2101;
                            break;
                        case DETECT_META_ABNORMAL:
                            errorCode = 2102;
                            break;
                        case DETECT_NOT_SIMILAR:
                            errorCode = 2103;
                            break;
                        case DETECT_PURE_COLOR:
                            errorCode = 2104;
                            break;
                        case DELECT_META_WH_ABNORMAL:
                            errorCode = 2201;
                            break;
                        case DELECT_META_FRAME_RATE_ABNORMAL:
                            errorCode = 2202;
                            break;
                        case DELECT_META_DURATION_ABNORMAL:
                            errorCode = 2203;
                            break;
                        case DELECT_META_O_BITRATE_ABNORMAL:
                            errorCode = 2204;
                            break;
                        case DELECT_META_C_BITRATE_ABNORMAL:
                            errorCode = 2205;
                            break;
                        default:
                            errorCode = 1;
                            break;
                    }
                    // A failed check is recorded as an internal error (exitType 1), with the
                    // mapped code stored under compressError and sent to onFail.
                    mStatus = COMPRESS_STATS_ERROR;
                    mExitType = 1; //校验不通过，算是内部错误结束
                    mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
                    mCompressStats.setKeyStr("compressError", String.valueOf(errorCode));
                    mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("compressVersion", compressVersion);
                    mCompressStats.setKeyStr("compressFormat", compressFormat);
                    mCompressStats.setKeyStr("compressDetectStop", String.valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("sourceBitRate", String.valueOf(mBitrate));
                    postEvent(COMPRESS_STATS, 0, 0, mCompressStats.getContent());
                    if (null != mListener) {
                        mListener.onFail(errorCode);
                    }
                    break;
            }
        }

        @Override
        public void onError(int code) {
            // The detector's own code goes to onFail unchanged, without the mapping used in
            // onFinished.
            mStatus = COMPRESS_STATS_ERROR;
            mExitType = 1; //错误
            mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
            mCompressStats.setKeyStr("compressError", String.valueOf(code));
            mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
            mCompressStats.setKeyStr("compressVersion", compressVersion);
            mCompressStats.setKeyStr("compressFormat", compressFormat);
            mCompressStats.setKeyStr("compressDetectStop", String.valueOf(System.currentTimeMillis()));
            mCompressStats.setKeyStr("sourceBitRate", String.valueOf(mBitrate));
            postEvent(COMPRESS_STATS, 0, 0, mCompressStats.getContent());
            if (mListener != null) {
                mListener.onFail(code);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mListener != null) {
                // Maps detector progress 0 to 100 onto 95 to 100: progress 40 gives (int) 2.0 + 95
                // = 97, and 100 gives 100.
                int percent = (int) (progress * 0.05) + 95;
                Log.d(TAG, "mDetectorListener onProgress=" + percent);
                mListener.onProgress(percent);
            }
        }
    };

    /**
     * Holds the key/value stats for one run; initCompressVideo resets it, and getContent gives the
     * string that is posted.
     */
    private final CompressStats mCompressStats = new CompressStats();
    private int mStatus = COMPRESS_STATS_IDLE;

    /**
     * Keeps only a weak reference, so queued messages do not keep the compressor reachable; once
     * it has been collected, messages are dropped.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<FFmpegCompress> mWeakCompress;

        public EventHandler(FFmpegCompress compress, Looper looper) {
            super(looper);
            mWeakCompress = new WeakReference<>(compress);
        }

        @Override
        public void handleMessage(Message msg) {
            FFmpegCompress compress = mWeakCompress.get();
            if (compress == null) {
                return;
            }

            // For COMPRESS_STATS, obj is the content string taken when the event was posted, not
            // the current stats.
            if (msg.what == COMPRESS_STOP) {
                if (null != compress.mListener) {
                    compress.mListener.onStop();
                }
            } else if (msg.what == COMPRESS_STATS) {
                if (null != compress.mListener) {
                    compress.mListener.onReportStats((String) msg.obj);
                }
            }
        }
    }

    private final EventHandler mEventHandler;

    /**
     * Uses the calling thread's looper if it has one, otherwise the main looper, so listener
     * onStop and onReportStats run on that thread; if neither exists the handler is null and
     * postEvent drops every event.
     */
    public FFmpegCompress() {
        Looper looper = null;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    @Override
    public int initCompressVideo(ICompressOpt option, ICompressListener listener) {
        // 1.初始化editor
        int res = initEditor();
        // A nonzero initEditor result is returned as-is, before any option, listener or status is
        // stored.
        if (res != 0) {
            return res;
        }
        // 2.编译参数
        mExitType = 0;
        // Reset for each run so a reused instance does not carry the last exit type or status.
        mStatus = COMPRESS_STATS_IDLE;
        mOption = option;
        mListener = listener;
        setEditorListener(mEditorListener);
        // The no-need listener is added only when getVastEditor returns an editor.
        IVastEditor editor = getVastEditor();
        if (editor != null)
            editor.addListener(mNoNeedCompressListener);

        mEnableDetectCompressFile = mOption.getEnableDetectCompressFile();
        addInputFile(option.getInputFilePath());
        addOutputFile(option.getOutputFilePath());
        // Size goes in as a width*height string, so 1280 and 720 give "1280*720"; like the other
        // output settings, it is keyed to the output path.
        setFrameSize(option.getVideoWidth() + "*" + option.getVideoHeight(),
                option.getOutputFilePath());
        setFrameRate(option.getVideoFramePreSecond(), option.getOutputFilePath());
        setVideoBitrate(option.getVideoBitRate(), option.getOutputFilePath());

        // Shared static values: the option's video bitrate becomes the detector's limit and its
        // compress bitrate becomes the detector's compress bitrate.
        limitRate = option.getVideoBitRate();
        compressRate = option.getCompressBitRate();

        String codecName = null;
        boolean isAvc = true;
        // HEVC picks "vast265" and the non-AVC profile and level mapping; any other codec type
        // falls back to "vast264" with the AVC mapping.
        if (option.getVideoCodecType() == ISettingConstant.VideoCodecType.VIDEOCODEC_HEVC) {
            codecName = "vast265";
            isAvc = false;
        } else {
            codecName = "vast264";
            isAvc = true;
        }
        setVideoCodecName(codecName, option.getOutputFilePath());
        setProfile(getProfileString(option, isAvc), option.getOutputFilePath());
        setLevel(getProfileLevelFloat(option, isAvc), option.getOutputFilePath());

        setLogLevel(option.getLogLevel());
        setEncodeMode(option.getEncodeMode());
        setEnableCompressJudge(option.isEnableCompressJudge());
        setEnableClearFile(option.isEnableClearFile());
        setEditorMode(ISettingConstant.EditorMode.COMPRESS_MODE);

        // The detector is created once and kept across later init calls; destroyCompressVideo
        // releases it so the next init builds a new one.
        if (mDetector == null) {
            mDetector = new VastDetector();
            mDetector.initDetector(mDetectorListener);
        }

        // 3.初始化状态参数
        mCompressStats.resetContent();
        // Only from here does checkCompressStart allow a start.
        mStatus = COMPRESS_STATS_INITED;
        return 0;
    }

    /**
     * AVC: profile 1 gives baseline, 2 gives main, and anything else stays high. HEVC: 2 gives
     * hevcMain10 and every other value gives hevcMain.
     */
    private static String getProfileString(ICompressOpt option, boolean isAvc) {
        String profileStr = "high";
        int profile = option.getVideoCodecProfile(isAvc);

        if (isAvc) {
            if (profile == 1)
                profileStr = "baseline";
            else if (profile == 2)
                profileStr = "main";
        } else {
            if (profile == 2)
                profileStr = "hevcMain10";
            else
                profileStr = "hevcMain";
        }

        return profileStr;
    }

    /**
     * Only written into the stats under compressVersion when a run ends.
     */
    public void setCompressVersion(String compressVersion){
        this.compressVersion = compressVersion;
    }

    public void setCompressFormat(String compressFormat){
        this.compressFormat = compressFormat;
    }

    /**
     * Reported as compressBitRate when positive; 0 or below falls back to the option's video
     * bitrate. It is read at success time, so it has to be set before then.
     */
    public void setEstimateBitrate(int bitrate) {
        this.estimateBitrate = bitrate;
    }

    /**
     * Matches the option's level value exactly. Unmatched AVC values keep 4.0 and unmatched HEVC
     * values get 3.1. Example: AVC 512 gives 3.1, HEVC 128 gives 5.0.
     */
    private static float getProfileLevelFloat(ICompressOpt option, boolean isAvc) {
        float profileLevel = 4.0f;
        int level = option.getVideoCodecLevel(isAvc);
        if (isAvc) {
            if (level == 32) {
                profileLevel = 2.0f;
            } else if (level == 64) {
                profileLevel = 2.1f;
            } else if (level == 128) {
                profileLevel = 2.2f;
            } else if (level == 256) {
                profileLevel = 3.0f;
            } else if (level == 512) {
                profileLevel = 3.1f;
            } else if (level == 1024) {
                profileLevel = 4.2f;
            } else if (level == 2048) {
                profileLevel = 4.0f;
            } else if (level == 4096) {
                profileLevel = 4.1f;
            } else if (level == 8192) {
                profileLevel = 4.2f;
            } else if (level == 16384) {
                profileLevel = 5.0f;
            } else if (level == 32768) {
                profileLevel = 5.1f;
            } else if (level == 65536) {
                profileLevel = 5.2f;
            }
        } else {
            if (level == 64) {
                profileLevel = 3.0f;
            } else if (level == 256) {
                profileLevel = 3.1f;
            } else if (level == 1024) {
                profileLevel = 4.0f;
            } else if (level == 4096) {
                profileLevel = 4.1f;
            } else if (level == 128) {
                profileLevel = 5.0f;
            } else if (level == 512) {
                profileLevel = 5.1f;
            } else if (level == 2048) {
                profileLevel = 6.0f;
            } else if (level == 8192) {
                profileLevel = 6.1f;
            } else {
                profileLevel = 3.1f;
            }
        }

        return profileLevel;
    }

    @Override
    public int startCompressVideo() {
        // Returns -1 while idle (before init or after destroy) or already started. Otherwise the
        // status moves to STARTED before startEditor runs, and its result is returned.
        if (!checkCompressStart())
            return -1;

        mStatus = COMPRESS_STATS_STARTED;
        
        // The compressStart timestamp pairs with the compressStop written on whichever ending path
        // runs.
        mCompressStats.setKeyStr("compressPath", mOption.getInputFilePath());
        mCompressStats.setKeyStr("compressStart", String.valueOf(System.currentTimeMillis()));
        return startEditor();
    }

    @Override
    public int stopCompressVideo() {
        // Only a running job can be stopped; after finish, error or a prior stop this returns -1
        // and posts nothing.
        if (!checkCompressStop()) {
            return -1;
        }
        mStatus = COMPRESS_STATS_STOPPED;
        mExitType = 0;
        mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
        mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
        mCompressStats.setKeyStr("compressVersion", compressVersion);
        mCompressStats.setKeyStr("compressFormat", compressFormat);
        mCompressStats.setKeyStr("sourceBitRate", String.valueOf(mBitrate));
        // Stats are queued before COMPRESS_STOP on the same handler, so the listener gets
        // onReportStats before onStop.
        postEvent(COMPRESS_STATS, 0, 0, mCompressStats.getContent());
        stopEditor();

        if (mDetector != null) {
            mDetector.stopDetect();
        }

        postEvent(COMPRESS_STOP, 0, 0, null);
        return 0;
    }

    @Override
    public void destroyCompressVideo() {
        // Back to IDLE, so checkCompressStart refuses a start until initCompressVideo runs again.
        mStatus = COMPRESS_STATS_IDLE;
        destroyEditor();

        if (mDetector != null) {
            mDetector.unInitDetector();
            mDetector = null;
        }
    }

    /**
     * Start is allowed from INITED, STOPPED, FINISHED or ERROR, and refused from IDLE or STARTED.
     */
    private boolean checkCompressStart() {
        if ((mStatus == COMPRESS_STATS_STARTED)
                || (mStatus == COMPRESS_STATS_IDLE)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean checkCompressStop() {
        if (mStatus == COMPRESS_STATS_STARTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * obtainMessage takes a pooled Message holding the event code, args and obj, and sendMessage
     * queues it for the handler's looper thread; with no handler the event is dropped.
     */
    private void postEvent(int event, int arg1, int arg2, Object obj) {
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(event, arg1, arg2, obj);
            mEventHandler.sendMessage(m);
        }
    }

}
