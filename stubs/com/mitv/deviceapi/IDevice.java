// Stand-in for the TV device SDK (com.mitv.deviceapi.IDevice): what the TV tells about itself.
package com.mitv.deviceapi;

public interface IDevice {
    String getPlatform();

    String getDeviceId();

    String getMac();
}
