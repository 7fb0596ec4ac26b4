/*
 * Base reply whose errorCode is filled from error_code and travels through a Parcel as a single
 * int. Subclasses call the Parcel constructor and writeToParcel through super first, so the error
 * code always sits at the front of the parcel.
 */
package com.baidu.netdisk.device.devicepush.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 设备服务 (dss) 应答的公共部分: error_code 为 0 表示成功. 随结果 Bundle 交给调用方, 故可打包.
 */
public class DeviceResponse implements Parcelable {

    @SerializedName("error_code")
    public int errorCode;

    public DeviceResponse() {
    }

    protected DeviceResponse(Parcel in) {
        errorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<DeviceResponse> CREATOR = new Creator<DeviceResponse>() {
        @Override
        public DeviceResponse createFromParcel(Parcel in) {
            return new DeviceResponse(in);
        }

        @Override
        public DeviceResponse[] newArray(int size) {
            return new DeviceResponse[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceResponse [errorCode=" + errorCode + "]";
    }
}
