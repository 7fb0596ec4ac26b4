/*
 * Models the server reply to a safe-box unlock request: Gson fills it through the SerializedName
 * fields, and it travels between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle errno, retry and errNoCaptcha in the same order, and needVcode checks
 * errno against NEED_VCODE.
 */
package com.baidu.netdisk.secondpwd.safebox.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 保险箱开启响应
 *
 */
public class UnLockSafeBoxResponse extends BaseResponse implements Parcelable {
    private static final String TAG = "UnLockSafeBoxResponse";
    /**
     * An errno of -20 is the value needVcode treats as requiring a verification code.
     */
    private static final int NEED_VCODE = -20;

    @SerializedName("retry")
    public int retry;

    @SerializedName("errno_captcha")
    public int errNoCaptcha;

    public static final Parcelable.Creator<UnLockSafeBoxResponse>
            CREATOR = new Parcelable.Creator<UnLockSafeBoxResponse>() {
        @Override
        public UnLockSafeBoxResponse createFromParcel(Parcel source) {
            return new UnLockSafeBoxResponse(source);
        }

        @Override
        public UnLockSafeBoxResponse[] newArray(int size) {
            return new UnLockSafeBoxResponse[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two reads would mix up the
     * three ints.
     */
    public UnLockSafeBoxResponse(Parcel in) {
        errno = in.readInt();
        retry = in.readInt();
        errNoCaptcha = in.readInt();
    }

    @Override
    public boolean needVcode() {
        return this.errno == NEED_VCODE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeInt(retry);
        dest.writeInt(errNoCaptcha);
    }

}
