/*
 * Posts a batch of statistics to the statistics upload path as the account currently known to
 * AccountUtils, building a fresh StatsApi per call. Any failure is logged and reported as false,
 * so StatisticsStore keeps the batch.
 */
package com.baidu.netdisk.stats.upload.network;

import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.parser.ResponseParser;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.statistics.ApiDomains;

/**
 * 普通统计上报: 以当前账号 POST 到统计域名的 statistics/upload (key, data), errno 为 0 即成功.
 */
class DefaultStatsUploader extends StatsUploader {

    private static final String TAG = "DefaultStatsUploader";

    @Override
    public boolean reportStats(String statsJsonArray, String key) {
        // Null or empty input returns false without any request.
        if (TextUtils.isEmpty(statsJsonArray)) {
            return false;
        }
        // Read on every call, so a batch goes out under whoever is logged in at upload time.
        AccountUtils account = AccountUtils.getInstance();
        try {
            BaseResponse response = new StatsApi(account.getBduss(), account.getUid()).upload(key, statsJsonArray);
            // Only errno 0 counts as success; a null response is failure.
            return response != null && response.errno == 0;
        } catch (Exception e) {
            KernelLog.w(TAG, "", e);
        }
        return false;
    }

    private static class StatsApi extends TokenedNetworkApi {

        StatsApi(String bduss, String uid) {
            super(bduss, uid, new DefaultNetworkConfig());
        }

        BaseResponse upload(String key, String data) throws Exception {
            RequestParams params = new RequestParams();
            // A null key is sent as an empty string; the data text is sent unchanged.
            params.appendParam("key", key == null ? "" : key);
            params.appendParam("data", data);
            String url = ApiDomains.Companion.getApiDomain() + "statistics/upload";
            return new NetworkTask<BaseResponse>().execute(fetchWithFallback(url, params),
                    new ResponseParser<BaseResponse>(BaseResponse.class));
        }
    }
}
