/*
 * Declares the contract for a single player core, in three groups: configuration setters (logging,
 * network, P2P, cache, rendering, subtitles, super resolution); MediaPlayer-style lifecycle and
 * query calls; and nested callback interfaces. Most callbacks extend the empty IPlayerListener, so
 * one pair such as addVastListener/removeVastListener can take any of them. Most callbacks also
 * receive the IPlayer that raised the event, so one listener object can serve several players.
 * Statistics reach callers as String payloads. The two update listeners return a String and are
 * installed through their own setters, because they do not extend IPlayerListener.
 */
package com.baidu.vast;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.vast.utils.media.AudioEffect;
import com.baidu.vast.utils.media.SwitchSourceInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 播放器核心层接口,定义单个播放器应有的接口
 *
 */
public interface IPlayer {

    /**
     * The four subtitle kinds are the consecutive ints 0 to 3. Fields declared in an interface are
     * implicitly public static final, so they are compile-time constants shared by every
     * implementer and caller.
     */
    public final static int NONE__SUBTITLE = 0;
    public final static int INSIDE_SUBTITLE = 1;
    public final static int EXTEND_SUBTITLE = 2;
    public final static int ASS_SUBTITLE_FILE = 3;//加载ASS/SSA字幕文件

    //////////////////////////////////////////////////////////////////////
    // 播放器基本属性设置接口
    /////////////////////////////////////////////////////////////////////

    /**
     * 获取播放器当前状态下某些域的简要信息的json字符串
     * @return json字符串
     */
    public String asyncGetSummaryInfo();
    /**
     * 同步获取播放器当前状态下的简要信息
     */
    public String getSummaryInfo();

    /**
     * 是否开启简要信息统计
     * @param enable 是否允许统计
     */
    public void setSummaryInfoEnable(boolean enable);

    /**
     * 设置播放器日志总等级
     * @param level 播放器日志总等级
     */
    public void setLogLevel(int level);

    /**
     * 设置日志上传等级
     * @param level 播放器日志上传必须达到的等级
     */
    public void setLogUploadLevel(int level);

    /**
     * 设置播放器的会话id
     * @param sessionId
     */
    public void setLogSessionId(String sessionId);

    /**
     * 设置播放器的任务id
     * @param taskId
     */
    public void setLogTaskId(String taskId);

    /**
     * 设置播放器的模块id
     * @param moduleId
     */
    public void setLogModuleId(String moduleId);

    /**
     * 设置日志的处理模式
     * @param log_process_mode 日志处理模式
     */
    public void setLogProcessMode(int log_process_mode);

    /**
     * 设置uincom参数
     * @param sessionId
     */
    public void setUincomParam(String sessionId);

    /**
     * 设置播放器客户端类型
     * @param clientType
     */
    public void setClientType(String clientType);

    /**
     * 灾备源
     * @param sonSource
     */
    public void setOnlineUrl(String sonSource);

    /**
     * 设置首片的url
     * @param sonSource url地址
     */
    public void setFirstSegmentUrl(String sonSource);

    /**
     * 设置播放出错统计开关
     */
    public void setPlayErrorEnable(boolean enable);

    /**
     * flv加密播放开关
     */
    public void enableCryptoPlay(String publickKey, String encryptionInfo);

    /**
     * Takes no arguments, unlike enableCryptoPlay, which receives the public key and encryption
     * info. The state it turns off is therefore whatever the last enable call set up.
     */
    public void disableCryptoPlay();


    //////////////////////////////////////////////////////////////////////
    // MediaPlayer 接口 与kernal->media对应
    /////////////////////////////////////////////////////////////////////

    /**
     * MediaPlayer 初始化
     */
    public int init();

    /** MediaPlayer
     * 释放播放器
     */
    public int release();

    /**
     * 异步释放播放器
     */
    public int releaseAsync();

    /** MediaPlayer
     * 停止播放器底层，释放资源
     */
    public int stop();

    /** MediaPlayer
     * 开始播放
     */
    public int start();

    /**
     * 重置
     */
    public void reset();

    /**
     * 异步重置
     */
    public void resetAsync();

    /** MediaPlayer
     * 通知播放器进行异步准备
     */
    public int prepareAsync();

    /** MediaPlayer
     * 判断播放器底层状态为playing(已经开始播放，且未暂停)
     */
    public boolean isPlaying();

    /** MediaPlayer
     * 判断播放器底层状态为已暂停状态
     */
    public boolean isPaused();

    /** MediaPlayer
     * 暂停
     */
    public int pause();

    /** MediaPlayer
     * 跳转
     */
    public int seekTo(long msec);

    /**
     * 设置起播位置
     * @param pos 跳转到指定的位置
     */
    public int setStartPos(long pos);


    /**
     * 当前播放时间点
     */
    public long getCurrentPosition();

    /**
     * duration of the file
     */
    public long getDuration();

    /**
     * 获取当前缓存时长
     */
    public long getCurrentBufferDuration();

    /**
     * 设置播放的开始位置与播放长度
     * @param startMsec 开始播放的时刻
     * @param duration 播放长度
     */
    public void setPlayOffset(long startMsec, long duration);

    /**
     * 循环播放开始与结束时间
     * @param startMsec 开始时刻（毫秒单位）
     * @param stopMsec 停止播放的时刻
     */
    public void setLoopFromTo(long startMsec, long stopMsec);

    /**
     * 设置audio播放的延时偏移时间
     * @param offTime 延时偏移时间
     */
    public void setAudioAdjustOffset(double offTime);

    /**
     * 设置播放器播放是否不显示视频
     */
    public void setVideoDisable(boolean visible);

    /**
     * 设置接口,允许修改循环播放的次数
     * @param loopCount 允许循环播放的次数
     */
    public void setPlayLoop(int loopCount);

    /**
     * 获取已经loop播放的次数
     */
    public int getPlayLoop();

    /**
     * 设置要播放的片段列表
     *
     * @param segments
     */
    public void setPlaySegments(List<Pair<Double, Double>> segments);

    /**
     * The parameter is named timeout, but the method sets a media-from value. Only the int type is
     * fixed here, so check an implementation before relying on the name.
     */
    public void setMediaFrom(int timeout);

    public void setMediaSource(int mediaSource);

    /**
     * Returns a bare int with no constants defined in this interface. Callers must learn the
     * meaning of its values from the implementation.
     */
    public int getRenderFlag();

    /**
     * 获得当前网络实时抽样速率
     */
    public long getCurrentNetSpeed();

    //////////////////////////////////////////////////////////////////////
    //播放窗口设置接口
    /////////////////////////////////////////////////////////////////////

    /**
     * Sets the {@link SurfaceHolder} to use for displaying the video
     * portion of the media.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    public void setDisplay(SurfaceHolder sh);

    /**
     * Sets the {@link Surface} to be used as the sink for the video portion of
     * the media. This is similar to {@link #setDisplay(SurfaceHolder)}.
     */
    public void setSurface(Surface surface);

    /**
     * Takes no arguments and returns nothing, so any EGL context it invalidates belongs to the
     * implementation's own state.
     */
    public void invalidEGL();


    //////////////////////////////////////////////////////////////////////
    // html5
    /////////////////////////////////////////////////////////////////////

    /**
     * Sets the data source of HTML5 Media. It can be a URL string.
     * @param url data source of HTML5 Media
     */
    public void setSource(String url);


    /**
     * The playback rate is a float and can be read back through getPlayRate.
     */
    public void setPlayRate(float rate);

    public float getPlayRate();

    /**
     * Volume is an int, separate from the mute flag. Mute is set through setEnableMute and read
     * through isEnableMute, so getVolumeSize alone does not show whether audio is audible.
     */
    public void setVolumeSize(int volume);

    public void setEnableMute(boolean enable);

    public int getVolumeSize();

    /**
     * Media info comes back as a String, while getDebugInfo returns a JSONObject. Callers parse
     * this one themselves.
     */
    public String getMediaInfo();

    /**
     * 设置超清mode
     * @param mode 超清模式
     */
    public void setSuperResolutionMode(int mode);

    /**
     * 打开或者关闭超清功能
     * @param enable 是否允许超清
     */
    public void setEnableSuperResolution(boolean enable);


    //////////////////////////////////////////////////////////////////////
    //上层监听
    /////////////////////////////////////////////////////////////////////

    public interface IPlayerListener {
    }

    /**
     * PlayerLogListener
     */
    public interface IPlayerLogListener extends IPlayerListener {
        /**
         * Receives only the text, with no IPlayer argument. A log listener shared by several
         * players therefore cannot tell which player produced a line.
         */
        public void onLogShow(String info);
    }

    /**
     * UpdateSdataListener
     */
    public interface IUpdateSdataListener {
        /**
         * Does not extend IPlayerListener, so it cannot pass through addVastListener or
         * addClientListener. It is installed with setUpdateSdataListener. It is handed the old
         * value and its returned String is the replacement.
         */
        public String onUpdateSdataListener(String oldSdata);
    }

    /**
     * UpdateM3u8Listener
     */
    public interface IUpdateM3u8Listener {
        /**
         * Like the sdata listener, it sits outside the IPlayerListener family and is set through
         * setUpdateM3u8Listener. It takes no input and supplies a String on demand.
         */
        public String onUpdateM3u8Listener();
    }

    /**
     * HttpDataSizeListener
     */
    public interface IHttpDataSizeListener extends IPlayerListener {
        /**
         * Pushes the HTTP data size as a long without a player reference. The same figure can be
         * polled through getHttpDataSize.
         */
        public void onHttpDataSizeUpdate(long size);
    }

    /**
     * PrepareListener
     */
    public interface IPreparedListener extends IPlayerListener {
        /**
         * Receives the player, so a single listener attached to several players can start the
         * right one once it is prepared.
         */
        public void onPrepared(IPlayer player);
    }

    /**
     * CompletionListener
     */
    public interface ICompletionListener extends IPlayerListener {
        public void onCompletion(IPlayer player);
    }


    /**
     * loop播放过程中每次播放完成时回调，注意，这个不是onCompletion
     */
    public interface ICompletionWhenLoopListener extends IPlayerListener {
        /**
         * Fits together with setPlayLoop, which sets the allowed loop count, and getPlayLoop,
         * which reports loops already played. IPlayNextLoopListener separately reports a loopCount
         * value.
         */
        public void onCompletionWhenLoop(IPlayer player);
    }

    /**
     * ErrorListener
     */
    public interface IErrorListener extends IPlayerListener {
    /**
    *@param what The type of error that has occurred
    *@param extra an extra code, specific to the error.
    *@return True if the method handled the error, false if it didn't.
**/
        public boolean onError(IPlayer player, int what, int extra);
    }

    /**
     * seek完成回调函数
     */
    public interface ISeekCompleteListener extends IPlayerListener {
        /**
         * Carries no result. ISeekCompleteWithRetListener is the variant that adds what/extra
         * codes, so a caller that needs the outcome implements that one instead.
         */
        public void onSeekComplete(IPlayer player);
    }

    /**
     * seek完成回调函数，带返回值
     */
    public interface ISeekCompleteWithRetListener extends IPlayerListener {
        public void onSeekCompleteWithRet(IPlayer player, int what, int extra);
    }

    /**
     * BufferingStatusListener
     */
    public interface IBufferingStatusListener extends IPlayerListener {
        /**
         * Has the same parameters as IBufferingUpdateListener (player, percent, extra). Only the
         * interface type tells the two events apart.
         */
        public void onBufferingStatus(IPlayer player, int percent, int extra);
    }

    /**
     * BufferingUpdateListener
     */
    public interface IBufferingUpdateListener extends IPlayerListener {
        public void onBufferingUpdate(IPlayer player, int percent, int extra);
    }

    /**
     * 字幕文本监听
     */
    public interface ISubtitleTextListener extends IPlayerListener {
        /**
         * The text arrives with startTime and endTime ints. Units are not fixed here, and
         * getSubtitleOffsetTime/setSubtitleOffsetTime also use plain ints.
         */
        public void onSubtitleText(IPlayer player, String mText, int startTime, int endTime);
    }

    /**
     * 关键帧请求回调
     */
    public interface IKeyframeListener extends IPlayerListener {
/**
* @param success 是否请求成功
* @param extro int_错误码
* @param mText string_关键帧数据
*/
        public void onKeyframe(IPlayer player, boolean success, int extro, String mText);
    }

    /**
     * 视频封面回调
     */
    public interface IVideoCoverListener extends IPlayerListener {
/**
* @param success 是否请求成功
* @param extro int_错误码
*/
        public void onVideoCover(IPlayer player, boolean success, int extro, String mText);
    }

    /**
     * ping监听
     */
    public interface INetworkPingListener extends IPlayerListener {
        /**
         * Reports result and extra codes plus a free-form info String. setPingResult is the
         * separate setter that takes a url and a result String.
         */
        public void onPingNetwork(IPlayer player, int result, int extra, String info);
    }

    /**
     * frameshow监听
     */
    public interface IFrameShowStatsListener extends IPlayerListener {
        /**
         * Shares its (player, String) shape with the other statistics listeners below. Its setter
         * by name is setFrameShowStatsEnable.
         */
        public void onFrameShowStats(IPlayer player, String mText);
    }

    /**
     * 视频卡顿检测监听
     */
    public interface IVideoStutterStatsListener extends IPlayerListener {

        /**
         * Its on/off setter by name is setVideoStutterStatsEnable.
         */
        public void onVideoStutterStats(IPlayer player, String mText);
    }

    /**
     * 播放出错统计
     */
    public interface IPlayErrorStatsListener extends IPlayerListener {
        /**
         * Its on/off setter by name is setPlayErrorEnable.
         */
        public void onPlayErrorStats(IPlayer player, String mText);
    }

    /**
     * 乱序统计
     */
    public interface IOutSyncStatsListener extends IPlayerListener {
        /**
         * Its on/off setter by name is setOutSyncEnable.
         */
        public void onOutSyncStats(IPlayer player, String mText);
    }

    /**
     * seek信息采集
     */
    public interface ISeekInfoStatsListener extends IPlayerListener {
        /**
         * Its on/off setter by name is setSeekInfoEnable.
         */
        public void onSeekInfoStats(IPlayer player, String mText);
    }

    /**
     * 信息汇总记录
     */
    public interface ISummaryInfoStatsListener extends IPlayerListener {
        /**
         * Pushes summary text. The same kind of data can also be pulled with getSummaryInfo or
         * asyncGetSummaryInfo, gated by name through setSummaryInfoEnable.
         */
        public void onSummaryInfoStats(IPlayer player, String mText);
    }

    /**
     * 网络信息汇总
     */
    public interface INetworkInfoStatsListener extends IPlayerListener {
        /**
         * Its on/off setter by name is setnetworkInfoStatsEnable, spelled as it stands.
         */
        public void onNetworkInfoStats(IPlayer player, String mText);
    }

    /**
     * 用户数统计
     */
    public interface IUserNumberStatsListener extends IPlayerListener {
        public void onUserNumberStats(IPlayer player, String mText);
    }

    /**
     * subtitle信息汇总
     */
    public interface IChangeSubtitleListener extends IPlayerListener {
        /**
         * Shares the (player, int state, int num, String) shape with IAudioTrackInfoListener and
         * IChangeSubtitleListListener, so only the type distinguishes them.
         */
        public void onChangeSubtitle(IPlayer player, int state, int num, String mText);
    }

    public interface IChangeAudioTrackListener extends IPlayerListener {
        /**
         * Unlike the other track callbacks, it passes a type and an index. A failed switch can
         * also be reported through ISwitchError.
         */
        public void onChangeAudio(IPlayer player, int type, int index, String message);
    }

    public interface IAudioTrackInfoListener extends IPlayerListener {
        public void onAudioTrackInfo(IPlayer player, int state, int num, String mText);
    }

    public interface IChangeSubtitleListListener extends IPlayerListener {
        public void onChangeSubtitleList(IPlayer player, int state, int num, String mText);
    }


    /**
     * 播放速度统计监听
     */
    public interface IPlaySpeedStatsListener extends IPlayerListener {

        /**
         * Gives both numeric speed and state values alongside a text payload.
         */
        public void onPlaySpeedStats(IPlayer player, int speed, int state, String mText);
    }

    public interface IRenderingStartListener extends IPlayerListener {
        /**
         * Both audio and video start are on one interface without default methods, so an
         * implementer must provide both even if it needs only one.
         */
        public void onAudioRenderingStart(IPlayer player);

        public void onVideoRenderingStart(IPlayer player);
    }

    public interface IVideoSizeChangedListener extends IPlayerListener {
        /**
         * isSarUpdate flags size changes tied to aspect ratio. IVideoSarChangedListener reports
         * the ratio itself as numerator/denominator ints.
         */
        public void onVideoSizeChanged(IPlayer player, int nW, int nH, boolean isSarUpdate);
    }

    public interface IVideoRotationChangeListener extends IPlayerListener {
        public void onVideoRotationChanged(IPlayer player, int state);
    }

    public interface IVideoSarChangedListener extends IPlayerListener {
        public void onVideoSarChanged(IPlayer player, int nSarNum, int nSarDen);
    }

    public interface IPlayNextLoopListener extends IPlayerListener {
        public void onPlayNextLoop(IPlayer player, int loopCount);
    }

    public interface IUsedP2pListener extends IPlayerListener {
        public void onUsedP2p(IPlayer player, int state);
    }

    public interface ITranscodingListener extends IPlayerListener {
        public void onTranscoding(IPlayer player, boolean isTranscodingFinish);
    }

    public interface IP2pStartErrorListener extends IPlayerListener {
        /**
         * The boolean separates one kind of start failure from others, and extra carries a further
         * code.
         */
        public void onStartError(IPlayer player, boolean isComminputeError, int extra);
    }

    public interface IBdcacheStatusStatsListener extends IPlayerListener {
        public void onBdcacheStatusStats(IPlayer player, String mText);
    }

    public interface IGetBitmapReadyListener extends IPlayerListener {
        /**
         * Delivers the Bitmap produced after a captureScreen call. The listener is registered
         * through addGetBitmapListener. removeGetBitmapListener takes no argument, so callers
         * cannot choose which listener to drop.
         */
        public void onBitmapReady(IPlayer player, Bitmap bitmap);
    }

    public interface IHardDecodeErrorListener extends IPlayerListener {
        /**
         * The error kind is the ISettingConstant.HardDecodeErrorType enum rather than an int, so
         * the set of cases is closed at compile time.
         */
        public void onHardDecodeError(IPlayer player, ISettingConstant.HardDecodeErrorType hardErrorType);
    }

    /**
     * Does not extend IPlayerListener and takes no player, only the focus-change int. It cannot be
     * registered through the generic add methods.
     */
    public interface IAudioFocusChangeListener {
    /**
    * @param focusChange
    * The type of focus change that has occurred
    */
        public void onAudioFocusChange(int focusChange);
    }

    public interface IGetHDRVideoListener extends IPlayerListener {
        public void onGetHDRVideo(IPlayer player);
    }

    public interface ISwitchStreamEnd extends IPlayerListener {
        public void onSwitchStreamEnd(IPlayer player, int result);
    }

    public interface IGetDashStreamType extends IPlayerListener {
        public void onGetDashStreamType(IPlayer player, boolean isDashStream);
    }

    public interface IGetAudioTrackSuccess extends IPlayerListener {
        public void onGetAudioTrackSuccess(IPlayer player, String mText);
    }

    public interface ISwitchError extends IPlayerListener {
        /**
         * Carries two separate ints, one for the stream switch and one for the audio track switch,
         * so a single callback can describe either kind.
         */
        public void onSwitchErrorInfo(IPlayer player,int switchStreamType,int switchAudioTrackType);
    }

    public interface ISwitchAudioSuccess extends IPlayerListener {
        public void onSwitchAudioSuccess(IPlayer player);
    }

    public interface IExternRenderCallback extends IPlayerListener {
        /**
         * Receives IRenderView.ISurfaceHolder objects, not the player. The three methods follow
         * the surface created, changed (with width and height) and destroyed stages.
         */
        public void onExternSurfaceCreated(IRenderView.ISurfaceHolder sh);

        public void onExternSurfaceChanged(IRenderView.ISurfaceHolder sh, int width, int height);

        public void onExternSurfaceDestroyed(IRenderView.ISurfaceHolder sh);
    }

    public interface ISuperResolutionStatus extends IPlayerListener {
        /**
         * Both the message and the mode are ISettingConstant enums, matching the mode set through
         * setSuperResolutionMode and toggled through setEnableSuperResolution.
         */
        public void onSuperResolutionStatus(IPlayer player, ISettingConstant.MediaMsgType msgType, ISettingConstant.SuperResolutionMode srMode);
    }

    public interface INetworkAbnormal extends IPlayerListener {
        public void onNetworkAbnormal(IPlayer player);
    }

    //回源分片url信息回调
    public interface IErrorCurFragmentUrl extends IPlayerListener {
        public void onErrorCurFragmentUrl(IPlayer player, String errorFragmentUrl);
    }

    public interface IDecodeModeStateListener extends IPlayerListener {
        /**
         * Reports a message type with a decode format int and a text description. The mode itself
         * is read through getDecodeMode.
         */
        public void onDecodeModeState(IPlayer player, ISettingConstant.MediaMsgType msgType, int decodeFormat, String decodeModeInfo);
    }

    public void setSpeedLimit(int speedLimit);

    public void setNetworkMode(int nettype);

    /**
     * Takes two switches, a time limit as a long and a speed value as an int, in that order. The
     * parameter names are the only description given here.
     */
    public void setHttpsRollbackOption(boolean rollback_downgrade_proto_enable, boolean http_only_enable, long rollback_downgrade_proto_lowspeed_maxtime, int rollback_downgrade_proto_lowspeed_value);

    public void setP2pOriginParam(String key, String value);

    public void setP2pSmoothParam(String key, String value);

    /**
     * Passes plugin name, plugin version, license key, an int type, token and a custom String in
     * one call. setP2pOriginParam and setP2pSmoothParam take single key/value pairs instead.
     */
    public void setP2pCommonParam(String p2pPlugin, String p2pPluginVersion, String licenseKey, int type, String token, String custom);

	public void setDeviceModel(String deviceModel);

    public void setNoblockaddrinfoOption(int timeout);

    /**
     * The backup IP size is a String, not an int, so callers pass it as text.
     */
    public void setHttpdnsOption(boolean isSwitchIpByAlarm, String primaryDns, String backupDns,String backupIpSize);

    public void setDnsCacheOption(int dnsCacheTime);

    //请求关键帧
    public void requestKeyframes(int startTime, int endTime);

    /*
     * 设置自定义HTTP请求头
     * header格式为：Http_xxx:xxx\nHttp_xxx:xxx....
     */
    public void setCustomHttpHeader(String headersData);

    /*
    * 首帧暂停后恢复播放
    */
    public void firstFramePauseToPlay();

    /**
     * Sets the player to pause on the first frame. firstFramePauseToPlay is the matching call that
     * resumes playback from that pause.
     */
    public void setFirstFramePause();

    public long getHttpDataSize();

    /*
    * 停止加载关键帧
    */
    public void sotpLoadKeyframes();

    /**
     * ABR开关
     */
    public void setEnableAbr(boolean enable_abr);

    public void setEnableShowCacheState(boolean enable);

    public void setUseCachePlay(boolean bUseCachePlay);

    public void setOutSyncEnable(boolean outSyncEnable);

    public void setFileMd5(String fileMd5);

    public void setEnableCustomHls(boolean customHls);

    public void setEnableDashFallback(boolean enable);

    public void setEnableDashP2P(boolean enable);

    public void setCacheSize(int cacheSize);

    public void setCacheBufferSize(int nSize);

    /**
     * Takes both a cache path and a download directory. setCacheFilePath is a separate single-path
     * setter.
     */
    public void setCachePath(String cachePath, String mDownloadDir);

    public void setCacheFilePath(String strcachePath);

    /**
     * The parameter is an ordinary int whose name looks like a constant. Any render mode value can
     * be passed, not only the one the name suggests. setRotateMode, setFlipMode and setCacheMode
     * follow the same pattern.
     */
    public void setScaleMode(int SDK_RENDER_MODE_WIDTH_CHANGE);

    public void setReferer(String referer);

    public void setUserAgent(String userAgent);

    public void setP2PTimeout(long p2pTCPConnectTimeoutMs, long p2pTCPReceiveTimeoutMs);

    public void setEnableLongConnect(boolean enable);

    public void setHttpPostData(String postdata);

    public void setIsForceTunnel(boolean enable);

    public void setEnablePlayFirstSegment(boolean enable);

    public void setP2PPolling(boolean loop);

    public void setPingResult(String url, String result);

    public void setCacheMode(int SDK_CACHE_MODE_FSTAA);

    public void setCallReset(boolean is_call_reset);

    public void setFsid(String fsid);

    public void setRotateMode(int SDK_ROTATE_MODE_0_DEGREE);

    public void setFlipMode(int SDK_FLIP_MODE_NONE);

    public void setUid(String uid);

	public void setEnableDelHasbeenPlayCache(boolean enable);

    /**
     * One call carries the on/off switch together with the sharpen and denoiser strengths as
     * floats.
     */
    public void setNisInfo(boolean enable, float sharpen, float denoiser);

    public void setDualLinkCachePath(String path);

    public void setEnableDualLink(boolean enable);

    public void setLutMixRate(float rate);


    /**
     * Takes a width, a height and a raw byte array. setLutInfo has the same data plus an open
     * flag, and setCLutInfo takes file paths instead.
     */
    public void setClutBase(int width, int height, byte[] base);

    public void setEnableLutAnimation(boolean enable);
	
	public void setEnableAccurateSeek(boolean enable);

    /**
     * Returns an int, like seekTo. setEnableAccurateSeek is a separate switch declared beside it.
     */
    public int  accurateSeek(long msec);
	public void setVideoScalingMode(int mode);

    /**
     * Each call passes one AudioEffect together with its own enable flag, so effects are switched
     * individually.
     */
    public void setAudioEffectParam(AudioEffect effect, boolean enable);

    public int getSubtitleOffsetTime();

    public void setSubtitleOffsetTime(int offset);

    public void setCLutInfo(boolean open, String lutPath, String lutVintage);

    public void setLutInfo(boolean open, int width, int height, byte[] base);
	
	/**
	 * Takes an int mode and an extension String. The int subtitle constants declared at the top of
	 * this interface are separate fields.
	 */
	public void changeSubtitle(int subtitleMode, String subtitleExt);
    
    public void setSuperResolutionModeFile(String file1, String file2);

    public void setSuperLimitFirstFrameNumber(int number);

    public void setEnableStatistical(boolean enable);

	public void setEnableDolby(boolean enable);

	public void setFrameDrop(int enable);

	public void setVideoStutterStatsEnable(boolean enable);

	public void setFrameShowStatsEnable(boolean enable);

	public void setSeekInfoEnable(boolean enable);

	public void setnetworkInfoStatsEnable(boolean enable);

	/**
	 * Two millisecond thresholds are passed together, one for the first high-water mark and one
	 * for later ones.
	 */
	public void setFirstHighWaterMarkInMs(int firstHighWaterMarkMs, int highWaterMarkMs);

	public void setShortPlay(boolean enable);

	public void setEnableVpp(boolean enable);
	/**
	 * Combines a protocol switch with two long time values in one call. setControlBackhostOption
	 * passes its IP list as a single String.
	 */
	public void setBackhostOption(boolean br_proto, long first_disable_downgrade_time, long p2p_disable_time);
	public void setControlBackhostOption(boolean enable, String switchbackhostIps);
    public void setAutoPlay(boolean enable);

	public void setRetainLastFrame(boolean enable);
	public void setScreenOn(boolean enable);
	/**
	 * One overload takes a SurfaceView and the other takes nothing. Results arrive through
	 * IGetBitmapReadyListener.
	 */
	public void captureScreen(SurfaceView screenView);
    public void captureScreen();

    public void addGetBitmapListener(IPlayerListener listener);
    public void removeGetBitmapListener();

    public void setSuperLimitOneFrameTimeout(int timeout);
    public void setSuperLimitVideoFileBitrate(int bitrate);
    public void setSuperLimitTime(int superResolutionLimitTime);
    public void setSuperLimitVideoFileDuration(int min, int max);
    public void setTargetInfo(ISettingConstant.ResolutionType resolutionType, String targetStream);
    public void disableSubtitle();

    /**
     * Listeners are grouped into two channels, vast and client, each with its own add/remove pair.
     * clearListeners takes no argument.
     */
    public void addVastListener(IPlayerListener listener);
    public void removeVastListener(IPlayerListener listener);

    public void addClientListener(IPlayerListener listener);
    public void removeClientListener(IPlayerListener listener);

    public void clearListeners();

    public void setUpdateM3u8Listener(IUpdateM3u8Listener m3u8Listener);
    public void setUpdateSdataListener(IUpdateSdataListener sdataListener);

    /**
     * The mode can be set before playback or changed later through changeDecodeMode. That call
     * returns a boolean where setDecodeMode returns nothing.
     */
    public void setDecodeMode(ISettingConstant.DecodeMode decodeMode);
    public ISettingConstant.DecodeMode getDecodeMode();
    public boolean changeDecodeMode(ISettingConstant.DecodeMode decodeMode);
    public void setIsUseRawCookie(boolean useRawCookie);
    /**
     * Returns a JSONObject, unlike the String-returning summary and media-info getters.
     */
    public JSONObject getDebugInfo();

    public void setEnableDisposeAdError(boolean enableDisposeAdError);

    public String getInsideSubtitleList();
    public void refreshPaninsideSubtitle(String subtitles);

    public boolean isEnableMute();

    public void setVideoCoverHttpRequestInfo(String url, String userAgent, String extrarHeader);
    public void setKeyframeHttpRequestInfo(String url, String userAgent, String extrarHeader);

    /**
     * Takes its own url, user agent, extra header and timeout in milliseconds, and returns a
     * boolean. Results arrive through IVideoCoverListener. stopGetVideoCover is the matching stop
     * call.
     */
    public boolean startGetVideoCover(String url, String userAgent, String extrarHeader, int timeoutMs);
    public void stopGetVideoCover();
    /**
     * Returns a boolean and reports through IKeyframeListener. requestKeyframes is a separate call
     * that takes a start and end time.
     */
    public boolean startLoadKeyframes(String url, String userAgent, String extrarHeader);
    public void setPaninsideSubtitleOption(boolean enable,String subtitleInfo);
    /**
     * Six int retry settings are positional. Callers must keep the declared order: enable, sleep
     * time, per-segment limit, total limit, sleep threshold start and interval.
     */
    public void setNetworkErrorGovernanceOption(int maxRetryEnable, int retrySleepTimeMs, int maxRetryNumberOneSegment, int maxRetryNumber, int retrySleepThresholdInit, int retrySleepThresholdInterval);
    public int getCurrentAudioIndex();
    public String getFormat();
    public void switchAudio(int index);
    /**
     * Returns an int where switchAudio returns void. Both take the track index used by
     * getCurrentAudioIndex.
     */
    public int switchAudioTrack(int index);
    /**
     * Returns a boolean from the call itself. ISwitchStreamEnd separately reports a result int
     * through its callback.
     */
    public boolean switchStreamWithNewSource(SwitchSourceInfo switchSourceInfo);
    public String getAudioTrackList();

}
