/*
 * Gson model of the album config reply. Each field maps the JSON key named in its SerializedName,
 * and a key missing from the reply leaves the Java default (false or 0).
 */
package com.baidu.netdisk.cloudimage.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 云相册配置：是否显示视频、是否开启分类、新版 diff 等开关。
 */
public class AlbumConfigResponse extends BaseResponse {

    @SerializedName("show_video")
    public boolean showVideo;

    /** 0 表示分类已开启 */
    @SerializedName("classification_open")
    public int isClassificationOpen;

    @SerializedName("life_video_time")
    public long lifeVideoTime;

    @SerializedName("show_life_video")
    public boolean isShowLifeVideo;

    @SerializedName("is_potential_user")
    public boolean isPotentialUser;

    @SerializedName("new_version")
    public boolean newVersion;
}
