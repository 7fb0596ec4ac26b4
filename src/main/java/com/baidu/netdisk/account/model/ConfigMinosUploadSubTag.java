/*
 * One tag/level pair in the upload_tags list, read by Gson; both values stay strings, such as name
 * "download" with level "0".
 */
package com.baidu.netdisk.account.model;

import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

/**
 * tag标记和等级
 * name 日志tag
 * level 日志等级
 */
public class ConfigMinosUploadSubTag implements NoProguard{
    @SerializedName("name")
    public String name;
    @SerializedName("level")
    public String level;
}
