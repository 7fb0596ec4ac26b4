/*
 * Holds a list of user-info records plus errno, filled by Gson from records and also writable to a
 * Parcel. The parcel form carries errno and then the list, and the Parcel constructor and CREATOR
 * rebuild it in that order.
 */
package com.baidu.netdisk.account.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserInfoResponse extends CloudP2PResponse implements Parcelable {
    private static final String TAG = "GetUserInfoResponse";
    /**
     * 基础用户资料列表。
     */
    @SerializedName(value = "records")
    public ArrayList<UserInfoBean> mRecords;

    public GetUserInfoResponse() {
        super();
    }

    /**
     * Reads in the order writeToParcel writes: errno first, then the list. The UserInfoBean class
     * loader lets readArrayList rebuild the list's elements. mRequestId is not part of the parcel
     * and stays 0 after unparcelling.
     */
    public GetUserInfoResponse(Parcel source) {
        super();
        errno = source.readInt();
        mRecords = source.readArrayList(UserInfoBean.class.getClassLoader());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("GetUserInfoResponse [");
        builder.append("errno=");
        builder.append(errno);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeList(mRecords);

    }

    public static final Creator<GetUserInfoResponse> CREATOR = new Creator<GetUserInfoResponse>() {

        @Override
        public GetUserInfoResponse createFromParcel(Parcel source) {
            return new GetUserInfoResponse(source);
        }

        @Override
        public GetUserInfoResponse[] newArray(int size) {
            return new GetUserInfoResponse[size];
        }

    };
}
