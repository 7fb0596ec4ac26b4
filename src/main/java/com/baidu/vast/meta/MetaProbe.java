/*
 * Wraps a native metadata probe: lifecycle calls pass straight to native methods, while events
 * enter Java through postEventFromNative and are fanned out to listeners on a looper thread. Both
 * handlers share one looper, the creating thread's or else the main one, so listener add, remove
 * and clear requests and event deliveries run on that thread in the order they were sent. The
 * listener set is only read and changed inside the two handlers. An event with what 3 reaches
 * completion listeners, and one with -1 reaches error listeners with arg1 as the code.
 */
package com.baidu.vast.meta;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.vast.utils.VastLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MetaProbe implements IMetaProbe {
  private static final String TAG = "MetaProbe";
  private EventHandler mEventHandler;
  private ListenerHandler mListenerHandler;
  /**
   * A HashSet, so adding the same listener twice keeps one entry, and the order in which listeners
   * are notified is not fixed.
   */
  private Set<IMetaListener> mListenerList = new HashSet<IMetaListener>();

  public MetaProbe() {
    Looper looper;
    // Prefers the calling thread's looper so callbacks return there, and falls back to the main
    // looper for a thread without one; if neither exists both handlers stay null and listener
    // requests and native events are silently dropped.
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

  @Override
  public int init(String source) {
    return nativeInit(source);
  }

  @Override
  public int setFilePath(String path) {
    return nativeSetFilePath(path);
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
  public int reset() {
    return nativeReset();
  }

  @Override
  public int destroy() {
    return nativeRelease();
  }

  @Override
  public void setLogLevel(int loglevel) {
    nativeSetLogLevel(loglevel);
  }

  @Override
  public String getMetaInfo() {
    return nativeGetMetaInfo();
  }

  @Override
  public void addListener(IMetaListener metaListener) {
    // Registration is asynchronous: the listener joins the set only when ListenerHandler handles
    // this message, so it misses any event already queued ahead of it.
    postListenerEvent(0, 0, metaListener);
  }

  @Override
  public void removeListener(IMetaListener metaListener) {
    postListenerEvent(1, 0, metaListener);
  }

  @Override
  public int motionPhotoProbe(String path, int[] motionPhotoSeq) {
    return nativeMotionPhotoProbe(path, motionPhotoSeq);
  }

  @Override
  public void clearListeners() {
    postListenerEvent(2, 0, null);
  }

  @SuppressWarnings("unused")
  private void postEventFromNative(int what, int arg1, int arg2, Object obj) {
    // Packs the four values into a Message for EventHandler; nothing is sent when no looper was
    // found.
    if (mEventHandler != null) {
      Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
      mEventHandler.sendMessage(m);
    }
  }

  private void postListenerEvent(int type, int arg1, Object obj) {
    if (mListenerHandler != null) {
      Message m = mListenerHandler.obtainMessage(type, arg1, 0, obj);
      mListenerHandler.sendMessage(m);
    }
  }

  /**
   * Post notify to listeners
   *
   * @param _listener
   * @param msg
   */
  private void onNotify(Object _listener, Message msg) {
    // Called once per listener for each event, so a listener that implements only one of the two
    // interfaces ignores the other event type. An unknown what is logged once per registered
    // listener, and not at all when the set is empty.
    switch (msg.what) {
    case 3: // prob completed
      if (_listener instanceof IProbeCompletedListener)
        ((IProbeCompletedListener) _listener).onProbeCompleted(this);
      break;
    case -1:
      if (_listener instanceof IErrorListener)
        ((IErrorListener) _listener).onError(this, msg.arg1);

      break;
    default:
      VastLog.e(TAG, "Unprocessed message type " + msg.what);
      break;
    }
  }

  private class EventHandler extends Handler {
    private final WeakReference<MetaProbe> mWeakMetaProbe;

    // static variable present event type
    private static final int META_PROBE_NOP = 0;
    private static final int META_PROBE_START = 1;
    private static final int META_PROBE_STOP = 2;
    private static final int META_PROBE_COMPLETE = 3;
    /**
     * These values match the cases in onNotify: 3 for completion and -1 for error.
     */
    private static final int META_PROBE_ERROR = -1;

    public EventHandler(MetaProbe mp, Looper looper) {
      super(looper);
      mWeakMetaProbe = new WeakReference<MetaProbe>(mp);
    }

    @Override
    public void handleMessage(Message msg) {
      // The probe is held weakly; if it has been collected the event is dropped.
      MetaProbe mv = mWeakMetaProbe.get();
      if (mv == null) {
        return;
      }
      // postNotify to every listeners
      if (null != mv.mListenerList) {
        Iterator<IMetaListener> it = mv.mListenerList.iterator();
        while (it.hasNext()) {
          IMetaListener _listener = it.next();
          mv.onNotify(_listener, msg);
        }
      }
    }
  }

  /**
   * @ClassName: ListenerHandler
   * @Description: Handles listener add/remove/clear operations on the handler's looper
   */
  private class ListenerHandler extends Handler {
    private final WeakReference<MetaProbe> mWeakMetaProbe;
    private static final int MSG_LISTENER_ADD = 0;
    private static final int MSG_LISTENER_REMOVE = 1;
    private static final int MSG_LISTENER_CLEAR = 2;

    public ListenerHandler(MetaProbe mp, Looper looper) {
      super(looper);
      mWeakMetaProbe = new WeakReference<MetaProbe>(mp);
    }

    @Override
    public void handleMessage(Message msg) {
      MetaProbe mp = mWeakMetaProbe.get();
      if (mp == null) {
        return;
      }

      // Codes 0, 1 and 2 come from addListener, removeListener and clearListeners; an obj that is
      // not an IMetaListener, such as null, makes add and remove do nothing.
      if (msg.what == MSG_LISTENER_ADD) {
        if (msg.obj instanceof IMetaListener) {
          mp.mListenerList.add((IMetaListener) msg.obj);
        }
      } else if (msg.what == MSG_LISTENER_REMOVE) {
        if (msg.obj instanceof IMetaListener) {
          mp.mListenerList.remove((IMetaListener) msg.obj);
        }
      } else if (msg.what == MSG_LISTENER_CLEAR) {
        mp.mListenerList.clear();
      }

    }

  }

  /**
   * Each public lifecycle method returns the int from one of these calls unchanged, with destroy
   * mapping to nativeRelease.
   */
  private native int nativeInit(String sourceList);

  private native int nativeSetFilePath(String path);

  private native int nativeStart();

  private native int nativeStop();

  private native int nativeReset();

  private native int nativeRelease();

  private native String nativeGetMetaInfo();

  private native void nativeSetLogLevel(int loglevel);

  private native int nativeMotionPhotoProbe(String path, int[] seqInfo);

}
