/*
 * Groups the per-feature privilege configs that Gson fills from JSON, with @SerializedName mapping
 * snake_case keys such as config_speed or recycle_bin onto differently named fields.
 */
package com.baidu.netdisk.account.model;

import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

/**
 * 功能限制配置
 *
 */
public class ConfigAccountPrivileges implements NoProguard {
    /**
     * A key missing from the JSON leaves its field null; the upload and download factories check
     * their own field for null and fall back to defaults.
     */
    public ConfigUpload upload;
    public ConfigDownload download;
    @SerializedName("config_speed")
    public ConfigSpeedUp mSpeed;
    @SerializedName("cloud_unzip")
    public ConfigCloudUnzip mCloudUnZip;
    @SerializedName("save_file")
    public ConfigTransferFile configSaveFile;
    @SerializedName("recycle_bin")
    public ConfigRecycleBin recycleBin;
    public ConfigBackup backup;
    @SerializedName("video_play")
    public ConfigVideoPlay videoPlay;
    @SerializedName("minos_upload")
    public ConfigMinosUpload minosUpload;
}
