/*
 * Holds one file entry inside a recent-activity record. Gson fills it through the SerializedName
 * keys, and Android passes it between components as a Parcelable. The Parcel constructor and
 * writeToParcel must list the fields in the same order and with the same types. The nested Thumbs
 * object travels through writeParcelable and readParcelable using its own CREATOR.
 */
package com.baidu.netdisk.tv.recent.ui.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecentFileDetailResponse implements Parcelable {

    /**
     * RecentRecordParser.hasMediaDetail counts a record as media when any of its details has
     * category 1, 2 or 3.
     */
    @SerializedName("category")
    public int category;

    @SerializedName("fs_id")
    public long fsId;

    @SerializedName("isdir")
    public int isdir;

    @SerializedName("local_ctime")
    public long localCtime;

    /**
     * 文件在客户端的修改时间。
     */
    @SerializedName("local_mtime")
    public long localMtime;

    @SerializedName("md5")
    public String md5;

    @SerializedName("oper_id")
    public long operId;

    @SerializedName("path")
    public String path;

    @SerializedName("server_ctime")
    public long serverCtime;

    @SerializedName("server_filename")
    public String serverFilename;

    /**
     * 文件在云端的最近一次的修改时间。
     */
    @SerializedName("server_mtime")
    public long serverMtime;

    @SerializedName("share")
    public int share;

    @SerializedName("size")
    public long size;

    @SerializedName("duration")
    public long duration;

    @SerializedName("thumbs")
    public Thumbs thumbs;

    @SerializedName("docpreview")
    public String docpreview;

    @SerializedName("lodocpreview")
    public String lodocpreview;


    public RecentFileDetailResponse() {}

    /**
     * Reads each field with the same type and position that writeToParcel wrote it. A new field
     * must be added at the same place in both methods, or every later field is read from the wrong
     * bytes.
     */
    protected RecentFileDetailResponse(Parcel in) {
        category = in.readInt();
        fsId = in.readLong();
        isdir = in.readInt();
        localCtime = in.readLong();
        localMtime = in.readLong();
        md5 = in.readString();
        operId = in.readLong();
        path = in.readString();
        serverCtime = in.readLong();
        serverFilename = in.readString();
        serverMtime = in.readLong();
        share = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        // The Thumbs class loader lets the framework find Thumbs.CREATOR. A null thumbs written by
        // writeParcelable comes back as null.
        thumbs = in.readParcelable(Thumbs.class.getClassLoader());
        docpreview = in.readString();
        lodocpreview = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeLong(fsId);
        dest.writeInt(isdir);
        dest.writeLong(localCtime);
        dest.writeLong(localMtime);
        dest.writeString(md5);
        dest.writeLong(operId);
        dest.writeString(path);
        dest.writeLong(serverCtime);
        dest.writeString(serverFilename);
        dest.writeLong(serverMtime);
        dest.writeInt(share);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeParcelable(thumbs, flags);
        dest.writeString(docpreview);
        dest.writeString(lodocpreview);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator is declared raw, so createFromParcel and newArray return Object and hand off to
     * the typed helpers. The framework finds this field by the name CREATOR.
     */
    public static final Creator<RecentFileDetailResponse> CREATOR = new Creator() {
        public RecentFileDetailResponse parseDetail(Parcel source) {
            return new RecentFileDetailResponse(source);
        }

        public RecentFileDetailResponse[] createDetailArray(int size) {
            return new RecentFileDetailResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseDetail(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createDetailArray(size);
        }
    };
}
