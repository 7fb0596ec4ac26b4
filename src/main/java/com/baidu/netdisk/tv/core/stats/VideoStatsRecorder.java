/*
 * Collects video playback statistics in per-category maps that keep insertion order, and uploads
 * each category as one JSON log. Callers add entries through the put methods. The matching report
 * method merges a category's entries into a single JSON object and hands it to a new
 * VideoStatsUploader under a fixed key. The matching clear method must then be called, because
 * reporting never empties a map. Most categories hold JSON object text and give duplicate keys a
 * numbered suffix, while client times and transcoding info overwrite. Client times feed both the
 * frame-show and summary reports.
 */
package com.baidu.netdisk.tv.core.stats;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.core.common.constant.VideoPlaySourceFrom;
import com.baidu.netdisk.utils.JsonUtils;
import com.baidu.vast.ISettingConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频日志统计
 **/
public class VideoStatsRecorder {
    private static final String TAG = "VideoStatsRecorder";

    //客户端时间记录
    private final LinkedHashMap clientTimeMap = new LinkedHashMap();

    //视频帧显示信息
    private final LinkedHashMap frameShowMap = new LinkedHashMap();

    //视频卡顿时出日志
    private final LinkedHashMap stutterMap = new LinkedHashMap();

    //视频播放出错日志
    private final LinkedHashMap playErrorMap = new LinkedHashMap();
    /**
     * Written as a string into every entry of the play-error report as error_retry_times.
     */
    private int errorRetryTimes = 0;
    /**
     * Added as start_play_type to every entry of the summary report, replacing any value the entry
     * already had.
     */
    private String startPlayType = "";
    /**
     * Appended after the JSON text in reportPlayError, so that upload is JSON followed by this
     * suffix. It is set by putPlayErrorDetail and reset to empty by clearPlayError.
     */
    private String errorSuffix = "";

    //视频Seek的时间日志
    private final LinkedHashMap seekInfoMap = new LinkedHashMap();

    //视频播放信息汇总日志
    private final LinkedHashMap summaryMap = new LinkedHashMap();

    private final LinkedHashMap reservedMap = new LinkedHashMap();
    private final LinkedHashMap spareMap = new LinkedHashMap();
    private final LinkedHashMap extraMap = new LinkedHashMap();

    /**
     * Key/value pairs merged into the transcoding_info object of summary entries at report time; a
     * plain put, so a repeated key overwrites.
     */
    private final LinkedHashMap transcodingInfoMap = new LinkedHashMap();

    private final LinkedHashMap outSyncMap = new LinkedHashMap();

    private final LinkedHashMap baCacheErrorMap = new LinkedHashMap();

    private final LinkedHashMap userNumberMap = new LinkedHashMap();

    private final LinkedHashMap networkInfoMap = new LinkedHashMap();

    private JsonArray activityStacksInfo;

    /**
     * Unlike most categories, a plain put: a repeated clientTime replaces the earlier value
     * instead of adding a suffixed key. The long is kept as decimal text and written as a string.
     */
    public void putClientTime(String clientTime, long nextFrameTime) {
        clientTimeMap.put(clientTime, String.valueOf(nextFrameTime));
    }

    public void setErrorSuffix(String suffix) {
        this.errorSuffix = suffix;
    }

    public void putTranscodingInfo(String key,String value) {
        transcodingInfoMap.put(key, value);
    }

    public void setErrorRetryTimes(int retryTimes) {
        this.errorRetryTimes = retryTimes;
    }

    public void setStartPlayType(String type) {
        startPlayType = type;
    }

    /**
     * Like the other putUnique categories, the value must be JSON object text, because the report
     * method parses each value back into an object.
     */
    public void putFrameShow(String key, String value) {
        putUnique(frameShowMap, key, value);
    }

    public void putSeekInfo(String key, String value) {
        putUnique(seekInfoMap, key, value);
    }

    public void putSummary(String key, String value) {
        putUnique(summaryMap, key, value);
    }

    public void putOutSync(String key, String value) {
        putUnique(outSyncMap, key, value);
    }

    public void putStutter(String key, String value) {
        putUnique(stutterMap, key, value);
    }

    public void putPlayError(String key, String value) {
        putUnique(playErrorMap, key, value);
    }

    /**
     * Builds a play-error entry from the source, link and error, stores it under name without
     * overwriting, and replaces the error suffix used by reportPlayError.
     */
    public void putPlayErrorDetail(String name, VideoPlaySourceFrom videoSourceFrom, String dlink, String fsId, int errorCode, String errorMsg) {
        /*需要输出json格式*/
        JsonObject logJson = new JsonObject();

        JsonObject playSourceJson = new JsonObject();
        // Path prefix depends on the source, and dlink and fsId are joined with "__"; for example
        // SHARE with dlink "x" and fsId "12" gives "/share/streaming?x__12". Any source other than
        // CLOUDP2P or SHARE takes the /api/ prefix.
        if(videoSourceFrom == VideoPlaySourceFrom.CLOUDP2P){
            playSourceJson.addProperty("video_source", "/mbox/msg/streaming?" + dlink + "__" + fsId);
        }
        else if(videoSourceFrom == VideoPlaySourceFrom.SHARE) {
            playSourceJson.addProperty("video_source", "/share/streaming?" + dlink + "__" + fsId);//分享源
        }
        else {
            playSourceJson.addProperty("video_source", "/api/streaming?" + dlink + "__" + fsId);//网盘源
        }
        // These two fields are fixed strings in every play-error entry, unlike putSummaryDetail,
        // which takes media_source from its argument.
        playSourceJson.addProperty("media_source", "801");
        playSourceJson.addProperty("is_online", "1");//是否在线源

        JsonObject errorInfo = new JsonObject();
        // Forces the code to be zero or negative: 404 becomes -404, while -3 and 0 stay as they
        // are.
        errorCode = errorCode > 0 ? -errorCode : errorCode;
        errorInfo.addProperty("error_code", errorCode);//错误码
        // Each call overwrites the suffix, so after several errors only the last code is appended
        // to the report.
        setErrorSuffix("@#error_code=" + errorCode);//后缀形如@#error_code=错误码
        errorInfo.addProperty("error_msg", errorMsg);
        errorInfo.addProperty("location", -1);

        logJson.add("video_info", playSourceJson);
        logJson.add("error_info", errorInfo);

        String jsonString = logJson.toString();

        // Repeated errors with the same name are all kept, as name, name_1 and so on.
        putUnique(playErrorMap, name, jsonString);
    }

    /**
     * Builds a summary entry with the same video_source rule as putPlayErrorDetail, plus media
     * source, md5, fsid, media origin and task id. It stores the entry under name without
     * overwriting an earlier one.
     */
    public void putSummaryDetail(final String name, VideoPlaySourceFrom videoSourceFrom, String dlink,
                                 ISettingConstant.MediaSourceEnum mediaSourceEnum,String md5, final String fsid, ISettingConstant.MediaFromEnum mediaFromEnum, String taskId) {
        /*需要输出json格式*/
        JsonObject logJson = new JsonObject();

        if(videoSourceFrom == VideoPlaySourceFrom.CLOUDP2P){
            logJson.addProperty("video_source", "/mbox/msg/streaming?" + dlink + "__" + fsid);
        }
        else if(videoSourceFrom == VideoPlaySourceFrom.SHARE){
            logJson.addProperty("video_source", "/share/streaming?" + dlink + "__" + fsid);//分享源
        }
        else {
            logJson.addProperty("video_source", "/api/streaming?" + dlink + "__" + fsid);//网盘源
        }
        // The enums' own valueOf() results are turned into strings, so media_source and media_from
        // are always JSON strings.
        logJson.addProperty("media_source", String.valueOf(mediaSourceEnum.valueOf()));
        logJson.addProperty("file_md5", md5);
        logJson.addProperty("file_fsid", fsid);
        logJson.addProperty("media_from", String.valueOf(mediaFromEnum.valueOf()));
        logJson.addProperty("taskId",taskId);

        String jsonString = logJson.toString();

        putUnique(summaryMap, name, jsonString);
    }

    public void putBaCacheError(final String name, final String value) {
        putUnique(baCacheErrorMap, name, value);
    }

    public void putUserNumber(final String name, final String value) {
        putUnique(userNumberMap, name, value);
    }

    public void putNetworkInfo(final String name, final String value) {
        putUnique(networkInfoMap, name, value);
    }

    /**
     * Appends "_" plus a counter until the key is free, and each suffix adds to the previous key.
     * If "a" and "a_1" exist, "a" first becomes "a_1", which is taken, then "a_1_2", which is
     * stored.
     */
    private void putUnique(LinkedHashMap map, String key, String value) {
        int index = 1;
        while (map.containsKey(key)) {
            key += ("_" + index);
            index++;
        }
        map.put(key, value);
    }

    public void reportFrameShow(boolean isLocalAsset) {
        // Skips the upload only when both client times and frame-show entries are empty; either
        // one alone is enough to report.
        if (clientTimeMap.size() == 0 && frameShowMap.size() == 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // Added only when there is something to report, because the empty case has already
        // returned.
        if(isLocalAsset){
            jsonObject.addProperty("local_asset_hit","1");
        }
        if (clientTimeMap.size() > 0) {
            JsonObject clientTimeObject = new JsonObject();
            for (Object obj : clientTimeMap.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry) obj;
                clientTimeObject.addProperty(entry.getKey(), entry.getValue());
            }
            jsonObject.add("client_time", clientTimeObject);
        }
        if (frameShowMap.size() > 0) {
            // Each frame-show entry becomes a top-level member under its own key, next to
            // client_time.
            for (Object obj : frameShowMap.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry) obj;
                JsonObject seekInfo = JsonUtils.parseJsonObject(entry.getValue());
                jsonObject.add(entry.getKey(), seekInfo);
            }
        }
        String logContent = jsonObject.toString();
        Logger2.d(TAG, "frame show log is :" + logContent);
        // Neither map is emptied here; clearFrameShow empties only frame-show entries, and client
        // times stay for the summary report.
        new VideoStatsUploader().upload("vast_player_frame_show", logContent);
    }

    /**
     * Parses every seek entry and uploads them as one object keyed by entry name; returns without
     * uploading when there are none.
     */
    public void reportSeekInfo() {
        if (seekInfoMap.size() == 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        for (Object obj : seekInfoMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry) obj;
            JsonObject seekInfo = JsonUtils.parseJsonObject(entry.getValue());
            jsonObject.add(entry.getKey(), seekInfo);
        }
        String logContent = jsonObject.toString();
        Logger2.d(TAG, "seek info log is :" + logContent);
        new VideoStatsUploader().upload("vast_player_seek_info", logContent);
    }

    public void clearSeekInfo() {
        seekInfoMap.clear();
    }

    /**
     * Uploads nothing when there are no summary entries, even if client times or transcoding info
     * exist. Otherwise each entry is parsed and uploaded together with the shared client_time
     * object.
     */
    public void reportSummary() {
        if (summaryMap.size() == 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        if (clientTimeMap.size() > 0) {
            JsonObject clientTimeObject = new JsonObject();
            for (Object obj : clientTimeMap.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry) obj;
                clientTimeObject.addProperty(entry.getKey(), entry.getValue());
            }
            jsonObject.add("client_time", clientTimeObject);
        }

        for (Object obj : summaryMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry) obj;
            JsonObject summary = JsonUtils.parseJsonObject(entry.getValue());
            JsonObject transcodingJsonObj = summary.getAsJsonObject("transcoding_info");
            // Transcoding pairs are merged only into summaries that already carry a
            // transcoding_info object. Summaries from putSummaryDetail have none, so they are not
            // affected.
            if (transcodingJsonObj != null && transcodingInfoMap.size() > 0) {
                Logger2.d(TAG, "find tanscoding info");
                for (Object entryObj : transcodingInfoMap.entrySet()) {
                    Map.Entry<String, String> tscEntry = (Map.Entry) entryObj;
                    transcodingJsonObj.addProperty(tscEntry.getKey(), tscEntry.getValue());
                }
                summary.add("transcoding_info",transcodingJsonObj);
            }
            summary.addProperty("start_play_type", startPlayType);
            jsonObject.add(entry.getKey(), summary);
        }
        String logContent = jsonObject.toString();
        Logger2.d(TAG, "summary info log is :" + logContent);
        new VideoStatsUploader().upload("vast_player_summary_info", logContent);
    }

    public void clearSummary() {
        summaryMap.clear();
    }

    public void clearTranscodingInfo() {
        transcodingInfoMap.clear();
    }

    public void reportOutSync() {
        if (outSyncMap.size() == 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        for (Object obj : outSyncMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry) obj;
            JsonObject outSyncObject = JsonUtils.parseJsonObject(entry.getValue());
            jsonObject.add(entry.getKey(), outSyncObject);
        }
        String logContent = jsonObject.toString();
        Logger2.d(TAG, "out sync log is :" + logContent);
        new VideoStatsUploader().upload("vast_player_out_sync", logContent);
    }

    public void clearOutSync() {
        outSyncMap.clear();
    }

    public void clearFrameShow() {
        frameShowMap.clear();
    }

    /**
     * Unlike the other report methods, failures while parsing or uploading are caught and only
     * logged, so nothing is uploaded and the entries stay in the map.
     */
    public void reportStutter() {
        if (stutterMap.size() == 0) {
            return;
        }

        try {
            JsonObject jsonObject = new JsonObject();
            for (Object obj : stutterMap.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry) obj;
                JsonObject stutter = JsonUtils.parseJsonObject(entry.getValue());
                jsonObject.add(entry.getKey(), stutter);
            }
            String logContent = jsonObject.toString();
            Logger2.d(TAG, "video stutter log is :" + logContent);
            new VideoStatsUploader().upload("vast_player_video_stutter", logContent);
        } catch (Exception e) {
            Logger2.d(TAG, "json parse error, content: " + e.getMessage());
        }
    }

    public void clearStutter() {
        stutterMap.clear();
    }

    /**
     * Each error entry is enriched with the current retry count and activity stack info before
     * being keyed into one object.
     */
    public void reportPlayError() {
        if (playErrorMap.size() == 0) {
            return;
        }


        JsonObject jsonObject = new JsonObject();
        for (Object obj : playErrorMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry) obj;
            JsonObject playError = JsonUtils.parseJsonObject(entry.getValue());
            playError.addProperty("error_retry_times", String.valueOf(errorRetryTimes));
            playError.add("activity_stacks_info",activityStacksInfo);
            jsonObject.add(entry.getKey(), playError);
        }
        String logContent = jsonObject.toString();
        // The suffix goes after the closing brace, so the uploaded text is no longer pure JSON
        // when a suffix is set.
        if (!TextUtils.isEmpty(errorSuffix)) {
            logContent = logContent + errorSuffix;
        }
        Logger2.d(TAG, "play error log is :" + logContent);
        new VideoStatsUploader().upload("vast_player_play_error", logContent);
    }

    /**
     * Also resets the suffix, so a later report without a new putPlayErrorDetail call sends plain
     * JSON.
     */
    public void clearPlayError() {
        playErrorMap.clear();
        errorSuffix = "";
    }

    /**
     * Same pattern as the other categories: parse each value, key it by name, and upload under its
     * own key, or return when empty.
     */
    public void reportBaCacheError() {
        if (baCacheErrorMap.size() == 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        for (Object obj : baCacheErrorMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry) obj;
            JsonObject baCacheError = JsonUtils.parseJsonObject(entry.getValue());
            jsonObject.add(entry.getKey(), baCacheError);
        }
        String logContent = jsonObject.toString();
        Logger2.d(TAG, "bd cache error log is :" + logContent);
        new VideoStatsUploader().upload("vast_player_ba_cache_error", logContent);
    }

    public void clearBaCacheError() {
        baCacheErrorMap.clear();
    }

    public void reportUserNumber() {
        if (userNumberMap.size() == 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        for (Object obj : userNumberMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry) obj;
            JsonObject userNumber = JsonUtils.parseJsonObject(entry.getValue());
            jsonObject.add(entry.getKey(), userNumber);
        }
        String logContent = jsonObject.toString();
        Logger2.d(TAG, "user number log is :" + logContent);
        new VideoStatsUploader().upload("vast_player_user_number", logContent);
    }

    public void clearUserNumber() {
        userNumberMap.clear();
    }

    public void reportNetworkInfo() {
        if (networkInfoMap.size() == 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        for (Object obj : networkInfoMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry) obj;
            JsonObject networkInfo = JsonUtils.parseJsonObject(entry.getValue());
            jsonObject.add(entry.getKey(), networkInfo);
        }
        String logContent = jsonObject.toString();
        Logger2.d(TAG, "network info log is :" + logContent);
        new VideoStatsUploader().upload("vast_player_network_info_stats", logContent);
    }

    public void clearNetworkInfo() {
        networkInfoMap.clear();
    }
}
