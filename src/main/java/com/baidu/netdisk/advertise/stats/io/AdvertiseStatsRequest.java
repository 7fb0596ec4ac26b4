/*
 * Builds and sends one advertising count report. The constructor attaches a cookie looked up for
 * the host as an extra token. reportCount puts the method, sign and platform into the query string
 * of the ad endpoint, sends the count as a separate parameter, and lets UploadStatsParser turn the
 * reply into a Boolean.
 */
package com.baidu.netdisk.advertise.stats.io;

import com.baidu.netdisk.advertise.stats.io.upload.UploadStatsParser;
import com.baidu.netdisk.base.network.ApiPaths;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.util.CookieHelper;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class AdvertiseStatsRequest extends TokenedNetworkApi {

    public AdvertiseStatsRequest(String connectHost, String domain) {
        super(connectHost, domain, new DefaultNetworkConfig());
        setExtraToken(CookieHelper.getCookieByBduss(connectHost));
    }

    public boolean reportCount(String sign, String count) throws RemoteException, JSONException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyManagementException, KeyStoreException, IOException {
        RequestParams params = new RequestParams();
        params.appendParam("m", "count");
        params.appendParam("s", sign);
        params.appendParam("d", "android");

        String url = ApiPaths.getAdxUrl();
        // Picks the separator before the new parameters: a URL with no '?' gains one, a URL
        // already ending in '?' gains nothing, and a URL that already has parameters gains '&'.
        if (!url.contains("?")) {
            url += "?";
        } else if (!url.endsWith("?")) {
            url += "&";
        }
        url += params.toString();

        // A new params object keeps count out of the query string; it is passed to
        // fetchWithFallback separately from the URL.
        params = new RequestParams();
        params.appendParam("count", count);

        return new NetworkTask<Boolean>().execute(fetchWithFallback(url, params), new UploadStatsParser());
    }
}
