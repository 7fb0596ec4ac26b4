/*
 * Builds requests for the video speed-up endpoints and runs each through NetworkTask with a parser
 * that turns the reply into a result. getFreePrivilegeInfo picks an endpoint from the source type
 * and returns the parsed privilege info. reportSpeedVideo sends a playback report and returns true
 * when the server answers with errno 0. Both methods rely on the token state set up in the
 * constructor.
 */
package com.baidu.netdisk.speed.io.modle;

import android.text.TextUtils;

import com.baidu.netdisk.base.network.ApiUrls;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.speed.io.parser.ReportSpeedParser;
import com.baidu.netdisk.speed.io.parser.SpeedInfoParser;
import com.baidu.netdisk.util.CookieHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 *  视频加速 Api
 */

public class FreePrivilegeApi extends TokenedNetworkApi {

    /**
     * Besides the bduss and stoken passed to the parent, the cookie derived from bduss is set as
     * the extra token.
     */
    public FreePrivilegeApi(String bduss, String stoken) {
        super(bduss, stoken, new DefaultNetworkConfig());
        setExtraToken(CookieHelper.getCookieByBduss(bduss));
    }


    /**
     * 检查用户会员加速信息
     */
    public FreePrivilegeInfoResponse getFreePrivilegeInfo(final String sourceType, final String fmd5) 
            throws JSONException, RemoteException, UnrecoverableKeyException, 
                NoSuchAlgorithmException, KeyManagementException, KeyStoreException, IOException {
        final String domain = ApiUrls.getDefaultDomain();
        String url = "";
        // The endpoint depends on the source type: "0" or "1" go to account/getvideooverspeed,
        // "18" goes to transcoding/getprivilege, and any other value goes to account/getprivilege.
        // A null or empty source type leaves url empty, and the call still goes ahead.
        if (!TextUtils.isEmpty(sourceType)) {
            if (sourceType.equals("0") || sourceType.equals("1")) {
                url = domain + "account/getvideooverspeed";
            } else if (sourceType.equals("18")) {
                url = domain + "transcoding/getprivilege";
            } else {
                url = domain + "account/getprivilege";
            }
        }
        final RequestParams requestParams = new RequestParams();
        // An empty fmd5 or sourceType is left out of the parameters rather than sent blank.
        if (!TextUtils.isEmpty(fmd5)) {
            requestParams.appendParam("fmd5", fmd5);
        }
        if (!TextUtils.isEmpty(sourceType)) {
            requestParams.appendParam("sourcetype", sourceType);
        }
        Logger2.d("FreePrivilegeInfoApi", "checkUserSpeedInfo:URL:" + url);
        return new NetworkTask<FreePrivilegeInfoResponse>().execute(fetchWithFallback(url, requestParams), new SpeedInfoParser());
    }

    /**
     * 上报视频加速信息
     * @param fsid  视频文件fsid
     * @param fmd5  视频文件md5
     * @param path  视频文件路径
     */
    public Boolean reportSpeedVideo(final String sourceType, final String fsid, final String fmd5, final String path) throws JSONException, RemoteException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyManagementException, KeyStoreException, IOException {
        final String domain = ApiUrls.getDefaultDomain();
        String url = domain + "account/reportvideooverspeed";
        final RequestParams requestParams = new RequestParams();
        // Here only fsid and path are optional; fmd5 and sourcetype are appended whatever their
        // value, including null or empty.
        if (!TextUtils.isEmpty(fsid)) {
            requestParams.appendParam("fsid", fsid);
        }
        if (!TextUtils.isEmpty(path)) {
            requestParams.appendParam("path", path);
        }
        requestParams.appendParam("fmd5", fmd5);
        requestParams.appendParam("sourcetype", sourceType);
        Logger2.d("FreePrivilegeInfoApi", "reportSpeedVideo:URL:" + url + "&fsid=" + fsid + "&fmd5=" + fmd5);
        // ReportSpeedParser either returns true or throws, so this method never returns false.
        return new NetworkTask<Boolean>().execute(fetchWithFallback(url, requestParams), new ReportSpeedParser());
    }
}
