/*
 * Parcelable holder for one audio item's media info. Gson fills it from the JSON keys named in
 * @SerializedName, and the Parcel path carries it between Android components. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Adding, removing or
 * reordering a field means changing both methods together; otherwise every later field is read
 * from the wrong position and gets garbled values.
 */
package com.baidu.netdisk.tv.audio.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioMedia implements Parcelable {
    /*
     * 视频广告播放时长
     */
    @SerializedName("adTime")
    public int adTime;

    /*
     * 广告播放需要的token
     */
    @SerializedName("adToken")
    public String adToken;



    @SerializedName("ltime")
    public int ltime;
    /*
     * 视频下载的url
     */
    @SerializedName("dlink")
    public String dlink;

    /*
     * 视频时长
     */
    @SerializedName("duration")
    public String duration;

    /*视频大小*/
    @SerializedName("size")
    public String size;

    /*视频MD5*/
    @SerializedName("md5")
    public String md5;

    @SerializedName("server_ctime")
    public long serverCtime;

    /**
     * The Java name differs from the JSON key "play_source". Renaming the field leaves the Gson
     * mapping unchanged, because only the annotation decides the key.
     */
    @SerializedName("play_source")
    public int playModel;

    /*
     * 视频转码分辨率
     */
    @SerializedName("resolution")
    public String resolution;

    /*
     * 视频转码格式
     */
    @SerializedName("format_name")
    public String formatName;

    @SerializedName("thirdtoken")
    public String thirdToken;

    /**
     * Parcel.readParcelable uses CREATOR to rebuild instances, for example when
     * GetAudioMediaInfoResponse unparcels its nested info.
     */
    public static final Creator<AudioMedia> CREATOR = new Creator<AudioMedia>() {
        @Override
        public AudioMedia createFromParcel(Parcel in) {
            return new AudioMedia(in);
        }

        @Override
        public AudioMedia[] newArray(int size) {
            return new AudioMedia[size];
        }
    };

    /**
     * Reads in the sequence written by writeToParcel: int, string, int, four strings, long, int,
     * then three strings. A mismatch in any type, such as reading serverCtime as an int, shifts
     * every value after it.
     */
    public AudioMedia(Parcel in) {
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


    /**
     * Returns 0 because no field holds a file descriptor.
     */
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

    /**
     * Lists every field, strings quoted, for logging.
     */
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
