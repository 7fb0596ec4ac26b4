/*
 * Wraps a native-backed video player in an Android FrameLayout. It loads the player libraries,
 * creates one IPlayer, passes most public calls on to it, and tracks a small playback state
 * machine driven by the player's prepared, completion and error callbacks. Callers construct the
 * view, call initPlayer, apply settings (most are dropped while no player exists), set a file path
 * and call start; play, pause, seek, stop and destroyPlayer follow. start builds a render view
 * inside an inner container and a subtitle overlay above it, and surface callbacks from the
 * current render view bind or release the player's display. Audio focus is requested on start,
 * play or firstFramePauseToPlay and abandoned on stop or destroy, unless disabled.
 */
package com.baidu.vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.vast.networkping.NetworkPing;
import com.baidu.vast.utils.VastLog;
import com.baidu.vast.utils.media.AudioEffect;
import com.baidu.vast.utils.media.SwitchSourceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONObject;

/**
 * Public entry point of the player: one instance owns at most one IPlayer at a time, held in
 * mMediaPlayer. Nearly every public setter is a null-guarded pass-through, so calls made before
 * initPlayer or after destroyPlayer have no effect. The exceptions store their value on this view:
 * auto play, no-display, screen-on, render type, size mode and the subtitle style fields.
 */
public class VastView extends FrameLayout implements ISettingConstant
{

    private Context mAppContext;
    /**
     * Tag passed to every VastLog call in this class, except the surface callbacks, which log
     * under their own tag.
     */
    private String TAG = "VastView";

    // 状态属性
    private static final int STATE_ERROR = -1;
    /**
     * isIdel treats IDLE and ERROR as the only states from which start may begin a new source.
     * isInPlaybackState treats PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as the states in
     * which position, duration and pause calls reach the player.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    // 视频播放文件地址
    private String mFilePath = null;

    // 当前状态
    private int mCurrentState = STATE_IDLE;
    /**
     * State the caller last asked for (through play, pause, stop or seek), kept next to
     * mCurrentState, which records what the player has reached.
     */
    private int mTargetState = STATE_IDLE;

    // 视频相关变量定义
    private IRenderView.ISurfaceHolder mSurfaceHolder = null;
    /**
     * Created by initPlayer through createPlayer and set to null by destroyPlayer and
     * destroyPlayerAsync; stop and stopAsync only reset it, so the same instance can start another
     * source.
     */
    private IPlayer mMediaPlayer = null;
    /**
     * Current render view. setRenderView replaces it, and it is null after stop, stopAsync or
     * either destroy call. Surface callbacks from any other render view are ignored.
     */
    private IRenderView mRenderView;

    private AudioManager  mAudioManager = null;

    /**
     * Inner container that only ever holds the render view. The subtitle container is added to
     * this view directly, after it, so subtitles draw above the video.
     */
    private FrameLayout mViewContainer;

    /**
     * Video geometry reported by the player, cached so that a render view created later by
     * setRenderView can be configured at once. initPlayer zeroes all of these, so values from a
     * previous source are never reused.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;

    /**
     * Remembered auto-play choice. start reapplies it to the player after prepareAsync succeeds,
     * because the player may have been created after setAutoPlay was called.
     */
    private boolean mAutoPlay = true;
    private boolean mCanPause = true;
    private boolean mCanSeekBack = true;
    private boolean mCanSeekForward = true;
    /**
     * Serves both as the caller's on/off switch for audio focus and as the result of the last
     * request. A denied request sets it to false, and then start, play, stop and destroy skip
     * focus handling until enableAudioFocus is called.
     */
    private boolean hasAudioFocus = true;
    /**
     * Only built on API 26 and later. It is kept so that abandonAudioFocusCompat can release the
     * same request object, and it is set back to null after release.
     */
    private android.media.AudioFocusRequest mAudioFocusRequest = null;
    /**
     * Passed to the player each time a surface is bound, so a change made with setScreenOn takes
     * effect at the next surface creation.
     */
    private boolean mScreenOn = true;
    /**
     * When true, start prepares the source without creating a render view or subtitle overlay; it
     * has to be set before start.
     */
    private boolean mIsNoDisplay = false;
    private boolean mEnableReleaseDisplay = true;

    // 字幕相关变量定义
    private TextView mSubtitleDisplay = null;
    private LinearLayout mSubtitleContainer;
    private View mSubtitleBottomSpace;
    /**
     * Subtitle style values are kept here so that initSubtitle, which runs on every start,
     * rebuilds the overlay with the caller's latest choices. Each style setter updates both the
     * field and the live TextView, if one exists.
     */
    private int mSubtitleTextSize = 20;
    private int mSubtitleTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private int mSubtitleTextColor = Color.WHITE;
    private int mSubtitleBackgroundColor = Color.TRANSPARENT;
    /**
     * Used twice by initSubtitle: as the container's bottom padding and as the height of the
     * bottom spacer view.
     */
    private int mSubtitleTextBottomMargin = 64;
    private int mSubtitleTopMargin = 20;
    private int mSubtitleLeftMargin = 20;
    private int mSubtitleRightMargin = 20;
    /**
     * Opacity on a 0 to 255 scale; setSubtitleAlpha clamps it, and it is divided by 255 to get the
     * float alpha of the TextView.
     */
    private int mSubtitleAlpha = 0xFF;

    // 媒体so库加载状态
    private int mMMLLoadStatus = 0;
    private int mOpencvLoadStatus = 0;


    /**
     * Read by initRenders at each start: 1 selects TextureRenderView, and any other value selects
     * SurfaceRenderView.
     */
    private int renderType = 0;

    /**
     * Starts as the internal default listener, set in initView; addListener replaces it when a
     * caller registers a bitmap-ready listener.
     */
    private IPlayer.IGetBitmapReadyListener mGetBitmapReadyListener = null;
    private IPlayer.IAudioFocusChangeListener mAudioFocusChangeListener = null;
    private IPlayer.IExternRenderCallback mExternRenderCallback = null;


    /**
     * All four constructors call initView after the framework constructor, so the container, audio
     * manager and default listener exist however the view is inflated.
     */
    public VastView(Context context)
    {
        super(context);
        initView(context);
    }

    public VastView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public VastView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Uses the application context for the player, the audio manager and NetworkPing, while render
     * views use getContext(). The state is reset here, but no player is created yet; that happens
     * in initPlayer.
     */
    private void initView(Context context)
    {
        mAppContext = context.getApplicationContext();

        setFocusable(true);
        setFocusableInTouchMode(true);

        initViewContainer(context);

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;

        // 设置默认的取图回调
        mGetBitmapReadyListener = mIntGetBitmapReadyListener;

        mAudioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * True when a new start is allowed: the player has not begun a source, has been stopped, or
     * has reported an error.
     */
    private boolean isIdel()
    {
        return (mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR);
    }

    /**
     * Sets the library path on the shared VastMediaSetting singleton, so it affects every view. It
     * has to be called before initPlayer, which performs the loads.
     */
    public void setPlaySo(String path)
    {
        VastMediaSetting.getInstance().setVastMediaSoPath(path);
    }

    /**
     * Returns -1 when not idle, when the required player library cannot be loaded, or when no
     * player could be created. It returns the player's own code if init fails, -100 if the MML or
     * OpenCV set failed but the player is otherwise ready, and 0 otherwise. Once a player is
     * created and initialised, the listener registrations run even on the -100 path, so the view
     * is still usable.
     */
    public int initPlayer()
    {
        if (!isIdel())
        {
            return -1;
        }
        // 参数复位，使用不同的点播新URl时，无法识别之前的参数
        mVideoWidth = 0;
        mVideoHeight = 0;
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mVideoSarNum = 0;
        mVideoSarDen = 0;
        mVideoRotationDegree = 0;

        // 加载 so 包
        if (!VastMediaSetting.getInstance().loadMMLDependSo())
        {
            mMMLLoadStatus = -100;
        }
        if (!VastMediaSetting.getInstance().loadOpencvDependSo())
        {
            mOpencvLoadStatus = -100;
        }

        // 这个判断防止在没有内置超分so时去加载超分so
        if (VastMediaSetting.getInstance().getIsBuildSuperResolution())
        {
            VastMediaSetting.getInstance().loadSuperResolutionDependSo();
        }

        // The player library is mandatory when TextureMediaPlayer requires it, and failing to load
        // it aborts before any player is created.
        if (TextureMediaPlayer.NEEDS_PLAYER_SO && !VastMediaSetting.getInstance().loadPlayerDependSo())
        {
            return -1;
        }

        // 新建播放引擎
        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer.clearListeners();
        }
        mMediaPlayer = createPlayer();
        if (mMediaPlayer != null)
        {

            // 初始化播放器
            int reCode = mMediaPlayer.init();
            if (reCode != 0) {
                return reCode;
            }
            // 注册多种事件
            mMediaPlayer.addVastListener(mPreparedListener);
            mMediaPlayer.addVastListener(mCompletionListener);
            mMediaPlayer.addVastListener(mErrorListener);
            mMediaPlayer.addVastListener(mSubtitleTextListener);
            mMediaPlayer.addVastListener(mNetworkPingListener);
            mMediaPlayer.addVastListener(mVideoSizeChangedListener);
            mMediaPlayer.addVastListener(mVideoSarChangedListener);

        } else {
            return -1;
        }
        // For example, if MML loads but OpenCV fails, the player is still created and wired, and
        // the caller gets -100 rather than 0.
        if(mMMLLoadStatus == -100 || mOpencvLoadStatus == -100){
            return -100;
        }
        return 0;
    }

    /**
     * Called only from initView. It replaces any previous inner container with a full-width,
     * content-height FrameLayout centered in this view.
     */
    private void initViewContainer(Context context)
    {
        if (mViewContainer != null)
        {
            removeView(mViewContainer);
            mViewContainer = null;
        }

        mViewContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mViewContainer.setLayoutParams(containerParams);
        addView(mViewContainer);
    }

    /**
     * Rebuilds the subtitle overlay from the stored style fields on every start. It is a full-size
     * vertical LinearLayout holding a weight-1 spacer, then the TextView, then a fixed-height
     * spacer, which pins the text near the bottom.
     */
    private void initSubtitle()
    {
        if (mSubtitleContainer != null)
        {
            removeView(mSubtitleContainer);
            mSubtitleContainer = null;
        }

        // 字幕相关变量初始化
        mSubtitleDisplay = null;
        mSubtitleBottomSpace = null;

        mSubtitleContainer = new LinearLayout(mAppContext);
        mSubtitleContainer.setOrientation(LinearLayout.VERTICAL);
        mSubtitleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mSubtitleContainer.setClipChildren(true);
        mSubtitleContainer.setClipToPadding(true);
        // The bottom padding and the bottom spacer both use mSubtitleTextBottomMargin. With the
        // default of 64, the text ends 128 pixels above the bottom edge of the view.
        mSubtitleContainer.setPadding(0, mSubtitleTopMargin, 0, mSubtitleTextBottomMargin);
        LayoutParams paramsSubtitle = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mSubtitleContainer, paramsSubtitle);

        // Takes all remaining height (height 0, weight 1.0), pushing the TextView down to sit just
        // above the bottom spacer.
        View innerSubtitleContainer = new View(mAppContext);
        LinearLayout.LayoutParams subtitleSpace = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        mSubtitleContainer.addView(innerSubtitleContainer, subtitleSpace);

        mSubtitleDisplay = new TextView(mAppContext);
        mSubtitleDisplay.setTextSize(mSubtitleTextSizeUnit, mSubtitleTextSize);
        mSubtitleDisplay.setTextColor(mSubtitleTextColor);
        mSubtitleDisplay.setAlpha(mSubtitleAlpha / 255.0f);
        mSubtitleDisplay.setBackgroundColor(mSubtitleBackgroundColor);
        mSubtitleDisplay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams subtitleDispLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleDispLayout.leftMargin = mSubtitleLeftMargin;
        subtitleDispLayout.rightMargin = mSubtitleRightMargin;
        mSubtitleContainer.addView(mSubtitleDisplay, subtitleDispLayout);

        mSubtitleBottomSpace = new View(mAppContext);
        LinearLayout.LayoutParams bottomMarginLayout = new LinearLayout.LayoutParams(
                0, Math.max(0, mSubtitleTextBottomMargin));
        mSubtitleContainer.addView(mSubtitleBottomSpace, bottomMarginLayout);
    }

    /**
     * Synchronous teardown: it clears the subtitle text, gives up audio focus if held, releases
     * the player and drops its listeners, removes the render view, and returns to IDLE. After
     * this, every player setter is a no-op until initPlayer runs again.
     */
    public void destroyPlayer()
    {
        if (mSubtitleDisplay != null) {
            mSubtitleDisplay.setText("");
        }

        if (hasAudioFocus) {
            abandonAudioFocusCompat();
        }

        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer.clearListeners();
            mMediaPlayer = null;
        }
        // With a null argument, setRenderView only tears down the current render view; the player
        // is already null here, so no display call is made.
        setRenderView(null);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Same steps as destroyPlayer, but the player is released through releaseAsync, and
     * mMediaPlayer is set to null right away without waiting for the release to finish.
     */
    public void destroyPlayerAsync()
    {
        if (mSubtitleDisplay != null) {
            mSubtitleDisplay.setText("");
        }

        if (hasAudioFocus) {
            abandonAudioFocusCompat();
        }

        if (mMediaPlayer != null)
        {
            mMediaPlayer.releaseAsync();
            mMediaPlayer = null;
        }
        setRenderView(null);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Does nothing until initPlayer has created a player. Bitmap-ready listeners go to a
     * GLSurfaceRenderView when that is the current renderer and to the player otherwise; every
     * other listener type is added as a client listener of the player.
     */
    public void addListener(IPlayer.IPlayerListener listener)
    {
        if (mMediaPlayer != null)
        {
            if (listener instanceof IPlayer.IGetBitmapReadyListener)
            {
                mGetBitmapReadyListener = (IPlayer.IGetBitmapReadyListener)listener;
                if (mRenderView instanceof GLSurfaceRenderView)
                {
                    ((GLSurfaceRenderView)mRenderView).setGetBitmapReadyListener(mGetBitmapReadyListener);
                }
                else
                {
                    mMediaPlayer.addGetBitmapListener(listener);
                }
            }
            else
            {
                mMediaPlayer.addClientListener(listener);
            }
        }
    }

    /**
     * For a bitmap-ready listener, the argument is not used: the player's bitmap listener is
     * removed whichever one it is.
     */
    public void removeListener(IPlayer.IPlayerListener listener)
    {
        if (mMediaPlayer != null)
        {
            if (listener instanceof IPlayer.IGetBitmapReadyListener)
            {
                mMediaPlayer.removeGetBitmapListener();
            }
            else
            {
                mMediaPlayer.removeClientListener(listener);
            }
        }
    }

    /**
     * A null argument is ignored, so removeAudioFocusChangeListener is the only way to clear the
     * callback.
     */
    public void setAudioFocusChangeListener(IPlayer.IAudioFocusChangeListener listener)
    {
        if (listener != null)
        {
            mAudioFocusChangeListener = listener;
        }
    }

    public void removeAudioFocusChangeListener()
    {
        mAudioFocusChangeListener = null;
    }

    /**
     * The single listener handed to the system on both API paths. The legacy abandon call matches
     * on this same object, and it forwards each change to the caller's callback if one is set.
     */
    private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener =
            focusChange -> {
                if (mAudioFocusChangeListener != null)
                {
                    mAudioFocusChangeListener.onAudioFocusChange(focusChange);
                }
            };

    /**
     * Returns the AudioManager request result; callers compare it with 1
     * (AUDIOFOCUS_REQUEST_GRANTED) to update hasAudioFocus. On API 26 and later it asks for
     * permanent media focus for movie content and keeps the request object for abandoning later.
     */
    private int requestAudioFocusCompat() {

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            android.media.AudioAttributes mPlaybackAttributes = new android.media.AudioAttributes
                    .Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();

            mAudioFocusRequest = new android.media.AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setWillPauseWhenDucked(false)
                    .setOnAudioFocusChangeListener(mFocusChangeListener)
                    .build();

            int ret = mAudioManager.requestAudioFocus(mAudioFocusRequest);
            VastLog.d(TAG, "requestAudioFocus ret = " + ret);
            return ret;
        } else {
            return mAudioManager.requestAudioFocus(mFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Uses the stored request object when one exists on API 26 or later and then clears it; in
     * every other case it falls back to the legacy abandon call with mFocusChangeListener.
     */
    private void abandonAudioFocusCompat() {
        if (android.os.Build.VERSION.SDK_INT >= 26 && mAudioFocusRequest != null) {
            mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
            mAudioFocusRequest = null;
        } else
            mAudioManager.abandonAudioFocus(mFocusChangeListener);
    }

    /**
     * Returns true only when a player existed to receive the rate; the value itself is not checked
     * here.
     */
    public boolean setPlayRate(float rate)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setPlayRate(rate);
            return true;
        }
        return false;
    }

    /**
     * Reports 1.0 when there is no player.
     */
    public float getPlayRate()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getPlayRate();
        }
        return 1.0f;
    }

    public boolean setSpeedLimit(int speed)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setSpeedLimit(speed);
            return true;
        }
        return false;
    }

    public boolean setPlayLoop(int loop)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setPlayLoop(loop);
            return true;
        }
        return false;
    }

    /**
     * Reports 1 when there is no player.
     */
    public int getPlayLoop()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getPlayLoop();
        }
        return 1;
    }

    public void setDecodeMode(DecodeMode decodeMode)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setDecodeMode(decodeMode);
        }
    }

    /**
     * Reports DECODE_MHW_AUTO when there is no player, not a value stored on the view.
     */
    public DecodeMode getDecodeMode()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getDecodeMode();
        }
        return DecodeMode.DECODE_MHW_AUTO;
    }

    public void setVolumeSize(int size)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setVolumeSize(size);
        }
    }

    /**
     * -1 means there is no player to ask.
     */
    public int getVolumeSize()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getVolumeSize();
        }
        return -1;
    }

    public void setEnableMute(boolean enableMute)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setEnableMute(enableMute);
        }
    }

    /**
     * Only sets the flag; focus is actually requested on the next start, play or
     * firstFramePauseToPlay.
     */
    public void enableAudioFocus()
    {
        hasAudioFocus = true;
    }

    public void disableAudioFocus()
    {
        hasAudioFocus = false;
    }

    public void setScreenOn(boolean enabled)
    {
        mScreenOn = enabled;
    }

    public void setUseCachePlay(boolean enable)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setUseCachePlay(enable);
        }
    }

    // 0， 90， 180， 270
    public void setRotateMode(int rotate){
        // Any value outside the four right angles becomes 0; for example, 45 or -90 are sent as 0.
        if(rotate!=0 && rotate!=90 && rotate!=180 && rotate!=270){
            rotate = 0;
        }
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setRotateMode(rotate);
        }

    }

    // 0.不翻转， 1.水平翻转， 2.垂直翻转
    public void setFlipMode(int flip){
        // Any value other than 0, 1 or 2 is sent as 0.
        if(flip!=0 && flip!=1 && flip!=2){
            flip = 0;
        }
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setFlipMode(flip);
        }
    }

    // 0.拉伸, 1:自适应, 2:裁剪
    public void setScaleMode(int scale){
        // Any value other than 0, 1 or 2 is sent as 0.
        if(scale!=0 && scale!=1 && scale!=2){
            scale = 0;
        }
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setScaleMode(scale);
        }
    }

    /**
     * A positive startPos is also set as the start position, so playback begins at the loop start;
     * with 0 or a negative value the start position is left as it is, and only the loop range is
     * sent.
     */
    public void setLoopFromTo(long startPos ,long endPos){
        if (mMediaPlayer != null)
        {
            if(startPos > 0)
                mMediaPlayer.setStartPos(startPos);
            mMediaPlayer.setLoopFromTo(startPos, endPos);
        }
    }

    public boolean isEnableMute()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.isEnableMute();
        }
        return false;
    }

    //转码支持
    public void setTargetInfo(ResolutionType rt, String scheme) {
        // Passes the resolution type and scheme straight to the player; nothing is kept on the
        // view.
        if(mMediaPlayer != null)
        {
            mMediaPlayer.setTargetInfo(rt, scheme);
        }
    }

    /**
     * Only stores the path; nothing reaches the player until start calls setSource.
     */
    public void setFilePath(String filePath)
    {
        mFilePath = filePath;
    }

    public void setFilePath(Uri filePath)
    {
        // Converted to text at once, so a null Uri throws NullPointerException here rather than at
        // start.
        mFilePath = filePath.toString();
    }

    //新盘支持
    public void setFileFd(int fd) {
        // Encodes the descriptor into the path string that start passes to setSource; for example,
        // fd 37 becomes "vastfd:37".
        mFilePath = String.format("vastfd:%d",fd);
    }

    public void setFileMd5(String fileMd5)
    {
        // A null MD5 is ignored, as is any call made before a player exists.
        if (mMediaPlayer != null && fileMd5 != null)
        {
            mMediaPlayer.setFileMd5(fileMd5);
        }
    }

    public void setFsid(String fsid)
    {
        if (mMediaPlayer != null && fsid != null)
        {
            mMediaPlayer.setFsid(fsid);
        }
    }

    public void setUserAgent(String agent)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setUserAgent(agent);
        }
    }

    public void setReferer(String referer)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setReferer(referer);
        }
    }

    public void setCustomHttpHeader(String header)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setCustomHttpHeader(header);
        }
    }

    public void setEnableCustomHls(boolean enable)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setEnableCustomHls(enable);
        }
    }

    public void setEnableAccurateSeek(boolean enableAccurateSeek)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setEnableAccurateSeek(enableAccurateSeek);
        }
    }

    public void setEnablePlayFirstSegment(boolean enablePlayFirstSegment)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setEnablePlayFirstSegment(enablePlayFirstSegment);
        }
    }

    /**
     * The enum is converted with its own valueOf() method before it reaches the player.
     */
    public void setNetworkMode(PlayNetworkMode mode) {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setNetworkMode(mode.valueOf());
        }
    }

    /**
     * The key and IV are passed on unchanged and are not kept on the view.
     */
    public void enableCryptoPlay(String key, String iv)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.enableCryptoPlay(key, iv);
        }
    }

    public void disableCryptoPlay()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.disableCryptoPlay();
        }
    }

    /**
     * Sends the cache directory and cache name to the player as a pair.
     */
    public void setPlayCachePath(final String path, final String name)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setCachePath(path, name);
        }
    }

    public void setOnlineUrl(final String online_url)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setOnlineUrl(online_url);
        }
    }

    public void setKeyframeHttpRequestInfo(String serverUrl, String data, String header)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setKeyframeHttpRequestInfo(serverUrl, data, header);
        }
    }

    /**
     * Returns the player's result, or false when there is no player.
     */
    public boolean startLoadKeyframes(String playUrl, String videoInfo, String header)
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.startLoadKeyframes(playUrl, videoInfo, header);
        }
        return false;
    }

    public void sotpLoadKeyframes()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.sotpLoadKeyframes();
        }
    }

    public void requestKeyframes(int index, int count)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.requestKeyframes(index, count);
        }
    }

    public void setVideoCoverHttpRequestInfo(String serverUrl, String data, String header)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setVideoCoverHttpRequestInfo(serverUrl, data, header);
        }
    }

    /**
     * Returns the player's result, or false when there is no player.
     */
    public boolean startGetVideoCover(String playUrl, String header, String videoInfo, int coverType)
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.startGetVideoCover(playUrl, header, videoInfo, coverType);
        }
        return false;
    }

    public void stopGetVideoCover()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.stopGetVideoCover();
        }
    }

    public void setPaninsideSubtitleOption(boolean enabled, String baseUrl){
        // Null or empty base URLs are dropped, and so is the enabled flag that comes with them.
        if(mMediaPlayer != null && baseUrl !=null && baseUrl.length() > 0){
            mMediaPlayer.setPaninsideSubtitleOption(enabled, baseUrl);
        }
    }

    public void refreshPaninsideSubtitle(String subHeadJson){
        // Null or empty JSON is ignored.
        if(mMediaPlayer != null && subHeadJson !=null && subHeadJson.length() > 0){
            mMediaPlayer.refreshPaninsideSubtitle(subHeadJson);
        }
    }

    /**
     * Never returns null: both a missing player and a null player result give "".
     */
    public String getInsideSubtitleList(){
        if(mMediaPlayer != null){
            String result = mMediaPlayer.getInsideSubtitleList();
            if (result == null)
                return "";
            return result;
        }
        return "";
    }

    public void disableSubtitle(){
        if(mMediaPlayer != null){
            mMediaPlayer.disableSubtitle();
        }
    }

    /**
     * Never returns null, following the same rule as getInsideSubtitleList.
     */
    public String getAudioTrackList()
    {
        if (mMediaPlayer != null)
        {
            String result = mMediaPlayer.getAudioTrackList();
            if (result == null)
                return "";
            return result;
        }
        return "";
    }

    /**
     * -1 is returned without a player; otherwise the player's code is returned as is.
     */
    public int switchAudioTrack(int nAudioTrackIndex)
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.switchAudioTrack(nAudioTrackIndex);
        }
        return -1;
    }

    /**
     * -1 when there is no player.
     */
    public int getCurrentAudioIndex()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getCurrentAudioIndex();
        }
        return -1;
    }

    public void setEnableAbr(boolean bEnable){
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setEnableAbr(bEnable);
    }

    public void setEnableDashP2P(boolean enable){
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setEnableDashP2P(enable);
    }

    public void setCallReset(boolean enabled) {
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setCallReset(enabled);
    }

    public void enableReleaseDisplay(boolean enable) {
        // Only records the flag on the view; it is not forwarded to the player.
        mEnableReleaseDisplay = enable;
    }

    public void setEnableDashFallback(boolean bEnable){
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setEnableDashFallback(bEnable);
    }

    public void setP2PTimeout(long timeout) {
        if(mMediaPlayer == null)
            return;
        // The second player argument is always 0 through this method.
        mMediaPlayer.setP2PTimeout(timeout, 0);
    }


    public void setP2PPolling(boolean enable){
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setP2PPolling(enable);
    }

    public void changeSubtitle(int newId, String url)
    {
        // A null URL is replaced by an empty string before it reaches the player.
        if (url == null) {
            url = "";
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.changeSubtitle(newId, url);
        }
    }

    public void setPlayOffset(long startPosMills, long endPosMills)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayOffset(startPosMills, endPosMills);
        }
    }

    public void setAudioAdjustOffset(double offsetMills)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioAdjustOffset(offsetMills);
        }
    }

    /**
     * 0 when there is no player.
     */
    public long getHttpDataSize()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getHttpDataSize();
        }
        return 0;
    }

    public void switchAudio(int index){
        if (mMediaPlayer != null)
        {
            mMediaPlayer.switchAudio(index);
        }
    }

    public void setSubtitleOffsetTime(int time){
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setSubtitleOffsetTime(time);
        }
    }

    /**
     * -1 when there is no player.
     */
    public int getSubtitleOffsetTime(){
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getSubtitleOffsetTime();
        }

        return -1;
    }

    public void setSubtitleBackgroundColor(int color){

        // Stored first so the next initSubtitle keeps the color even if no overlay exists yet.
        mSubtitleBackgroundColor = color;
        if(mSubtitleDisplay != null){
            mSubtitleDisplay.setBackgroundColor(color);
        }

    }

    /**
     * The parameter means hidden: true makes the container INVISIBLE, which keeps its layout
     * space, and false shows it. It has no effect before the first start has built the overlay.
     */
    public void setSubtitleViewVisibility(boolean hidden){
        if (mSubtitleContainer != null)
            mSubtitleContainer.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void setSubtitleAlpha(int alpha){
        // Clamps to 0 to 255 before converting; for example, 300 is stored as 255 (alpha 1.0), and
        // 128 becomes 128 / 255, about 0.502.
        if(alpha > 255){
            mSubtitleAlpha = 255;
        }
        else if(alpha < 0){
            mSubtitleAlpha = 0;
        }
        else{
            mSubtitleAlpha = alpha;
        }

        if (mSubtitleDisplay != null)
        {
            mSubtitleDisplay.setAlpha(mSubtitleAlpha / 255.0f);
        }
    }

    /**
     * Uses scaled pixels as the unit by default.
     */
    public void setSubtitleTextSize(int textSize)
    {
        setSubtitleTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * The unit and size are both stored, so later rebuilds of the overlay use the same unit.
     */
    public void setSubtitleTextSize(int textSizeUnit, int textSize)
    {
        mSubtitleTextSizeUnit = textSizeUnit;
        mSubtitleTextSize = textSize;
        if (mSubtitleDisplay != null) {
            mSubtitleDisplay.setTextSize(textSizeUnit, textSize);
        }
    }

    public void setSubtitleTextColor(int color)
    {
        mSubtitleTextColor = color;
        if (mSubtitleDisplay != null)
        {
            mSubtitleDisplay.setTextColor(color);
        }
    }

    /**
     * Only resizes the current bottom spacer and does not change mSubtitleTextBottomMargin or the
     * container padding. Because initSubtitle runs on each start, the spacer returns to the stored
     * margin at the next start.
     */
    public void setSubtitleTextBottomMargin(int bottomOffset)
    {
        if (mSubtitleBottomSpace != null)
        {
            ViewGroup.LayoutParams params = mSubtitleBottomSpace.getLayoutParams();
            if (params != null)
            {
                params.height = bottomOffset;
                mSubtitleBottomSpace.setLayoutParams(params);
            }
        }
    }

    /**
     * The flag is stored even without a player, so that start can reapply it once a player exists.
     */
    public void setAutoPlay(boolean enabled)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setAutoPlay(enabled);
        }

        mAutoPlay = enabled;
    }

    /**
     * Asks the player to stop at the first frame; firstFramePauseToPlay resumes from there.
     */
    public void setFirstFramePause()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setFirstFramePause();
        }
    }

    /**
     * Requests focus when it is enabled, resumes the player, and sets both states to PLAYING
     * directly, because this resume does not go through play.
     */
    public void firstFramePauseToPlay()
    {
        if (mMediaPlayer != null)
        {
            if (hasAudioFocus)
            {
                hasAudioFocus = requestAudioFocusCompat() == 1;
            }
            mMediaPlayer.firstFramePauseToPlay();
            mCurrentState = STATE_PLAYING;
            mTargetState = STATE_PLAYING;
        }
    }

    public void setStartPos(long startPos)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setStartPos(startPos);
        }
    }

    /**
     * Read only by start, so the change applies from the next start.
     */
    public void setIsNoDisplay(boolean enable)
    {
        mIsNoDisplay = enable;
    }

    public boolean getIsNoDisplay()
    {
        return mIsNoDisplay;
    }

    public void setNisInfo(boolean bNis, float sigma, float strength)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setNisInfo(bNis, sigma, strength);
        }
    }
    /**
     * Uses sigma 0.0 and passes the given strength.
     */
    public void setNisInfo(boolean bNis, float strength)
    {
        setNisInfo(bNis, 0.0f, strength);
    }
    /**
     * Uses sigma 0.0 and strength 0.5.
     */
    public void setNisInfo(boolean bNis)
    {
        setNisInfo(bNis, 0.0f, 0.5f);
    }

    /**
     * Decodes the bundled raw image, copies its pixels into a byte array, and passes the array
     * with the image width and height to the player. If decoding returns null, nothing is sent.
     * The stream is closed in finally, even if decoding throws.
     */
    public void setLutInfo(boolean bEnable)
    {
        if (mMediaPlayer != null)
        {
            InputStream is = getResources().openRawResource(R.raw.cf);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    // The buffer is sized to the bitmap's own byte count; a 512 by 512 ARGB_8888
                    // bitmap, for example, takes 512 × 512 × 4 = 1,048,576 bytes, and
                    // copyPixelsToBuffer fills it in that layout.
                    ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(buf);
                    byte[] byteArray = buf.array();
                    mMediaPlayer.setLutInfo(bEnable, bitmap.getWidth(), bitmap.getHeight(), byteArray);
                }
            } finally {
                try {
                    is.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Disabling is forwarded at once without loading any image. Enabling first decodes the base
     * image and sends it with setClutBase, and only then sends setCLutInfo; if decoding fails,
     * neither call is made, so the player is never told to enable without a base.
     */
    public void setLutInfo(boolean bEnable,String clutLut_type, String clut_lut)
    {
        if (mMediaPlayer != null)
        {
            if(!bEnable)
            {
                mMediaPlayer.setCLutInfo(bEnable, clutLut_type, clut_lut);
            }
            else
            {
                // Same decode, copy and close sequence as the one-argument setLutInfo, using a
                // different raw resource.
                InputStream is = getResources().openRawResource(R.raw.base);
                Bitmap  bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap != null) {
                        ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
                        bitmap.copyPixelsToBuffer(buf);
                        byte[] byteArray = buf.array();
                        mMediaPlayer.setClutBase(bitmap.getWidth(), bitmap.getHeight(),byteArray);
                        mMediaPlayer.setCLutInfo(bEnable, clutLut_type, clut_lut);
                    }
                } finally {
                    try {
                        is.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setEnableLutAnimation(boolean enable) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableLutAnimation(enable);
        }
    }

    public void setLutMixRate(float rate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLutMixRate(rate);
        }
    }

    /**
     * Returns -1 without a path or player, -2 when a source is already active, the prepare code if
     * prepareAsync fails, and 0 otherwise. It also returns 0 when setSource or prepareAsync throws
     * IllegalArgumentException, so that failure shows only through the ERROR state.
     */
    public int start() {
        if (TextUtils.isEmpty(mFilePath)) {
            return -1;
        }

        if (mMediaPlayer == null) {
            return -1;
        }
        // 接口控制的，IDLE、ERROR状态才可以触发播放，其它状态直接返回，不影响内部状态
        if (!isIdel())
        {
            // 其它状态目前只能通过调用stop停止当前播放文件
            return -2;
        }

        // A refusal turns focus handling off for later calls until enableAudioFocus is called
        // again.
        if (hasAudioFocus) {
            hasAudioFocus = requestAudioFocusCompat() == 1;
        }

        try {
            int playbackCode = 0;
            // The render view and subtitles are created only after prepareAsync has returned 0, so
            // a failed prepare leaves no new views behind.
            mMediaPlayer.setSource(mFilePath);
            playbackCode = mMediaPlayer.prepareAsync();
            if (playbackCode != 0) {
                return playbackCode;
            }

            if (!mIsNoDisplay) {
                initRenders();
                initSubtitle();
            }

            // The state stays PREPARING until mPreparedListener reports PREPARED; mTargetState is
            // not changed here.
            mCurrentState = STATE_PREPARING;
            if (mAutoPlay) {
                setAutoPlay(true);
            }

        } catch (IllegalArgumentException ex) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, -1, 0);
        }
        return 0;
    }

    /**
     * Returns -1 without a player, the player's start code if it fails, and 0 otherwise.
     */
    public int play() {
        if (mMediaPlayer == null) {
            return -1;
        }

        if (hasAudioFocus) {
            hasAudioFocus = requestAudioFocusCompat() == 1;
        }

        // Once the source is prepared (or paused or completed), the player is started right away.
        if (isInPlaybackState())
        {
            int start = mMediaPlayer.start();
            if (start != 0) {
                return start;
            }
            mCurrentState = STATE_PLAYING;
        } else {
            // Before preparation finishes, it turns on auto play so the player begins on its own;
            // this also sets mAutoPlay to true for later starts.
            setAutoPlay(true);
        }
        mTargetState = STATE_PLAYING;
        return 0;
    }

    /**
     * Returns -1 without a player, -2 when already idle, and 0 after a synchronous reset. The
     * player object is kept, so a new path can be set and start called again, and the subtitle
     * overlay stays until the next start replaces it.
     */
    public int stop() {
        if (mMediaPlayer == null) {
            return -1;
        }

        // IDLE、ERROR状态无需停止，直接返回
        if (isIdel()) {
            return -2;
        }

        if (hasAudioFocus) {
            abandonAudioFocusCompat();
        }

        if (mMediaPlayer != null)
        {
            // 停止时同步操作
            mMediaPlayer.reset();
            // Removing the render view also detaches the player's display before the view is
            // destroyed.
            setRenderView(null);
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
        return 0;
    }

    /**
     * Never returns null: a missing player and a null result both give "".
     */
    public String asyncGetSummaryInfo() {
        if (mMediaPlayer != null) {
            String ret = mMediaPlayer.asyncGetSummaryInfo();
            if (ret == null)
            {
                return "";
            }
            return ret;
        }
        return "";
    }

    /**
     * Same return codes and steps as stop, but the player reset runs through resetAsync.
     */
    public int stopAsync() {
        if (mMediaPlayer == null) {
            return -1;
        }

        // IDLE、ERROR状态无需停止，直接返回
        if (isIdel()) {
            return -2;
        }

        if (hasAudioFocus) {
            abandonAudioFocusCompat();
        }

        if (mMediaPlayer != null)
        {
            mMediaPlayer.resetAsync();
            setRenderView(null);
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
        return 0;
    }

    /**
     * Outside a playback state, for example while PREPARING, only mTargetState changes and 0 is
     * returned; the player is not called.
     */
    public int pause()
    {
        if (isInPlaybackState())
        {
            int pauseCode = mMediaPlayer.pause();
            if (pauseCode != 0) {
                return pauseCode;
            }
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
        return 0;
    }

    /**
     * A seek made after completion moves both states back to PLAYING; seeks in any other state
     * leave the states unchanged.
     */
    public void seekTo(long pos)
    {
        if ((mMediaPlayer == null)) {
            return;
        }

        mMediaPlayer.seekTo(pos);
        if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
            mCurrentState = STATE_PLAYING;
            mTargetState = STATE_PLAYING;
        }
    }

    /**
     * Returns false when there is no player; otherwise it returns the player's result.
     */
    public boolean switchStreamWithNewSource(SwitchSourceInfo switchSource)
    {
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.switchStreamWithNewSource(switchSource);
    }

    public void setAudioEffectParam(AudioEffect type, boolean enable) {
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setAudioEffectParam(type, enable);
    }

    /**
     * Returns false when there is no player; otherwise it returns the player's result.
     */
    public boolean changeDecodeMode(DecodeMode newModeIn) {
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.changeDecodeMode(newModeIn);
    }

    /**
     * Follows the same state rule as seekTo, using the player's accurate seek.
     */
    public void accurateSeek(long pos) {
        if ((mMediaPlayer == null)) {
            return;
        }
        mMediaPlayer.accurateSeek(pos);
        if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
            mCurrentState = STATE_PLAYING;
            mTargetState = STATE_PLAYING;
        }
    }

    /**
     * Only read by initRenders during start, so the value applies to the next source.
     */
    public void setRenderType(int renderType)
    {
        this.renderType = renderType;
    }
    /**
     * Called only by start, and only when display is enabled; it creates a fresh render view of
     * the chosen type for each start.
     */
    private void initRenders() {
        IRenderView renderView = null;
        // 1: TextureView, 0 and any other value: SurfaceView
        if (renderType != 1) {
            renderView = new SurfaceRenderView(getContext());
        } else {
            renderView = new TextureRenderView(getContext());
        }

        // The player is attached to the render view before it is installed, so that surface
        // callbacks arriving after installation can bind it.
        renderView.setPlayer(mMediaPlayer);
        setRenderView(renderView);
    }

    /**
     * Tears down the current render view (detaching the player display first, then removing the
     * callback, destroying it and removing its view), and then, when given one, installs the new
     * view configured from the cached aspect ratio, size, sample aspect ratio and rotation.
     */
    private void setRenderView(IRenderView renderView)
    {
        if (mRenderView != null)
        {
            if (mMediaPlayer != null)
            {
                // The display is cleared before destroyRender, so the player does not keep a
                // surface that is about to go away.
                mMediaPlayer.setDisplay(null);
            }

            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView.destroyRender();
            mRenderView = null;
            mViewContainer.removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        mRenderView = renderView;
        renderView.setAspectRatio(mCurrentAspectRatio);
        // Size and sample aspect ratio are only applied once both values are positive; the zeros
        // left by initPlayer mean the value is not yet known.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }

        View renderUIView = mRenderView.getView();
        // The render view wraps its content and is centered inside the full-width container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        mViewContainer.addView(renderUIView);

        // The callback is registered after the view is attached, and every callback checks the
        // holder against mRenderView, which has already been set above.
        mRenderView.addRenderCallback(mSHCallback);
        mRenderView.setVideoRotation(mVideoRotationDegree);
    }

    /**
     * A null holder releases the display instead of binding one; otherwise the screen-on flag is
     * applied to the player and the holder binds itself to it.
     */
    private void bindSurfaceHolder(IPlayer mp, IRenderView.ISurfaceHolder holder)
    {
        if (mp == null) {
            return;
        }

        if (holder == null) {
            releaseDisplay();
            return;
        }
        mp.setScreenOn(mScreenOn);
        holder.bindToMediaPlayer(mp);
    }

    private void releaseDisplay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    // 播放器总时长
    public long getDuration()
    {
        // Returns -1 outside a playback state, including while PREPARING.
        if (isInPlaybackState())
        {
            return mMediaPlayer.getDuration();
        }

        return -1;
    }

    // 播放器当前播放的位置
    public long getCurrentPosition()
    {
        // Returns 0 outside a playback state.
        if (isInPlaybackState())
        {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    // 当前缓冲时长
    public long getCurrentBufferDuration()
    {
        // Returns 0 outside a playback state.
        if (isInPlaybackState())
        {
            return mMediaPlayer.getCurrentBufferDuration();
        }
        return 0;
    }

    /**
     * Returns 0 outside a playback state.
     */
    public long getCurrentNetSpeed()
    {
        if (isInPlaybackState())
        {
            return mMediaPlayer.getCurrentNetSpeed();
        }
        return 0;
    }

    /**
     * Requires both this view's state and the player to agree, so it is false while PREPARING even
     * if the player has started.
     */
    public boolean isPlaying()
    {
        return (isInPlaybackState() && mMediaPlayer.isPlaying());
    }

    public boolean isPaused()
    {
        return (isInPlaybackState() && mMediaPlayer.isPaused());
    }

    /**
     * Also covers a missing player, which is why pause, getDuration and the other getters can call
     * mMediaPlayer after it without a separate null check.
     */
    private boolean isInPlaybackState()
    {
        return (mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING);
    }

    /**
     * These three values start as true and nothing in this class changes them.
     */
    public boolean canPause()
    {
        return mCanPause;
    }

    public boolean canSeekBackward()
    {
        return mCanSeekBack;
    }

    public boolean canSeekForward()
    {
        return mCanSeekForward;
    }

    /**
     * Aspect ratio codes in cycling order; setVastViewSizeMode uses the same six values.
     */
    private final static int[] s_allAspectRatio = {0, 1, 2, 3, 4, 5};

    private int mCurrentAspectRatioIndex = 0;

    // 当前显示比例
    private int mCurrentAspectRatio = s_allAspectRatio[0];

    /**
     * Moves to the next code and wraps around: index 5 becomes 6 % 6 = 0. The new value is applied
     * to any current render view and returned.
     */
    private int toggleAspectRatio()
    {
        mCurrentAspectRatioIndex++;
        mCurrentAspectRatioIndex %= s_allAspectRatio.length;

        mCurrentAspectRatio = s_allAspectRatio[mCurrentAspectRatioIndex];
        if (mRenderView != null)
        {
            mRenderView.setAspectRatio(mCurrentAspectRatio);
        }
        return mCurrentAspectRatio;
    }

    /**
     * Stored even with no render view, so setRenderView applies it to the next view. For example,
     * VIEW_16_9_FIT_PARENT is stored as 4, and any case not listed falls back to 0.
     */
    public void setVastViewSizeMode(ISettingConstant.VastViewSizeMode mode)
    {
        switch (mode)
        {
            case ASPECT_FIT_PARENT:
                mCurrentAspectRatio = 0;
                break;
            case ASPECT_FILL_PARENT:
                mCurrentAspectRatio = 1;
                break;
            case ASPECT_WRAP_CONTENT:
                mCurrentAspectRatio = 2;
                break;
            case MATCH_PARENT:
                mCurrentAspectRatio = 3;
                break;
            case VIEW_16_9_FIT_PARENT:
                mCurrentAspectRatio = 4;
                break;
            case VIEW_4_3_FIT_PARENT:
                mCurrentAspectRatio = 5;
                break;
            default:
                mCurrentAspectRatio = 0;
                break;
        }

        if (mRenderView != null)
        {
            mRenderView.setAspectRatio(mCurrentAspectRatio);
        }
    }

    /**
     * Moves the state from PREPARING to PREPARED, which is what lets play, pause and the position
     * getters reach the player.
     */
    IPlayer.IPreparedListener mPreparedListener = iPlayer -> mCurrentState = STATE_PREPARED;

    /**
     * Both states become PLAYBACK_COMPLETED; a later seekTo or accurateSeek moves them back to
     * PLAYING.
     */
    private final IPlayer.ICompletionListener mCompletionListener =
            player -> {
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetState = STATE_PLAYBACK_COMPLETED;
            };

    private final IPlayer.IVideoSizeChangedListener mVideoSizeChangedListener =
            new IPlayer.IVideoSizeChangedListener() {
                // The new size is cached and applied only when the player's result flag is true;
                // otherwise the report is ignored and the previous size is kept.
                public void onVideoSizeChanged(IPlayer mp, int width, int height, boolean result) {
                    boolean needReLayout = result;

                    if (needReLayout) {
                        mVideoWidth = width;
                        mVideoHeight = height;
                        if (mRenderView != null)
                        {
                            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                        }
                    }
                }
            };

    private final IPlayer.IVideoSarChangedListener mVideoSarChangedListener =
            new IPlayer.IVideoSarChangedListener() {
                // Always cached, so a render view created later receives it. setRenderView only
                // applies it when both parts are positive.
                public void onVideoSarChanged(IPlayer mp, int sarNum, int sarDen) {
                    mVideoSarNum = sarNum;
                    mVideoSarDen = sarDen;
                    if (mRenderView != null)
                    {
                        mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                    }
                }
            };

    /**
     * Sets ERROR for both states and returns true to report the error as handled; the ERROR state
     * lets start begin a new source.
     */
    private final IPlayer.IErrorListener mErrorListener =
            (mp, what, extra) -> {
                VastLog.d(TAG, "Player Error: " + what + "," + extra);
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                return true;
            };

    /**
     * Default bitmap-ready listener installed by initView; its body does nothing, so results are
     * dropped until addListener installs a caller listener.
     */
    private final IPlayer.IGetBitmapReadyListener mIntGetBitmapReadyListener =
            (mp, totalTimeMillis) -> {

            };

    /**
     * A nonzero error type is only logged. Otherwise non-null text replaces the overlay text, and
     * it is dropped if no overlay exists, for example in no-display mode.
     */
    private final IPlayer.ISubtitleTextListener mSubtitleTextListener = (mp, text, errtype, timePos) -> {
        if (errtype != 0) {
            VastLog.d(TAG, "Player onSubtitleText Code: +" + errtype + "Error: " + text);
        } else {
            if (mSubtitleDisplay != null && text != null) {
                mSubtitleDisplay.setText(text);
            }
        }
    };

    private final IPlayer.INetworkPingListener mNetworkPingListener = new IPlayer.INetworkPingListener()
    {
        public void onPingNetwork(IPlayer mp, int mode, int netType, String destHost)
        {
            // A new NetworkPing is made for each request. Its result is sent to the player that
            // asked (mp), not to mMediaPlayer, so a result that arrives after the player is
            // replaced goes to the old instance.
            NetworkPing netPing = new NetworkPing(mAppContext);
            netPing.pingHostName(mode, netType, destHost,
                    (innerMode, netPingScore) -> {
                        if (mp != null) {
                            mp.setPingResult(innerMode, netPingScore);
                        }
                    });
        }
    };

    // 播放器实际渲染的 view 的 holder，接收用户回调处理
    IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback()
    {
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            // Callbacks from a holder whose render view has already been replaced are ignored, so
            // a late event cannot change the new view's state.
            if (holder.getRenderView() != mRenderView) {
                VastLog.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }
            VastLog.d("test_render", "onSurfaceChanged\n");
            // The surface size is only recorded here; nothing is rebound on a size change.
            mSurfaceWidth = w;
            mSurfaceHeight = h;
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                VastLog.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            VastLog.d("test_render", "onSurfaceCreated\n");
            // Binds the player as soon as the current render view has a surface, which is how
            // video output starts after start has created the view.
            mSurfaceHolder = holder;
            if (mSurfaceHolder != null && mMediaPlayer != null) {
                bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                VastLog.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            VastLog.d("test_render", "onSurfaceDestroyed\n");
            // The holder is forgotten and the player's display cleared, so the player never draws
            // to a destroyed surface.
            mSurfaceHolder = null;
            releaseDisplay();
        }
    };

    /**
     * The single place where the concrete player type is chosen; initPlayer relies on it and
     * treats a null result as failure.
     */
    private IPlayer createPlayer() {
        return new TextureMediaPlayer(mAppContext);
    }

    public void setFrameShowStatsEnable(boolean value)
    {
        if(mMediaPlayer == null)
            return;

        mMediaPlayer.setFrameShowStatsEnable(value);
    }

    public void setVideoStutterStatsEnable(boolean value)
    {
        if(mMediaPlayer == null)
            return;

        mMediaPlayer.setVideoStutterStatsEnable(value);
    }

    public void setNetworkInfoStatsEnable(boolean value)
    {
        if(mMediaPlayer == null)
            return;

        // Goes to the player's setnetworkInfoStatsEnable method, spelled that way.
        mMediaPlayer.setnetworkInfoStatsEnable(value);
    }

    public void setPlayErrorEnable(boolean value)
    {
        if(mMediaPlayer == null)
            return;

        mMediaPlayer.setPlayErrorEnable(value);
    }

    public void setOutSyncEnable(boolean value)
    {
        if(mMediaPlayer == null)
            return;

        mMediaPlayer.setOutSyncEnable(value);
    }

    public void setEnableVpp(boolean enable)
    {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setEnableVpp(enable);
    }

    public void setMediaSource(MediaSourceEnum source)
    {
        if(mMediaPlayer == null)
            return;
        // The enum is converted with its own valueOf() method before it is passed on.
        mMediaPlayer.setMediaSource(source.valueOf());
    }

    public void setMediaFrom(MediaFromEnum from)
    {
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setMediaFrom(from.valueOf());
    }

    public void setShortPlay(boolean value) {
        if(mMediaPlayer == null)
            return;

        mMediaPlayer.setShortPlay(value);
    }

    public void setP2pCommonParam(String token, String secret, String protocol, int apiVersion, String tags, String appPackageOrigin) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setP2pCommonParam( token, secret, protocol, apiVersion, tags, appPackageOrigin);
    }

    public void setP2pSmoothParam(String upv, String altProtocol) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setP2pSmoothParam(upv, altProtocol);
    }

    public void setP2pOriginParam(String type, String dlt) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setP2pOriginParam(type, dlt);
    }

    public void setUincomParam(String pluginList) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setUincomParam(pluginList);
    }

    /**
     * The logging level is set globally in VastLog even when no player exists; the player only
     * receives it when present.
     */
    public void setLogLevel(LogLevel level) {

        VastLog.setLogLevel(level);

        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setLogLevel(level.valueOf());
    }

    public void setLogUploadLevel(LogLevel level) {
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.setLogUploadLevel(level.valueOf());
    }

    /**
     * "" when there is no player; otherwise the player's value is returned as it is.
     */
    public String getFormat(){

        if (mMediaPlayer == null) {
            return "";
        }

        return mMediaPlayer.getFormat();
    }

    public String getSummaryInfo(){
        if (mMediaPlayer == null) {
            return "";
        }

        return mMediaPlayer.getSummaryInfo();
    }

    /**
     * Wraps the player's raw media info in a new MediaInfo on every call; null when there is no
     * player.
     */
    public MediaInfo getMediaInfo(){
        if (mMediaPlayer == null) {
            return null;
        }

        return new MediaInfo(mMediaPlayer.getMediaInfo());
    }

    public JSONObject getDebugInfo(){
        if (mMediaPlayer == null) {
            return null;
        }

        return mMediaPlayer.getDebugInfo();
    }

    public void setVideoDisable(boolean videoDisable){
        if(mMediaPlayer == null)
            return;

        mMediaPlayer.setVideoDisable(videoDisable);
    }

    /**
     * Chooses one capture route: a GL render view takes a snapshot itself; otherwise the player
     * captures on its own unless its render flag is 2, in which case the render view is handed
     * over, but only when it is a SurfaceView.
     */
    public boolean thumbnailImageAtCurrentTime() {

        if(mMediaPlayer == null)
            return false;

        if (mRenderView != null && mRenderView instanceof GLSurfaceRenderView) {
            ((GLSurfaceRenderView)mRenderView).snapshotBitmap();
        }
        else if(mMediaPlayer.getRenderFlag() != 2)
        {
            mMediaPlayer.captureScreen();
        }
        else {
            if (mRenderView != null && mRenderView instanceof SurfaceView) {
                SurfaceView render = (SurfaceView) mRenderView;
                mMediaPlayer.captureScreen(render);
            }
        }
        // true only means a player existed; in the render-flag-2 branch no capture is issued when
        // the render view is missing or not a SurfaceView.
        return true;

    }
    /**
     * 设置超分启动标志
     *
     * @param flag
     */
    public void setEnableSuperResolution(boolean flag) {

        // Like the other setters, requests made before initPlayer are dropped rather than stored.
        // In addition, the request is only forwarded while the load status reported by
        // VastMediaSetting equals 3.
        if (mMediaPlayer == null) {
            return;
        }

        // 超分so未加载完成时不启用
        if (VastMediaSetting.getInstance().getPaddleMobileLoadSoSatus() != 3) {
            return;
        }
        mMediaPlayer.setEnableSuperResolution(flag);
    }

    /**
     * 外置模型文件或加载内置模型文件超分
     *
     * @param modelPath
     * @param paramsPath
     */
    public void setSuperResolutionModeFile(String modelPath, String paramsPath) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setSuperResolutionModeFile(modelPath, paramsPath);
    }

    public void setSuperResolutionMode(SuperResolutionMode superResolutionMode) {
        if (mMediaPlayer == null) {
            return;
        }
        // The enum is converted with its own valueOf() method before it is passed on.
        mMediaPlayer.setSuperResolutionMode(superResolutionMode.valueOf());
    }

    /**
     * 视频分辨率上报给超分
     *
     * @param videoFileWidth
     * @param videoFileHeight
     */
    public void setSuperLimitVideoFileDuration(int videoFileWidth, int videoFileHeight) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setSuperLimitVideoFileDuration(videoFileWidth, videoFileHeight);
    }

    /**
     * 视频时长上报给超分
     *
     * @param videoFileDuration
     */
    public void setSuperLimitTime(int videoFileDuration) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setSuperLimitTime(videoFileDuration);
    }

    /**
     * 视频码率上报给超分
     *
     * @param videoFileBitrateKbps
     */
    public void setSuperLimitVideoFileBitrate(int videoFileBitrateKbps) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setSuperLimitVideoFileBitrate(videoFileBitrateKbps);
    }

    /**
     * 首帧上报给超分
     *
     * @param firstFrameNumber
     */
    public void setSuperLimitFirstFrameNumber(int firstFrameNumber) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setSuperLimitFirstFrameNumber(firstFrameNumber);
    }

    /**
     * 单帧超分耗时上报给超分
     *
     * @param oneFrameTimeout
     */
    public void setSuperLimitOneFrameTimeout(int oneFrameTimeout) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setSuperLimitOneFrameTimeout(oneFrameTimeout);
    }

    public void setFrameDrop(int frameDrop) {
        if (mMediaPlayer == null) {
            return;
        }
        // Passed on unchanged; no range is checked here.
        mMediaPlayer.setFrameDrop(frameDrop);
    }

    public void setUid(String uid){
        if (mMediaPlayer == null) {
            return;
        }
        // Null or empty IDs are ignored, so an earlier value the player holds is not cleared.
        if (uid != null && !uid.isEmpty()) {
            mMediaPlayer.setUid(uid);
        }
    }

    public void setClientType(String clientType){
        if (mMediaPlayer == null) {
            return;
        }
        // Null or empty values are ignored.
        if (clientType != null && !clientType.isEmpty()) {
            mMediaPlayer.setClientType(clientType);
        }
    }

    public void setDeviceModel(String deviceModel){
        if (mMediaPlayer == null) {
            return;
        }
        // Null or empty values are ignored.
        if (deviceModel != null && !deviceModel.isEmpty()) {
            mMediaPlayer.setDeviceModel(deviceModel);
        }
    }

    /**
     * Each of the three IDs is checked on its own, so one can be set while null or empty ones are
     * skipped.
     */
    public void setLogRelationIds(String sessionId, String moduleId, String taskId) {
        if (mMediaPlayer == null) {
            return;
        }
        if (sessionId != null && !sessionId.isEmpty()) {
            mMediaPlayer.setLogSessionId(sessionId);
        }
        if (moduleId != null && !moduleId.isEmpty()) {
            mMediaPlayer.setLogModuleId(moduleId);
        }
        if (taskId != null && !taskId.isEmpty()) {
            mMediaPlayer.setLogTaskId(taskId);
        }

    }

    /**
     * Static: it sets the log listener on Media for the whole process, independent of any view or
     * player.
     */
    public static void setPlayerLogListener(IPlayer.IPlayerLogListener listener) {
        Media.setPlayerLogListener(listener);
    }

    /**
     * Static as well: it goes to Media and does not depend on a player existing.
     */
    public static void setHttpDataSizeListener(IPlayer.IHttpDataSizeListener listener) {
        Media.setHttpDataSizeListener(listener);
    }

    /**
     * Must be called after initPlayer; a listener set earlier is dropped, not stored.
     */
    public void setUpdateM3u8Listener(IPlayer.IUpdateM3u8Listener listener) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setUpdateM3u8Listener(listener);
    }

    public void setUpdateSdataListener(IPlayer.IUpdateSdataListener listener) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setUpdateSdataListener(listener);
    }

    public void setControlBackhostOption(boolean enable, String backhost) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setControlBackhostOption(enable, backhost);
    }


    public void setBackhostOption(boolean enable, long connectTimeout, long readTimeout) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setBackhostOption(enable, connectTimeout, readTimeout);
    }


    public void setHttpsRollbackOption(boolean enable, boolean fix, long mininterval, int maxOnceRollback) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setHttpsRollbackOption(enable, fix, mininterval, maxOnceRollback);
    }

    public void setHttpdnsOption(boolean enable, String host, String ip) {
        if (mMediaPlayer == null) {
            return;
        }
        // The player method takes one more argument than this one; it always receives an empty
        // string in that position.
        mMediaPlayer.setHttpdnsOption(enable, "", host, ip);
    }

    public void setDnsCacheOption(int enable) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setDnsCacheOption(enable);
    }

    public void setNoblockaddrinfoOption(int noBlockAddrInfoType) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setNoblockaddrinfoOption(noBlockAddrInfoType);
    }

    public void setNetworkErrorGovernanceOption(int openstate, int timeout, int max_error_count, int trynum , int governance_time, int infompct) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setNetworkErrorGovernanceOption( openstate,  timeout,  max_error_count,  trynum ,  governance_time,  infompct);
    }

    public void setEnableDisposeAdError(boolean enable) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setEnableDisposeAdError(enable);
    }

    public void setEnableDelHasbeenPlayCache(boolean enable) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setEnableDelHasbeenPlayCache(enable);
    }

    /**
     * The one-argument form uses the same value for both the first mark and later marks.
     */
    public void setFirstHighWaterMarkInMs(int waterMarkMs) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setFirstHighWaterMarkInMs(waterMarkMs, waterMarkMs);
    }

    public void setFirstHighWaterMarkInMs(int firstMs, int laterMs) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setFirstHighWaterMarkInMs(firstMs, laterMs);
    }

    public void setCacheBufferSize(int size) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setCacheBufferSize(size);
    }

    public void setHttpPostData(String post_data) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setHttpPostData(post_data);
    }

    public void invalidEGL() {
        if (mMediaPlayer == null) {
            return;
        }
        // Passed straight to the player with no state change on the view.
        mMediaPlayer.invalidEGL();
    }

    public void setFirstSegmentUrl(String firstSegmentUrl)
    {
        // A null URL is ignored.
        if (mMediaPlayer != null && firstSegmentUrl != null)
        {
            mMediaPlayer.setFirstSegmentUrl(firstSegmentUrl);
        }
    }

    public void setEnableDualLink(boolean bEnable)
    {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setEnableDualLink(bEnable);
    }

    public void setDualLinkCachePath(String path)
    {
        // A null path is ignored.
        if (mMediaPlayer != null && path != null)
        {
            mMediaPlayer.setDualLinkCachePath(path);
        }
    }

    public void setIsUseRawCookie(boolean value) {
        if(mMediaPlayer == null)
            return ;
        mMediaPlayer.setIsUseRawCookie(value);
    }

    public void setIsForceTunnel(boolean bFlag) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setIsForceTunnel(bFlag);
    }

    /**
     * The list of (start, end) pairs is passed as is, with no order or overlap checks here.
     */
    public void setPlaySegments(List<Pair<Double, Double>> param) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setPlaySegments(param);
    }
}
