/*
 * Quota overrun result that Gson reads through its snake_case names, and that can be passed on as
 * a Parcelable. QuotaOverrunParser produces it.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 空间超限信息：是否超限、超出的大小
 */
public class QuotaOverrunResponse extends BaseResponse implements Parcelable {
    @SerializedName("is_overrun")
    public int isOverrun;
    @SerializedName("overrun_size")
    public long overrunSize;

    public QuotaOverrunResponse() {
    }

    /**
     * The read order must match writeToParcel: errno, isOverrun, then overrunSize. Changing one
     * side alone would read the long's bytes into the int fields.
     */
    protected QuotaOverrunResponse(Parcel in) {
        errno = in.readInt();
        isOverrun = in.readInt();
        overrunSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeInt(isOverrun);
        dest.writeLong(overrunSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds this type only through a public static field named CREATOR.
     */
    public static final Creator<QuotaOverrunResponse> CREATOR = new Creator<QuotaOverrunResponse>() {
        @Override
        public QuotaOverrunResponse createFromParcel(Parcel in) {
            return new QuotaOverrunResponse(in);
        }

        @Override
        public QuotaOverrunResponse[] newArray(int size) {
            return new QuotaOverrunResponse[size];
        }
    };
}
