// Stand-in for the TV device SDK (com.mitv.deviceapi.DeviceFactory): a device answered from this
// machine (its build's product name, the device id computed here, its first hardware address).
package com.mitv.deviceapi;

import android.content.Context;
import android.os.Build;

import com.baidu.android.common.util.DeviceId;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class DeviceFactory {
    private DeviceFactory() {
    }

    public static IDevice getDevice(final Context context) {
        return new IDevice() {
            @Override
            public String getPlatform() {
                return Build.PRODUCT;
            }

            @Override
            public String getDeviceId() {
                return DeviceId.getCUID(context);
            }

            @Override
            public String getMac() {
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        byte[] address = ni.getHardwareAddress();
                        if (address != null && address.length == 6) {
                            StringBuilder sb = new StringBuilder();
                            for (byte b : address) {
                                if (sb.length() > 0) {
                                    sb.append(':');
                                }
                                sb.append(String.format("%02x", b & 0xff));
                            }
                            return sb.toString();
                        }
                    }
                } catch (SocketException | NullPointerException ignored) {
                    // no address
                }
                return null;
            }
        };
    }
}
