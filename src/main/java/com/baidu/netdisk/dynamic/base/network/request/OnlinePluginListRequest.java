/*
 * Requests the server's plugin list for this device and returns the parsed response. The
 * constructor attaches a cookie derived from the auth token. getOnlineDiffPluginList gathers the
 * device model, SDK level, app version, the caller's current plugin ids, a signed request time and
 * the last stored sync time. It then hands the built request to NetworkTask with an
 * OnlinePluginListParser. The query time is read from ConfigStore, so it reflects whatever value
 * was last saved under that key.
 */
package com.baidu.netdisk.dynamic.base.network.request;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.dynamic.DynamicPluginUrl;
import com.baidu.netdisk.dynamic.base.network.parser.OnlinePluginListParser;
import com.baidu.netdisk.dynamic.base.network.response.OnlinePluginListResponse;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.util.CookieHelper;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.hash.FileHashUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class OnlinePluginListRequest extends TokenedNetworkApi {

    public OnlinePluginListRequest(String authToken, String tokenSecret) {
        super(authToken, tokenSecret, new DefaultNetworkConfig());
        String cookie = CookieHelper.getCookieByBduss(authToken);
        setCookie(cookie);
    }

    public OnlinePluginListResponse getOnlineDiffPluginList(String pluginIds, boolean checkTime) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException {
        String url = DynamicPluginUrl.getApiUrl() + "plugin/get";
        RequestParams requestParams = new RequestParams();
        requestParams.appendParam("plugin_appid", String.valueOf(1));
        requestParams.appendParam("pluginclient", String.valueOf(80));
        requestParams.appendParam("sysname", Build.MODEL);
        requestParams.appendParam("sysver", String.valueOf(Build.VERSION.SDK_INT));
        requestParams.appendParam("version", ArchitectureConstants.VERSION_NAME);
        // The current parameter is left out entirely when no ids are given.
        if (!TextUtils.isEmpty(pluginIds)) {
            requestParams.appendParam("current", pluginIds);
        }
        // The same time string is hashed into the token and sent as rtime, so the two parameters
        // always describe one instant.
        String time = String.valueOf(TimeUtils.getTime());
        String token = getServerToken(time);
        requestParams.appendParam("rtime", time);
        requestParams.appendParam("token", token);
        // Falls back to 0 when no sync time has been stored yet.
        String lastSyncTime = String.valueOf(ConfigStore.getInstance().getLong("key_last_sync_online_plugin_time", 0L));
        requestParams.appendParam("querytime", lastSyncTime);
        Logger2.d("DynamicPluginApi", " DP DBG  getOnlineDiffPluginList querytime:" + lastSyncTime + " localPluginIds:" + pluginIds);

        NetworkTask<OnlinePluginListResponse> networkTask = new NetworkTask<OnlinePluginListResponse>();
        return networkTask.execute(buildRequest(url, requestParams),
                new OnlinePluginListParser());
    }

    // the token is the middle 16 characters of md5(secret + request time)
    private String getServerToken(String rtime) {
        String plainText = "<plugin-api-secret>" + rtime;
        String md5 = FileHashUtil.md5(plainText, false);
        Logger2.d("DynamicPluginApi", " DP DBG getDynamicPluginServerToken time:" + rtime);
        // A well-formed MD5 hex digest has 32 characters. For any other result, including an empty
        // one, the method returns null and a null token is appended.
        if (!TextUtils.isEmpty(md5) && md5.length() == 32) {
            // Takes indices 8 through 23: from a 32-character digest this drops the first 8 and
            // last 8 characters, leaving 16.
            String token = md5.substring(8, 24);
            return token;
        } else {
            return null;
        }
    }
}
