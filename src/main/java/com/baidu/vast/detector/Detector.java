/*
 * Java side of a native detector: each public control method forwards straight to a native call
 * and returns its int status unchanged. Events travel the other way through postEventFromNative,
 * which queues them as Messages on an EventHandler bound to a looper chosen in the constructor.
 * The handler resets the detector after an error or finished event and then hands the event to
 * onNotify. onNotify turns the message code into the matching IDetectorListener callback on that
 * looper's thread.
 */
package com.baidu.vast.detector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.vast.utils.VastLog;

import java.lang.ref.WeakReference;

public class Detector implements IDetector {
    private static final String TAG = "detector";

    private IDetectorListener mListener;

    @Override
    public int init() {
        return nativeInitDetector();
    }

    private native int nativeInitDetector();

    @Override
    public int release() {
        return nativeReleaseDetector();
    }

    private native int nativeReleaseDetector();

    @Override
    public int reset() {
        return nativeResetDetector();
    }

    private native int nativeResetDetector();

    @Override
    public int startDetect() {
        return nativeStartDetect();
    }

    private native int nativeStartDetect();

    @Override
    public int stopDetect() {
        return nativeStopDetect();
    }

    private native int nativeStopDetect();

    @Override
    public void setFilename(String uuid, String imgFilePath) {
        nativeSetFilename(uuid, imgFilePath);
    }

    private native void nativeSetFilename(String uuid, String imgFilePath);

    @Override
    public void setDetectFrequency(int frequency) {
        nativeSetDetectFrequency(frequency);
    }

    private native void nativeSetDetectFrequency(int frequency);

    @Override
    public void setDetectSeverity(int severity) {
        nativeSetDetectSeverity(severity);
    }

    private native void nativeSetDetectSeverity(int severity);

    @Override
    public void setDetectStrategy(int strategy) {
        nativeSetDetectStrategy(strategy);
    }

    private native void nativeSetDetectStrategy(int strategy);

    @Override
    public void setDetectStrategyParameter(int key, int value) {
        nativeSetDetectStrategyParameter(key, value);
    }

    private native void nativeSetDetectStrategyParameter(int key, int value);

    @Override
    public void setLimitBitRate(int bitRate) {
        nativeSetLimitBitRate(bitRate);
    }
    private native void nativeSetLimitBitRate(int bitRate);
    @Override
    public void setDetectCompressBitRate(int bitRate) {
        nativeSetDetectCompressBitRate(bitRate);
    }

    private native void nativeSetDetectCompressBitRate(int bitRate);

    /**
     * Message codes are carried in Message.what, and arg1 holds the value passed to the listener;
     * NOP is accepted and ignored.
     */
    private static final int DETECTOR_NOP = 0; // interface test message
    private static final int DETECTOR_ERROR = -1;
    private static final int DETECTOR_PROGRESS = 2;
    private static final int DETECTOR_FINISHED = 3;

    /**
     * Events from native code are delivered on the current thread's looper,
     * or on the main looper when the current thread has none.
     */
    public Detector(IDetectorListener listener) {
        Looper detectorLooper;
        if ((detectorLooper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, detectorLooper);
        } else if ((detectorLooper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, detectorLooper);
        } else {
            // With a null handler, postEventFromNative drops every event, so no listener callback
            // ever runs.
            mEventHandler = null;
        }

        mListener = listener;
    }

    private EventHandler mEventHandler;

    /**
     * Packs the four arguments into a Message from the handler's pool and queues it, so the
     * listener runs later on the handler's looper rather than on the posting thread.
     */
    private void postEventFromNative(int what, int arg1, int arg2, Object obj) {
        if (mEventHandler != null) {
            Message message = mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(message);
        }
    }

    private class EventHandler extends Handler {
        /**
         * Read on every message; if the referent has been cleared, the message is ignored.
         */
        private final WeakReference<Detector> mWeakDetector;

        public EventHandler(Detector detector, Looper looper) {
            super(looper);
            mWeakDetector = new WeakReference<>(detector);

        }

        @Override
        public void handleMessage(Message message) {
            Detector detector = mWeakDetector.get();
            if (detector == null) {

                return;
            }
            // Error and finished end a run, so the native state is reset before the listener hears
            // of it; the status that reset returns is not checked.
            if (message.what == DETECTOR_ERROR || message.what == DETECTOR_FINISHED) {
                detector.reset();
            }
            if ((detector.mListener != null)) {
                detector.onNotify(message);
            }
            return;
        }
    }


    /**
     * Maps the code to one callback: for example, a Message with what = 2 and arg1 = 40 becomes
     * onProgress(40), while unknown codes are only logged.
     */
    private void onNotify(Message message) {

        switch (message.what) {
        case (DETECTOR_ERROR): {
            if (mListener != null) {
                mListener.onError(message.arg1);
            }
        }
        break;
        case (DETECTOR_PROGRESS): {
            if (mListener != null) {
                mListener.onProgress(message.arg1);
            }
        }
        break;
        case (DETECTOR_FINISHED): {
            if (mListener != null) {
                mListener.onFinished(message.arg1);
            }
        }
        break;
        case (DETECTOR_NOP): {

        }
        break;
        default:
            VastLog.e(TAG, "Unprocessed message type " + message.what);
        }
    }
}
