/*
 * Extends the common report record with a playback position, which it adds as view_time after the
 * base fields. It always uses record type 2. It produces no JSON until a non-negative play
 * position has been set.
 */
package com.baidu.netdisk.tv.recent.report.model;

import com.baidu.netdisk.kernel.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来保存需要上传的信息
 */
public class VideoPlayReportModel extends CommonReportModel {
    private static final long serialVersionUID = -416904191828012747L;

    // 以下为http请求需要的参数
    public long mPlayTime = -1;	// view_time：视频播放到哪一秒，小于0表示未设置

    public VideoPlayReportModel() {
        // The fixed record type 2 is what getReportType returns for every video record.
        super(2);
    }

    public void setPlayTime(long playSecond) {
        Logger2.d("「Recent_Report」VideoPlayReportModel", "设置当前视频播放到第" + playSecond + "秒");
        mPlayTime = playSecond;
    }

    @Override
    public JSONObject generateReportJson() {
        JSONObject object = super.generateReportJson();
        if (object == null) {
            return null;
        }
        // The -1 default means unset, so a valid base payload is still dropped and null returned;
        // a position of 0 is accepted.
        if (mPlayTime < 0) {
            Logger2.e("「Recent_Report」VideoPlayReportModel", "视频播放时间未设置或时间有错");
            return null;
        }

        try {
            object.put("view_time", mPlayTime);
            return object;
        } catch (JSONException e) {
            return null;
        }
    }
}
