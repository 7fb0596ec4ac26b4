/*
 * Register reply that adds the device id and token, filled by Gson from device_id and
 * device_token.
 */
package com.baidu.netdisk.device.devicepush.network.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * 设备注册的应答: 服务端给本设备的 id 与 token (绑定时再交回).
 */
public class DeviceRegisterResponse extends DeviceResponse {

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("device_token")
    public String deviceToken;

    public DeviceRegisterResponse() {
    }

    protected DeviceRegisterResponse(Parcel in) {
        super(in);
        // Reads in the same order writeToParcel writes: errorCode through super, then the id, then
        // the token. Changing either order would shift every field after it.
        deviceId = in.readString();
        deviceToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(deviceId);
        dest.writeString(deviceToken);
    }

    public static final Creator<DeviceRegisterResponse> CREATOR = new Creator<DeviceRegisterResponse>() {
        @Override
        public DeviceRegisterResponse createFromParcel(Parcel in) {
            return new DeviceRegisterResponse(in);
        }

        @Override
        public DeviceRegisterResponse[] newArray(int size) {
            return new DeviceRegisterResponse[size];
        }
    };

    @Override
    public String toString() {
        // The token is left out of the string form, so logging this object does not print it.
        return "DeviceRegisterResponse [errorCode=" + errorCode + ", deviceId=" + deviceId + "]";
    }
}
