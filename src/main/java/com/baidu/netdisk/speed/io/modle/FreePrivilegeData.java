/*
 * Holds the privilege data that Gson fills from the JSON keys overcount, isplay, sign and
 * played_fmd5list. It is Parcelable, so it can be written to and read back from a Parcel.
 */
package com.baidu.netdisk.speed.io.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/***
 * 视频加速权限数据
 */
public class FreePrivilegeData implements Parcelable {

    @SerializedName("overcount")
    public int mOvercount;
    @SerializedName("isplay")
    public int mIsplay;
    @SerializedName("sign")
    public String mSign;
    /* 已播放文件的md5列表 */
    @SerializedName("played_fmd5list")
    public String[] mMd5List;

    /**
     * mMd5List is left out of the text form.
     */
    @Override
    public String toString() {
        return "[mOvercount:" + mOvercount + " mIsplay:" + mIsplay + " mSign = "
                + mSign + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mOvercount);
        dest.writeInt(mIsplay);
        dest.writeString(mSign);
        dest.writeStringArray(mMd5List);
    }

    public static final Creator<FreePrivilegeData> CREATOR = new Creator<FreePrivilegeData>() {
        @Override
        public FreePrivilegeData createFromParcel(final Parcel in) {
            return new FreePrivilegeData(in);
        }

        @Override
        public FreePrivilegeData[] newArray(final int size) {
            return new FreePrivilegeData[size];
        }
    };

    /**
     * createStringArray pairs with writeStringArray, so a null list that was written out comes
     * back as null.
     */
    protected FreePrivilegeData(final Parcel in) {
        mOvercount = in.readInt();
        mIsplay = in.readInt();
        mSign = in.readString();
        mMd5List = in.createStringArray();
    }
}
