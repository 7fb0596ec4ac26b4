/*
 * Java front end for a native media player. Nearly every IPlayer call is passed unchanged to a
 * matching native method, and methods named ...FromNative carry events, log lines and data
 * requests back into Java. Events are queued on handlers bound to the constructing thread's
 * looper, or to the main looper. Stats codes go through StatsHandler and the rest through
 * EventHandler, and both fan out through onNotify to two concurrent listener sets. Listener
 * registration is queued the same way, and reset or release can run on a private HandlerThread
 * through PlayHandler.
 */
package com.baidu.vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.vast.utils.VastLog;
import com.baidu.vast.utils.media.AudioEffect;
import com.baidu.vast.utils.media.SwitchSourceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback position, duration, mute, volume and most settings are read back from native calls
 * instead of being cached, so each getter reports whatever the native player returns at that
 * moment. The Java state kept here covers the surface holder, the screen-on flag, the listener
 * sets and the handler plumbing.
 */
public class Media implements IPlayer {

    /**
     * Tag for the android Log and VastLog calls made from this class, including the PlayHandler
     * timing logs and the unprocessed-message warning in onNotify.
     */
    private static final String TAG = "Media";

    private Context mAppContext;
    /**
     * Set by setDisplay and cleared by setSurface. Keep-screen-on is applied only while it is
     * non-null, so a surface passed directly through setSurface never gets that flag from this
     * class.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Receives screen captures from two paths: the MEDIA_CAPTURE_SCREEN event, which passes this
     * player, and the PixelCopy path, which passes null as the player. Only addGetBitmapListener
     * sets it, and only with a listener that implements the bitmap interface.
     */
    private IPlayer.IGetBitmapReadyListener mGetBitmapReadyListener = null;

    /**
     * All three handlers are built on the same looper in the constructor, and each holds only a
     * weak reference to this Media. A message posted to any one of them therefore runs on the same
     * thread, in posting order.
     */
    private ListenerHandler mListenerHandler;
    private EventHandler mEventHandler;
    private StatsHandler mStatsHandler;

    private float scale;

    /**
     * Message codes for PlayHandler. Each send first removes pending messages with the same code,
     * so repeated async resets or releases collapse into one queued request.
     */
    private final int playerReset = 1;
    private final int playerRelease = 2;
    /**
     * Background thread and handler that run native reset and release off the caller's thread.
     * Both become null after a release, or if the constructor failed. The async methods then fall
     * back to calling native code directly.
     */
    private HandlerThread mHandlerThread;
    private PlayHandler  mPlayerHandler;

    private MediaInfo mediaInfo = null;
    private MediaPlaybackInfo mediaPlaybackInfo = null;

    private boolean mSDKCallReset = true;
    /**
     * Keep-screen-on value pushed to the surface holder whenever setDisplay or setSurface runs.
     * setScreenOn only stores it, so a change reaches the holder at the next surface call.
     */
    private boolean mScreenOn = true;

    /**
     * Backed by a ConcurrentHashMap, so the handlers can iterate while another thread adds,
     * removes or clears entries without a ConcurrentModificationException. Adding the same
     * listener twice keeps one entry, and iteration order is not defined.
     */
    private final Set<IPlayerListener> mClientListenerList
            = Collections.newSetFromMap(new ConcurrentHashMap<IPlayerListener, Boolean>());
    /**
     * Second listener set, filled when ListenerHandler gets arg1 equal to 2. Both event handlers
     * notify every member of this set before any client listener, and a listener in both sets is
     * called twice per event.
     */
    private final Set<IPlayerListener> mVastListenerList
            = Collections.newSetFromMap(new ConcurrentHashMap<IPlayerListener, Boolean>());

    /**
     * Separate locks for the log and data-size callbacks, so the two never block each other. The
     * listener is invoked while its lock is held, so a setter call waits until a running callback
     * returns.
     */
    private static Object sLogLock = new Object();
    private static Object sHttpDataSizeLock = new Object();
    /**
     * Static and shared by every Media instance. The most recent setter call wins for all players
     * in the process, and a null value turns the callback off.
     */
    private static IPlayerLogListener sLogListener;
    private static IHttpDataSizeListener sHttpDataSizeListener;
    /**
     * Static and written without a lock, so every instance reads whichever listener was set last.
     * Any instance's setUpdateM3u8Listener or setUpdateSdataListener replaces it for all of them.
     */
    private static IUpdateM3u8Listener updateM3u8Listener;
    private static IUpdateSdataListener updateSdataListener;
    /**
     * Codec chooser consulted by onSelectCodec. While it is null, the shared
     * DefaultMediaCodecSelector.sInstance is used instead.
     */
    private OnMediaCodecSelectListener mOnMediaCodecSelectListener;

    /**
     * Binds the event, listener and stats handlers to the calling thread's looper when it has one,
     * otherwise to the main looper, then starts a private thread for async reset and release.
     */
    public Media(Context appContext) {
        mAppContext = appContext;
        try {
            Looper looper;
            // A worker thread without a prepared Looper falls through to the main looper, so
            // callbacks then arrive on the main thread rather than on the caller's thread.
            if ((looper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
                mListenerHandler = new ListenerHandler(this, looper);
                mStatsHandler = new StatsHandler(this, looper);
            } else if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
                mListenerHandler = new ListenerHandler(this, looper);
                mStatsHandler = new StatsHandler(this, looper);
            } else {
                mEventHandler = null;
                mListenerHandler = null;
                mStatsHandler = null;
            }
            // The current time in the thread name keeps names distinct between players created at
            // different moments; two players created in the same millisecond share a name.
            mHandlerThread = new HandlerThread("HandleThread" + System.currentTimeMillis());
            mHandlerThread.start();

            // getLooper blocks until the new thread has prepared its Looper, so the PlayHandler
            // can accept messages as soon as the constructor returns.
            mPlayerHandler = new PlayHandler(mHandlerThread.getLooper());
        } catch (Throwable e) {
            Log.e(TAG, "Create media error " + e);
            mHandlerThread = null;
            mPlayerHandler = null;
        }
    }

    @Override
    public int init() {
        // Returns the native status code unchanged. Init is expected before the other playback
        // calls that go to native code.
        return nativeInit();
    }

    @Override
    public int prepareAsync() {
        // Returns at once with the native status code. Readiness is reported later as a
        // MEDIA_PREPARED event, which reaches IPreparedListener through onNotify.
        return nativePrepareAsync();
    }

    @Override
    public void setSource(String source) {
        nativeSetSource(source);
    }

    @Override
    public void setFileMd5(String md5) {
        nativeSetFileMd5(md5);
    }

    @Override
    public void setFsid(String fsid) {
        nativeSetFsid(fsid);
    }

    @Override
    public int start() {
        // Returns the native status code. State is not tracked in Java, so isPlaying and isPaused
        // always ask the native player.
        return nativeStart();
    }

    @Override
    public int stop() {
        return nativeStop();
    }

    @Override
    public int pause() {
        return nativePause();
    }

    @Override
    public int setStartPos(long pos) {
        return nativeSetStartPos(pos);
    }

    @Override
    public void setAutoPlay(boolean isPlay) {
        nativeSetAutoPlay(isPlay);
    }

    @Override
    public void setFirstFramePause() {
        // Pairs with firstFramePauseToPlay: this one asks native code to stop after the first
        // frame, and the other later resumes from that pause.
        nativeSetFirstFramePause();
    }

    @Override
    public void setIsUseRawCookie(boolean isUseRawCookie) {
        nativeSetIsUseRawCookie(isUseRawCookie);
    }

    @Override
    public void setIsForceTunnel(boolean isForceTunnel) {
        nativeSetIsForceTunnel(isForceTunnel);
    }

    @Override
    public void setPlaySegments(List<Pair<Double, Double>> segments) {
        // Flattens the pairs into one array of start,end values. For example, [(1.0, 5.0), (10.0,
        // 12.5)] becomes [1.0, 5.0, 10.0, 12.5]. An empty list sends an empty array, and a null
        // element throws NullPointerException when it is unboxed.
        double[] segment = new double[segments.size() * 2];
        int i = 0;
        for (Pair<Double,Double> pair : segments) {
            segment[i++] = pair.first;
            segment[i++] = pair.second;
        }
        nativeSetPlaySegments(segment);
    }

    @Override
    public void firstFramePauseToPlay() {
        nativeFirstFramePauseToPlay();
    }

    @Override
    public int seekTo(long msec) {
        // Seek completion is reported later as MEDIA_SEEK_COMPLETE. Its arg1 and arg2 reach
        // ISeekCompleteWithRetListener, while plain ISeekCompleteListener gets no values.
        return nativeSeekTo(msec);
    }

    @Override
    public boolean switchStreamWithNewSource(SwitchSourceInfo switchSourceInfo) {
        // The whole SwitchSourceInfo object is handed to native code, which reads its fields
        // there. The end of the switch comes back as MEDIA_SWITCH_STREAM_END with a result in
        // arg1.
        return nativeSwitchStreamWithNewSource(switchSourceInfo);
    }

    @Override
    public void setAudioEffectParam(AudioEffect effect, boolean open) {
        nativeSetAudioEffectParam(effect, open);
    }

    @Override
    public boolean changeDecodeMode(ISettingConstant.DecodeMode mode) {
        // The enum is turned into the integer that native code expects through its own valueOf
        // method, not through Enum.valueOf. getDecodeMode maps the integer back through getEnum.
        return nativeChangeDecodeMode(mode.valueOf());
    }

    @Override
    public int accurateSeek(long msec) {
        return nativeAccurateSeek(msec);
    }

    @Override
    public long getDuration() {
        return nativeGetDuration();
    }

    @Override
    public long getCurrentPosition() {
        return nativeGetCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return nativeIsPlaying();
    }

    @Override
    public boolean isPaused() {
        return nativeIsPaused();
    }

    @Override
    public void reset() {
        nativeReset();
        // Drops every event still queued on EventHandler, so callbacks raised before the reset
        // never reach listeners afterwards. StatsHandler and ListenerHandler queues are left
        // untouched.
        mEventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void resetAsync() {
        // The summary step runs synchronously on the caller's thread before the reset is queued,
        // so it sees the player in its pre-reset state.
        nativeAsyncMakeSummaryInfo();
        if (null != mPlayerHandler) {
            Message message= Message.obtain();
            message.what = playerReset;
            // Removing pending resets first means several quick resetAsync calls lead to a single
            // native reset.
            mPlayerHandler.removeMessages(playerReset);
            mPlayerHandler.sendMessage(message);
        } else {
            nativeReset();
        }
    }

    @Override
    public int release() {
        // quit drops any reset or release still queued on the background thread. This call
        // therefore does the native release itself, on the caller's thread.
        if (null != mHandlerThread) {
            mHandlerThread.quit();
        }
        mPlayerHandler = null;
        mHandlerThread = null;
        // Returns the native status. Unlike reset, the EventHandler queue is not cleared, so
        // events already queued can still be delivered after this returns.
        return nativeRelease();
    }

    @Override
    public int releaseAsync() {
        if(null != mPlayerHandler) {
            Message message= Message.obtain();
            message.what = playerRelease;
            mPlayerHandler.removeMessages(playerRelease);
            mPlayerHandler.sendMessage(message);
        } else {
            nativeRelease();
        }
        return 0;
    }

    @Override
    public void setPlayRate(float rate) {
        nativeSetPlayRate(rate);
    }

    @Override
    public float getPlayRate() {
        return nativeGetPlayRate();
    }

    @Override
    public void setSpeedLimit(int limit) {
        nativeSetSpeedLimit(limit);
    }

    @Override
    public void setPlayLoop(int loop) {
        nativeSetPlayLoop(loop);
    }

    @Override
    public int getPlayLoop() {
        return nativeGetPlayLoop();
    }

    @Override
    public int getRenderFlag() {
        return nativeGetRenderFlag();
    }

    @Override
    public void captureScreen() {
        nativeCaptureScreen();
    }

    @Override
    public void captureScreen(SurfaceView glSurfaceView) {
        // Sized from the view's current width and height. A view that is not laid out yet reports
        // 0, and createBitmap throws IllegalArgumentException for a zero size.
        final Bitmap mScreenBitmap = Bitmap.createBitmap(glSurfaceView.getWidth(), glSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The result is delivered through a Handler made on the calling thread, so that thread
            // must have a Looper, otherwise the Handler constructor throws.
            PixelCopy.request(glSurfaceView, mScreenBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    // Failed copies are dropped silently. The listener is read when the copy
                    // finishes, so one removed in the meantime gets nothing.
                    if (mGetBitmapReadyListener != null && copyResult == PixelCopy.SUCCESS) {
                        // Passes null as the player, unlike the native capture path, which passes
                        // this Media instance.
                        mGetBitmapReadyListener.onBitmapReady(null, mScreenBitmap);
                    }
                }
            }, new Handler());
        }
    }

    @Override
    public void setVideoScalingMode(int mode) {
        nativeSetVideoScalingMode(mode);
    }

    @Override
    public void setDecodeMode(ISettingConstant.DecodeMode mode) {
        nativeSetDecodeMode(mode.valueOf());
    }

    @Override
    public ISettingConstant.DecodeMode getDecodeMode() {
        // Converts the native integer back to the enum through getEnum, the inverse of the valueOf
        // used when setting.
        return ISettingConstant.DecodeMode.getEnum(nativeGetDecodeMode());
    }

    @Override
    public void setEnableDolby(boolean enable) {
        nativeSetEnableDolby(enable);
    }

    @Override
    public void setRetainLastFrame(boolean enable) {
        nativeSetRetainLastFrame(enable);
    }

    @Override
    public void setUserAgent(String userAgent) {
        nativeSetUserAgent(userAgent);
    }

    @Override
    public void setReferer(String referer) {
        nativeSetReferer(referer);
    }

    @Override
    public void setCustomHttpHeader(String header) {
        nativeSetCustomHttpHeader(header);
    }

    @Override
    public void setEnableAccurateSeek(boolean enable) {
        nativeSetEnableAccurateSeek(enable);
    }

    @Override
    public void setEnablePlayFirstSegment(boolean enable) {
        nativeSetEnablePlayFirstSegment(enable);
    }

    @Override
    public void setEnableCustomHls(boolean enable) {
        nativeSetEnableCustomHls(enable);
    }

    @Override
    public void setTargetInfo(ISettingConstant.ResolutionType resolutionType, String resolutionValue) {
        // The resolution type goes to native code as its integer valueOf code, while the value
        // string is passed as given.
        nativeSetTargetInfo(resolutionType.valueOf(),resolutionValue);
    }

    @Override
    public void setNetworkMode(int mode) {
        nativeSetNetworkMode(mode);
    }

    @Override
    public void setEnableLongConnect(boolean enable) {
        nativeSetEnableLongConnect(enable);
    }

    @Override
    public void setCacheMode(int cacheMode) {
        nativeSetCacheMode(cacheMode);
    }

    @Override
    public void setCacheSize(int size) {
        nativeSetCacheSize(size);
    }

    @Override
    public void setCacheFilePath(String path) {
        nativeSetCacheFilePath(path);
    }

    @Override
    public void setEnableShowCacheState(boolean enable) {
        nativeSetEnableShowCacheState(enable);
    }

    @Override
    public void setLogLevel(int level) {
        nativeSetLogLevel(level);
    }

    @Override
    public void setLogUploadLevel(int level) {
        nativeSetLogUploadLevel(level);
    }

    @Override
    public void setLogProcessMode(int mode) {
        nativeSetLogProcessMode(mode);
    }

    @Override
    public void setEnableMute(boolean enable) {
        nativeSetEnableMute(enable);
    }

    @Override
    public void setLoopFromTo(long loopFrom, long loopTo) {
        // Both bounds go to native code unchanged. Reaching the loop point can raise
        // MEDIA_PLAY_NEXT_LOOP, which IPlayNextLoopListener receives with arg1.
        nativeSetLoopFromTo(loopFrom, loopTo);
    }

    @Override
    public boolean isEnableMute() {
        return nativeIsEnableMute();
    }

    @Override
    public void setVolumeSize(int size) {
        nativeSetVolumeSize(size);
    }

    @Override
    public int getVolumeSize() {
        return nativeGetVolumeSize();
    }

    @Override
    public void setEnableStatistical(boolean isEnableStatistical) {
        nativeSetEnableStatistical(isEnableStatistical);
    }

    @Override
    public void enableCryptoPlay(String codePath, String codeName) {
        nativeEnableCryptoPlay(codePath, codeName);
    }

    @Override
    public void disableCryptoPlay() {
        nativeDisableCryptoPlay();
    }

    @Override
    public void setKeyframeHttpRequestInfo(String cookie, String userAgent, String referer) {
        nativeSetKeyframeHttpRequestInfo(cookie, userAgent, referer);
    }

    @Override
    public boolean startLoadKeyframes(String videoUrl, String bdstoken, String fsid) {
        return nativeStartLoadKeyframes(videoUrl, bdstoken, fsid);

    }

    @Override
    public void sotpLoadKeyframes() {
        nativeSotpLoadKeyframes();
    }

    @Override
    public void requestKeyframes(int index, int offset) {
        nativeRequestKeyframes(index, offset);
    }

    @Override
    public void setVideoCoverHttpRequestInfo(String cookie, String userAgent, String referer) {
        nativeSetVideoCoverHttpRequestInfo(cookie, userAgent, referer);
    }

    @Override
    public boolean startGetVideoCover(String videoUrl, String bdstoken, String fsid, int intervalTime) {
        // The outcome arrives later as MEDIA_VIDEOCOVER_INFO events. In those, arg1 equal to 1
        // becomes the boolean given to IVideoCoverListener.
        return nativeStartGetVideoCover(videoUrl, bdstoken, fsid, intervalTime);
    }

    @Override
    public void stopGetVideoCover() {
        nativeStopGetVideoCover();
    }

    @Override
    public void setP2pCommonParam(String clientIp
            , String clientUuid, String clientName, int clientType, String tinyUrl, String bdussToken) {
        nativeSetP2pCommonParam(clientIp, clientUuid, clientName, clientType, tinyUrl, bdussToken);
    }

    @Override
    public void setP2pSmoothParam(String mediaName, String extraParam) {
        nativeSetP2pSmoothParam(mediaName, extraParam);
    }

    @Override
    public void setP2pOriginParam(String shareUk, String shareId) {
        nativeSetP2pOriginParam(shareUk, shareId);
    }

    @Override
    public void setUincomParam(String url) {
        nativeSetUincomParam(url);
    }

    @Override
    public void setCachePath(String fileSavePath, String fileSaveName) {
        nativeSetCachePath(fileSavePath, fileSaveName);
    }

    @Override
    public void setUseCachePlay(boolean enable) {
        nativeSetUseCachePlay(enable);
    }

    @Override
    public String getAudioTrackList() {
        return "";
    }

    @Override
    public int getCurrentAudioIndex() {
        return 0;
    }

    @Override
    public int switchAudioTrack(int trackIndex) {
        return 0;
    }

    @Override
    public void setRotateMode(int mode) {
        nativeSetRotateMode(mode);
    }

    @Override
    public void setFlipMode(int mode) {
        nativeSetFlipMode(mode);
    }

    @Override
    public void setScaleMode(int mode) {
        nativeSetScaleMode(mode);
    }

    @Override
    public void setOnlineUrl(String url) {
        nativeSetOnlineUrl(url);
    }

    @Override
    public void setPaninsideSubtitleOption(boolean paninsideSubEnable, String subtitleDir) {
        nativeSetPaninsideSubtitleOption(paninsideSubEnable, subtitleDir);
    }

    @Override
    public void refreshPaninsideSubtitle(String subtitleDir) {
        nativeRefreshPaninsideSubtitle(subtitleDir);
    }

    @Override
    public String getInsideSubtitleList() {
        return nativeGetInsideSubtitleList();
    }

    @Override
    public String asyncGetSummaryInfo() {
        return nativeAsyncGetSummaryInfo();
    }

    @Override
    public void disableSubtitle() {
        nativeDisableSubtitle();
    }

    @Override
    public void changeSubtitle(int type, String url) {
        nativeChangeSubtitle(type, url);
    }

    @Override
    public void switchAudio(int trackIndex) {
        // Native track switch. Its progress is reported through MSG_SWITCH_AUDIO_STATUS and
        // MSG_SWITCH_AUDIO_TRACK_SUC events.
        nativeSwitchAudio(trackIndex);
    }

    @Override
    public void setSubtitleOffsetTime(int offsetMs) {
        nativeSetSubtitleOffsetTime(offsetMs);
    }

    @Override
    public int getSubtitleOffsetTime() {
        return nativeGetSubtitleOffsetTime();
    }

    @Override
    public void setPingResult(String shortMatchHost, String ipPortMatchHost) {
        nativeSetNetworkPingResult(shortMatchHost, ipPortMatchHost);
    }

    @Override
    public void setFrameShowStatsEnable(boolean enable) {
        nativeSetFrameShowStatsEnable(enable);
    }

    @Override
    public void setVideoStutterStatsEnable(boolean enable) {
        nativeSetVideoStutterStatsEnable(enable);
    }

    @Override
    public void setPlayErrorEnable(boolean enable) {
        nativeSetPlayErrorEnable(enable);
    }

    @Override
    public void setOutSyncEnable(boolean enable) {
        nativeSetOutSyncEnable(enable);
    }

    @Override
    public void setSeekInfoEnable(boolean enable) {
        nativeSetSeekInfoEnable(enable);
    }

    @Override
    public void setSummaryInfoEnable(boolean enable) {
        nativeSetSummaryInfoEnable(enable);
    }

    @Override
    public void setnetworkInfoStatsEnable(boolean enable) {
        nativeSetNetworkInfoEnable(enable);
    }

    @Override
    public void setEnableVpp(boolean enable) {
        nativeSetEnableVpp(enable);
    }

    @Override
    public void setCallReset(boolean callResetSc) {
        mSDKCallReset = callResetSc;
    }

    @Override
    public void setMediaSource(int source) {
        nativeSetMediaSource(source);
    }

    @Override
    public void setMediaFrom(int from) {
        nativeSetMediaFrom(from);
    }

    @Override
    public void setShortPlay(boolean enable) {
        nativeSetShortPlay(enable);
    }

    @Override
    public void setP2PTimeout(long connTimeout, long blockTimeout) {
        nativeSetP2PTimeout(connTimeout);
    }

    @Override
    public void setP2PPolling(boolean isPolling) {
        nativeSetP2PPolling(isPolling);
    }

    @Override
    public String getFormat() {
        return nativeGetFormat();
    }

    @Override
    public String getSummaryInfo() {
        return nativeGetSummaryInfo();
    }

    @Override
    public String getMediaInfo() {
        return nativeGetMediaInfo();
    }

    @Override
    public void setVideoDisable(boolean videoDisable) {
        nativeSetVideoDisable(videoDisable);
    }

    @Override
    public void setEnableSuperResolution(boolean enable) {
        nativeSetEnableSuperResolution(enable);
    }

    @Override
    public void setSuperResolutionModeFile(String fileDir, String fileName) {
        nativeSetSuperResolutionModeFile(fileDir, fileName);
    }

    @Override
    public void setSuperResolutionMode(int mode) {
        nativeSetSuperResolutionMode(mode);
    }

    @Override
    public void setSuperLimitVideoFileDuration(int max, int min) {
        nativeSetSuperLimitVideoFileDuration(max, min);
    }

    @Override
    public void setSuperLimitTime(int time) {
        nativeSetSuperLimitTime(time);
    }

    @Override
    public void setSuperLimitVideoFileBitrate(int maxKbps) {
        nativeSetSuperLimitVideoFileBitrate(maxKbps);
    }

    @Override
    public void setSuperLimitFirstFrameNumber(int number) {
        nativeSetSuperLimitFirstFrameNumber(number);
    }

    @Override
    public void setSuperLimitOneFrameTimeout(int timeout) {
        nativeSetSuperLimitOneFrameTimeout(timeout);
    }

    @Override
    public void setFrameDrop(int frameDrop) {
        nativeSetFrameDrop(frameDrop);
    }

    @Override
    public void setLogSessionId(String sessionId) {
        nativeSetLogSessionId(sessionId);
    }

    @Override
    public void setLogModuleId(String moduleId) {
        nativeSetLogModuleId(moduleId);
    }

    @Override
    public void setLogTaskId(String taskId) {
        nativeSetLogTaskId(taskId);
    }

    @Override
    public void setUid(String uid) {
        nativeSetUid(uid);
    }

    @Override
    public void setClientType(String type) {
        nativeSetClientType(type);
    }

    @Override
    public void setDeviceModel(String model) {
        nativeSetDeviceModel(model);
    }

    @Override
    public void setControlBackhostOption(boolean isGetBackHost, String backhostHeader) {
        nativeSetControlBackhostOption(isGetBackHost, backhostHeader);
    }

    @Override
    public void setBackhostOption(boolean isEnableBackHost, long delay, long cnt) {
        nativeSetBackhostOption(isEnableBackHost, delay, cnt);
    }

    @Override
    public void setHttpsRollbackOption(boolean isRollbackHttps, boolean isGetBackHost
            , long timeout, int errCnt) {
        nativeSetHttpsRollbackOption(isRollbackHttps, isGetBackHost, timeout, errCnt);
    }

    @Override
    public void setHttpdnsOption(boolean isOpenHttpdns, String initialIp,String endPoint, String ak) {
        nativeSetHttpdnsOption(isOpenHttpdns, endPoint,ak);
    }

    @Override
    public void setDnsCacheOption(int isDnsCache) {
        nativeSetDnsCacheOption(isDnsCache);
    }

    @Override
    public void setNoblockaddrinfoOption(int isNoblockaddrinfo) {
        nativeSetNoblockaddrinfoOption(isNoblockaddrinfo);
    }

    @Override
    public void setNetworkErrorGovernanceOption(int enable, int enableConnectDns,
                                                int enableConnectFailover, int minFlowTime,
                                                int connectTimeout, int minDownSpeed) {
        nativeSetNetworkErrorGovernanceOption(enable, enableConnectDns, enableConnectFailover,
                minFlowTime, connectTimeout, minDownSpeed);
    }

    @Override
    public void setEnableDisposeAdError(boolean enable) {
        nativeSetEnableDisposeAdError(enable);
    }

    @Override
    public void setEnableDelHasbeenPlayCache(boolean enable) {
        nativeSetEnableDelHasbeenPlayCache(enable);
    }

    @Override
    public void setFirstHighWaterMarkInMs(int videoBytes, int audioBytes) {
        nativeSetFirstHighWaterMarkInMs(videoBytes, audioBytes);
    }

    @Override
    public void setCacheBufferSize(int availibitySize) {
        nativeSetCacheBufferSize(availibitySize);
    }

    @Override
    public void setHttpPostData(String postData) {
        nativeSetHttpPostData(postData);
    }

    @Override
    public void setNisInfo(boolean isOpen,float sharpParamMin, float sharpParamMax) {
        nativeSetNisInfo(isOpen, sharpParamMin, sharpParamMax);
    }

    @Override
    public void setLutInfo(boolean isHdr, int index, int offset, byte[] values) {
        nativeSetLutInfo(isHdr, index, offset, values);
    }

    @Override
    public void setCLutInfo(boolean isCLut, String clutPath, String resourcePath) {
        nativeSetCLutInfo(isCLut, clutPath, resourcePath);
    }

    @Override
    public void setClutBase(int index, int offset, byte[] values) {
        nativeSetCLutBase(index, offset, values);
    }

    @Override
    public void setEnableLutAnimation(boolean enable) {
        nativeSetEnableLutAnimation(enable);
    }

    @Override
    public void setLutMixRate(float rate) {
        nativeSetLutMixRate(rate);
    }

    /**
     * Overload outside the IPlayer interface. The int is widened to float and goes to the same
     * native method, so setLutMixRate(3) behaves like setLutMixRate(3.0f).
     */
    public void setLutMixRate(int rate) {
        nativeSetLutMixRate(rate);
    }

    @Override
    public void invalidEGL() {
        nativeInvalidEGL();
    }

    @Override
    public void setFirstSegmentUrl(String url) {
        nativeSetFirstSegmentUrl(url);
    }

    @Override
    public void setEnableDualLink(boolean enable) {
        nativeSetEnableDualLink(enable);
    }

    @Override
    public void setDualLinkCachePath(String path) {
        nativeSetDualLinkCachePath(path);
    }

    @Override
    public void setEnableDashFallback(boolean enable) {
    }

    @Override
    public void setEnableAbr(boolean enable) {
    }

    @Override
    public void setEnableDashP2P(boolean enable) {
    }

    @Override
    public void setScreenOn(boolean screenOn) {
        mScreenOn = screenOn;
    }

    @Override
    public void setPlayOffset(long offset, long duration) {
        nativeSetPlayOffset(offset, duration);
    }

    @Override
    public void setAudioAdjustOffset(double offset) {
        nativeSetAudioAdjustOffset(offset);
    }

    @Override
    public long getHttpDataSize() {
        return nativeGetHttpDataSize();
    }

    @Override
    public long getCurrentBufferDuration() {
        return 0;
    }

    @Override
    public long getCurrentNetSpeed() {
        return 0;
    }

    @Override
    public JSONObject getDebugInfo() {
        // String.split takes a regex, but the separator holds no special characters, so it splits
        // literally. Trailing empty fields are dropped, so an empty last field also leaves fewer
        // than twelve entries.
        String[] debugInfo = nativeShowDebugInfo().split("_##_");
        JSONObject jsonObject = new JSONObject();
        // Only JSONException is wrapped. A short array throws ArrayIndexOutOfBoundsException and a
        // non-numeric width, rate or count throws NumberFormatException, and both pass straight to
        // the caller.
        try {
            jsonObject.put("videoId", debugInfo[0]);
            jsonObject.put("audioId", debugInfo[1]);
            // For a field string of 1920 this stores the long 1920, so numeric fields appear in
            // the JSON as numbers and the ids and host as strings.
            jsonObject.put("videoWidth", Long.parseLong(debugInfo[2]));
            jsonObject.put("videoHeight", Long.parseLong(debugInfo[3]));
            jsonObject.put("fps", Integer.parseInt(debugInfo[4]));
            jsonObject.put("videoBitRate", Long.parseLong(debugInfo[5]));
            jsonObject.put("audioBitRate", Long.parseLong(debugInfo[6]));
            jsonObject.put("totalSegment", Integer.parseInt(debugInfo[7]));
            jsonObject.put("nowSegment", Integer.parseInt(debugInfo[8]));
            jsonObject.put("dropFrame", Integer.parseInt(debugInfo[9]));
            jsonObject.put("totalFrame", Integer.parseInt(debugInfo[10]));
            jsonObject.put("videoHost", debugInfo[11]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }

    public static String getSDKVersion() {
        // Static, so the version can be read without creating a player.
        return Media.nativeGetSDKVersion();
    }

    /**
     * Runs on whatever thread calls it, with sLogLock held while the listener handles the line.
     */
    public static void postLogFromNative(String Log) {
        synchronized (sLogLock) {
            if(sLogListener != null)// if not have listener, don't callback java  by jni
                sLogListener.onLogShow(Log);
        }
    }

    public static void postHttpDataSizeFromNative(long dataSize) {
        // Delivers the size straight to the listener on the calling thread, not through a handler,
        // while sHttpDataSizeLock is held.
        synchronized (sHttpDataSizeLock) {
            if(sHttpDataSizeListener != null)
                sHttpDataSizeListener.onHttpDataSizeUpdate(dataSize);
        }
    }

    private String updateM3u8FromNative() {
        // Returns the listener's string to the caller, or null when no listener is set. The
        // listener is static, so any instance's setter decides the answer for all players.
        if (updateM3u8Listener != null) {
            return updateM3u8Listener.onUpdateM3u8Listener();
        }
        return null;
    }

    private String updateSdataFromNative(String sdata) {
        // Same pattern as the m3u8 request: the input string goes to the static listener and its
        // reply is returned, or null when none is set.
        if (updateSdataListener != null) {
            return updateSdataListener.onUpdateSdataListener(sdata);
        }
        return null;
    }

    /**
     * Main event entry. Each message goes to exactly one handler queue: StatsHandler for the stats
     * codes below, EventHandler for everything else.
     */
    private void postEventFromNative(int what, int arg1, int arg2, Object obj) {
        // MEDIA_CHANGE_SUBTITLE_STATS and MSG_PLAYSPEED_STATS are not in this list, so they go
        // through EventHandler despite their names.
        if(what == EventHandler.MEDIA_FRAME_SHOW_STATS || what == EventHandler.MEDIA_VIDEO_STUTTER_STATS|| what == EventHandler.MEDIA_PLAY_ERROR_STATS
        || what == EventHandler.MEDIA_USER_NUMBER_STATS || what == EventHandler.MEDIA_BDCACHE_STATUS_STATS
        || what == EventHandler.MEDIA_OUT_SYNC_STATS || what == EventHandler.MEDIA_SEEK_INFO_STATS
        || what == EventHandler.MEDIA_SUMMARY_INFO_STATS || what == EventHandler.MEDIA_NETWORK_INFO_STATS
                || what == EventHandler.MEDIA_ERROR_CUR_FRAGMENT_URL){
            // Stats messages skip the EventHandler extras, so no reset on error and no capture
            // handling. Both handlers share a looper, so stats and plain events still run in
            // posting order.
            if(mStatsHandler != null){
                Message msg = mStatsHandler.obtainMessage(what, arg1, arg2, obj);
                mStatsHandler.sendMessage(msg);
                // The return stops a stats message from being sent a second time. If StatsHandler
                // is null, the message falls through to EventHandler instead.
                return;
            }
        }

        // The message keeps its what, arg1, arg2 and obj exactly as given. onNotify reads them
        // with meanings that depend on the code.
        if(mEventHandler != null){
            Message msg = mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(msg);
        }
    }

    /**
     * Registration changes are queued rather than applied at once. A listener added now misses
     * events already queued ahead of its add message, and sees only those posted after it.
     */
    private void postListenerEvent(int what, int arg1, Object objSet) {
        if(mListenerHandler != null){
            // arg1 picks the set: 2 means vast listeners and 1 means client listeners, while clear
            // sends 0 and empties both.
            Message msg = mListenerHandler.obtainMessage(what, arg1, 0, objSet);
            mListenerHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the decoder name chosen by the selector, or null when none qualifies.
     */
    private String onSelectCodec(String mimeType, int profile, int frameRate, boolean isAdaptivePlayback) {
        OnMediaCodecSelectListener selector = mOnMediaCodecSelectListener;
        if (selector == null) {
            selector = DefaultMediaCodecSelector.sInstance;
        }

        // The frameRate value is passed in the fourth slot of onMediaCodecSelect.
        return selector.onMediaCodecSelect(
                this, mimeType, profile, frameRate, isAdaptivePlayback);
    }

    private native void nativeSetNisInfo(boolean isOpen, float sharpParamMin,
                                                float sharpParamMax);

    private native void nativeSetLutInfo(boolean isHdr, int index, int offset, byte[] values);

    private native void nativeSetCLutInfo(boolean isCLut, String clutPath, String resourcePath);

    private native void nativeSetCLutBase(int index, int offset, byte[] values);

    private native void nativeSetEnableLutAnimation(boolean enable);

    private native void nativeSetLutMixRate(float rate);

    private native void nativeInvalidEGL();

    private native void nativeSetFirstSegmentUrl(String url);

    private native void nativeSetEnableDualLink(boolean enable);

    private native void nativeSetDualLinkCachePath(String path);

    private native void nativeSetHttpPostData(String postData);

    private native void nativeSetCacheBufferSize(int availibitySize);

    private native void nativeSetEnableDelHasbeenPlayCache(boolean enable);

    private native void nativeSetFirstHighWaterMarkInMs(int videoBytes, int audioBytes);

    private native void nativeSetEnableDisposeAdError(boolean enable);

    private native void nativeSetNetworkErrorGovernanceOption(int enable,
                                                                     int enableConnectDns,
                                                                     int enableConnectFailover,
                                                                     int minFlowTime,
                                                                     int connectTimeout,
                                                                     int minDownSpeed);

    private native void nativeSetNoblockaddrinfoOption(int isNoblockaddrinfo);

    private native void nativeSetDnsCacheOption(int isDnsCache);

    private native void nativeSetHttpdnsOption(boolean isOpenHttpdns, String endPoint,String ak);

    private native void nativeSetHttpsRollbackOption(boolean isRollbackHttps, boolean isGetBackHost,
                                 long timeout, int errCnt);

    private native void nativeSetBackhostOption(boolean isEnableBackHost, long delay, long cnt);

    private native void nativeSetControlBackhostOption(boolean isGetBackHost, String backhostHeader);

    private native void nativeSetDeviceModel(String model);

    private native void nativeSetClientType(String type);

    private native void nativeSetUid(String uid);

    private native void nativeSetLogTaskId(String taskId);

    private native void nativeSetLogModuleId(String moduleId);

    private native void nativeSetLogSessionId(String sessionId);

    private native void nativeSetFrameDrop(int frameDrop);

    private native void nativeSetSuperLimitOneFrameTimeout(int timeout);

    private native void nativeSetSuperLimitFirstFrameNumber(int number);

    private native void nativeSetSuperLimitVideoFileBitrate(int maxKbps);

    private native void nativeSetSuperLimitTime(int time);

    private native void nativeSetSuperLimitVideoFileDuration(int max, int min);

    private native void nativeSetSuperResolutionMode(int mode);

    private native void nativeSetSuperResolutionModeFile(String fileDir, String fileName);

    private native void nativeSetEnableSuperResolution(boolean enable);

    private native void nativeSetVideoDisable(boolean videoDisable);

    private native String nativeGetMediaInfo();

    private native String nativeGetSummaryInfo();

    private native String nativeGetFormat();

    private native void nativeSetP2PPolling(boolean isPolling);

    private native void nativeSetP2PTimeout(long connTimeout);

    private native void nativeSetShortPlay(boolean enable);

    private native void nativeSetMediaFrom(int from);

    private native void nativeSetMediaSource(int source);

    private native void nativeSetEnableVpp(boolean enable);

    private native void nativeSetNetworkInfoEnable(boolean enable);

    private native void nativeSetSummaryInfoEnable(boolean enable);

    private native void nativeSetSeekInfoEnable(boolean enable);

    private native void nativeSetOutSyncEnable(boolean enable);

    private native void nativeSetPlayErrorEnable(boolean enable);

    private native void nativeSetVideoStutterStatsEnable(boolean enable);

    private native void nativeSetFrameShowStatsEnable(boolean enable);

    private native void nativeSetNetworkPingResult(String shortMatchHost, String ipPortMatchHost);

    private native void nativeSetSubtitleOffsetTime(int offsetMs);

    private native int nativeGetSubtitleOffsetTime();

    private native void nativeSwitchAudio(int trackIndex);

    private native void nativeChangeSubtitle(int type, String msubtitleURL);

    private native void nativeDisableSubtitle();

    private native String nativeAsyncGetSummaryInfo();

    private native String nativeGetInsideSubtitleList();

    private native void nativeRefreshPaninsideSubtitle(String subtitleDir);

    private native void nativeSetPaninsideSubtitleOption(boolean paninsideSubEnable, String subtitleDir);

    private native void nativeSetOnlineUrl(String url);

    private native void nativeSetScaleMode(int mode);

    private native void nativeSetFlipMode(int mode);

    private native void nativeSetRotateMode(int mode);

    private native void nativeSetUseCachePlay(boolean isUseCachePlay);

    private native void nativeSetCachePath(String fileSavePath, String fileSaveName);

    private native void nativeSetUincomParam(String url);

    private native void nativeSetP2pOriginParam(String shareUk, String shareId);

    private native void nativeSetP2pSmoothParam(String mediaName, String extraParam);

    private native void nativeSetP2pCommonParam(String clientIp, String clientUuid, String clientName, int clientType, String tinyUrl, String bdusstoken);

    private native void nativeStopGetVideoCover();

    private native boolean nativeStartGetVideoCover(String url, String token, String ver, int intervalTime);

    private native void nativeSetVideoCoverHttpRequestInfo(String cookie, String userAgent, String referer);

    private native void nativeRequestKeyframes(int index, int offset);

    private native void nativeSotpLoadKeyframes();

    private native boolean nativeStartLoadKeyframes(String url, String token, String ver);

    private native void nativeSetKeyframeHttpRequestInfo(String cookie, String userAgent, String referer);

    private native void nativeDisableCryptoPlay();

    private native void nativeEnableCryptoPlay(String codePath, String codeName);

    private native void nativeSetEnableStatistical(boolean enable);

    private native int nativeGetVolumeSize();

    private native void nativeSetVolumeSize(int size);

    private native boolean nativeIsEnableMute();

    private native void nativeSetLoopFromTo(long loopFrom, long loopTo);

    private native void nativeSetEnableMute(boolean enable);

    private native void nativeSetLogProcessMode(int mode);

    private native void nativeSetLogUploadLevel(int level);

    private native void nativeSetLogLevel(int level);

    private native void nativeSetEnableShowCacheState(boolean enable);

    private native void nativeSetCacheFilePath(String path);

    private native void nativeSetCacheSize(int size);

    private native void nativeSetCacheMode(int cacheMode);

    private native void nativeSetEnableLongConnect(boolean enable);

    private native void nativeSetNetworkMode(int mode);

    private native void nativeSetTargetInfo(int resolutionType, String resolutionValue);

    private native void nativeSetEnableCustomHls(boolean enable);

    private native void nativeSetEnablePlayFirstSegment(boolean enable);

    private native void nativeSetEnableAccurateSeek(boolean enable);

    private native void nativeSetCustomHttpHeader(String header);

    private native void nativeSetReferer(String referer);

    private native void nativeSetUserAgent(String userAgent);

    private native void nativeSetRetainLastFrame(boolean enable);

    private native void nativeSetEnableDolby(boolean enable);

    private native void nativeSetDecodeMode(int mode);

    private native int nativeGetDecodeMode();

    private native void nativeSetVideoScalingMode(int mode);

    private native int nativeGetRenderFlag();

    private native void nativeSetPlayLoop(int loop);

    private native int nativeGetPlayLoop();

    private native void nativeSetSpeedLimit(int speed);

    private native float nativeGetPlayRate();

    private native void nativeSetPlayRate(float rate);

    private native boolean nativeSwitchStreamWithNewSource(Object switchSourceInfo);

    private native void nativeSetAudioEffectParam(Object audioEffet, boolean open);

    private native boolean nativeChangeDecodeMode(int decodeMode);

    private native void nativeSetPlaySegments(double[] segments);

    private native void nativeFirstFramePauseToPlay();

    private native void nativeSetFirstFramePause();

    private native void nativeSetForcePause();

    private native void nativeSetIsForceTunnel(boolean isForceTunnel);

    private native void nativeSetIsUseRawCookie(boolean isUseRawCookie);

    private native void nativeSetFileMd5(String md5);

    private native void nativeSetFsid(String fsid);

    private native void nativeCaptureScreen();

    private native int nativeAccurateSeek(long msec);

    private native void nativeSetPlayOffset(long offset, long duration);

    private native int nativeSetStartPos(long pos);

    private native void nativeSetAutoPlay(boolean isPlay);

    private native long nativeGetHttpDataSize();

    /**
     *
     * @return
     * videoId, audioId, videoWidth, videoHeight,
     * fps, videoBitRate, audioBitRate, totalSegment,
     * nowSegment, dropFrame, totalFrame, videoHost;
     *
     * use "_##_" Separate
     */
    private native String nativeShowDebugInfo();

    private native void nativeSetAudioAdjustOffset(double offset);

    public static native String nativeGetSDKVersion();

    /**
     * Core lifecycle natives. nativeReset and nativeRelease are also called from PlayHandler's
     * background thread, so they can run off the caller's thread.
     */
    private native int nativeInit();
    private native int nativePrepareAsync();
    private native void nativeSetSource(String source);
    private native int nativeStart();
    private native int nativeStop();
    private native int nativePause();
    private native int nativeSeekTo(long msec);
    private native long nativeGetDuration();
    private native long nativeGetCurrentPosition();
    private native void nativeSetVideoSurface(Surface surface);
    private native boolean nativeIsPlaying();
    private native boolean nativeIsPaused();
    private native int nativeReset();
    private native void nativeAsyncMakeSummaryInfo();
    private native int nativeRelease();


    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }
        // A null holder passes a null surface. updateSurfaceScreenOn then finds no holder and does
        // nothing.
        nativeSetVideoSurface(surface);
        // Applied after the surface is set, so the holder always ends up with the latest value
        // from setScreenOn.
        updateSurfaceScreenOn(mScreenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        // Drops the holder reference, so later screen-on updates no longer reach any holder given
        // earlier. That holder keeps whatever keep-screen-on value it last had.
        mSurfaceHolder = null;
        nativeSetVideoSurface(surface);
        updateSurfaceScreenOn(mScreenOn);
    }

    @Override
    public void addClientListener(IPlayerListener listener) {
        postListenerEvent(ListenerHandler.MSG_LISTENER_ADD, 1, listener);
    }

    @Override
    public void removeClientListener(IPlayerListener listener){
        postListenerEvent(ListenerHandler.MSG_LISTENER_REMOVE, 1, listener);
    }

    @Override
    public void addVastListener(IPlayerListener listener){
        postListenerEvent(ListenerHandler.MSG_LISTENER_ADD, 2, listener);
    }

    @Override
    public void removeVastListener(IPlayerListener listener){
        postListenerEvent(ListenerHandler.MSG_LISTENER_REMOVE, 2, listener);
    }

    @Override
    public void addGetBitmapListener(IPlayerListener listener) {
        if (listener instanceof IGetBitmapReadyListener) {
            mGetBitmapReadyListener = (IGetBitmapReadyListener) listener;
        }
    }

    @Override
    public void removeGetBitmapListener() {
        mGetBitmapReadyListener = null;
    }

    public static void setPlayerLogListener(IPlayerLogListener mLogListener) {
        // Static and replaced under sLogLock, so the swap never happens while postLogFromNative is
        // running the previous listener.
        synchronized (sLogLock) {
            sLogListener = mLogListener;
        }
    }

    public static void setHttpDataSizeListener(IHttpDataSizeListener mHttpDataSizeListener) {
        synchronized (sHttpDataSizeLock) {
            sHttpDataSizeListener = mHttpDataSizeListener;
        }
    }

    @Override
    public void setUpdateM3u8Listener(IUpdateM3u8Listener listener) {
        updateM3u8Listener = listener;
    }

    @Override
    public void setUpdateSdataListener(IUpdateSdataListener listener) {
        updateSdataListener = listener;
    }

    @Override
    public void clearListeners() {
        postListenerEvent(ListenerHandler.MSG_LISTENER_CLEAR, 0, null);
    }

    /**
     * Applies queued listener add, remove and clear requests on the looper thread shared with
     * event dispatch. Set changes therefore happen in order with event delivery.
     */
    private class ListenerHandler extends Handler{

        private static final int MSG_LISTENER_ADD   = 0;
        private static final int MSG_LISTENER_REMOVE    = 1;
        private static final int MSG_LISTENER_CLEAR    = 2;

        /**
         * Lets handleMessage skip work once the Media instance is no longer reachable.
         */
        private final WeakReference<Media> mWeakPlayer;

        public ListenerHandler(Media mp, Looper looper){
            super(looper);
            mWeakPlayer = new WeakReference<>(mp);
        }

        @Override
        public void handleMessage(Message msg){
            Media mPlayerStoreFeedSource = mWeakPlayer.get();
            if(mPlayerStoreFeedSource == null){
                return;
            }

            switch (msg.what){
                case MSG_LISTENER_ADD:
                    // Objects that are not IPlayerListener instances, including null, are ignored.
                    if(msg.obj instanceof IPlayerListener) {
                        // Only arg1 equal to 2 selects the vast set; any other value, including 1,
                        // goes to the client set.
                        if (msg.arg1 == 2) {
                            mPlayerStoreFeedSource.mVastListenerList.add((IPlayerListener) msg.obj);
                        } else {
                            mPlayerStoreFeedSource.mClientListenerList.add((IPlayerListener) msg.obj);
                        }
                    }
                    break;
                case MSG_LISTENER_REMOVE:
                    if(msg.obj instanceof IPlayerListener) {
                        if (msg.arg1 == 2) {
                            mPlayerStoreFeedSource.mVastListenerList.remove((IPlayerListener) msg.obj);
                        } else {
                            mPlayerStoreFeedSource.mClientListenerList.remove((IPlayerListener) msg.obj);
                        }
                    }
                    break;
                // Empties both sets whatever arg1 holds.
                case MSG_LISTENER_CLEAR:
                    mPlayerStoreFeedSource.mVastListenerList.clear();
                    mPlayerStoreFeedSource.mClientListenerList.clear();
                    break;
            }
        }
    }
    /**
     * Delivers the stats event codes routed here by postEventFromNative to every listener, vast
     * set first and then client set, through onNotify. There is no reset or capture handling.
     */
    private class StatsHandler extends Handler{
        private final WeakReference<Media> mWeakPlayer;
        public StatsHandler(Media mp, Looper looper){
            super(looper);
            mWeakPlayer = new WeakReference<>(mp);
        }

        @Override
        public void handleMessage(Message msg){
            Media mPlayerStoreFeedSource = mWeakPlayer.get();
            if(mPlayerStoreFeedSource == null){
                return;
            }

            // Iteration is weakly consistent, so a listener removed by another thread during this
            // loop may still get this one event.
            if(mPlayerStoreFeedSource.mVastListenerList != null) {
                for (IPlayerListener  listener : mPlayerStoreFeedSource.mVastListenerList) {
                    mPlayerStoreFeedSource.onNotify(listener, msg);
                }
            }

            if(mPlayerStoreFeedSource.mClientListenerList != null) {
                for (IPlayerListener  listener : mPlayerStoreFeedSource.mClientListenerList) {
                    mPlayerStoreFeedSource.onNotify(listener, msg);
                }
            }
        }
    }

    /**
     * Handles every event that is not routed to StatsHandler. It resets the player on errors and
     * builds capture bitmaps, then notifies all listeners through onNotify.
     */
    private class EventHandler extends Handler {

        /**
         * These values are compared with the what codes passed to postEventFromNative, so each
         * must match the numbering the sender uses. Codes with no case in onNotify, such as this
         * one, only reach the default warning.
         */
        private static final int MEDIA_NOP                  = 0;
        private static final int MEDIA_PREPARED             = 1;
        private static final int MEDIA_PLAYBACK_COMPLETE    = 2;
        private static final int MEDIA_BUFFERING_UPDATE     = 3;
        private static final int MEDIA_SEEK_COMPLETE        = 4;
        private static final int MEDIA_SET_VIDEO_SIZE       = 5;
        private static final int MEDIA_GET_IMG_STATE        = 6;
        private static final int MEDIA_VIDEO_RENDERING_START = 7;
        private static final int MEDIA_AUDIO_RENDERING_START = 8;
        private static final int MEDIA_VIDEO_ROTATION_CHANGED = 9;
        private static final int MEDIA_AUDIO_DECODED_START = 10;

        private static final int MEDIA_VIDEO_DECODED_START = 11;
        private static final int MEDIA_OPEN_INPUT = 12;
        private static final int MEDIA_FIND_STREAM_INFO = 13;
        private static final int MEDIA_COMPONENT_OPEN = 14;
        private static final int MEDIA_BUFFERING_START = 15;
        private static final int MEDIA_BUFFERING_END = 16;
        private static final int MEDIA_MEDIA_ACCURATE_SEEK_COMPLETE = 17;
        private static final int MEDIA_VIDEO_SEEK_RENDERING_START = 18;
        private static final int MEDIA_AUDIO_SEEK_RENDERING_START = 19;
        private static final int MEDIA_TIMED_TEXT = 20;

        /**
         * SAR changes go to IVideoSarChangedListener with arg1 and arg2 unchanged.
         */
        private static final int MEDIA_SET_VIDEO_SAR = 30;

        private static final int MEDIA_KEYFRAME_INFO = 21;
        private static final int MEDIA_VIDEOCOVER_INFO = 22;
        private static final int MEDIA_PING_NETWORK = 23;
        private static final int MEDIA_FRAME_SHOW_STATS = 24;
        private static final int MEDIA_VIDEO_STUTTER_STATS = 25;
        private static final int MEDIA_PLAY_ERROR_STATS = 26;
        private static final int MEDIA_USER_NUMBER_STATS = 27;
        private static final int MEDIA_CHANGE_SUBTITLE_STATS = 28;
        private static final int MSG_PLAYSPEED_STATS = 29;
        private static final int MEDIA_SEEK_INFO_STATS = 42;

        /**
         * The only negative code. EventHandler resets the player before listeners get onError.
         */
        private static final int MEDIA_ERROR = -1;
        private static final int MEDIA_PLAY_NEXT_LOOP = 31;

        private static final int MEDIA_DECODE_MODE_STATS = 34;
        private static final int MEDIA_ERROR_CUR_FRAGMENT_URL = 36;
        private static final int MEDIA_HARD_DECODE_ERROR = 35;
        private static final int MEDIA_P2P_START_ERROR = 38;
        /**
         * onNotify matches this value through the MSG_DASH_TYPE name, with arg1 equal to 1 read as
         * true.
         */
        private static final int MSG_DASH_TYPE = 54;
        private static final int MEDIA_ASS_BUFFER = 54;
        private static final int MEDIA_ASS_SUBTITLE = 55;
        private static final int MSG_REFRESH_SUBTITLE_LIST = 45;
        private static final int MSG_SWITCH_AUDIO_TRACK_SUC = 46;
        private static final int MSG_GET_AUDIO_INFO = 47;
        private static final int MSG_HDR_VIDEO = 52;
        private static final int MEDIA_PLAYBACK_COMPLETE_WHEN_LOOP = 53;

        /**
         * Carries raw pixels in obj, with width in arg1 and height in arg2. A null obj means the
         * capture produced no image.
         */
        private static final int MEDIA_CAPTURE_SCREEN = 50;
        private static final int MEDIA_NETWORK_ABNORMAL = 37;
        private static final int MEDIA_OUT_SYNC_STATS = 40;//音视频不同步
        private static final int MEDIA_SUMMARY_INFO_STATS = 43;//summary info
        private static final int MEDIA_NETWORK_INFO_STATS = 44;//network info
        private static final int MEDIA_SUPER_RESOLTION = 41;

        private static final int MEDIA_IS_P2PUSED= 33;

        private static final int MEDIA_SWITCH_STREAM_END  = 51;

        private static final int MSG_SWITCH_AUDIO_STATUS = 56;
        private static final int MSG_GET_SWITCH_ERROR_INFO = 48;
        private static final int MEDIA_BDCACHE_STATUS_STATS = 39;
        private static final int MEDIA_TRANCODING = 32;

        private static final int MSG_MULTI_AUDIO_TRACK_INFO = 57;

        /**
         * Lets handleMessage skip work once the player is no longer reachable.
         */
        private final WeakReference<Media> mWeakPlayer;

        public EventHandler(Media mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<Media>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            Media mPlayerStoreFeedSource = mWeakPlayer.get();
            if (mPlayerStoreFeedSource == null) {
                return;
            }

            // Resets the native player on the looper thread before listeners hear of the error.
            // reset also clears this handler's pending queue, but the message being handled is
            // still dispatched below.
            if (msg.what == MEDIA_ERROR) {
                mPlayerStoreFeedSource.reset();
            }

            // The capture conversion runs only when a bitmap listener is set. The same message
            // still goes on to onNotify, which has no case for it and logs it as unprocessed for
            // each listener.
            if (msg.what == MEDIA_CAPTURE_SCREEN && mGetBitmapReadyListener != null) {
                Bitmap tempBitmap = null;
                // obj must be an int array of at least width times height values, otherwise the
                // cast or the indexing throws on the looper thread.
                if (msg.obj != null) {
                    int width = msg.arg1;
                    int height = msg.arg2;
                    int pix[] = (int[])(msg.obj);
                    // width * height is int arithmetic, so very large dimensions would overflow
                    // before the array is allocated.
                    int bitmapBuffer[] = new int[width * height];
                    int temp=0;
                    // flip rows vertically and swap the red and blue channels
                    for (int i = 0; i < height; i++) {
                        temp= i * width;
                        // Source row i goes to destination row height - 1 - i. With height 4, row
                        // 0 lands in row 3 and row 3 in row 0.
                        int pos = (height - i - 1) * width;
                        for (int j = 0; j < width; j++) {
                            int grey = pix[temp + j];
                            int red = ((grey & 0x00FF0000) >> 16);
                            int blue = grey & 0x000000FF;
                            // Alpha and green stay, red and blue swap places. For example,
                            // 0xFF112233 becomes 0xFF332211: red 0x11 moves to the low byte and
                            // blue 0x33 moves to bits 16 to 23.
                            grey = (grey & 0xFF00FF00) | red | (blue << 16);
                            bitmapBuffer[pos + j] = grey;
                        }
                    }

                    // The converted buffer is copied into a new ARGB_8888 bitmap, and this player
                    // is passed as the source.
                    tempBitmap = Bitmap.createBitmap(bitmapBuffer, width, height, Bitmap.Config.ARGB_8888);
                    mGetBitmapReadyListener.onBitmapReady(mPlayerStoreFeedSource, tempBitmap);
                } else {
                    // No pixel data arrived, so the listener still gets a callback, but with a
                    // null bitmap.
                    mGetBitmapReadyListener.onBitmapReady(mPlayerStoreFeedSource, null);
                }
            }

            // Every vast listener is notified before any client listener, for every event code,
            // including ones onNotify does not handle.
            if(mPlayerStoreFeedSource.mVastListenerList != null) {
                for (IPlayerListener  listener : mPlayerStoreFeedSource.mVastListenerList) {
                    mPlayerStoreFeedSource.onNotify(listener, msg);
                }
            }

            if(mPlayerStoreFeedSource.mClientListenerList != null) {
                for (IPlayerListener  listener : mPlayerStoreFeedSource.mClientListenerList) {
                    mPlayerStoreFeedSource.onNotify(listener, msg);
                }
            }
        }
    }

    /**
     * Maps one event to the callback of each interface the listener implements. The instanceof
     * checks mean a listener only receives the event kinds it implements, and one object can
     * implement several.
     */
    private void onNotify(Object listener, Message msg) {
        switch(msg.what) {
            // Called after EventHandler has already reset the player for this error. arg1 and arg2
            // are the error values from native code.
            case EventHandler.MEDIA_ERROR:
                if (listener instanceof IErrorListener) {
                    ((IErrorListener) listener).onError(Media.this, msg.arg1, msg.arg2);
                }
                break;
            case EventHandler.MEDIA_PREPARED:
                if (listener instanceof IPreparedListener) {
                    ((IPreparedListener) listener).onPrepared(Media.this);
                }
                break;
            case EventHandler.MEDIA_PLAYBACK_COMPLETE:
                if (listener instanceof  ICompletionListener) {
                    ((ICompletionListener) listener).onCompletion(Media.this);
                }
                break;
            case EventHandler.MEDIA_PLAYBACK_COMPLETE_WHEN_LOOP:
                if (listener instanceof  ICompletionWhenLoopListener) {
                    ((ICompletionWhenLoopListener) listener).onCompletionWhenLoop(Media.this);
                }
                break;
            case EventHandler.MEDIA_BUFFERING_UPDATE:
                if (listener instanceof  IBufferingUpdateListener) {
                    ((IBufferingUpdateListener) listener).onBufferingUpdate(Media.this, msg.arg1, msg.arg2);
                }
                break;
            // Both interfaces are checked separately, so a listener that implements both gets
            // onSeekComplete and then onSeekCompleteWithRet.
            case EventHandler.MEDIA_SEEK_COMPLETE:
                if (listener instanceof  ISeekCompleteListener) {
                    ((ISeekCompleteListener) listener).onSeekComplete(Media.this);
                }

                if (listener instanceof ISeekCompleteWithRetListener) {
                    ((ISeekCompleteWithRetListener) listener).onSeekCompleteWithRet(Media.this, msg.arg1, msg.arg2);
                }
                break;
            case EventHandler.MEDIA_SET_VIDEO_SIZE:
                if (listener instanceof  IVideoSizeChangedListener) {
                    IVideoSizeChangedListener videoListener = (IVideoSizeChangedListener)listener;
                    // A null obj or the exact string "false" gives false. Any other object, such
                    // as "true" or "1", gives true.
                    if (msg.obj == null || msg.obj.equals("false")) {
                        videoListener.onVideoSizeChanged(Media.this, msg.arg1, msg.arg2, false);
                    } else {
                        videoListener.onVideoSizeChanged(Media.this, msg.arg1, msg.arg2, true);
                    }
                }
                break;
            case EventHandler.MEDIA_SET_VIDEO_SAR:
                if (listener instanceof IVideoSarChangedListener) {
                    ((IVideoSarChangedListener) listener).onVideoSarChanged(Media.this, msg.arg1, msg.arg2);
                }
                break;
            case EventHandler.MEDIA_VIDEO_RENDERING_START:
                if (listener instanceof  IRenderingStartListener) {
                    ((IRenderingStartListener) listener).onVideoRenderingStart(Media.this);
                }
                break;
            case EventHandler.MEDIA_AUDIO_RENDERING_START:
                if (listener instanceof  IRenderingStartListener) {
                    ((IRenderingStartListener) listener).onAudioRenderingStart(Media.this);
                }
                break;
            case EventHandler.MEDIA_VIDEO_ROTATION_CHANGED:
                if (listener instanceof  IVideoRotationChangeListener) {
                    ((IVideoRotationChangeListener) listener).onVideoRotationChanged(Media.this, msg.arg1);
                }
                break;

            // Both buffering codes go to the same callback, with a status flag picked here and
            // arg1 passed as the second value.
            case EventHandler.MEDIA_BUFFERING_START:
                if (listener instanceof IBufferingStatusListener) {
                    // 0: buffering started
                    ((IBufferingStatusListener) listener).onBufferingStatus(Media.this,
                            0, msg.arg1);
                }
                break;

            case EventHandler.MEDIA_BUFFERING_END:
                if (listener instanceof IBufferingStatusListener) {
                    // 1: buffering ended
                    ((IBufferingStatusListener) listener).onBufferingStatus(Media.this,
                            1, msg.arg1);
                }
                break;

            // The cast expects a String in obj. A non-String object throws ClassCastException on
            // the looper thread.
            case EventHandler.MEDIA_TIMED_TEXT:
                if (listener instanceof ISubtitleTextListener) {
                    ((ISubtitleTextListener) listener).onSubtitleText(
                            Media.this, (String)msg.obj, msg.arg1, msg.arg2);
                }
                break;
            case EventHandler.MEDIA_NETWORK_ABNORMAL:
                if (listener instanceof INetworkAbnormal) {
                    ((INetworkAbnormal) listener).onNetworkAbnormal(Media.this);
                }
                break;

            // arg1 equal to 1 becomes true and any other value false. arg2 and the obj string are
            // passed on as given.
            case EventHandler.MEDIA_KEYFRAME_INFO:
                if (listener instanceof IKeyframeListener) {
                    ((IKeyframeListener) listener).onKeyframe(
                            Media.this, msg.arg1 == 1, msg.arg2, (String)msg.obj);
                }
                break;

            case EventHandler.MEDIA_VIDEOCOVER_INFO:
                if (listener instanceof IVideoCoverListener) {
                    ((IVideoCoverListener) listener).onVideoCover(
                            Media.this, msg.arg1 == 1, msg.arg2, (String)msg.obj);
                }
                break;
            case EventHandler.MEDIA_PING_NETWORK:
                if (listener instanceof INetworkPingListener) {
                    ((INetworkPingListener) listener).onPingNetwork(
                            Media.this,msg.arg1, msg.arg2, (String)msg.obj);
                }
                break;
            case EventHandler.MEDIA_BDCACHE_STATUS_STATS:
                if (listener instanceof IBdcacheStatusStatsListener) {
                    ((IBdcacheStatusStatsListener) listener).onBdcacheStatusStats(Media.this, (String)msg.obj);
                }
                break;
            // Like the other stats cases, a null obj is dropped instead of being passed to the
            // listener.
            case EventHandler.MEDIA_FRAME_SHOW_STATS:
                if (listener instanceof IFrameShowStatsListener) {
                    IFrameShowStatsListener frameListener = (IFrameShowStatsListener)listener;
                    if (msg.obj != null) {
                        frameListener.onFrameShowStats(Media.this, (String)msg.obj);
                    }
                }
                break;
            case EventHandler.MEDIA_VIDEO_STUTTER_STATS:
                if (listener instanceof IVideoStutterStatsListener) {
                    IVideoStutterStatsListener stutterListener = (IVideoStutterStatsListener)listener;
                    if (msg.obj != null) {
                        stutterListener.onVideoStutterStats(Media.this, (String)msg.obj);
                    }
                }
                break;
            case EventHandler.MEDIA_PLAY_ERROR_STATS:
                if (listener instanceof IPlayErrorStatsListener) {
                    IPlayErrorStatsListener errorListener = (IPlayErrorStatsListener)listener;
                    if (msg.obj != null) {
                        errorListener.onPlayErrorStats(Media.this, (String)msg.obj);
                    }
                }
                break;
            case EventHandler.MEDIA_USER_NUMBER_STATS:
                if (listener instanceof IUserNumberStatsListener) {
                    IUserNumberStatsListener usernumListener = (IUserNumberStatsListener)listener;
                    if (msg.obj != null) {
                        usernumListener.onUserNumberStats(Media.this, (String)msg.obj);
                    }
                }
                break;
            case EventHandler.MEDIA_CHANGE_SUBTITLE_STATS:
                if (listener instanceof IChangeSubtitleListener) {
                    ((IChangeSubtitleListener) listener).onChangeSubtitle(
                            Media.this, msg.arg1,msg.arg2, (String)msg.obj);
                }
                break;
            case EventHandler.MSG_REFRESH_SUBTITLE_LIST:
                if (listener instanceof IChangeSubtitleListListener) {
                    ((IChangeSubtitleListListener) listener).onChangeSubtitleList(
                            Media.this, msg.arg1,msg.arg2, (String)msg.obj);
                }
                break;
            case EventHandler.MEDIA_PLAY_NEXT_LOOP:
                if (listener instanceof IPlayNextLoopListener) {
                    ((IPlayNextLoopListener) listener).onPlayNextLoop(Media.this, msg.arg1);
                }
                break;
            case EventHandler.MSG_PLAYSPEED_STATS:
                if (listener instanceof IPlaySpeedStatsListener) {
                    ((IPlaySpeedStatsListener) listener).onPlaySpeedStats(
                            Media.this, msg.arg1,msg.arg2, (String)msg.obj);
                }
                break;
            case EventHandler.MEDIA_SEEK_INFO_STATS:
                if (listener instanceof ISeekInfoStatsListener) {
                    ISeekInfoStatsListener seekInfoListener = (ISeekInfoStatsListener)listener;
                    if (msg.obj != null) {
                        seekInfoListener.onSeekInfoStats(Media.this, (String)msg.obj);
                    }
                }
                break;
            case EventHandler.MEDIA_SUMMARY_INFO_STATS:
                if (listener instanceof ISummaryInfoStatsListener) {
                    ISummaryInfoStatsListener summaryInfoListener = (ISummaryInfoStatsListener)listener;
                    if (msg.obj != null) {
                        summaryInfoListener.onSummaryInfoStats(Media.this, (String)msg.obj);
                    }
                }
                break;
            case EventHandler.MEDIA_NETWORK_INFO_STATS:
                if (listener instanceof INetworkInfoStatsListener) {
                    INetworkInfoStatsListener netWorkInfoListener = (INetworkInfoStatsListener)listener;
                    if (msg.obj != null) {
                        netWorkInfoListener.onNetworkInfoStats(Media.this, (String) msg.obj);
                    }
                }
                break;
            // arg1 is mapped to the HardDecodeErrorType enum through getEnum before the callback.
            case EventHandler.MEDIA_HARD_DECODE_ERROR:
                if (listener instanceof IHardDecodeErrorListener) {
                    ((IHardDecodeErrorListener) listener).onHardDecodeError(Media.this,
                            ISettingConstant.HardDecodeErrorType.getEnum(msg.arg1));
                }
                break;
            // Unlike the stats cases, obj is passed on even when null, since casting null to
            // String is allowed.
            case EventHandler.MEDIA_ERROR_CUR_FRAGMENT_URL:
                if (listener instanceof IErrorCurFragmentUrl) {
                    ((IErrorCurFragmentUrl) listener).onErrorCurFragmentUrl(Media.this, (String) msg.obj);
                }
                break;
            case EventHandler.MEDIA_OUT_SYNC_STATS:
                if (listener instanceof IOutSyncStatsListener) {
                    IOutSyncStatsListener outSyncInfoListener = (IOutSyncStatsListener)listener;
                    if (msg.obj != null) {
                        outSyncInfoListener.onOutSyncStats(Media.this, (String) msg.obj);
                    }
                }
                break;
            case EventHandler.MEDIA_TRANCODING:
                if (listener instanceof ITranscodingListener) {
                    ((ITranscodingListener) listener).onTranscoding(
                            Media.this, msg.arg1 == 1);
                }
                break;
            case EventHandler.MEDIA_SWITCH_STREAM_END:
                if (listener instanceof ISwitchStreamEnd) {
                    ((ISwitchStreamEnd) listener).onSwitchStreamEnd(
                            Media.this, msg.arg1);
                }
                break;
            case EventHandler.MSG_SWITCH_AUDIO_STATUS:
                if (listener instanceof IChangeAudioTrackListener) {
                    ((IChangeAudioTrackListener) listener).onChangeAudio(Media.this,
                            msg.arg1, msg.arg2, (String) msg.obj);
                }
                break;
            case EventHandler.MSG_GET_AUDIO_INFO:
                if (listener instanceof IGetAudioTrackSuccess) {
                    ((IGetAudioTrackSuccess) listener).onGetAudioTrackSuccess(Media.this, (String) msg.obj);
                }
                break;
            case EventHandler.MSG_DASH_TYPE:
                if (listener instanceof IGetDashStreamType) {
                    ((IGetDashStreamType) listener).onGetDashStreamType(Media.this, msg.arg1 == 1);
                }
                break;
            case EventHandler.MSG_SWITCH_AUDIO_TRACK_SUC:
                if (listener instanceof ISwitchAudioSuccess) {
                    ((ISwitchAudioSuccess) listener).onSwitchAudioSuccess(Media.this);
                }
                break;
            case EventHandler.MSG_GET_SWITCH_ERROR_INFO:
                if (listener instanceof ISwitchError) {
                    ((ISwitchError) listener).onSwitchErrorInfo(Media.this, msg.arg1, msg.arg2);
                }
                break;
            // arg1 and arg2 are mapped separately into MediaMsgType and SuperResolutionMode enums.
            case EventHandler.MEDIA_SUPER_RESOLTION:
                if (listener instanceof ISuperResolutionStatus) {
                    ((ISuperResolutionStatus) listener).onSuperResolutionStatus(
                            Media.this, ISettingConstant.MediaMsgType.getEnum(msg.arg1),
                            ISettingConstant.SuperResolutionMode.getEnum(msg.arg2));
                }
                break;
            case EventHandler.MSG_MULTI_AUDIO_TRACK_INFO:
                if (listener instanceof IAudioTrackInfoListener) {
                    ((IAudioTrackInfoListener) listener).onAudioTrackInfo(
                            Media.this, msg.arg1, msg.arg2, (String)msg.obj);
                }
                break;
            case EventHandler.MEDIA_DECODE_MODE_STATS:
                if (listener instanceof IDecodeModeStateListener) {
                    ((IDecodeModeStateListener) listener).onDecodeModeState(
                            Media.this, ISettingConstant.MediaMsgType.getEnum(msg.arg1),
                            msg.arg2, (String)msg.obj);
                }
                break;
            case EventHandler.MSG_HDR_VIDEO:
                if (listener instanceof IGetHDRVideoListener) {
                    ((IGetHDRVideoListener) listener).onGetHDRVideo(Media.this);
                }
                break;
            case EventHandler.MEDIA_IS_P2PUSED:
                if (listener instanceof IUsedP2pListener) {
                    ((IUsedP2pListener) listener).onUsedP2p(Media.this, msg.arg1);
                }
                break;
            case EventHandler.MEDIA_P2P_START_ERROR:
                if (listener instanceof IP2pStartErrorListener) {
                    ((IP2pStartErrorListener) listener).onStartError(
                            Media.this, msg.arg1 == 1, msg.arg2);
                }
                break;

            // Logs once for each listener that receives an unhandled code, so one such event with
            // three listeners gives three log lines.
            default:
                VastLog.e(TAG, "Unprocessed message type " + msg.what);
                break;
        }
    }

    /**
     * Does nothing unless the last surface came from setDisplay with a non-null holder.
     */
    private void updateSurfaceScreenOn(boolean screenOn){
        if(mSurfaceHolder != null){
            mSurfaceHolder.setKeepScreenOn(screenOn);
        }
    }

    /**
     * Hook for choosing a decoder by name. Returning null means no codec is picked.
     */
    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IPlayer mp, String mimeType, int profile, int height,
                                   boolean adaptive);
    }

    /**
     * Selects a decoder from the platform MediaCodecList. It keeps the highest-ranked candidate
     * for the MIME type, or the first one whose name has the prefix checked below when adaptive
     * playback is asked for.
     */
    public static class DefaultMediaCodecSelector implements OnMediaCodecSelectListener {
        /**
         * One shared stateless instance, used by onSelectCodec whenever no custom selector is set.
         */
        public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

        @Override
        public String onMediaCodecSelect(IPlayer mp, String mimeType, int profile, int height, boolean adaptive) {
            // The codec enumeration calls used here need JELLY_BEAN or later, so older releases
            // get null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                return null;

            // A null or empty MIME type can match nothing, so null is returned before any codecs
            // are listed.
            if (TextUtils.isEmpty(mimeType))
                return null;
            ArrayList<CodecInfo> candidateCodecs = new ArrayList<CodecInfo>();

            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                // Only decoders are considered.
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] types = codecInfo.getSupportedTypes();
                if (null == types) {
                    continue;
                }

                for(String type : types) {
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }
                    // Matching ignores case, so a codec listing "VIDEO/AVC" still matches
                    // "video/avc".
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }


                    // setupCandidate can return null, in which case that codec is skipped.
                    CodecInfo candidate = CodecInfo.setupCandidate(codecInfo, mimeType);
                    if (null == candidate) {
                        continue;
                    }

                    candidateCodecs.add(candidate);

                    candidate.dumpProfileLevels(mimeType);
                }
            }

            // No matching decoder at all yields null, whether or not adaptive playback was asked
            // for.
            if (candidateCodecs.isEmpty()) {
                // no any codecs for mimeType
                return null;
            }

            // The strict greater-than keeps the earliest of equal ranks. Ranks [600, 800, 800]
            // pick the second codec.
            CodecInfo bestCodec = candidateCodecs.get(0);
            for(CodecInfo codec : candidateCodecs) {
                if (codec.mRank > bestCodec.mRank) {
                    bestCodec = codec;
                }
            }

            // Adaptive playback ignores rank entirely and takes the first candidate, in list
            // order, whose lowercase name starts with the prefix below.
            if (adaptive) {
                boolean found = false;

                for(CodecInfo info : candidateCodecs) {
                    String codecName = info.mCodecInfo.getName();
                    if (TextUtils.isEmpty(codecName))
                        continue;

                    // Lowercasing with Locale.US keeps the prefix comparison stable whatever the
                    // device language.
                    codecName = codecName.toLowerCase(Locale.US);
                    if (codecName.startsWith("omx.google.")) {
                        found = true;
                        bestCodec = info;
                        break;
                    }
                }

                // Without such a codec the adaptive case returns null even if higher-ranked
                // candidates exist.
                if (!found) {
                    VastLog.w("Media","vast_media: not find google sw codec");
                    return null;
                }
            } else {
                // In the non-adaptive case, the best rank must be at least 600: 599 is rejected
                // and 600 accepted.
                if (bestCodec.mRank < 600) {
                    VastLog.w("Media", String.format(Locale.US, "vast_media: unaccetable codec: %s", bestCodec.mCodecInfo.getName()));
                    return null;
                }
            }

            VastLog.i("Media",
                    String.format(Locale.US, "vast_media: selected codec: %s rank=%d",
                            bestCodec.mCodecInfo.getName(),
                            bestCodec.mRank));
            // The platform codec name is returned, and the choice is logged with its rank first.
            return bestCodec.mCodecInfo.getName();
        }
    }

    /**
     * Runs native reset and release on the private HandlerThread. As an inner class it reads and
     * clears the outer player's thread, handler and listener fields.
     */
    class PlayHandler extends Handler {

        public PlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The base Handler implementation does nothing, so every bit of work is in the
                // switch.
                super.handleMessage(msg);
                switch (msg.what) {
                    // The elapsed time is logged only as a debug line. The reset itself matches
                    // the synchronous one but without clearing EventHandler's queue.
                    case playerReset:
                        long start = System.currentTimeMillis();
                        nativeReset();
                        Log.d(TAG,"vast_media playerReset cost = " + (System.currentTimeMillis() - start));
                        break;
                    // Tears down the player and then this handler's own thread. Any later async
                    // call finds mPlayerHandler null and calls native code directly.
                    case playerRelease:
                        long startPlayerRelease = System.currentTimeMillis();
                        nativeRelease();
                        // Drops anything queued behind the release, such as a late resetAsync, so
                        // no native call runs after the release.
                        mPlayerHandler.removeCallbacksAndMessages(null);
                        // quitSafely, from JELLY_BEAN_MR2 on, lets the current message finish and
                        // stops the looper. Older releases use quit.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                            mHandlerThread.quitSafely();
                        else
                            mHandlerThread.quit();
                        // Clearing these fields is what switches resetAsync and releaseAsync to
                        // their direct-call fallbacks.
                        mPlayerHandler = null;
                        mHandlerThread = null;
                        // Clears the listener sets from this background thread. The concurrent
                        // sets make this safe to run while the looper thread is iterating them.
                        mVastListenerList.clear();
                        mClientListenerList.clear();
                        Log.d(TAG,"vast_media playerRelease cost = " + (System.currentTimeMillis() - startPlayerRelease));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.d(TAG, "vast_media Thread was interrupted: " + e.getMessage());
            }
        }
    }
}
