/*
 * Describes log-upload settings: which tag to print, the log level, whether upload is on, and a
 * list of tag/level pairs. The values come either from the account privileges filled by Gson or
 * from defaults that init chooses by VIP type. The public JSON strings hold ready-made tag lists
 * for each tier.
 */
package com.baidu.netdisk.account.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 日志上传的权限
 *
 */
public class ConfigMinosUpload {
    private static final String TAG = "ConfigMinosUpload";

    private static final String PRINT_TAG_SVIP = "*";
    private static final String PRINT_TAG_VIP = "*";
    private static final String PRINT_TAG_NORMAL = "download";

    /**
     * All three tiers share level "0" and upload flag "1"; the tiers differ only in their print
     * tag.
     */
    private static final String PRINT_LOG_LEVEL_SVIP = "0";
    private static final String PRINT_LOG_LEVEL_VIP = "0";
    private static final String PRINT_LOG_LEVEL_NORMAL = "0";

    private static final String UPLOAD_ENABLE_SVIP = "1";
    private static final String UPLOAD_ENABLE_VIP = "1";
    private static final String UPLOAD_ENABLE_NORMAL = "1";

    /**
     * JSON arrays of name/level objects shaped like ConfigMinosUploadSubTag; the normal tier lists
     * download and p2p, while the other two list the single name "*".
     */
    public static final String UPLOAD_TAGS_SVIP = "[{\"name\":\"*\", \"level\":\"0\"}]";
    public static final String UPLOAD_TAGS_VIP = "[{\"name\":\"*\", \"level\":\"0\"}]";
    public static final String UPLOAD_TAGS_NORMAL = "[{\"name\":\"download\", \"level\":\"0\"},{\"name\":\"p2p\", \"level\":\"0\"}]";

    @SerializedName("print_tag")
    public String mPrintTag;
    @SerializedName("log_level")
    public String mPrintLogLevel;
    @SerializedName("upload_enable")
    public String mUploadEnable;
    @SerializedName("upload_tags")
    public ArrayList<ConfigMinosUploadSubTag> mUploadTagList;



    /**
     * vipType 2 and 1 both select "*" as the print tag, and any other value selects "download".
     * mUploadTagList is not set here and stays null.
     */
    private ConfigMinosUpload init(int vipType) {
        switch (vipType) {
            case 2:
                mPrintTag = PRINT_TAG_SVIP;
                mPrintLogLevel = PRINT_LOG_LEVEL_SVIP;
                mUploadEnable = UPLOAD_ENABLE_SVIP;
                break;
            case 1:
                mPrintTag = PRINT_TAG_VIP;
                mPrintLogLevel = PRINT_LOG_LEVEL_VIP;
                mUploadEnable = UPLOAD_ENABLE_VIP;
                break;
            default:
                mPrintTag = PRINT_TAG_NORMAL;
                mPrintLogLevel = PRINT_LOG_LEVEL_NORMAL;
                mUploadEnable = UPLOAD_ENABLE_NORMAL;
                break;
        }
        return this;
    }

    public static ConfigMinosUpload createFromConfig(ConfigPrivileges configPrivileges, int vipType) {
        return new Factory().create(configPrivileges, vipType);
    }

    private static class Factory extends AbstractPrivilegeCreator<ConfigMinosUpload> {

        @Override
        public ConfigMinosUpload choosePrivilege(ConfigAccountPrivileges privileges, int vipType) {
            // Only a null privileges object falls back to init; otherwise its minosUpload field is
            // returned as it stands.
            if (privileges == null) {
                return new ConfigMinosUpload().init(vipType);
            }
            return privileges.minosUpload;
        }
    }
}
