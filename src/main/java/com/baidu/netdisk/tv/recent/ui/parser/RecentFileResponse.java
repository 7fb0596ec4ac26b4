/*
 * Models one recent-activity record: audio, video and picture counts, fs ids, view times and a
 * list of RecentFileDetailResponse entries. Gson reads it from JSON, and it is passed across
 * Parcels. The Parcel constructor mirrors writeToParcel field by field, with localType written and
 * read last. clone lets a caller change the detail list of a copy without touching the original.
 */
package com.baidu.netdisk.tv.recent.ui.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecentFileResponse implements Parcelable, Cloneable {

    @SerializedName("type")
    public int type = 0;

    @SerializedName("op_id")
    public String recordId;

    /**
     * Has no SerializedName, so Gson only fills it when the JSON carries a key named localType;
     * otherwise it stays 0. It is still part of the Parcel layout.
     */
    public int localType = 0;

    @SerializedName("clienttype")
    public String clientType;

    @SerializedName("channel")
    public String channel;

    @SerializedName("ctime")
    public long createTime;

    @SerializedName("mtime")
    public long modifyTime;

    @SerializedName("total_num")
    public int totalNum;

    @SerializedName("video_num")
    public int videoNum;

    @SerializedName("picture_num")
    public int picNum;

    @SerializedName("audio_num")
    public int audioNum;

    @SerializedName("pending")
    public int pending;

    @SerializedName("needmore")
    public int needMore;

    @SerializedName("fsids")
    public long[] fsidList;

    @SerializedName("view_time")
    public long[] viewTime;

    @SerializedName("detail")
    public ArrayList<RecentFileDetailResponse> mDetails;

    @SerializedName("extra_info")
    public String extraInfo;

    public RecentFileResponse() {}

    /**
     * Reads recordId first and localType last, matching writeToParcel. readArrayList with the
     * detail class loader rebuilds the list that writeList wrote, turning each element back
     * through RecentFileDetailResponse.CREATOR.
     */
    public RecentFileResponse(Parcel in) {
        recordId = in.readString();
        type = in.readInt();
        clientType = in.readString();
        channel = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        totalNum = in.readInt();
        videoNum = in.readInt();
        picNum = in.readInt();
        audioNum = in.readInt();
        pending = in.readInt();
        needMore = in.readInt();
        // createLongArray returns null when writeLongArray was given null, so null id and
        // view-time arrays survive the round trip.
        fsidList = in.createLongArray();
        viewTime = in.createLongArray();
        mDetails = in.readArrayList(RecentFileDetailResponse.class.getClassLoader());
        extraInfo = in.readString();
        localType = in.readInt();
    }

    /**
     * 复制 mDetails 列表本身，使克隆对象可以独立修改该列表。
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the clone shares the fsidList and viewTime
        // arrays and the detail objects themselves; only the ArrayList container is new. Example:
        // removing one of three details from the clone leaves the original at three, but editing a
        // shared detail's path shows in both.
        RecentFileResponse recentFileResponse = (RecentFileResponse) super.clone();
        if (mDetails != null) {
            recentFileResponse.mDetails = (ArrayList<RecentFileDetailResponse>) mDetails.clone();
        }
        return recentFileResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the Parcel constructor reads, so keep the two
        // in step.
        dest.writeString(recordId);
        dest.writeInt(type);
        dest.writeString(clientType);
        dest.writeString(channel);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(totalNum);
        dest.writeInt(videoNum);
        dest.writeInt(picNum);
        dest.writeInt(audioNum);
        dest.writeInt(pending);
        dest.writeInt(needMore);
        dest.writeLongArray(fsidList);
        dest.writeLongArray(viewTime);
        dest.writeList(mDetails);
        dest.writeString(extraInfo);
        dest.writeInt(localType);
    }

    /**
     * Raw Creator whose Object-returning methods hand off to the typed helpers; writeList and
     * readArrayList in RecentRecordResponse rely on it.
     */
    public static final Creator<RecentFileResponse> CREATOR = new Creator() {
        public RecentFileResponse parseFile(Parcel source) {
            return new RecentFileResponse(source);
        }

        public RecentFileResponse[] createFileArray(int size) {
            return new RecentFileResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseFile(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createFileArray(size);
        }
    };
}
