/*
 * Gson model for one user notice: message type and time window, text, title, state, picture and
 * redirect data, and two nested ResidentNoticeBean groups, one under resident_notice and one under
 * quota. GetVipOverdueInfoParser builds these from each item's content string.
 */
package com.baidu.netdisk.account.io.model;

import com.google.gson.annotations.SerializedName;

public class UserNoticeBean {
    @SerializedName("msg_type")
    public int mMsgType;

    @SerializedName("msg_time")
    public long msgTime;

    @SerializedName("msg_end_time")
    public long msgEndTime;

    @SerializedName("notice")
    public String mNotice;

    @SerializedName("redirect_url")
    public String mRedirectUrl;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("state")
    public String state;

    @SerializedName("resident_notice")
    public ResidentNoticeBean residentNotice;

    @SerializedName("quota")
    public ResidentNoticeBean quota;

    @SerializedName("picture_url")
    public String pictureUrl;

    @SerializedName("redirect_content")
    public String redirectContent;

}
