/*
 * Holds a sign status and its error code, with getters, a readable toString and Parcel support.
 * Gson annotations map the fields to sign_status and error_code. In the Parcel the two ints go as
 * status first, then error code.
 */
package com.baidu.netdisk.account.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Function: 签名状态信息。
 */

public class SignInfo implements Parcelable {
    private final static String TAG = "SignInfo";
    /**
     * 签名的状态。
     */
    @SerializedName(value = "sign_status")
    public int signStatus;

    /**
     * 签名操作错误码。
     */
    @SerializedName(value = "error_code")
    public int errorCode;

    /**
     * Must read signStatus before errorCode to match writeToParcel; swapping either side swaps the
     * two values.
     */
    public SignInfo(Parcel source) {
        signStatus = source.readInt();
        errorCode = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(signStatus);
        dest.writeInt(errorCode);
    }

    /**
     * For example, status 1 and code 0 print SignInfo[signStatus=1, errorCode=0].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SignInfo");
        builder.append("[");
        builder.append("signStatus=");
        builder.append(signStatus);
        builder.append(", errorCode=");
        builder.append(errorCode);
        builder.append("]");
        return builder.toString();
    }

    public int getSignStatus() {
        return signStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {

        @Override
        public SignInfo createFromParcel(Parcel source) {
            return new SignInfo(source);
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }

    };
}
