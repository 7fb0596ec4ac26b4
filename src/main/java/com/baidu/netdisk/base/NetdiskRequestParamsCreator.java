/*
 * Supplies the common request values the network layer asks for: a fixed client type, a device id
 * built from OS release, model and client version, the request token as cuid, a
 * semicolon-separated user agent, and the account level as the version name.
 */
package com.baidu.netdisk.base;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountInfo;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.network.request.RequestCommonParams;

public class NetdiskRequestParamsCreator implements RequestCommonParams.RequestCommonParamsCreator {
    @Override
    public String getClientType() {
        return "80";
    }

    @Override
    public String getDeviceId() {
        // The id has the form android_<release>_<model>_bdnetdisktv_<clientVersion>, with the
        // model written raw; for release 9 and model M it begins android_9_M_bdnetdisktv_.
        String gfd = "";
        if (!TextUtils.isEmpty(gfd)) {
            return "android" + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_bdnetdisktv_" + ArchitectureConstants.clientVersion;
        }
        return "android" + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_bdnetdisktv_" + ArchitectureConstants.clientVersion;
    }

    @Override
    public String getCuid() {
        return RequestCommonParams.getRequestToken();
    }

    @Override
    public String getUserAgent2() {
        return getUserAgent();
    }

    @Override
    public String getVersionName() {
        return String.valueOf(AccountInfo.getLevel());
    }

    private static String getUserAgent() {
        // Unlike the device id, this string uses the encoded model and OS version, and it ends
        // with a trailing semicolon.
        return "netdisk" + ";" + ArchitectureConstants.versionName + ";" + RequestCommonParams.getEncodedModel() + ";"
                + "android" + "-" + "android" + ";" + RequestCommonParams.getEncodedOsVersion() + ";"
                + ArchitectureConstants.channel + ";" + "jointBridge;1.1.0;";
    }
}
