/*
 * Drives one MetaProbe at a time through a small state machine and relays its completion and error
 * callbacks to a single IVastMetaListener. Every state except PROBING counts as idle, so init,
 * setFilePath and startProbe work again after completion, error or stop, while stopProbe needs
 * PROBING. The probe callbacks arrive on the probe's looper and switch the state to COMPLETED or
 * ERROR only after the outer listener has been told. setFilePath, startProbe and stopProbe return
 * -1 without a probe and -2 when the state forbids the call.
 */
package com.baidu.vast.meta;

import com.baidu.vast.ISettingConstant;
import com.baidu.vast.VastMediaSetting;
import com.baidu.vast.utils.VastLog;

/**
 * @ClassName: VastMeta
 * @Description: meta probe wrapper
 */
public class VastMeta implements IVastMeta {
  private final static String TAG = "VastMeta";

  protected static final int STATE_IDLE = 0;
  protected static final int STATE_PROBING = 1;
  protected static final int STATE_COMPLETED = 2;
  protected static final int STATE_STOPPED = 3;
  protected static final int STATE_ERROR = -1;

  // VastProbe Error Listener
  private IMetaProbe.IErrorListener mErrorListener = new IMetaProbe.IErrorListener() {
    @Override
    public boolean onError(IMetaProbe probe, int what) {
      // Returns true and sets ERROR after calling the outer listener, so that listener still sees
      // the earlier state during its callback.
      VastLog.d(TAG, "IErrorListener error is " + what);
      if (null != mVastMetaListener) {
        mVastMetaListener.onError(what);
      }
      mCurrentState = STATE_ERROR;
      return true;
    }
  };

  // VastProbe Completed Listener
  private IMetaProbe.IProbeCompletedListener mCompletedListener = new IMetaProbe.IProbeCompletedListener() {
    @Override
    public void onProbeCompleted(IMetaProbe probe) {
      VastLog.d(TAG, "IProbeCompletedListener");
      if (null != mVastMetaListener) {
        mVastMetaListener.onProbeCompleted();
      }
      mCurrentState = STATE_COMPLETED;
    }
  };

  private IMetaProbe mMetaProbe;
  private IVastMetaListener mVastMetaListener;
  private int mCurrentState = STATE_IDLE;

  /**
   * True for every state except PROBING.
   */
  private boolean isIdle() {
    if (STATE_IDLE == mCurrentState || STATE_ERROR == mCurrentState
        || STATE_COMPLETED == mCurrentState
        || STATE_STOPPED == mCurrentState) {
      return true;
    } else {
      return false;
    }
  }

  protected boolean isProbing() {
    if (STATE_PROBING == mCurrentState) {
      return true;
    } else {
      return false;
    }
  }

  private IMetaProbe createProbe() {
    return new MetaProbe();
  }

  @Override
  public int initVastMeta(String probeSource, IVastMetaListener metaListener) {
    VastLog.d(TAG, "initMetaProbe");
    // A null or empty source, a failed library load or an active probe each give -1 before the
    // existing probe is touched.
    if (null == probeSource || probeSource.isEmpty()) {
      return -1;
    }
    if (false == VastMediaSetting.getInstance().loadPlayerDependSo()) {
      return -1;
    }
    // Init is refused while probing; re-init from an idle state destroys the old probe first.
    if (false == isIdle()) {
      return -1;
    }
    // Releases any earlier probe so that only one native instance is held.
    destroyVastMeta();
    mMetaProbe = createProbe();
    if (null != mMetaProbe) {
      int ret = mMetaProbe.init(probeSource);
      // On init failure the new probe is destroyed and not kept.
      if (0 != ret) {
        mMetaProbe.destroy();
        mMetaProbe = null;
        return ret;
      }
      mMetaProbe.addListener(mErrorListener);
      mMetaProbe.addListener(mCompletedListener);
      mCurrentState = STATE_IDLE;
      mVastMetaListener = metaListener;
      // Sets both the global VastLog level and the new probe's native level to debug.
      setLogLevel(ISettingConstant.LogLevel.LT_DEBUG);
      return 0;
    }
    return -1;
  }

  @Override
  public int initVastMeta(int fd, IVastMetaListener metaListener) {
    // For example fd 42 becomes the source string vastfd:42.
    return initVastMeta(String.format("vastfd:%d", fd), metaListener);
  }

  @Override
  public int setFilePath(String path) {
    if (null == mMetaProbe) {
      return -1;
    }
    if (!isIdle()) {
      return -2;
    }
    return mMetaProbe.setFilePath(path);
  }

  @Override
  public int setFilePath(int fd) {
    return setFilePath(String.format("vastfd:%d", fd));
  }

  @Override
  public int startProbe() {
    VastLog.d(TAG, "startEditor");
    if (null == mMetaProbe) {
      return -1;
    }
    if (!isIdle()) {
      return -2;
    }
    int ret = mMetaProbe.start();
    if (0 != ret) {
      return ret;
    }
    // PROBING is set only when the native start returned 0; a failing start leaves the state as it
    // was.
    mCurrentState = STATE_PROBING;
    return 0;
  }

  @Override
  public int stopProbe() {
    if (null == mMetaProbe) {
      return -1;
    }
    // Only PROBING may be stopped; IDLE, COMPLETED, ERROR and STOPPED give -2.
    if (isIdle()) {
      return -2;
    }
    int ret = mMetaProbe.stop();
    if (0 != ret) {
      return ret;
    }
    mCurrentState = STATE_STOPPED;
    return 0;
  }

  @Override
  public void destroyVastMeta() {
    if (null != mMetaProbe) {
      // The native instance is released before the clear request is posted, and the clear itself
      // runs later on the probe's looper.
      mMetaProbe.destroy();
      mMetaProbe.clearListeners();
      mMetaProbe = null;
    }
    mCurrentState = STATE_IDLE;
  }

  private void setLogLevel(ISettingConstant.LogLevel loglevel) {
    VastLog.setLogLevel(loglevel);
    if (null == mMetaProbe) {
      return;
    }
    mMetaProbe.setLogLevel(loglevel.valueOf());
  }

  public int motionPhotoProbe(String path, int[] motionPhotoSeq) {
    // Needs only a probe; the current state is not checked.
    if (null == mMetaProbe) {
      return -1;
    }
    return mMetaProbe.motionPhotoProbe(path, motionPhotoSeq);
  }

  public String getMetaInfo() {
    if (null == mMetaProbe) {
      return null;
    }
    // Metadata is only read while PROBING or COMPLETED; other states and a missing probe give
    // null.
    if (STATE_IDLE == mCurrentState || STATE_ERROR == mCurrentState
        || STATE_STOPPED == mCurrentState) {
      return null;
    } else {
      return mMetaProbe.getMetaInfo();
    }
  }
}
