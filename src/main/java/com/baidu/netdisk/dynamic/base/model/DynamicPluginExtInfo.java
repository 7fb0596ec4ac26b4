/*
 * Holds the extension settings that arrive as a JSON string inside each plugin record, and parses
 * that string with Gson. fromJson is the entry point: it turns empty input or malformed JSON into
 * null instead of throwing, and logs the parse error.
 */
package com.baidu.netdisk.dynamic.base.model;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicPluginExtInfo {
    @SerializedName("cpu_type")
    public String cpuType;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("version_code")
    public int versionCode;

    @SerializedName("force_delete_local")
    public boolean forceDeleteLocal;

    @SerializedName("auto_download")
    public boolean autoDownload;

    @SerializedName("auto_install")
    public boolean autoInstall;

    @SerializedName("disable_channels")
    public ArrayList<String> disableChannels;

    /**
     * Defaults to true and keeps that value when the JSON omits the key. Gson builds the object
     * through the implicit no-argument constructor, which runs field initializers.
     */
    @SerializedName("check_hotfix_version")
    public boolean checkHotfixVersion = true;

    @SerializedName("priority")
    public int priority = 0;

    @SerializedName("sort")
    public int sort;

    /** 不下发该插件的设备 id */
    @SerializedName("block_list")
    public ArrayList<String> blockList;


    /**
     * Returns null for null or empty text, and also returns null after logging when Gson rejects
     * the input.
     */
    public static DynamicPluginExtInfo fromJson(String strExtInfo) {
        if (TextUtils.isEmpty(strExtInfo)){
            return null;
        }
        DynamicPluginExtInfo extInfo = null;
        try {
            extInfo = new Gson().fromJson(strExtInfo, DynamicPluginExtInfo.class);
        } catch (JsonSyntaxException e) {
            Logger2.e("DynamicPluginExtInfo", e.getMessage(), e);
        } catch (JsonIOException e) {
            Logger2.e("DynamicPluginExtInfo", e.getMessage(), e);
        } catch (JsonParseException e) {
            Logger2.e("DynamicPluginExtInfo", e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Logger2.e("DynamicPluginExtInfo", e.getMessage(), e);
        }
        return extInfo;
    }
}
