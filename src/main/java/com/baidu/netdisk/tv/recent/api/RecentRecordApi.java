/*
 * Wraps three GET requests for recent-record lists, each returning a RecentRecordResponse. Every
 * method builds a URL from ApiUrls.getPanUrl() plus a fixed path and fills a fresh RequestParams.
 * It then hands the result of fetchGetWithFallback to a new NetworkTask, together with a
 * RecentRecordParser built with a name specific to that method. The only state shared between
 * calls is what the constructor passes to the superclass, so the methods need no particular call
 * order.
 */
package com.baidu.netdisk.tv.recent.api;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.ApiUrls;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.tv.recent.ui.parser.RecentRecordParser;
import com.baidu.netdisk.tv.recent.ui.parser.RecentRecordResponse;
import com.baidu.netdisk.util.CookieHelper;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.hash.FileHashUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class RecentRecordApi extends TokenedNetworkApi {

    /**
     * The same bduss string is passed to the superclass and is also converted by CookieHelper into
     * the extra token. That keeps both values tied to one account string.
     */
    public RecentRecordApi(String bduss, String path) {
        super(bduss, path, new DefaultNetworkConfig());
        setExtraToken(CookieHelper.getCookieByBduss(bduss));
    }

    public RecentRecordResponse getRecentList(String path, boolean isNeedDetail) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException {
        String url = ApiUrls.getPanUrl() + "/recent/list";

        RequestParams params = new RequestParams();

        // The flag is sent as the text "1" or "0", not as true or false.
        params.appendParam("need_detail", isNeedDetail ? "1" : "0");

        NetworkTask<RecentRecordResponse> getRecentListTask = new NetworkTask<RecentRecordResponse>();
        return getRecentListTask.execute(fetchGetWithFallback(url, params), new RecentRecordParser("recent_list"));
    }

    public RecentRecordResponse getRecentListV2(boolean isNeedDetail) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException {
        String url = ApiUrls.getPanUrl() + "/recent/listv2";
        RequestParams params = new RequestParams();
        // Integer division by 1000 drops the remainder; a getTime() of 12345678 gives 12345. The
        // same curTime feeds the checksum, cursor and timestamp, so all three agree within one
        // request.
        Long curTime = TimeUtils.getTime() / 1000;
        // The %d conversions require getTplOrToken() to return an integral type, otherwise
        // String.format throws IllegalFormatConversionException. With a value of 7 and curTime
        // 12345, the hashed text is 7_12345_1_ followed by the fixed trailing string.
        String algorithm = String.format("%d_%d_%d_%s", AccountUtils.getInstance().getTplOrToken(), curTime, 1, "YOUR_RECENT_SIGN_SALT");
        String checkSum = FileHashUtil.getHash(algorithm, false);
        // The limit is fixed at 50 and the cursor is the current curTime, unlike getRecentDiff,
        // where the caller supplies the cursor.
        params.appendParam("limit", String.valueOf(50));
        params.appendParam("cursor", String.valueOf(curTime));
        params.appendParam("source", String.valueOf(0));
        params.appendParam("new_recent_preview", String.valueOf(1));
        // The hash computed above is sent with the timestamp it was built from, so both must come
        // from the same curTime.
        params.appendParam("recent_checksign", checkSum);
        params.appendParam("timestamp", String.valueOf(curTime));
        params.appendParam("is_direct", String.valueOf(1));
        NetworkTask<RecentRecordResponse> getRecentListV2Task = new NetworkTask<RecentRecordResponse>();
        return getRecentListV2Task.execute(fetchGetWithFallback(url, params), new RecentRecordParser("tv_recent_list"));
    }

    public RecentRecordResponse getRecentDiff(String cursor) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException {
        String url = ApiUrls.getPanUrl() + "/recent/diff";

        RequestParams params = new RequestParams();

        // The caller's cursor is sent verbatim and is the only parameter of this request.
        params.appendParam("cursor", cursor);

        NetworkTask<RecentRecordResponse> getRecentDiffTask = new NetworkTask<RecentRecordResponse>();
        return getRecentDiffTask.execute(fetchGetWithFallback(url, params), new RecentRecordParser("recent_diff"));
    }
}
