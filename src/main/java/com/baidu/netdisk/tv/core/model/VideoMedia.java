/*
 * Video playback details that Gson fills from JSON using the SerializedName keys, made Parcelable
 * so they can be passed through Android Parcels. The Parcel constructor and writeToParcel handle
 * the twelve fields in one fixed order, so a new field must go at the same position in both.
 */
package com.baidu.netdisk.tv.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoMedia implements Parcelable {
    @SerializedName("adTime")
    public int adTime;
    @SerializedName("adToken")
    public String adToken;
    @SerializedName("ltime")
    public int ltime;
    @SerializedName("dlink")
    public String dlink;
    /**
     * duration and size arrive as JSON strings, not numbers, so callers must parse them before any
     * arithmetic.
     */
    @SerializedName("duration")
    public String duration;
    @SerializedName("size")
    public String size;
    @SerializedName("md5")
    public String md5;
    @SerializedName("server_ctime")
    public long serverCtime;
    /**
     * The JSON key play_source fills the field named playModel.
     */
    @SerializedName("play_source")
    public int playModel;
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("format_name")
    public String formatName;
    @SerializedName("thirdtoken")
    public String thirdToken;

    /**
     * Reads follow writeToParcel exactly: int, string, int, four strings, long, int, then three
     * strings; any mismatch shifts every following value.
     */
    public VideoMedia(Parcel in) {
        adTime = in.readInt();
        adToken = in.readString();
        ltime = in.readInt();
        dlink = in.readString();
        duration = in.readString();
        size = in.readString();
        md5 = in.readString();
        serverCtime = in.readLong();
        playModel = in.readInt();
        resolution = in.readString();
        formatName = in.readString();
        thirdToken = in.readString();
    }

    public final static Creator<VideoMedia> CREATOR = new Creator<VideoMedia>() {

        // These named helpers hold the creation logic; the overridden Creator methods below only
        // delegate to them.
        public VideoMedia createFromParcelOf(Parcel source) {
            return new VideoMedia(source);
        }

        public VideoMedia[] newArrayOf(int size) {
            return new VideoMedia[size];
        }

        @Override
        public VideoMedia createFromParcel(Parcel source) {
            return createFromParcelOf(source);
        }

        @Override
        public VideoMedia[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adTime);
        dest.writeString(adToken);
        dest.writeInt(ltime);
        dest.writeString(dlink);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeString(md5);
        dest.writeLong(serverCtime);
        dest.writeInt(playModel);
        dest.writeString(resolution);
        dest.writeString(formatName);
        dest.writeString(thirdToken);
    }


    @Override
    public String toString() {
        return "VideoMedia{" +
                "adTime=" + adTime +
                ", adToken='" + adToken + '\'' +
                ", ltime=" + ltime +
                ", dlink='" + dlink + '\'' +
                ", duration='" + duration + '\'' +
                ", size='" + size + '\'' +
                ", md5='" + md5 + '\'' +
                ", serverCtime=" + serverCtime +
                ", playModel=" + playModel +
                ", resolution='" + resolution + '\'' +
                ", formatName='" + formatName + '\'' +
                ", thirdToken='" + thirdToken + '\'' +
                '}';
    }
}
