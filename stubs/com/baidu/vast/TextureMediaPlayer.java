// Stand-in for the player SDK's engine (com.baidu.vast.TextureMediaPlayer): no decoder runs here.
// The engine is a plain clock: prepareAsync finds the source's duration (and video size) on a
// worker thread -- from an HLS playlist's segment lengths, else from the platform's metadata
// reader, else from the Java system property "vast.standin.durationMs" -- and then reports
// position, duration and states (prepared, playing, paused, seek complete, completion, error) to
// the listeners on the main thread, as the player layers expect. An external subtitle
// (changeSubtitle with EXTEND_SUBTITLE and the file's address) is fetched and read as SRT; the
// text of the cue at the clock (moved by the subtitle offset) goes to the subtitle text listeners
// as it changes, "" between cues and once subtitles are off. Given the local P2P server's
// address (setP2pCommonParam), an http source is read through it. Settings that only tune the real
// engine are taken and ignored.
package com.baidu.vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.vast.utils.VastLog;
import com.baidu.vast.utils.media.AudioEffect;
import com.baidu.vast.utils.media.SwitchSourceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextureMediaPlayer implements IPlayer {
    /** This engine needs no native player library. */
    public static final boolean NEEDS_PLAYER_SO = false;
    static final String PROPERTY_DURATION = "vast.standin.durationMs";
    /** The error code reported when the source can't be read (as MediaPlayer's MEDIA_ERROR_IO). */
    public static final int ERROR_IO = -1004;
    private static final String TAG = "TextureMediaPlayer";
    private static final long TICK_MS = 200;
    private static final int MAX_PLAYLIST_BYTES = 4 * 1024 * 1024;
    private static final Pattern SRT_TIMING = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<IPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IPlayerListener> bitmapListeners = new CopyOnWriteArrayList<>();

    private volatile int state = STATE_IDLE;
    private String source;
    private int prepareToken;
    private long durationMs;
    private int videoWidth;
    private int videoHeight;
    /** Position at clockStart; the position moves on from it while playing. */
    private long basePositionMs;
    private long clockStart;
    private long startPosMs;
    private long loopFromMs = -1;
    private long loopToMs = -1;
    private int playLoop = 1;
    private int loopsDone;
    private boolean autoPlay;
    private boolean renderingStarted;
    private float playRate = 1f;
    private int volume = 100;
    private boolean mute;
    private int subtitleOffset;
    private ISettingConstant.DecodeMode decodeMode;
    private SurfaceHolder display;
    private Surface surface;
    private String userAgent;
    private String referer;
    private String customHeaders;
    /** The P2P server's address: an http source is then fetched through it (same path and query). */
    private String p2pAddress;
    /** The chosen subtitle's cues {start ms, end ms, text}; empty while subtitles are off. */
    private List<Object[]> cues = Collections.emptyList();
    private String shownText = "";
    private int subtitleToken;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            showSubtitle();
            long end = loopToMs > 0 ? Math.min(loopToMs, durationMs) : durationMs;
            if (currentPosition() >= end) {
                onReachedEnd();
            } else {
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    public TextureMediaPlayer(Context context) {
        this.context = context;
    }

    @Override
    public int init() {
        state = STATE_IDLE;
        return 0;
    }

    @Override
    public void setSource(String url) {
        if (url == null) {
            throw new IllegalArgumentException("no source");
        }
        source = url;
        state = STATE_INITIALIZED;
    }

    @Override
    public int prepareAsync() {
        if (source == null || (state != STATE_INITIALIZED && state != STATE_STOPPED)) {
            return -1;
        }
        state = STATE_PREPARING;
        final int token = ++prepareToken;
        final String url = p2pAddress != null && source.regionMatches(true, 0, "http", 0, 4)
                ? "http://" + p2pAddress + source.replaceFirst("^[A-Za-z]+://[^/?#]*", "") : source;
        new Thread(() -> {
            final long[] info = probe(url);
            main.post(() -> {
                if (token != prepareToken || state != STATE_PREPARING) {
                    return;
                }
                if (info[0] <= 0) {
                    state = STATE_ERROR;
                    VastLog.w(TAG, "cannot read the duration of " + url);
                    for (IPlayerListener l : listeners) {
                        if (l instanceof IErrorListener) {
                            ((IErrorListener) l).onError(this, ERROR_IO, 0);
                        }
                    }
                    return;
                }
                durationMs = info[0];
                videoWidth = (int) info[1];
                videoHeight = (int) info[2];
                basePositionMs = Math.max(0, Math.min(startPosMs, durationMs));
                state = STATE_PREPARED;
                if (videoWidth > 0 && videoHeight > 0) {
                    for (IPlayerListener l : listeners) {
                        if (l instanceof IVideoSizeChangedListener) {
                            ((IVideoSizeChangedListener) l).onVideoSizeChanged(this, videoWidth, videoHeight, false);
                        }
                    }
                }
                for (IPlayerListener l : listeners) {
                    if (l instanceof IPreparedListener) {
                        ((IPreparedListener) l).onPrepared(this);
                    }
                }
                if (paninsideSubtitle) {
                    reportSubtitleChange(0, -1, "");
                }
                if (autoPlay && state == STATE_PREPARED) {
                    start();
                }
            });
        }, "vast-prepare").start();
        return 0;
    }

    @Override
    public int start() {
        if (state == STATE_STARTED) {
            return 0;
        }
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return -1;
        }
        if (state == STATE_COMPLETED) {
            basePositionMs = loopFromMs > 0 ? loopFromMs : 0;
        }
        clockStart = SystemClock.elapsedRealtime();
        state = STATE_STARTED;
        if (!renderingStarted) {
            renderingStarted = true;
            for (IPlayerListener l : listeners) {
                if (l instanceof IRenderingStartListener) {
                    ((IRenderingStartListener) l).onAudioRenderingStart(this);
                    if (hasVideo()) {
                        ((IRenderingStartListener) l).onVideoRenderingStart(this);
                    }
                }
            }
        }
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK_MS);
        return 0;
    }

    @Override
    public int pause() {
        if (state != STATE_STARTED) {
            return state == STATE_PAUSED ? 0 : -1;
        }
        basePositionMs = currentPosition();
        state = STATE_PAUSED;
        main.removeCallbacks(tick);
        return 0;
    }

    @Override
    public int stop() {
        prepareToken++;
        main.removeCallbacks(tick);
        if (state == STATE_STARTED) {
            basePositionMs = currentPosition();
        }
        state = STATE_STOPPED;
        return 0;
    }

    @Override
    public void reset() {
        prepareToken++;
        main.removeCallbacks(tick);
        state = STATE_IDLE;
        source = null;
        durationMs = 0;
        videoWidth = 0;
        videoHeight = 0;
        basePositionMs = 0;
        startPosMs = 0;
        loopsDone = 0;
        renderingStarted = false;
        subtitleToken++;
        cues = Collections.emptyList();
        shownText = "";
    }

    @Override
    public void resetAsync() {
        reset();
    }

    @Override
    public int release() {
        reset();
        state = STATE_END;
        listeners.clear();
        bitmapListeners.clear();
        return 0;
    }

    @Override
    public int releaseAsync() {
        return release();
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public int seekTo(long msec) {
        if (state < STATE_PREPARED || state > STATE_COMPLETED || state == STATE_STOPPED) {
            return -1;
        }
        long target = Math.max(0, Math.min(msec, durationMs));
        basePositionMs = target;
        clockStart = SystemClock.elapsedRealtime();
        if (state == STATE_COMPLETED && target < durationMs) {
            state = STATE_PAUSED;
        }
        main.post(() -> {
            showSubtitle();
            for (IPlayerListener l : listeners) {
                if (l instanceof ISeekCompleteListener) {
                    ((ISeekCompleteListener) l).onSeekComplete(this);
                }
                if (l instanceof ISeekCompleteWithRetListener) {
                    ((ISeekCompleteWithRetListener) l).onSeekCompleteWithRet(this, 0, 0);
                }
            }
        });
        return 0;
    }

    @Override
    public int accurateSeek(long msec) {
        return seekTo(msec);
    }

    @Override
    public int setStartPos(long pos) {
        startPosMs = Math.max(0, pos);
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentBufferDuration() {
        return Math.max(0, durationMs - currentPosition());
    }

    @Override
    public void setLoopFromTo(long startMsec, long stopMsec) {
        loopFromMs = startMsec;
        loopToMs = stopMsec;
    }

    @Override
    public void setPlayLoop(int loopCount) {
        playLoop = loopCount;
    }

    @Override
    public int getPlayLoop() {
        return playLoop;
    }

    @Override
    public void setAutoPlay(boolean enable) {
        autoPlay = enable;
        if (enable && state == STATE_PREPARED) {
            start();
        }
    }

    @Override
    public void setPlayRate(float rate) {
        if (rate <= 0) {
            return;
        }
        if (state == STATE_STARTED) {
            basePositionMs = currentPosition();
            clockStart = SystemClock.elapsedRealtime();
        }
        playRate = rate;
        // the rate is taken at once: report it (speed x 100, state 0 = done) as the engine does
        final int speed = Math.round(rate * 100);
        main.post(() -> {
            for (IPlayerListener l : listeners) {
                if (l instanceof IPlaySpeedStatsListener) {
                    ((IPlaySpeedStatsListener) l).onPlaySpeedStats(this, speed, 0, "{\"speed\":" + speed + "}");
                }
            }
        });
    }

    @Override
    public float getPlayRate() {
        return playRate;
    }

    @Override
    public void setVolumeSize(int volume) {
        // Only stored and read back by getVolumeSize: no audio is played here, so the level
        // changes nothing you hear, whereas the real engine sets its playback loudness.
        this.volume = volume;
    }

    @Override
    public int getVolumeSize() {
        return volume;
    }

    @Override
    public void setEnableMute(boolean enable) {
        // Kept for isEnableMute only; with no audio output, muting has no effect here, where the
        // real engine silences playback.
        mute = enable;
    }

    @Override
    public boolean isEnableMute() {
        return mute;
    }

    @Override
    public void setSubtitleOffsetTime(int offset) {
        subtitleOffset = offset;
    }

    @Override
    public int getSubtitleOffsetTime() {
        return subtitleOffset;
    }

    @Override
    public void setDecodeMode(ISettingConstant.DecodeMode decodeMode) {
        this.decodeMode = decodeMode;
    }

    @Override
    public ISettingConstant.DecodeMode getDecodeMode() {
        return decodeMode;
    }

    @Override
    public boolean changeDecodeMode(ISettingConstant.DecodeMode decodeMode) {
        this.decodeMode = decodeMode;
        return true;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The holder, like the surface in setSurface, is only kept: no frame is ever drawn into
        // it, whereas the real engine renders the video onto the display it is given.
        display = sh;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public void setCustomHttpHeader(String headersData) {
        customHeaders = headersData;
    }

    @Override
    public String getMediaInfo() {
        return mediaInfo().toString();
    }

    @Override
    public String getSummaryInfo() {
        return mediaInfo().toString();
    }

    @Override
    public String asyncGetSummaryInfo() {
        return getSummaryInfo();
    }

    @Override
    public JSONObject getDebugInfo() {
        JSONObject info = mediaInfo();
        try {
            info.put("engine", "stand-in clock");
            info.put("state", state);
        } catch (JSONException ignored) {
            // left out
        }
        return info;
    }

    @Override
    public String getFormat() {
        return source != null && source.toLowerCase(Locale.US).contains("m3u8") ? "hls" : "";
    }

    @Override
    public int getCurrentAudioIndex() {
        return 0;
    }

    @Override
    public String getAudioTrackList() {
        // A fixed empty list whatever the source, so the 0 from getCurrentAudioIndex names no
        // track; the real engine lists the stream's audio tracks here.
        return "[]";
    }

    @Override
    public String getInsideSubtitleList() {
        return "[]";
    }

    /** Carries on from the current position in the new stream; reports the end of the switch. */
    @Override
    public boolean switchStreamWithNewSource(SwitchSourceInfo switchSourceInfo) {
        if (switchSourceInfo == null || TextUtils.isEmpty(switchSourceInfo.newUrl)
                || state < STATE_PREPARED || state > STATE_COMPLETED) {
            return false;
        }
        source = switchSourceInfo.newUrl;
        main.post(() -> {
            for (IPlayerListener l : listeners) {
                if (l instanceof ISwitchStreamEnd) {
                    ((ISwitchStreamEnd) l).onSwitchStreamEnd(this, 0);
                }
            }
        });
        return true;
    }

    @Override
    public void addVastListener(IPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeVastListener(IPlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addClientListener(IPlayerListener listener) {
        addVastListener(listener);
    }

    @Override
    public void removeClientListener(IPlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void addGetBitmapListener(IPlayerListener listener) {
        if (listener != null) {
            bitmapListeners.add(listener);
        }
    }

    @Override
    public void removeGetBitmapListener() {
        bitmapListeners.clear();
    }

    /** No frame is decoded here, so a capture hands the listeners no bitmap. */
    @Override
    public void captureScreen() {
        main.post(() -> {
            for (IPlayerListener l : bitmapListeners) {
                if (l instanceof IGetBitmapReadyListener) {
                    ((IGetBitmapReadyListener) l).onBitmapReady(this, (Bitmap) null);
                }
            }
        });
    }

    @Override
    public void captureScreen(SurfaceView screenView) {
        captureScreen();
    }

    private long currentPosition() {
        if (state == STATE_STARTED) {
            long moved = (long) ((SystemClock.elapsedRealtime() - clockStart) * playRate);
            return Math.min(durationMs, basePositionMs + moved);
        }
        if (state == STATE_COMPLETED) {
            return durationMs;
        }
        return basePositionMs;
    }

    private void onReachedEnd() {
        loopsDone++;
        boolean again = playLoop <= 0 || loopsDone < playLoop || loopToMs > 0;
        if (again && (playLoop != 1 || loopToMs > 0)) {
            basePositionMs = loopFromMs > 0 ? loopFromMs : 0;
            clockStart = SystemClock.elapsedRealtime();
            for (IPlayerListener l : listeners) {
                if (l instanceof IPlayNextLoopListener) {
                    ((IPlayNextLoopListener) l).onPlayNextLoop(this, loopsDone);
                }
                if (l instanceof ICompletionWhenLoopListener) {
                    ((ICompletionWhenLoopListener) l).onCompletionWhenLoop(this);
                }
            }
            main.postDelayed(tick, TICK_MS);
            return;
        }
        basePositionMs = durationMs;
        state = STATE_COMPLETED;
        for (IPlayerListener l : listeners) {
            if (l instanceof ICompletionListener) {
                ((ICompletionListener) l).onCompletion(this);
            }
        }
    }

    private JSONObject mediaInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("duration", durationMs);
            info.put("width", videoWidth);
            info.put("height", videoHeight);
            info.put("position", currentPosition());
            info.put("format", getFormat());
        } catch (JSONException ignored) {
            // left out
        }
        return info;
    }

    /** {duration ms, width, height}; duration 0 when it can't be found. */
    private long[] probe(String url) {
        long[] info = new long[3];
        try {
            probePlaylist(url, info, 0);
        } catch (IOException | RuntimeException e) {
            VastLog.d(TAG, "not a readable playlist: " + e);
        }
        if (info[0] <= 0) {
            probeMetadata(url, info);
        }
        if (info[0] <= 0) {
            String setting = System.getProperty(PROPERTY_DURATION);
            if (!TextUtils.isEmpty(setting)) {
                try {
                    info[0] = Long.parseLong(setting.trim());
                } catch (NumberFormatException ignored) {
                    // no duration
                }
            }
        }
        return info;
    }

    private void probePlaylist(String url, long[] info, int depth) throws IOException {
        String lower = url.toLowerCase(Locale.US);
        if (depth > 2 || !(lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("file:") || lower.startsWith("/"))) {
            return;
        }
        URLConnection connection = new URL(lower.startsWith("/") ? new File(url).toURI().toString() : url)
                .openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (referer != null) {
            connection.setRequestProperty("Referer", referer);
        }
        if (customHeaders != null) {
            for (String line : customHeaders.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        String text;
        try (InputStream in = connection.getInputStream()) {
            byte[] head = new byte[7];
            int n = in.readNBytes(head, 0, head.length);
            if (n < 7 || !"#EXTM3U".equals(new String(head, StandardCharsets.US_ASCII))) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(head);
            byte[] buffer = new byte[16 * 1024];
            while ((n = in.read(buffer)) > 0 && out.size() < MAX_PLAYLIST_BYTES) {
                out.write(buffer, 0, n);
            }
            text = out.toString(StandardCharsets.UTF_8.name());
        }
        String[] lines = text.split("\r?\n");
        double seconds = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("RESOLUTION=(\\d+)x(\\d+)").matcher(line);
                if (m.find()) {
                    info[1] = Long.parseLong(m.group(1));
                    info[2] = Long.parseLong(m.group(2));
                }
                for (int j = i + 1; j < lines.length; j++) {
                    String uri = lines[j].trim();
                    if (!uri.isEmpty() && !uri.startsWith("#")) {
                        long w = info[1];
                        long h = info[2];
                        probePlaylist(URI.create(url).resolve(uri).toString(), info, depth + 1);
                        if (info[1] == 0) {
                            info[1] = w;
                            info[2] = h;
                        }
                        return;
                    }
                }
                return;
            }
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                try {
                    seconds += Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
                } catch (NumberFormatException ignored) {
                    // segment without a length
                }
            }
        }
        info[0] = Math.round(seconds * 1000);
    }

    private void probeMetadata(String url, long[] info) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String lower = url.toLowerCase(Locale.US);
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                Map<String, String> headers = new HashMap<>();
                if (userAgent != null) {
                    headers.put("User-Agent", userAgent);
                }
                retriever.setDataSource(url, headers);
            } else {
                retriever.setDataSource(lower.startsWith("file://") ? url.substring(7) : url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            info[0] = duration == null ? 0 : Long.parseLong(duration);
            info[1] = width == null ? 0 : Long.parseLong(width);
            info[2] = height == null ? 0 : Long.parseLong(height);
        } catch (RuntimeException e) {
            VastLog.d(TAG, "no metadata for " + url + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
    }

    // ---- settings the stand-in takes and ignores (no engine behind them) ----

    @Override public void setSummaryInfoEnable(boolean enable) { }
    @Override public void setLogLevel(int level) { }
    @Override public void setLogUploadLevel(int level) { }
    @Override public void setLogSessionId(String sessionId) { }
    @Override public void setLogTaskId(String taskId) { }
    @Override public void setLogModuleId(String moduleId) { }
    @Override public void setLogProcessMode(int log_process_mode) { }
    @Override public void setUincomParam(String sessionId) { }
    @Override public void setClientType(String clientType) { }
    @Override public void setOnlineUrl(String sonSource) { }
    @Override public void setFirstSegmentUrl(String sonSource) { }
    @Override public void setPlayErrorEnable(boolean enable) { }
    @Override public void enableCryptoPlay(String publickKey, String encryptionInfo) { }
    @Override public void disableCryptoPlay() { }
    @Override public void setPlayOffset(long startMsec, long duration) { }
    @Override public void setAudioAdjustOffset(double offTime) { }
    @Override public void setVideoDisable(boolean visible) { }
    @Override public void setPlaySegments(List<Pair<Double, Double>> segments) { }
    @Override public void setMediaFrom(int timeout) { }
    /** The kind of source (ISettingConstant.MediaSourceEnum code): tells a video stream from an audio one. */
    @Override public void setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
    }

    private int mediaSource;

    /**
     * A stream carries video when its size is known, or when it is set as a video source: an HLS
     * playlist of a video names no size.
     */
    private boolean hasVideo() {
        return videoWidth > 0 || (mediaSource != 0 && mediaSource != 805 && mediaSource != 806 && mediaSource != 811);
    }
    @Override public int getRenderFlag() { return 0; }
    @Override public long getCurrentNetSpeed() { return 0; }
    @Override public void invalidEGL() { }
    @Override public void setSuperResolutionMode(int mode) { }
    @Override public void setEnableSuperResolution(boolean enable) { }
    @Override public void setSpeedLimit(int speedLimit) { }
    @Override public void setNetworkMode(int nettype) { }
    @Override public void setHttpsRollbackOption(boolean rollback_downgrade_proto_enable, boolean http_only_enable, long rollback_downgrade_proto_lowspeed_maxtime, int rollback_downgrade_proto_lowspeed_value) { }
    @Override public void setP2pOriginParam(String key, String value) { }
    @Override public void setP2pSmoothParam(String key, String value) { }
    /** The app hands the local P2P server's address (host:port) first; null plays from the source's own address. */
    @Override public void setP2pCommonParam(String p2pPlugin, String p2pPluginVersion, String licenseKey, int type, String token, String custom) {
        p2pAddress = TextUtils.isEmpty(p2pPlugin) ? null : p2pPlugin;
    }
    @Override public void setDeviceModel(String deviceModel) { }
    @Override public void setNoblockaddrinfoOption(int timeout) { }
    @Override public void setHttpdnsOption(boolean isSwitchIpByAlarm, String primaryDns, String backupDns,String backupIpSize) { }
    @Override public void setDnsCacheOption(int dnsCacheTime) { }
    @Override public void requestKeyframes(int startTime, int endTime) { }
    @Override public void firstFramePauseToPlay() { }
    @Override public void setFirstFramePause() { }
    @Override public long getHttpDataSize() { return 0; }
    @Override public void sotpLoadKeyframes() { }
    @Override public void setEnableAbr(boolean enable_abr) { }
    @Override public void setEnableShowCacheState(boolean enable) { }
    @Override public void setUseCachePlay(boolean bUseCachePlay) { }
    @Override public void setOutSyncEnable(boolean outSyncEnable) { }
    @Override public void setFileMd5(String fileMd5) { }
    @Override public void setEnableCustomHls(boolean customHls) { }
    @Override public void setEnableDashFallback(boolean enable) { }
    @Override public void setEnableDashP2P(boolean enable) { }
    @Override public void setCacheSize(int cacheSize) { }
    @Override public void setCacheBufferSize(int nSize) { }
    @Override public void setCachePath(String cachePath, String mDownloadDir) { }
    @Override public void setCacheFilePath(String strcachePath) { }
    @Override public void setScaleMode(int SDK_RENDER_MODE_WIDTH_CHANGE) { }
    @Override public void setP2PTimeout(long p2pTCPConnectTimeoutMs, long p2pTCPReceiveTimeoutMs) { }
    @Override public void setEnableLongConnect(boolean enable) { }
    @Override public void setHttpPostData(String postdata) { }
    @Override public void setIsForceTunnel(boolean enable) { }
    @Override public void setEnablePlayFirstSegment(boolean enable) { }
    @Override public void setP2PPolling(boolean loop) { }
    @Override public void setPingResult(String url, String result) { }
    @Override public void setCacheMode(int SDK_CACHE_MODE_FSTAA) { }
    @Override public void setCallReset(boolean is_call_reset) { }
    @Override public void setFsid(String fsid) { }
    @Override public void setRotateMode(int SDK_ROTATE_MODE_0_DEGREE) { }
    @Override public void setFlipMode(int SDK_FLIP_MODE_NONE) { }
    @Override public void setUid(String uid) { }
    @Override public void setEnableDelHasbeenPlayCache(boolean enable) { }
    @Override public void setNisInfo(boolean enable, float sharpen, float denoiser) { }
    @Override public void setDualLinkCachePath(String path) { }
    @Override public void setEnableDualLink(boolean enable) { }
    @Override public void setLutMixRate(float rate) { }
    @Override public void setClutBase(int width, int height, byte[] base) { }
    @Override public void setEnableLutAnimation(boolean enable) { }
    @Override public void setEnableAccurateSeek(boolean enable) { }
    @Override public void setVideoScalingMode(int mode) { }
    @Override public void setAudioEffectParam(AudioEffect effect, boolean enable) { }
    @Override public void setCLutInfo(boolean open, String lutPath, String lutVintage) { }
    @Override public void setLutInfo(boolean open, int width, int height, byte[] base) { }
    /**
     * An external subtitle (subtitleExt: its address) is fetched and its cues shown from then on; the
     * change is reported done (state 0) once cues are read, else failed (-1). No stream has inner tracks here.
     */
    @Override public void changeSubtitle(int subtitleMode, String subtitleExt) {
        final int token = ++subtitleToken;
        new Thread(() -> {
            List<Object[]> read = subtitleMode == EXTEND_SUBTITLE ? readSrt(subtitleExt) : Collections.emptyList();
            main.post(() -> {
                if (token == subtitleToken) {
                    cues = read;
                    showSubtitle();
                    reportSubtitleChange(read.isEmpty() ? -1 : 0, subtitleMode, subtitleExt);
                }
            });
        }, "vast-subtitle").start();
    }

    /** The cues of the SRT file at url: blocks of a number, a "start --> end" line and the text lines. */
    private List<Object[]> readSrt(String url) {
        List<Object[]> read = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\uFEFF", "").replace("\r", "");
            for (String block : text.split("\n\\s*\n")) {
                String[] lines = block.trim().split("\n");
                for (int i = 0; i < lines.length; i++) {
                    Matcher m = SRT_TIMING.matcher(lines[i]);
                    if (m.find()) {
                        read.add(new Object[] {srtMs(m, 1), srtMs(m, 5),
                                String.join("\n", Arrays.copyOfRange(lines, i + 1, lines.length))});
                        break;
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            VastLog.w(TAG, "cannot read the subtitle " + url + ": " + e);
        }
        return read;
    }

    private static long srtMs(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    /** Hands the subtitle text listeners the text at the clock when it changes (no error: 0, the position). */
    private void showSubtitle() {
        long at = currentPosition() - subtitleOffset;
        String text = "";
        for (Object[] cue : cues) {
            if (at >= (long) cue[0] && at < (long) cue[1]) {
                text = (String) cue[2];
                break;
            }
        }
        if (text.equals(shownText)) {
            return;
        }
        shownText = text;
        for (IPlayerListener l : listeners) {
            if (l instanceof ISubtitleTextListener) {
                ((ISubtitleTextListener) l).onSubtitleText(this, text, 0, (int) at);
            }
        }
    }

    private void reportSubtitleChange(final int result, final int track, final String name) {
        main.post(() -> {
            for (IPlayerListener l : listeners) {
                if (l instanceof IChangeSubtitleListener) {
                    ((IChangeSubtitleListener) l).onChangeSubtitle(this, result, track, name);
                }
            }
        });
    }
    @Override public void setSuperResolutionModeFile(String file1, String file2) { }
    @Override public void setSuperLimitFirstFrameNumber(int number) { }
    @Override public void setEnableStatistical(boolean enable) { }
    @Override public void setEnableDolby(boolean enable) { }
    @Override public void setFrameDrop(int enable) { }
    @Override public void setVideoStutterStatsEnable(boolean enable) { }
    @Override public void setFrameShowStatsEnable(boolean enable) { }
    @Override public void setSeekInfoEnable(boolean enable) { }
    @Override public void setnetworkInfoStatsEnable(boolean enable) { }
    @Override public void setFirstHighWaterMarkInMs(int firstHighWaterMarkMs, int highWaterMarkMs) { }
    @Override public void setShortPlay(boolean enable) { }
    @Override public void setEnableVpp(boolean enable) { }
    @Override public void setBackhostOption(boolean br_proto, long first_disable_downgrade_time, long p2p_disable_time) { }
    @Override public void setControlBackhostOption(boolean enable, String switchbackhostIps) { }
    @Override public void setRetainLastFrame(boolean enable) { }
    @Override public void setScreenOn(boolean enable) { }
    @Override public void setSuperLimitOneFrameTimeout(int timeout) { }
    @Override public void setSuperLimitVideoFileBitrate(int bitrate) { }
    @Override public void setSuperLimitTime(int superResolutionLimitTime) { }
    @Override public void setSuperLimitVideoFileDuration(int min, int max) { }
    @Override public void setTargetInfo(ISettingConstant.ResolutionType resolutionType, String targetStream) { }
    @Override public void disableSubtitle() {
        subtitleToken++;
        main.post(() -> {
            cues = Collections.emptyList();
            showSubtitle();
        });
        reportSubtitleChange(0, -1, "");
    }
    @Override public void setUpdateM3u8Listener(IUpdateM3u8Listener m3u8Listener) { }
    @Override public void setUpdateSdataListener(IUpdateSdataListener sdataListener) { }
    @Override public void setIsUseRawCookie(boolean useRawCookie) { }
    @Override public void setEnableDisposeAdError(boolean enableDisposeAdError) { }
    /** The in-stream subtitle list (none here) is reported as refreshed. */
    @Override public void refreshPaninsideSubtitle(String subtitles) {
        main.post(() -> {
            for (IPlayerListener l : listeners) {
                if (l instanceof IChangeSubtitleListListener) {
                    ((IChangeSubtitleListListener) l).onChangeSubtitleList(this, 0, 0, subtitles);
                }
            }
        });
    }
    @Override public void setVideoCoverHttpRequestInfo(String url, String userAgent, String extrarHeader) { }
    @Override public void setKeyframeHttpRequestInfo(String url, String userAgent, String extrarHeader) { }
    @Override public boolean startGetVideoCover(String url, String userAgent, String extrarHeader, int timeoutMs) { return false; }
    @Override public void stopGetVideoCover() { }
    @Override public boolean startLoadKeyframes(String url, String userAgent, String extrarHeader) { return false; }
    /** Enabled, the in-stream subtitles are reported ready (none found) once the source is prepared. */
    @Override public void setPaninsideSubtitleOption(boolean enable,String subtitleInfo) {
        paninsideSubtitle = enable;
    }

    private boolean paninsideSubtitle;
    @Override public void setNetworkErrorGovernanceOption(int maxRetryEnable, int retrySleepTimeMs, int maxRetryNumberOneSegment, int maxRetryNumber, int retrySleepThresholdInit, int retrySleepThresholdInterval) { }
    /**
     * switchAudio and switchAudioTrack ignore the index and switch nothing, with switchAudioTrack
     * reporting 0, unlike the real engine, which changes the audio track that plays.
     */
    @Override public void switchAudio(int index) { }
    @Override public int switchAudioTrack(int index) { return 0; }
}

