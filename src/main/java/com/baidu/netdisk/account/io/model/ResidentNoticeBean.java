/*
 * Gson model grouping three NoticePeriodBean entries from the resident_pre, resident_current and
 * resident_past keys; an absent key leaves its field null.
 */
package com.baidu.netdisk.account.io.model;

import com.google.gson.annotations.SerializedName;

public class ResidentNoticeBean {
    @SerializedName("resident_pre")
    public NoticePeriodBean residentPre;

    @SerializedName("resident_current")
    public NoticePeriodBean residentCurrent;

    @SerializedName("resident_past")
    public NoticePeriodBean residentPast;

}
