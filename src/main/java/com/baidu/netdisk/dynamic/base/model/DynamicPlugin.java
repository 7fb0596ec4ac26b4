/*
 * Describes one plugin both as a Gson-mapped record from the plugin list API and as an Android
 * Parcelable passed between components. Annotated fields are filled from the server JSON. The
 * unannotated fields extInfo, localState, tempFilePath, tempFileRes and installPath hold parsed or
 * device-side data. The extension data lives twice: strExtInfo holds the raw JSON text and extInfo
 * its parsed form, which callers fill through DynamicPluginExtInfo.fromJson or turn back into text
 * with buildStrExtInfo. Parceling copies every field except extInfo, so a received copy must
 * re-parse strExtInfo to get it back.
 */
package com.baidu.netdisk.dynamic.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class DynamicPlugin implements Parcelable {
    @SerializedName("id")
    public String id;

    @SerializedName("state")
    public int state;

    @SerializedName("type")
    public int type;

    @SerializedName("version")
    public int version;

    @SerializedName("starttime")
    public long startTime;

    @SerializedName("endtime")
    public long endTime;

    @SerializedName("filesize")
    public long fileSize;

    @SerializedName("filemd5")
    public String fileMd5;

    @SerializedName("downloadurl")
    public String downloadUrl;

    @SerializedName("tag")
    public String tag;

    @SerializedName("info")
    public String info;

    /**
     * Raw JSON text of the extension object; this string, not extInfo, is what survives parceling.
     */
    @SerializedName("extinfo")
    public String strExtInfo;

    /**
     * Parsed form of strExtInfo, set by the list parser or by the local constructor; nothing here
     * keeps the two in sync automatically.
     */
    public DynamicPluginExtInfo extInfo;

    public int localState;

    public String tempFilePath;

    public int tempFileRes;

    public String installPath;

    public static final Creator<DynamicPlugin> CREATOR = new Creator<DynamicPlugin>() {
        @Override
        public DynamicPlugin createFromParcel(Parcel source) {
            return new DynamicPlugin(source);
        }

        @Override
        public DynamicPlugin[] newArray(int size) {
            return new DynamicPlugin[size];
        }
    };

    public DynamicPlugin() {
    }

    /**
     * Builds a local record: package name, version code, download and install flags, priority and
     * CPU type go into a fresh extInfo. strExtInfo is left null until buildStrExtInfo is called
     * and its result assigned.
     */
    public DynamicPlugin(String id, int type, int version, String packageName, int versionCode,
                         String tempFilePath, int tempFileRes, int state, int priority, boolean autoDownload, boolean autoInstall, String cpuType) {
        this.id = id;
        this.type = type;
        this.version = version;
        this.extInfo = new DynamicPluginExtInfo();
        extInfo.packageName = packageName;
        extInfo.versionCode = versionCode;
        extInfo.autoDownload = autoDownload;
        extInfo.autoInstall = autoInstall;
        extInfo.priority = priority;
        extInfo.cpuType = cpuType;
        this.tempFilePath = tempFilePath;
        this.tempFileRes = tempFileRes;
        this.state = state;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later value.
     */
    protected DynamicPlugin(Parcel in) {
        this.id = in.readString();
        this.state = in.readInt();
        this.type = in.readInt();
        this.version = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.fileSize = in.readLong();
        this.fileMd5 = in.readString();
        this.downloadUrl = in.readString();
        this.tag = in.readString();
        this.info = in.readString();
        this.strExtInfo = in.readString();
        this.localState = in.readInt();
        this.tempFilePath = in.readString();
        this.tempFileRes = in.readInt();
        this.installPath = in.readString();
    }

    /**
     * Serializes extInfo to JSON for storage in strExtInfo. It returns an empty string rather than
     * null when extInfo is unset, and does not assign the result itself.
     */
    public String buildStrExtInfo() {
        if (extInfo != null) {
            return new Gson().toJson(extInfo);
        }
        return "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        dest.writeInt(this.version);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileMd5);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.tag);
        dest.writeString(this.info);
        dest.writeString(this.strExtInfo);
        dest.writeInt(this.localState);
        dest.writeString(this.tempFilePath);
        dest.writeInt(this.tempFileRes);
        dest.writeString(this.installPath);
    }

    @Override
    public String toString() {
        // Includes only the id, for example "[DynamicPlugin id:abc]".
        return "[DynamicPlugin" +
                " id:" + id +
                "]";
    }
}
