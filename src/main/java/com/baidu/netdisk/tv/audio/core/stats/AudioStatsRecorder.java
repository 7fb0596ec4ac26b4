/*
 * Collects the statistics of one audio playback in separate insertion-ordered maps, one per report
 * kind, and turns each kind into a single JSON object that AudioStatsUploader sends under its own
 * event key. The add methods store a tag with a JSON string and rename clashing tags through
 * putUnique, so earlier entries are not overwritten. The send methods parse each stored string
 * back into a JsonObject and nest it under its tag. Client segment times go into both the
 * frame-show and the summary report, and transcoding pairs and the start-play type are merged into
 * summary entries only at send time. Sending leaves every map filled: each kind has its own clear
 * method, and sending again without clearing repeats the same entries.
 */
package com.baidu.netdisk.tv.audio.core.stats;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.audio.core.common.constant.AudioPlaySourceFrom;
import com.baidu.netdisk.utils.JsonUtils;
import com.baidu.vast.ISettingConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *统计日志记录者
 */

public class AudioStatsRecorder {
    private static final String TAG = "AudioStatsRecorder";

    /**
     * Written as a string into every play-error entry by sendPlayError, so the value at send time
     * counts, not the value when the error was added.
     */
    private int errorRetryTimes = 0;


    /**
     * Copied into every summary entry by sendSummaryInfo; it stays an empty string until
     * setStartPlayType is called.
     */
    private String startPlayType = "";

    /**
     * Added as activity_stacks_info to each play-error entry when sendPlayError runs.
     */
    private JsonArray activityStacksInfo;

    /**
     * Text appended after the serialized play-error JSON when it is not empty; each
     * addPlayErrorDetail call replaces it, and only clearPlayError resets it.
     */
    private String errorExtra = "";

    public AudioStatsRecorder() {}


    /**
     * Maps a segment name to its time as a decimal string. It uses plain put, so a repeated name
     * replaces the old time but keeps its first position in iteration order. Nothing in this class
     * clears it, so the times build up across the frame-show and summary reports.
     */
    private final LinkedHashMap clientTimes = new LinkedHashMap();
    public void addClientTime(String segmentName, long time) {
        clientTimes.put(segmentName, String.valueOf(time));
    }

    public void setErrorExtra(String error) {
        errorExtra = error;
    }


    /**
     * Maps a URL to an nid for merging into summary entries. It uses plain put, so a repeated URL
     * keeps only the latest nid until clearTranscodingInfo runs.
     */
    private final LinkedHashMap transcodingInfo = new LinkedHashMap();

    public void addTranscodingInfo(String url, String nid) {
        transcodingInfo.put(url, nid);
    }

    public void setErrorRetryTimes(int times) {
        errorRetryTimes = times;
    }

    public void setStartPlayType(String type) {
        startPlayType = type;
    }

    /**
     * Maps a tag to the JSON text of one frame-show entry; the per-kind maps below have the same
     * shape, and each is sent and cleared by its own pair of methods.
     */
    private final LinkedHashMap frameShowInfo = new LinkedHashMap();

    public void addFrameShow(String tag, String content) {
        putUnique(frameShowInfo, tag, content);
    }

    private final LinkedHashMap seekInfo = new LinkedHashMap();

    public void addSeekInfo(String tag, String content) {
        putUnique(seekInfo, tag, content);
    }


    private final LinkedHashMap summaryInfo = new LinkedHashMap();

    public void addSummaryInfo(String tag, String content) {
        putUnique(summaryInfo, tag, content);
    }

    private final LinkedHashMap outSyncInfo = new LinkedHashMap();

    public void addOutSync(String tag, String content) {
        putUnique(outSyncInfo, tag, content);
    }


    private final LinkedHashMap audioStutterInfo = new LinkedHashMap();

    public void addAudioStutter(String tag, String content) {
        putUnique(audioStutterInfo, tag, content);
    }

    private final LinkedHashMap playErrorInfo = new LinkedHashMap();

    public void addPlayError(String tag, String content) {
        putUnique(playErrorInfo, tag, content);
    }

    /**
     * Builds the error entry here instead of taking ready JSON. The audio_source path depends on
     * source: CLOUDP2P and SHARE have their own prefixes, and any other value, including null,
     * falls through to the /api prefix.
     */
    public void addPlayErrorDetail(String tag, AudioPlaySourceFrom source, String _uk, String _msgId, int errorNo, String errorMsg) {
        JsonObject object = new JsonObject();
        JsonObject audioInfo = new JsonObject();
        if (source == AudioPlaySourceFrom.CLOUDP2P) {
            audioInfo.addProperty("audio_source", "/mbox/msg/streaming?" + _uk + "__" + _msgId);
        } else if (source == AudioPlaySourceFrom.SHARE) {
            audioInfo.addProperty("audio_source", "/share/streaming?" + _uk + "__" + _msgId);
        } else {
            audioInfo.addProperty("audio_source", "/api/streaming?" + _uk + "__" + _msgId);
        }
        audioInfo.addProperty("media_source", "801");
        audioInfo.addProperty("is_online", "1");
        JsonObject errorInfo = new JsonObject();
        // Forces the error code to zero or below: 404 becomes -404, while -5 and 0 pass unchanged.
        // The same value replaces any earlier errorExtra, for example "@#error_code=-404".
        errorInfo.addProperty("error_code", errorNo > 0 ? -1 * errorNo : errorNo);
        setErrorExtra("@#error_code=" + (errorNo > 0 ? -1 * errorNo : errorNo));
        errorInfo.addProperty("error_msg", errorMsg);
        errorInfo.addProperty("location", -1);
        object.add("audio_info", audioInfo);
        object.add("error_info", errorInfo);
        String content = object.toString();
        putUnique(playErrorInfo, tag, content);
    }

    /**
     * Uses the same audio_source scheme as addPlayErrorDetail, but joins _uk with fsid instead of
     * a message id. The two enums are turned into strings through their valueOf() results, so a
     * null mediaSource or mediaFrom throws NullPointerException.
     */
    public void addSummaryMediaInfo(String tag, AudioPlaySourceFrom source, String _uk, ISettingConstant.MediaSourceEnum mediaSource,
                                    String md5, String fsid, ISettingConstant.MediaFromEnum mediaFrom, String taskID) {
        JsonObject object = new JsonObject();
        if (source == AudioPlaySourceFrom.CLOUDP2P) {
            object.addProperty("audio_source", "/mbox/msg/streaming?" + _uk + "__" + fsid);
        } else if (source == AudioPlaySourceFrom.SHARE) {
            object.addProperty("audio_source", "/share/streaming?" + _uk + "__" + fsid);
        } else {
            object.addProperty("audio_source", "/api/streaming?" + _uk + "__" + fsid);
        }
        object.addProperty("media_source", String.valueOf(mediaSource.valueOf()));
        object.addProperty("file_md5", md5);
        object.addProperty("file_fsid", fsid);
        object.addProperty("media_from", String.valueOf(mediaFrom.valueOf()));
        object.addProperty("taskId", taskID);
        String content = object.toString();
        putUnique(summaryInfo, tag, content);
    }

    private final LinkedHashMap bdCacheErrorInfo = new LinkedHashMap();

    public void addBdCacheError(String tag, String content) {
        putUnique(bdCacheErrorInfo, tag, content);
    }


    private final LinkedHashMap userNumberInfo = new LinkedHashMap();

    public void addUserNumber(String tag, String content) {
        putUnique(userNumberInfo, tag, content);
    }


    private final LinkedHashMap pendingStats = new LinkedHashMap();

    private final LinkedHashMap pendingLogs = new LinkedHashMap();

    private final LinkedHashMap pendingTimes = new LinkedHashMap();


    private final LinkedHashMap networkInfo = new LinkedHashMap();

    public void addNetworkInfo(String tag, String content) {
        putUnique(networkInfo, tag, content);
    }


    /**
     * Appends counters to the key until it is free, and the suffixes pile up instead of being
     * replaced. With "seek" and "seek_1" already present, "seek" becomes "seek_1", which is taken,
     * and then "seek_1_2", which is stored.
     */
    private void putUnique(LinkedHashMap map, String key, String value) {
        String tmpKey = key;
        int i = 1;
        while (map.containsKey(tmpKey)) {
            tmpKey = tmpKey + "_" + (i++);
        }
        map.put(tmpKey, value);
    }

    /**
     * Reports when either client times or frame-show entries exist, so client times alone still
     * produce a report. local_asset_hit is added only when the flag is true and is never written
     * as "0".
     */
    public void sendFrameShow(boolean isLocalAsset) {
        int clientSize = clientTimes.size();
        int frameSize = frameShowInfo.size();
        if (clientSize != 0 || frameSize != 0) {
            JsonObject result = new JsonObject();
            if (isLocalAsset) {
                result.addProperty("local_asset_hit", "1");
            }
            if (clientSize > 0) {
                JsonObject client = new JsonObject();
                for (Iterator it = clientTimes.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    client.addProperty((String)entry.getKey(), (String)entry.getValue());
                }
                result.add("client_time", client);
            }
            if (frameSize > 0) {
                for (Iterator it = frameShowInfo.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Parses the stored text back into a JsonObject so the entry nests under its
                    // tag as an object rather than as an escaped string.
                    JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                    result.add((String)entry.getKey(), object);
                }
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "frame show log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_frame_show", jsonStr);
        }
    }

    public void sendSeekInfo() {
        int seekSize = seekInfo.size();
        // Nothing is uploaded when no seek entry was added since the last clearSeekInfo.
        if (seekSize != 0) {
            JsonObject result = new JsonObject();
            for (Iterator it = seekInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "seek info log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_seek_info", jsonStr);
        }
    }
    public void clearSeekInfo() {
        seekInfo.clear();
    }

    public void sendSummaryInfo() {
        int summarySize = summaryInfo.size();
        // Needs at least one summary entry; unlike sendFrameShow, client times alone send nothing
        // here.
        if (summarySize != 0) {
            JsonObject result = new JsonObject();
            int clientSize = clientTimes.size();
            if (clientSize > 0) {
                JsonObject client = new JsonObject();
                for (Iterator it = clientTimes.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    client.addProperty((String)entry.getKey(), (String)entry.getValue());
                }
                result.add("client_time", client);
            }
            for (Iterator it = summaryInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                // Gson returns null when the member is missing, so transcoding pairs are merged
                // only into entries whose stored JSON already has a transcoding_info object. Every
                // such entry gets the same pairs, and a pair whose URL matches an existing field
                // replaces that field.
                JsonObject transcoding = object.getAsJsonObject("transcoding_info");
                if (transcoding != null && transcodingInfo.size() > 0) {
                    Logger2.d(TAG, "find tanscoding info");
                    for (Iterator it2 = transcodingInfo.entrySet().iterator(); it2.hasNext();) {
                        Map.Entry entry2 = (Map.Entry) it2.next();
                        transcoding.addProperty((String)entry2.getKey(), (String)entry2.getValue());
                    }

                    object.add("transcoding_info", transcoding);
                }
                // Overrides any start_play_type field already in the stored entry.
                object.addProperty("start_play_type", startPlayType);
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "summary info log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_summary_info", jsonStr);
        }
    }
    /**
     * Leaves transcodingInfo and clientTimes in place, so they still apply to later summary
     * entries; clearTranscodingInfo is separate.
     */
    public void clearSummaryInfo() {
        summaryInfo.clear();
    }

    public void clearTranscodingInfo() {
        transcodingInfo.clear();
    }

    public void sendOutSync() {
        int outSyncSize = outSyncInfo.size();
        if (outSyncSize != 0) {
            JsonObject result = new JsonObject();
            for (Iterator it = outSyncInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "out sync log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_out_sync", jsonStr);
        }
    }

    public void clearOutSync() {
        outSyncInfo.clear();
    }

    public void clearFrameShow() {
        frameShowInfo.clear();
    }

    public void sendAudioStutter() {
        int stutterSize = audioStutterInfo.size();
        if (stutterSize == 0) {
            return;
        }
        // Unlike the other send methods, this one catches any exception while building or
        // uploading and only logs it. The report is then dropped and the map stays filled.
        try {
            JsonObject result = new JsonObject();
            for (Iterator it = audioStutterInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "audio stutter log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_audio_stutter", jsonStr);
        } catch (Exception e) {
            Logger2.d(TAG, "json parse error, content: " + e.getMessage());
        }
    }

    public void clearAudioStutter() {
        audioStutterInfo.clear();
    }

    public void sendPlayError() {
        int playErrorSize = playErrorInfo.size();
        if (playErrorSize != 0) {
            JsonObject result = new JsonObject();
            for (Iterator it = playErrorInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                // The retry count and the activity stacks are read at send time and added to every
                // entry, replacing fields with the same names.
                object.addProperty("error_retry_times", String.valueOf(errorRetryTimes));
                object.add("activity_stacks_info", activityStacksInfo);
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            // The suffix is joined after the closing brace of the JSON text, so the uploaded
            // content looks like {...}@#error_code=-404.
            if (!TextUtils.isEmpty(errorExtra)) {
                jsonStr += errorExtra;
            }
            Logger2.d(TAG, "play error log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_play_error", jsonStr);
		}
    }

    public void clearPlayError() {
        playErrorInfo.clear();
        // Resets the suffix too, so an error code does not carry into the next play-error report.
        errorExtra = "";
    }

    public void sendBdCacheError() {
        int bdCacheErrorSize = bdCacheErrorInfo.size();
        // Skips the upload when no cache error was recorded.
        if (bdCacheErrorSize != 0) {
            JsonObject result = new JsonObject();
            for (Iterator it = bdCacheErrorInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "bd cache error log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_ba_cache_error", jsonStr);
		}
    }

    public void clearBdCacheError() {
        bdCacheErrorInfo.clear();
    }

    public void sendUserNumber() {
        int userNumberSize = userNumberInfo.size();
        // Skips the upload when no user-number entry was recorded.
        if (userNumberSize != 0) {
            JsonObject result = new JsonObject();
            for (Iterator it = userNumberInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "user number log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_user_number", jsonStr);
		}
    }

    public void clearUserNumber() {
        userNumberInfo.clear();
    }

    public void sendNetworkInfo() {
        int networkSize = networkInfo.size();
        // Skips the upload when no network entry was recorded; the entries stay until
        // clearNetworkInfo runs.
        if (networkSize != 0) {
            JsonObject result = new JsonObject();
            for (Iterator it = networkInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                JsonObject object = JsonUtils.parseJsonObject((String)entry.getValue());
                result.add((String)entry.getKey(), object);
            }
            String jsonStr = result.toString();
            Logger2.d(TAG, "network info log is :" + jsonStr);
            AudioStatsUploader uploader = new AudioStatsUploader();
            uploader.uploadStats("vast_player_network_info_stats", jsonStr);
		}
    }

    public void clearNetworkInfo() {
        networkInfo.clear();
    }
}
