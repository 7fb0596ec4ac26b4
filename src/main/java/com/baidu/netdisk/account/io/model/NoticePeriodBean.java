/*
 * Gson model for one timed notice: its text, start and end times and a redirect URL, filled from
 * JSON keys.
 */
package com.baidu.netdisk.account.io.model;

import com.google.gson.annotations.SerializedName;

public class NoticePeriodBean {
    @SerializedName("notice")
    public String mNotice;

    @SerializedName("start_time")
    public long mStartTime;

    @SerializedName("end_time")
    public long mEndTime;

    @SerializedName("redirect_url")
    public String mRedirectUrl;

}
