/*
 * Bind and unbind reply with no fields of its own. Its Parcel constructor reads only the inherited
 * errorCode, and writeToParcel comes from the parent. Its own CREATOR lets a Bundle rebuild it as
 * this subclass rather than as a plain DeviceResponse.
 */
package com.baidu.netdisk.device.devicepush.network.model;

import android.os.Parcel;

/**
 * 设备绑定 / 解绑的应答.
 */
public class DeviceBindResponse extends DeviceResponse {

    public DeviceBindResponse() {
    }

    protected DeviceBindResponse(Parcel in) {
        super(in);
    }

    public static final Creator<DeviceBindResponse> CREATOR = new Creator<DeviceBindResponse>() {
        @Override
        public DeviceBindResponse createFromParcel(Parcel in) {
            return new DeviceBindResponse(in);
        }

        @Override
        public DeviceBindResponse[] newArray(int size) {
            return new DeviceBindResponse[size];
        }
    };
}
