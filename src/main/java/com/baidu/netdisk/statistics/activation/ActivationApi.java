/*
 * Builds and sends the activation and statistics requests under the statistics API domain, each
 * made with the bduss and uid given to the constructor. Every method gathers its RequestParams,
 * appends its path to the domain from ApiDomains, fetches through fetchWithFallback and hands the
 * response to a parser through NetworkTask. Network, TLS and JSON failures are thrown to the
 * caller rather than caught here.
 */
package com.baidu.netdisk.statistics.activation;

import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.parser.ResponseParser;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.statistics.ApiDomains;
import com.baidu.netdisk.statistics.activation.io.model.ActivateResponse;
import com.baidu.netdisk.statistics.activation.io.model.ReportUserResponse;
import com.baidu.netdisk.statistics.activation.io.parser.DeviceParser;
import com.baidu.netdisk.statistics.activation.io.parser.ReportUserParser;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 激活与统计上报接口 (统计域名下的 report/user、device/activate、stats/report).
 */
class ActivationApi extends TokenedNetworkApi {

    ActivationApi(String bduss, String uid) {
        super(bduss, uid, new DefaultNetworkConfig());
    }

    /**
     * 上报用户激活: action 为激活类型, 可带推送渠道 id 和绑定的 uid.
     */
    ReportUserResponse reportUser(String action, String channelId, String bindUid)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException,
            KeyStoreException, IOException, JSONException, RemoteException {
        // Taken once so the parser gets milliseconds while the server gets whole seconds from the
        // same instant; for example 12,345 ms is sent as "12".
        long timestamp = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.appendParam("action", action);
        // Optional fields are left out entirely when null instead of being sent empty.
        if (channelId != null) {
            params.appendParam("channel_id", channelId);
        }
        if (bindUid != null) {
            params.appendParam("bind_uid", bindUid);
        }
        params.appendParam("timestamp", String.valueOf(timestamp / 1000));
        String url = ApiDomains.Companion.getApiDomain() + "report/user";
        return new NetworkTask<ReportUserResponse>().execute(fetchWithFallback(url, params),
                new ReportUserParser(action, timestamp));
    }

    /**
     * 以设备 MAC 地址激活 P2P 分享, 成功返回 true.
     */
    boolean activateP2PShare(String macAddress)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException,
            KeyStoreException, IOException, JSONException, RemoteException {
        RequestParams params = new RequestParams();
        // A null address is sent as an empty mac parameter, so the request is always made.
        params.appendParam("mac", macAddress == null ? "" : macAddress);
        String url = ApiDomains.Companion.getApiDomain() + "device/activate";
        Boolean ok = new NetworkTask<Boolean>().execute(fetchWithFallback(url, params), new DeviceParser());
        // A null parse result counts as failure, and the null check also avoids unboxing null.
        return ok != null && ok;
    }

    /**
     * 立即上报一类统计 (other 为附带的条目, 以 JSON 数组发送), errno 为 0 时返回 true.
     */
    boolean sendStatsImmediately(String statsType, List<String> other)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException,
            KeyStoreException, IOException, JSONException, RemoteException {
        RequestParams params = new RequestParams();
        params.appendParam("type", statsType);
        // The list becomes JSON array text, so a list of "a" and "b" is sent as ["a","b"]; with
        // null the other parameter is omitted.
        if (other != null) {
            params.appendParam("other", new JSONArray(other).toString());
        }
        String url = ApiDomains.Companion.getApiDomain() + "stats/report";
        ActivateResponse response = new NetworkTask<ActivateResponse>().execute(fetchWithFallback(url, params),
                new ResponseParser<ActivateResponse>(ActivateResponse.class));
        // A null response is treated as failure instead of throwing.
        return response != null && response.errno == 0;
    }
}
