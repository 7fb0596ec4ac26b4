/*
 * Wraps a native media editing engine: the lifecycle and configuration methods forward their
 * arguments straight to native methods, and events posted through postEventFromNative are handled
 * by EventHandler, which passes them to the registered listeners. Listener registration goes
 * through a second handler on the same looper. The listener set is therefore only touched on that
 * looper's thread, in posting order, and never while an event is being delivered. Terminal events
 * reset the editor before listeners hear of them. Helper methods query MediaCodecList and codec
 * capabilities to pick an encoder by rank, an encoder profile and a YUV input color format.
 */
package com.baidu.vast.edit;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.vast.CodecInfo;
import com.baidu.vast.utils.VastLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The Java side neither validates arguments nor tracks which lifecycle calls have run; status
 * codes and values come back from the native methods unchanged.
 */
public class VastEditor implements IVastEditor {
    private static final String TAG = "editor";

    private final EventHandler mEventHandler;
    private final ListenerHandler mListenerHandler;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and the order of delivery
     * is unspecified; read and written only from handler messages on the looper thread.
     */
    private final Set<IEditorListener> mListenerList = new HashSet<>();

    /**
     * Binds both handlers to the calling thread's looper if it has one, otherwise to the main
     * looper, so that callbacks run on a thread with a message queue. If neither looper exists,
     * both handlers are null and listener registration and event posting are silently dropped.
     */
    public VastEditor() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
            mListenerHandler = new ListenerHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
            mListenerHandler = new ListenerHandler(this, looper);
        } else {
            mEventHandler = null;
            mListenerHandler = null;
        }
    }

    /**
     * Each lifecycle method returns the native status code as is.
     */
    @Override
    public int init() {
        return nativeInit();
    }

    @Override
    public int start() {
        return nativeStart();
    }

    @Override
    public int stop() {
        return nativeStop();
    }

    @Override
    public int release() {
        return nativeRelease();
    }

    @Override
    public int reset() {
        // EventHandler also calls this on every terminal event, before notifying listeners, so a
        // listener already sees a reset editor.
        return nativeReset();
    }

    @Override
    public void addInputFile(String filePath) {
        nativeAddInputFile(filePath);
    }

    @Override
    public void addOutputFile(String filePath) {
        nativeAddOutputFile(filePath);
    }

    /**
     * Width and height are passed as strings and are not parsed or checked here.
     */
    @Override
    public void setFrameSize(String width, String height) {
        nativeSetFrameSize(width, height);
    }

    /**
     * The trackType string is handed to native unchanged, as it is for the other per-track setters
     * below.
     */
    @Override
    public void setFrameRate(int rate, String trackType) {
        nativeSetFrameRate(rate, trackType);
    }

    @Override
    public void setVideoBitrate(int bitrate, String trackType) {
        nativeSetVideoBitrate(bitrate, trackType);
    }

    @Override
    public void setVideoCodecName(String codecName, String trackType) {
        nativeSetVideoCodecName(codecName, trackType);
    }

    @Override
    public void setAudioCodecName(String codecName, String trackType) {
        nativeSetAudioCodecName(codecName, trackType);
    }

    @Override
    public void setProfile(String profile, String trackType) {
        nativeSetProfile(profile, trackType);
    }

    @Override
    public void setLevel(float level, String trackType) {
        nativeSetLevel(level, trackType);
    }

    @Override
    public void setFormat(String format, String trackType) {
        nativeSetFormat(format, trackType);
    }

    @Override
    public void setEnableCompressJudge(boolean enable) {
        nativeSetEnableCompressJudge(enable);
    }

    @Override
    public void setEnableClearFile(boolean enable) {
        nativeSetEnableClearFile(enable);
    }

    @Override
    public void setEditorMode(int mode) {
        nativeSetEditorMode(mode);
    }

    @Override
    public void setEncodeMode(int mode) {
        nativeSetEncodeMode(mode);
    }

    @Override
    public void setLogLevel(int level) {
        nativeSetLogLevel(level);
    }

    /**
     * Returns the native status code for the given JSON string.
     */
    @Override
    public int setMediaInfoJson(String json) {
        return nativeSetMediaInfoJson(json);
    }

    @Override
    public long getInputBitrate() {
        return nativeGetInputBitrate();
    }

    /**
     * Posts a message instead of touching the set directly, so the change lands on the looper
     * thread after any event messages already queued there; a listener added from inside a
     * callback will not receive the event currently being delivered.
     */
    @Override
    public void addListener(IEditorListener listener) {
        postListenerEvent(ListenerHandler.MSG_LISTENER_ADD, 0 /*no use*/, listener);
    }

    @Override
    public void removeListener(IEditorListener listener) {
        postListenerEvent(ListenerHandler.MSG_LISTENER_REMOVE, 0 /*no use*/, listener);
    }

    @Override
    public void clearListeners() {
        // A null obj is fine here because the clear message ignores obj.
        postListenerEvent(ListenerHandler.MSG_LISTENER_CLEAR, 0 /*no use*/, null);
    }

    /**
     * Scans every codec for encoders advertising mimeType (case-insensitive) and returns the name
     * of the highest-ranked candidate. Returns null below API 16, for an empty mimeType, when
     * nothing matches, or when the best rank is under 600.
     */
    private String selectCodec(String mimeType) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // no need to select if sdk is not working
            return null;
        }

        if (TextUtils.isEmpty(mimeType)) {
            // no need to select if mime type is empty
            return null;
        }

        ArrayList<CodecInfo> candidateList = new ArrayList<>();
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue; // only encoder supported
            }
            String types[] = codecInfo.getSupportedTypes();
            if (null == types) {
                continue;
            }
            for (String type  : types) {
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                if (type.equalsIgnoreCase(mimeType)) {
                    // setupCandidate may return null, and such a codec is skipped;
                    // dumpProfileLevels runs only for accepted candidates.
                    CodecInfo cci = CodecInfo.setupCandidate(codecInfo, mimeType);
                    if (null != cci) {
                        candidateList.add(cci);
                        cci.dumpProfileLevels(mimeType);
                    }
                }
            }
        }

        if (candidateList.isEmpty()) {
            return null; // empty
        }

        // Only a strictly greater rank replaces the current choice, so among equal ranks the first
        // one wins; e.g. ranks 700, 650, 700 select the first 700.
        CodecInfo selector = candidateList.get(0);
        for (CodecInfo ci : candidateList) {
            if (ci.mRank > selector.mRank) {
                selector = ci;
            }
        }

        // e.g. a best rank of 599 logs a warning and yields null, while 600 is accepted and its
        // name returned.
        if (selector.mRank < 600) {
            VastLog.w(TAG, String.format(Locale.US, "unaccetable codec: %s", selector.mCodecInfo.getName()));
            return null; // not accetable
        } else {
            VastLog.i(TAG, String.format(Locale.US, "selected codec: %s rank=%d", selector.mCodecInfo.getName(), selector.mRank));
        }
        return selector.mCodecInfo.getName();
    }

    /**
     * Returns 0 when the codec lists the given profile for mimeType and -1 otherwise, including
     * below API 16 or when the codec has no capabilities for the type.
     */
    private int checkProfileIsSupport(MediaCodec mediaCodec, String mimeType, int profile) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return -1;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // for sdk 16/17, only the baseline profile is treated as supported
            if (profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                return 0;
            }
            return -1;
        }

        // MediaCodec.getCodecInfo exists only from API 18, which is why the branch above decides
        // API 16 and 17 without querying the codec.
        MediaCodecInfo info = mediaCodec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
        if (capabilities == null) {
            return -1;
        }

        for (MediaCodecInfo.CodecProfileLevel pl : capabilities.profileLevels) {
            if (pl.profile == profile) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Picks the most capable listed profile, returning -1 below API 18, when capabilities are
     * missing, or when none of the checked profiles appears in the list.
     */
    private int getBestProfile(MediaCodec mediaCodec, String mimeType) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return -1;
        }

        MediaCodecInfo info = mediaCodec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
        if (null == capabilities) {
            return -1;
        }

        // Any type that is not HEVC is checked against the AVC profile constants, preferring High,
        // then Main, then Baseline; e.g. a list with Baseline and Main returns Main.
        if (!MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) { // general
            boolean baseProfileSupport = false;
            boolean main10ProfileSupport = false;
            boolean highProfileSupport = false;

            for (MediaCodecInfo.CodecProfileLevel pl : capabilities.profileLevels) {
                if (pl.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                    baseProfileSupport = true;
                } else if (pl.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain) {
                    main10ProfileSupport = true;
                } else if (pl.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                    highProfileSupport = true;
                }
            }

            if (highProfileSupport) {
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            } else if (main10ProfileSupport) {
                return MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            } else if (baseProfileSupport) {
                return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            }

        } else { // only for hevc, return main profile if working

            boolean baseProfileSupport = false;
            boolean main10ProfileSupport = false;

            for (MediaCodecInfo.CodecProfileLevel pl : capabilities.profileLevels) {
                if (pl.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain) {
                    baseProfileSupport = true;
                } else if (pl.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10) {
                    main10ProfileSupport = true;
                }
            }

            if (baseProfileSupport) {
                return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
            } else if (main10ProfileSupport) {
                return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10;
            }
        }
        return -1;
    }


    /**
     * Returns COLOR_FormatYUV420SemiPlanar if listed, else COLOR_FormatYUV420Planar, else -1; e.g.
     * a list containing both yields the semi-planar value. Also returns -1 below API 18 or without
     * capabilities.
     */
    private int getBestColorFormat(MediaCodec mediaCodec, String mimeType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return -1;
        }

        MediaCodecInfo info = mediaCodec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
        if (null == capabilities) {
            return -1;
        }

        boolean i420Support = false;
        boolean nv12Support = false;
        for (int colorFormat : capabilities.colorFormats) {
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                i420Support = true;
            } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                nv12Support = true;
            }
        }

        // nv12 is preferred over i420
        if (nv12Support) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }

        if (i420Support) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        return -1;
    }

    /**
     * Queues an event for EventHandler with what as an EDITOR_* code, arg1 and arg2 as payload and
     * obj as the stats string for EDITOR_REPORT_STATS. Sending through the handler moves delivery
     * onto the looper thread whatever thread calls this.
     */
    private void postEventFromNative(int what, int arg1, int arg2, Object obj) {
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(m);
        }
    }

    /**
     * arg2 is always 0, because ListenerHandler reads only what and obj.
     */
    private void postListenerEvent(int what, int arg1, Object obj) {
        if (null != mListenerHandler) {
            Message m = mListenerHandler.obtainMessage(what, arg1, 0, obj);
            mListenerHandler.sendMessage(m);
        }
    }


    /**
     * Holds the editor weakly, so queued messages neither keep it alive nor act on it once it has
     * been collected.
     */
    private static class ListenerHandler extends Handler {
        private static final int MSG_LISTENER_ADD = 0;
        private static final int MSG_LISTENER_REMOVE = 1;
        private static final int MSG_LISTENER_CLEAR = 2;

        private final WeakReference<VastEditor> mWeakEditor;

        public ListenerHandler(VastEditor editor, Looper looper) {
            super(looper);
            mWeakEditor = new WeakReference<>(editor);
        }

        @Override
        public void handleMessage(Message msg) {
            VastEditor editor = mWeakEditor.get();
            if (editor == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LISTENER_ADD:
                    // instanceof also rejects null, so addListener(null) and removeListener(null)
                    // end up as no-ops.
                    if (msg.obj instanceof IEditorListener) {
                        editor.mListenerList.add((IEditorListener)msg.obj);
                    }
                    break;

                case MSG_LISTENER_REMOVE:
                    if (msg.obj instanceof IEditorListener) {
                        editor.mListenerList.remove((IEditorListener)msg.obj);
                    }
                    break;

                case MSG_LISTENER_CLEAR:
                    editor.mListenerList.clear();
                    break;
            }
        }
    }

    /**
     * The EDITOR_* values are the what codes that postEventFromNative sends and that onNotify
     * switches on.
     */
    private static class EventHandler extends Handler {
        private static final int EDITOR_NOP = 0;
        private static final int EDITOR_PREPARED = 1;
        private static final int EDITOR_STOPED = 2;
        private static final int EDITOR_PROGRESS = 3;
        private static final int EDITOR_COMPLETE = 4;
        private static final int EDITOR_NONEEDCOMPRESS = 5;
        private static final int EDITOR_REPORT_STATS = 6;
        private static final int EDITOR_BITRATE = 7;
        private static final int EDITOR_ERROR = -1;

        private final WeakReference<VastEditor> mWeakEditor;

        public EventHandler(VastEditor editor, Looper looper) {
            super(looper);
            mWeakEditor = new WeakReference<>(editor);
        }

        @Override
        public void handleMessage(Message msg) {
            VastEditor editor = mWeakEditor.get();
            if (editor == null) {
                return;
            }

            // PREPARED, PROGRESS, REPORT_STATS and BITRATE leave the editor as it is.
            if (msg.what == EDITOR_ERROR || msg.what == EDITOR_COMPLETE || msg.what == EDITOR_STOPED || msg.what == EDITOR_NONEEDCOMPRESS) {
                // on terminal events, reset first, then notify listeners.
                editor.reset();
            }
            if (editor.mListenerList != null) {
                // Every listener gets every event, and onNotify filters by interface. Listener
                // changes requested from inside a callback are only queued, so the set is not
                // modified during this loop.
                for (IEditorListener listener: editor.mListenerList) {
                    editor.onNotify(listener, msg);
                }
            }
        }
    }

    /**
     * Delivers one event to one listener only if it implements the callback interface matching
     * msg.what; a listener implementing several interfaces still gets just that one callback. arg1
     * carries the value for error, progress and no-need-compress events. Unknown codes are logged
     * once per registered listener and not at all when none is registered.
     */
    private void onNotify(Object object, Message msg) {
        switch (msg.what) {
            case EventHandler.EDITOR_ERROR:
                if (object instanceof IErrorListener) {
                    IErrorListener listener = (IErrorListener)object;
                    listener.onError(this, msg.arg1);
                }
                break;

            case EventHandler.EDITOR_PREPARED:
                if (object instanceof IStartListener) {
                    IStartListener listener = (IStartListener)object;
                    listener.onStart(this);
                }
                break;

            case EventHandler.EDITOR_STOPED:
                if (object instanceof IStopListener) {
                    IStopListener listener = (IStopListener)object;
                    listener.onStop(this);
                }
                break;

            case EventHandler.EDITOR_PROGRESS:
                if (object instanceof IProgressListener) {
                    IProgressListener listener = (IProgressListener)object;
                    listener.onProgress(this, msg.arg1);
                }
                break;

            case EventHandler.EDITOR_COMPLETE:
                if (object instanceof ICompleteListener) {
                    ICompleteListener listener = (ICompleteListener)object;
                    listener.onComplete(this);
                }
                break;

            case EventHandler.EDITOR_NONEEDCOMPRESS:
                if (object instanceof INoNeedCompressListener) {
                    INoNeedCompressListener listener = (INoNeedCompressListener)object;
                    listener.onNoNeedCompress(this, msg.arg1);
                }
                break;

            case EventHandler.EDITOR_REPORT_STATS:
                if (object instanceof IEditorStatsListener) {
                    IEditorStatsListener listener = (IEditorStatsListener)object;
                    // obj is cast without a check, so posting this event with a non-String obj
                    // throws ClassCastException on the looper thread.
                    listener.onEditorStats(this, (String)msg.obj);
                }
                break;

            case EventHandler.EDITOR_BITRATE:
                if (object instanceof IEditorBitrateListener) {
                    IEditorBitrateListener listener = (IEditorBitrateListener)object;
                    listener.onEditorBitrate(this);
                }
                break;

            default:
                VastLog.e(TAG, "Unprocessed message type " + msg.what);
                break;
        }
    }

    /**
     * The lifecycle and configuration methods above are thin wrappers over these native methods
     * and add no logic of their own.
     */
    private native int nativeInit();

    private native int nativeStart();

    private native int nativeStop();

    private native int nativeSetCommand(String[] args);

    private native int nativeSetMediaInfoJson(String pathJson);

    private native int nativeReset();

    private native int nativeRelease();

    private native void nativeAddInputFile(String inputPath);

    private native void nativeAddOutputFile(String outputPath);

    private native void nativeSetFrameSize(String width, String height);

    private native void nativeSetFrameRate(int rate, String strMediatype);

    private native void nativeSetEditorMode(int mode);

    private native void nativeSetEncodeMode(int mode);

    private native void nativeSetCompressBitrate(int bitrate, String strMediatype);

    private native void nativeSetVideoBitrate(int videoBitrate, String strMediatype);

    private native void nativeSetVideoCodecName(String videoCodecName, String strMediatype);

    private native void nativeSetAudioCodecName(String audioCodecName, String strMediatype);

    private native void nativeSetProfile(String videoProfileName, String strMediatype);

    private native void nativeSetLevel(float videoLevel, String strMediatype);

    private native void nativeSetFormat(String strFormat, String strMediatype);

    private native void nativeSetLogLevel(int level);

    private native void nativeSetEnableCompressJudge(boolean enable); // 是否启用压缩判断

    private native void nativeSetEnableClearFile(boolean enable); // 是否启用清理文件

    /**
     * getInputBitrate returns this value as a long without conversion.
     */
    private native long nativeGetInputBitrate();

}
