/*
 * Top-level reply of the privilege query. Gson fills request_id and data, while the errno that
 * SpeedInfoParser checks is inherited from BaseResponse. It is Parcelable, and the nested
 * FreePrivilegeData is parcelled inside it.
 */
package com.baidu.netdisk.speed.io.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class FreePrivilegeInfoResponse extends BaseResponse implements Parcelable {
    private static final String TAG = "FreePrivilegeInfoResponse";
    /* 请求标识码 */
    @SerializedName("request_id")
    public long mRequestId;

    @SerializedName("data")
    public FreePrivilegeData mData;

    @Override
    public String toString() {
        return "[mRequestId:" + mRequestId + " mData:" + mData + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(mRequestId);
        dest.writeParcelable(mData, flags);
    }

    public static final Creator<FreePrivilegeInfoResponse> CREATOR = new Creator<FreePrivilegeInfoResponse>() {
        @Override
        public FreePrivilegeInfoResponse createFromParcel(final Parcel source) {
            return new FreePrivilegeInfoResponse(source);
        }

        @Override
        public FreePrivilegeInfoResponse[] newArray(final int size) {
            return new FreePrivilegeInfoResponse[size];
        }
    };

    public FreePrivilegeInfoResponse(final Parcel in) {
        mRequestId = in.readLong();
        // readParcelable needs the class loader of FreePrivilegeData to find its CREATOR.
        mData = in.readParcelable(FreePrivilegeData.class.getClassLoader());
    }

}
