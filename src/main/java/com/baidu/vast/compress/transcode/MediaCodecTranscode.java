/*
 * A video compressor that first tries a hardware-codec transcode through VideoCompress and
 * switches to an FFmpegCompress run on the same options when the transcoder reports one of several
 * error codes, or at once on API level 28 and below. Callers go init, then start, then optionally
 * stop, then destroy; mStatus gates which of these calls are accepted, and init and start both
 * reset the per-run fallback flags. Outcomes reach the caller's ICompressListener by three routes:
 * editor callbacks from VideoCompress, an optional VastDetector pass over the output after a
 * hardware success, and a wrapping listener for the FFmpeg run. Stats build up in one
 * CompressStats and are delivered as a string through a Handler on the constructing thread's
 * looper.
 */
package com.baidu.vast.compress.transcode;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.vast.compress.CompressStats;
import com.baidu.vast.compress.ICompressListener;
import com.baidu.vast.compress.ICompressOpt;
import com.baidu.vast.compress.IVideoCompress;
import com.baidu.vast.compress.ffmpeg.FFmpegCompress;
import com.baidu.vast.detector.IDetectorListener;
import com.baidu.vast.detector.VastDetector;
import com.baidu.vast.edit.BaseEditor;
import com.baidu.vast.edit.IEditorListener;
import com.baidu.vast.utils.VastLog;

import java.lang.ref.WeakReference;

public class MediaCodecTranscode extends BaseEditor implements IVideoCompress {

    private static final String TAG = "MediaCodecTranscode";

    /**
     * Metadata errors from the transcoder trigger the FFmpeg fallback, just like the codec and EGL
     * codes below.
     */
    private static final int TRANSCODE_RESULT_ADD_METADATA_ERROR = 2515;
    private static final int TRANSCODE_RESULT_WRITE_METADATA_ERROR = 2516;

    /**
     * Transcoder status codes. 3001 ends the run as "no need to compress", and every other code
     * here starts the fallback.
     */
    private static final int TRANSCODE_NO_NEED_COMPRESS = 3001;
    private static final int TRANSCODE_DECODER_UN_SUPPORT = 3002;
    private static final int TRANSCODE_ENCODER_UN_SUPPORT = 3003;
    private static final int TRANSCODE_ENCODER_CONFIG_EXCEPTION = 3004;
    private static final int TRANSCODE_DECODER_CONFIG_EXCEPTION = 3005;
    private static final int TRANSCODE_EGL_EXCEPTION = 3006;

    /**
     * Version and format strings written into stats. The FFmpeg run is configured with "4.5",
     * while stats from the hardware path record "4.0".
     */
    private static final String COMPRESS_VERSION_45 = "4.5";
    private static final String COMPRESS_VERSION_40 = "4.0";
    private static final String COMPRESS_HEVC = "hevc";
    /**
     * Run states. checkCompressStart accepts only INITED, STOPPED, FINISHED and ERROR, and
     * checkCompressStop accepts only STARTED.
     */
    private static final int COMPRESS_STATS_ERROR = -1;
    private static final int COMPRESS_STATS_IDLE = 0;
    private static final int COMPRESS_STATS_INITED = 1;
    private static final int COMPRESS_STATS_STARTED = 2;
    private static final int COMPRESS_STATS_STOPPED = 3;
    private static final int COMPRESS_STATS_FINISHED = 4;

    /**
     * Static, so every instance shares them and the last init wins. The detector reads them when
     * it starts. limitRate comes from the option's video bitrate and compressRate from its
     * compress bitrate.
     */
    private static int limitRate = 0;
    private static int compressRate = 0;

    private ICompressListener mListener;
    private ICompressOpt mOption;

    /**
     * When this is true and a detector exists, a hardware success starts detection instead of
     * reporting success, and editor progress is scaled down to leave room for the detector.
     */
    private boolean mEnableDetectCompressFile = true;
    private VastDetector mDetector = null;

    /**
     * Exit type written to stats: 0 after a stop, 1 after any failure, 2 after success or no-need.
     */
    private int mExitType = 0;

    private FFmpegCompress mFFmpegCompress;
    private ICompressListener mFallbackListener;
    /**
     * Volatile so a write on one thread is seen on others. startFFmpegFallback sets
     * mFallbackActive off the main thread before posting, and the editor's onFail reads it.
     */
    private volatile boolean mFallbackActive = false;
    /**
     * Guards the caller's onStart so the editor's start and the FFmpeg start do not both forward
     * it within one run.
     */
    private volatile boolean mStartEmitted = false;
    /**
     * Created in init and set to null in destroy. The stats code in the listeners dereferences it
     * without a null check.
     */
    private VideoCompress videoCompress;

    /**
     * Cleared when the fallback starts, so that stopCompressVideo skips the hardware-path stats
     * fields.
     */
    private boolean useMediaCodec = true;

    /**
     * Builds an HEVC FFmpegCompress, hands it the hardware path's bitrate estimate when there is
     * one, and wraps the caller's listener. It then runs init and start, and any nonzero return or
     * exception is sent to the caller as onFail.
     */
    private void startFFmpegFallback() {
        // Fallback touches listener and FFmpeg state, so it always runs on the main thread; calls
        // from other threads mark the fallback active at once, so the editor onFail that follows
        // on that thread is suppressed, re-post themselves there (the first only) and return.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            if (!mFallbackActive) {
                mFallbackActive = true;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(
                        this::startFFmpegFallback);
            }
            return;
        }
        // Several error codes can arrive for one run; only the first starts FFmpeg, later calls
        // find its instance and return here.
        if (mFFmpegCompress != null) return;
        mFallbackActive = true;
        try {
            // The FFmpeg instance is built once per run; initCompressVideo and startCompressVideo
            // clear it to null, so each new run gets a fresh one.
            if (mFFmpegCompress == null) {
                mFFmpegCompress = new FFmpegCompress();
                mFFmpegCompress.setCompressVersion(COMPRESS_VERSION_45);
                mFFmpegCompress.setCompressFormat(COMPRESS_HEVC);
                // A positive estimate overwrites the shared option's video bitrate before FFmpeg
                // reads the option. For example, an estimate of 2000000 becomes both the option
                // bitrate and the FFmpeg estimate, and later stats that fall back to
                // getVideoBitRate see it too.
                if (videoCompress != null && videoCompress.getEstimatedBitrate() > 0) {
                    mOption.setVideoBitRate(videoCompress.getEstimatedBitrate());
                    mFFmpegCompress.setEstimateBitrate(videoCompress.getEstimatedBitrate());
                }
            }
            if (mFallbackListener == null) {
                // Built once per instance and reused by later runs. It sets mStatus on success and
                // failure so the start and stop gates track the FFmpeg outcome, and it forwards
                // onStart only once through mStartEmitted.
                mFallbackListener = new ICompressListener() {
                    @Override public void onNoNeedCompress() {
                        if (mListener != null) mListener.onNoNeedCompress();
                    }
                    @Override public void onStart() {
                        if (!mStartEmitted && mListener != null) {
                            mStartEmitted = true;
                            mListener.onStart();
                        }
                    }
                    @Override public void onSuccess() {
                        mStatus = COMPRESS_STATS_FINISHED;
                        if (mListener != null) mListener.onSuccess();
                    }
                    @Override public void onStop() {
                        if (mListener != null) mListener.onStop();
                    }
                    @Override public void onFail(int error) {
                        mStatus = COMPRESS_STATS_ERROR;
                        if (mListener != null) mListener.onFail(error);
                    }
                    @Override public void onProgress(int percent) {
                        if (mListener != null) mListener.onProgress(percent);
                    }
                    @Override public void onReportStats(String result) {
                        if (mListener != null) mListener.onReportStats(result);
                    }
                };
            }
            // Start runs only if init returned 0. A nonzero code from either call is passed
            // straight to the caller's onFail.
            int ret = mFFmpegCompress.initCompressVideo(mOption, mFallbackListener);
            if (ret == 0) {
                ret = mFFmpegCompress.startCompressVideo();
            }
            if (ret != 0) {
                VastLog.e(TAG, "FFmpegCompress fallback failed ret: " + ret);
                mStatus = COMPRESS_STATS_ERROR;
                if (mListener != null) mListener.onFail(ret);
            }
        } catch (Exception e) {
            // Any exception while building or starting FFmpeg is reported with the encoder-config
            // code 3004, whatever its real cause.
            VastLog.e(TAG, "FFmpeg fallback exception: " + e.getMessage());
            mStatus = COMPRESS_STATS_ERROR;
            if (mListener != null) mListener.onFail(TRANSCODE_ENCODER_CONFIG_EXCEPTION);
        }
    }

    /**
     * Receives transcoder status codes. Seven codes switch to FFmpeg, 3001 reports no-need and
     * posts stats, and any other code is ignored.
     */
    private final ITranscode transcodeStatusListener = code -> {
        switch (code) {
            case TRANSCODE_DECODER_UN_SUPPORT:
            case TRANSCODE_ENCODER_UN_SUPPORT:
            case TRANSCODE_ENCODER_CONFIG_EXCEPTION:
            case TRANSCODE_DECODER_CONFIG_EXCEPTION:
            case TRANSCODE_EGL_EXCEPTION:
            case TRANSCODE_RESULT_ADD_METADATA_ERROR:
            case TRANSCODE_RESULT_WRITE_METADATA_ERROR:
                VastLog.w(TAG, "MediaCodec unsupported or error, fallback to FFmpegCompress");
                useMediaCodec = false;
                startFFmpegFallback();
                break;
            // The caller's onNoNeedCompress runs at once on the reporting thread. The stats posted
            // below arrive later through the handler as onReportStats.
            case TRANSCODE_NO_NEED_COMPRESS:
                if (mListener != null) {
                    mListener.onNoNeedCompress();
                }
                changeState(2);
                mExitType = 2;
                this.mCompressStats.setKeyStr("noNeedCompress", "true");
                this.mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
                this.mCompressStats.setKeyStr("compressStop", String.valueOf(System.currentTimeMillis()));
                this.mCompressStats.setKeyStr("compressVersion", COMPRESS_VERSION_40);
                this.mCompressStats.setKeyStr("compressFormat", COMPRESS_HEVC);
                this.mCompressStats.setKeyStr("sourceBitRate",
                        String.valueOf(videoCompress.getInputBitrate()));
                postEvent(EventHandler.COMPRESS_STATS, 0, 0, this.mCompressStats.getContent());
                break;
            default:
                break;
        }
    };

    /**
     * Receives VideoCompress results and forwards them to the caller, adding stats and the
     * optional detection step.
     */
    private final IEditorListener mEditorListener = new IEditorListener() {
        @Override
        public void onStart() {
            VastLog.d(TAG, "editorListener onStart");
            // Shares mStartEmitted with the fallback listener, so only the first start of a run
            // reaches the caller.
            if (mListener != null && !mStartEmitted) {
                mStartEmitted = true;
                mListener.onStart();
            }
        }

        @Override
        public void onSuccess() {
            VastLog.d(TAG, "editorListener onSuccess");
            // With detection on, success is held back and mStatus stays STARTED, so stop is still
            // accepted. The detector compares input and output files, and mDetectorListener then
            // reports the final success or failure.
            if (mEnableDetectCompressFile && mDetector != null) {
                VastLog.d(TAG, "editorListener onSuccess startDetect");
                mDetector.setFilename(mOption.getInputFilePath(),
                        mOption.getOutputFilePath());
                mDetector.setDetectFrequency(5);
                mDetector.setDetectSeverity(5);
                mDetector.setDetectStrategy(1);
                mDetector.setDetectStrategyParameter(45, 29);
                // Uses the static rates captured by the most recent init.
                mDetector.setDetectCompressBitRate(compressRate);
                mDetector.setLimitBitRate(limitRate);
                mDetector.startDetect();
                mCompressStats.setKeyStr("compressDetectStart",
                        String.valueOf(System.currentTimeMillis()));
            } else {
                // Without detection, the hardware output is final: the status becomes FINISHED and
                // the success stats are posted.
                mStatus = COMPRESS_STATS_FINISHED;
                if (mListener != null) {
                    mListener.onSuccess();
                    mExitType = 2;

                    // The stats are recorded and posted only when a listener is set, because this
                    // whole block sits inside that null check.
                    mCompressStats
                            .setKeyStr("exitType", String.valueOf(mExitType));

                    mCompressStats.setKeyStr("compressStop", String
                            .valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("compressVersion",
                            COMPRESS_VERSION_40);
                    mCompressStats.setKeyStr("compressFormat", COMPRESS_HEVC);
                    mCompressStats.setKeyStr("sourceBitRate", String
                            .valueOf(videoCompress.getInputBitrate()));
                    // Reports the estimate when it is positive, and the option's bitrate
                    // otherwise. For example, an estimate of 0 with an option of 1500000 records
                    // 1500000.
                    int bitrate = videoCompress.getEstimatedBitrate() > 0
                            ? videoCompress.getEstimatedBitrate() : mOption.getVideoBitRate();
                    mCompressStats.setKeyStr("compressBitRate", String
                            .valueOf(bitrate));
                    postEvent(EventHandler.COMPRESS_STATS, 0, 0,
                            mCompressStats.getContent());
                }
            }
        }

        @Override
        public void onStop() {
            VastLog.d(TAG, "editorListener onStop");
            if (mListener != null) {
                mListener.onStop();
            }
        }

        @Override
        public void onFail(int errorCode) {
            VastLog.d(TAG, "editorListener onFail error=" + errorCode);
            // Once a fallback is underway, the hardware failure that caused it is hidden, so the
            // caller sees only the FFmpeg outcome.
            if (mFallbackActive) {
                VastLog.w(TAG, "Fail received but fallback is active, suppressing fail event");
                return;
            }
            // The failure stats are posted before the caller's onFail runs, but they arrive later
            // through the handler.
            mStatus = COMPRESS_STATS_ERROR;
            mExitType = 1;

            mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));

            mCompressStats.setKeyStr("compressError", String.valueOf(errorCode));
            mCompressStats.setKeyStr("compressStop", String.valueOf(System
                    .currentTimeMillis()));
            mCompressStats.setKeyStr("compressVersion", COMPRESS_VERSION_40);
            mCompressStats.setKeyStr("compressFormat", COMPRESS_HEVC);
            mCompressStats.setKeyStr("sourceBitRate", String
                    .valueOf(videoCompress.getInputBitrate()));
            postEvent(EventHandler.COMPRESS_STATS, 0, 0,
                    mCompressStats.getContent());
            if (mListener != null) {
                mListener.onFail(errorCode);
            }
        }

        @Override
        public void onProgress(int percent) {
            if (mListener != null) {
                if (mEnableDetectCompressFile && mDetector != null) {
                    // Maps editor progress onto 0 to 95, leaving 95 to 100 for the detector. For
                    // example, 50 becomes (int) 47.5 = 47, and 100 becomes 95.
                    percent = (int) (percent * 0.95);
                }
                VastLog.d(TAG, "editorListener onProgress percent=" + percent);
                mListener.onProgress(percent);
            }
        }

        @Override
        public void onReportStats(String result) {
            if (mListener != null) {
                mListener.onReportStats(result);
            }
        }
    };

    /**
     * Reports the detection outcome, which becomes the final result of a detected run.
     */
    private final IDetectorListener mDetectorListener = new IDetectorListener() {

        // Result 0 means the output passed. Results 1 to 4 are remapped to 2101 to 2104, 2201 to
        // 2205 are reported as they are, and any other value becomes 1.
        private static final int DETECT_QUALIFIED = 0; // 检测合规
        private static final int DETECT_TRACK_ABNORMAL = 1; // 音视频轨道异常
        private static final int DETECT_META_ABNORMAL = 2;
        private static final int DETECT_NOT_SIMILAR = 3; // 视频不一致
        private static final int DETECT_PURE_COLOR = 4; // 疑似纯色视频

        private static final int DELECT_META_WH_ABNORMAL = 2201; // 分辨率异常
        private static final int DELECT_META_FRAME_RATE_ABNORMAL = 2202; // 帧率异常
        private static final int DELECT_META_DURATION_ABNORMAL = 2203; // 视频时长异常
        private static final int DELECT_META_O_BITRATE_ABNORMAL = 2204;
        private static final int DELECT_META_C_BITRATE_ABNORMAL = 2205;

        @Override
        public void onFinished(int value) {
            VastLog.d(TAG, "mDetectorListener onFinished resultType=" + value);
            switch (value) {
                case DETECT_QUALIFIED:
                    mStatus = COMPRESS_STATS_FINISHED;
                    mExitType = 2;

                    mCompressStats
                            .setKeyStr("exitType", String.valueOf(mExitType));

                    mCompressStats.setKeyStr("compressStop", String
                            .valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("compressVersion",
                            COMPRESS_VERSION_40);
                    mCompressStats.setKeyStr("compressFormat", COMPRESS_HEVC);
                    mCompressStats.setKeyStr("compressDetectStop", String
                            .valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("sourceBitRate", String
                            .valueOf(videoCompress.getInputBitrate()));
                    // Uses the same bitrate choice as the editor success path: the estimate when
                    // it is positive, otherwise the option bitrate.
                    int bitrate = videoCompress.getEstimatedBitrate() > 0
                            ? videoCompress.getEstimatedBitrate() : mOption.getVideoBitRate();
                    mCompressStats.setKeyStr("compressBitRate", String
                            .valueOf(bitrate));
                    postEvent(EventHandler.COMPRESS_STATS, 0, 0,
                            mCompressStats.getContent());

                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                    break;
                default:
                    // map detector result types to reported error codes
                    int errorCode;
                    switch (value) {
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
                        case DELECT_META_FRAME_RATE_ABNORMAL:
                        case DELECT_META_DURATION_ABNORMAL:
                        case DELECT_META_O_BITRATE_ABNORMAL:
                        case DELECT_META_C_BITRATE_ABNORMAL:
                            errorCode = value;
                            break;
                        // For example, value 3 is reported as 2103, 2203 stays 2203, and an
                        // unlisted 7 becomes 1.
                        default:
                            errorCode = 1;
                            break;
                    }
                    mStatus = COMPRESS_STATS_ERROR;
                    mExitType = 1;

                    mCompressStats
                            .setKeyStr("exitType", String.valueOf(mExitType));

                    mCompressStats.setKeyStr("compressError", String.valueOf(errorCode));
                    mCompressStats.setKeyStr("compressStop", String
                            .valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("compressVersion",
                            COMPRESS_VERSION_40);
                    mCompressStats.setKeyStr("compressFormat", COMPRESS_HEVC);
                    mCompressStats.setKeyStr("compressDetectStop", String
                            .valueOf(System.currentTimeMillis()));
                    mCompressStats.setKeyStr("sourceBitRate", String
                            .valueOf(videoCompress.getInputBitrate()));
                    postEvent(EventHandler.COMPRESS_STATS, 0, 0,
                            mCompressStats.getContent());
                    if (mListener != null) {
                        mListener.onFail(errorCode);
                    }
                    break;
            }
        }

        @Override
        public void onError(int errorCode) {
            mStatus = COMPRESS_STATS_ERROR;
            mExitType = 1;

            mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));

            mCompressStats.setKeyStr("compressError", String.valueOf(errorCode));
            mCompressStats.setKeyStr("compressStop", String.valueOf(System
                    .currentTimeMillis()));
            mCompressStats.setKeyStr("compressVersion", COMPRESS_VERSION_40);
            mCompressStats.setKeyStr("compressFormat", COMPRESS_HEVC);
            mCompressStats.setKeyStr("compressDetectStop", String
                    .valueOf(System.currentTimeMillis()));
            mCompressStats.setKeyStr("sourceBitRate", String
                    .valueOf(videoCompress.getInputBitrate()));
            postEvent(EventHandler.COMPRESS_STATS, 0, 0,
                    mCompressStats.getContent());
            if (mListener != null) {
                mListener.onFail(errorCode);
            }
        }

        @Override
        public void onProgress(int percent) {
            if (mListener != null) {
                // Maps detector progress onto 95 to 100. For example, 0 becomes 95, 50 becomes
                // (int) 2.5 + 95 = 97, and 100 becomes 100.
                percent = (int) (percent * 0.05) + 95;
                VastLog.d(TAG, "mDetectorListener onProgress=" + percent);
                mListener.onProgress(percent);
            }
        }
    };

    /**
     * Reset on each init and filled during a run. Its string content is what onReportStats
     * delivers.
     */
    private CompressStats mCompressStats = new CompressStats();
    private int mStatus = COMPRESS_STATS_IDLE;
    private final EventHandler mEventHandler;

    /**
     * Events go to the creating thread's looper when it has one, and to the main looper otherwise.
     * With no handler, postEvent drops every event.
     */
    public MediaCodecTranscode() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    /**
     * Holds the transcoder weakly so queued messages do not keep it alive. Messages that arrive
     * after it is collected are dropped. What 0x02 turns into is the caller's onStop, and what
     * 0x03 turns into is onReportStats with the stats string.
     */
    private static class EventHandler extends Handler {
        private static final int COMPRESS_STATS = 0x03;
        private static final int COMPRESS_STOP = 0x02;

        private final WeakReference<MediaCodecTranscode> mWeakCompress;

        public EventHandler(MediaCodecTranscode compress, Looper looper) {
            super(looper);
            mWeakCompress = new WeakReference<>(compress);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaCodecTranscode compress = mWeakCompress.get();
            if (compress == null) {
                return;
            }

            if (msg.what == COMPRESS_STOP) {
                if (compress.mListener != null) {
                    compress.mListener.onStop();
                }
            } else if (msg.what == COMPRESS_STATS) {
                if (compress.mListener != null) {
                    compress.mListener.onReportStats((String) msg.obj);
                }
            }
        }
    }

    /**
     * Each call builds a fresh VideoCompress and resets the run flags, status, stats and static
     * rates. The option must be non-null, because it is read here. This method always returns 0.
     */
    @Override
    public int initCompressVideo(ICompressOpt option, ICompressListener listener) {
        videoCompress = new VideoCompress(option, mEditorListener, transcodeStatusListener);
        mFFmpegCompress = null;
        mFallbackActive = false;
        mStartEmitted = false;
        mExitType = 0;
        mStatus = COMPRESS_STATS_IDLE;
        mOption = option;
        mListener = listener;
        mEnableDetectCompressFile = option.getEnableDetectCompressFile();
        limitRate = option.getVideoBitRate();
        compressRate = option.getCompressBitRate();

        // One detector is made and reused across inits until destroy releases it.
        if (mDetector == null) {
            mDetector = new VastDetector();
            mDetector.initDetector(mDetectorListener);
        }

        mCompressStats.resetContent();

        mStatus = COMPRESS_STATS_INITED;
        return 0;
    }

    /**
     * Returns -1 when the instance is idle (never initialised, or destroyed) or already started.
     * Results are delivered through the listeners.
     */
    @Override
    public int startCompressVideo() {
        if (!checkCompressStart()) {
            return -1;
        }
        mStatus = COMPRESS_STATS_STARTED;
        // Clears the last run's fallback state, as init does, so a start after a run ended can
        // fall back again.
        mFFmpegCompress = null;
        mFallbackActive = false;
        mStartEmitted = false;

        mCompressStats.setKeyStr("compressPath", mOption.getInputFilePath());
        mCompressStats.setKeyStr("compressStart",
                String.valueOf(System.currentTimeMillis()));
        // On API 28 and below the hardware path is skipped entirely. Start still returns 0, and
        // the result comes from the FFmpeg listener, which is posted to the main thread if this
        // call is made elsewhere.
        if (Build.VERSION.SDK_INT <= 28) {
            VastLog.w(TAG, "Android <= P, force fallback to FFmpegCompress");
            useMediaCodec = false;
            startFFmpegFallback();
            return 0;
        }
        // Results come back through mEditorListener and transcodeStatusListener.
        videoCompress.transcode();
        return 0;
    }

    /**
     * Accepted only while STARTED, which includes the detection phase. After FINISHED or ERROR it
     * returns -1.
     */
    @Override
    public int stopCompressVideo() {
        if (!checkCompressStop()) {
            return -1;
        }
        mStatus = COMPRESS_STATS_STOPPED;
        mExitType = 0;

        // The hardware-path fields are added only when no fallback happened, but the stats are
        // posted in either case.
        if (useMediaCodec) {
            mCompressStats.setKeyStr("exitType", String.valueOf(mExitType));
            mCompressStats.setKeyStr("compressStop",
                    String.valueOf(System.currentTimeMillis()));
            mCompressStats.setKeyStr("compressVersion", COMPRESS_VERSION_40);
            mCompressStats.setKeyStr("compressFormat", COMPRESS_HEVC);
            mCompressStats.setKeyStr("sourceBitRate",
                    String.valueOf(videoCompress.getInputBitrate()));
        }
        postEvent(EventHandler.COMPRESS_STATS, 0, 0, mCompressStats.getContent());

        // The FFmpeg instance is stopped only while the fallback flag is set.
        if (mFallbackActive && mFFmpegCompress != null) {
            mFFmpegCompress.stopCompressVideo();
        }
        if (videoCompress != null) {
            videoCompress.stopCompress();
        }
        if (mDetector != null) {
            mDetector.stopDetect();
        }
        // Both messages go to the same handler, so the caller receives the stop stats before
        // onStop.
        postEvent(EventHandler.COMPRESS_STOP, 0, 0, null);

        return 0;
    }

    /**
     * Releases FFmpeg, the transcoder and the detector. Setting the status to IDLE makes start
     * return -1 until init runs again and rebuilds videoCompress.
     */
    @Override
    public void destroyCompressVideo() {
        mStatus = COMPRESS_STATS_IDLE;
        // An FFmpeg instance is released only if the fallback flag is still set. Otherwise the
        // reference is left for the next init or start to clear.
        if (mFallbackActive && mFFmpegCompress != null) {
            mFFmpegCompress.destroyCompressVideo();
            mFFmpegCompress = null;
        }
        if (videoCompress != null) {
            videoCompress.destroyCompress();
            videoCompress = null;
        }
        if (mDetector != null) {
            mDetector.unInitDetector();
            mDetector = null;
        }
    }

    /**
     * Rejects only STARTED and IDLE, so a finished, failed or stopped run can be started again
     * without a new init.
     */
    private boolean checkCompressStart() {
        if (mStatus == COMPRESS_STATS_STARTED || mStatus == COMPRESS_STATS_IDLE) {
            return false;
        }
        return true;
    }

    private boolean checkCompressStop() {
        if (mStatus != COMPRESS_STATS_STARTED) {
            return false;
        }
        return true;
    }

    /**
     * Sends at once to the handler's looper. Delivery is asynchronous even when the caller is
     * already on that thread.
     */
    private void postEvent(int event, int arg1, int arg2, Object obj) {
        if (mEventHandler != null) {
            Message message = mEventHandler.obtainMessage(event, arg1, arg2, obj);
            mEventHandler.sendMessage(message);
        }
    }
}
