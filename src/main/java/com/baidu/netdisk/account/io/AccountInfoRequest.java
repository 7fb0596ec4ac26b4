/*
 * Wraps several account endpoints (VIP identity, account reminder, notices, activity status, VIP
 * center config, VIP card and the user's own info) as calls on a token-bearing network API. The
 * constructor fixes the token, the app id and a cookie taken from the token. Each method builds a
 * URL from an ApiUrls base plus a fixed path and query, and fills RequestParams. It fetches
 * through an inherited fallback helper and passes the fetched result, with a parser for that
 * endpoint, to a new NetworkTask. Nothing is caught, so network, key-store, JSON and remote errors
 * reach the caller unchanged.
 */
package com.baidu.netdisk.account.io;

import android.content.ContentProviderOperation;
import android.util.Pair;

import com.baidu.netdisk.account.AccountInfo;
import com.baidu.netdisk.account.io.model.ExerciseWhenPrivilegeChangedResponse;
import com.baidu.netdisk.account.io.model.GetAccountReminderBean;
import com.baidu.netdisk.account.io.model.GetVipIdentityBean;
import com.baidu.netdisk.account.io.model.UserInfoBean;
import com.baidu.netdisk.account.io.model.UserNoticeBean;
import com.baidu.netdisk.account.io.model.VipCardResponse;
import com.baidu.netdisk.account.io.model.VipCenterConfigResponse;
import com.baidu.netdisk.account.io.parser.ExerciseWhenPrivilegeChangedParser;
import com.baidu.netdisk.account.io.parser.GetAccountReminderParser;
import com.baidu.netdisk.account.io.parser.GetSelfInfoParser;
import com.baidu.netdisk.account.io.parser.GetVipOverdueInfoParser;
import com.baidu.netdisk.account.io.parser.VipCenterConfigParser;
import com.baidu.netdisk.account.io.parser.IsVipParser;
import com.baidu.netdisk.account.io.parser.VipCardParser;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.ApiUrls;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.util.CookieHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理账户信息请求对应的网络请求。
 *
 */

public class AccountInfoRequest extends TokenedNetworkApi {

    /**
     * super must run first, so the cookie is derived from the same token afterwards and attached
     * as the extra token; none of the methods below adds credentials to its own parameters.
     */
    public AccountInfoRequest(String token, String appId) {
        super(token, appId, new DefaultNetworkConfig());
        String cookie = CookieHelper.getCookieByBduss(token);
        setExtraToken(cookie);
    }

    /**
     * 获取vip用户身份信息。
     *
     */
    public GetVipIdentityBean getVipIdentity() throws KeyManagementException, UnrecoverableKeyException,
            UnsupportedOperationException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException,
            RemoteException {
        // getVipIdentity and getAccountReminder send the same query URL with empty parameters;
        // only the parser handed to execute differs, so each call makes its own request and reads
        // the reply its own way.
        String url = ApiUrls.getMembershipUrl() + "/user?method=query";
        RequestParams params = new RequestParams();
        NetworkTask<GetVipIdentityBean> task = new NetworkTask<>();
        // A fresh NetworkTask is made per call; it takes the fetched result together with the
        // parser and returns the parser's typed output.
        return task.execute(fetchWithFallback(url, params), new IsVipParser());
    }
    
    /**
     * Same request as getVipIdentity, read by GetAccountReminderParser instead, so a change to the
     * query URL has to be made in both methods.
     */
    public GetAccountReminderBean getAccountReminder() throws IOException, JSONException, RemoteException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        String url = ApiUrls.getMembershipUrl() + "/user?method=query";
        RequestParams params = new RequestParams();
        NetworkTask<GetAccountReminderBean> task = new NetworkTask<>();
        return task.execute(fetchWithFallback(url, params), new GetAccountReminderParser());
    }

    /**
     * 获取用户通知列表
     * @param lastMsgTime 协议所需参数，表示用户最近一次显示通知的时间
     */
    public List<UserNoticeBean> getNoticeList(long lastMsgTime) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException,
            RemoteException {
        String url = ApiUrls.getMembershipUrl() + "/notice?method=get";
        RequestParams params = new RequestParams();
        // The time is sent as a plain decimal string, e.g. 1500 becomes "1500"; device_type is
        // always the string "0".
        params.appendParam("last_msg_time", String.valueOf(lastMsgTime));
        params.appendParam("device_type", String.valueOf(0));
        NetworkTask<List<UserNoticeBean>> task = new NetworkTask<>();
        // Unlike the identity calls this goes through fetchGetWithFallback, as do the activity and
        // VIP card queries.
        return task.execute(fetchGetWithFallback(url, params), new GetVipOverdueInfoParser());
    }

    /**
     * 获取活动参加状态
     */
    public ExerciseWhenPrivilegeChangedResponse getExerciseWhenPrivilegeChanged()
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException,
            KeyStoreException, IOException, JSONException, RemoteException {
        String url = ApiUrls.getMembershipUrl() + "/activity/participate?method=query";
        RequestParams params = new RequestParams();
        NetworkTask<ExerciseWhenPrivilegeChangedResponse> task = new NetworkTask<>();
        return task.execute(fetchGetWithFallback(url, params),
                new ExerciseWhenPrivilegeChangedParser());
    }

    /**
     * 获取vip中心配置信息
     */
    public VipCenterConfigResponse getVipCenterConfig()
            throws KeyManagementException,
            UnrecoverableKeyException,
            NoSuchAlgorithmException,
            KeyStoreException,
            IOException,
            JSONException,
            RemoteException {
        String url = ApiUrls.getMembershipUrl() + "/user?method=guide";
        RequestParams params = new RequestParams();
        // type is fixed at "1"; data packs two account values into one JSON text, getLevel under
        // user_status and getGrowthLevel under level, e.g. levels 1 and 3 give a text like
        // {"user_status":1,"level":3}. JSONObject.put can throw JSONException here, before any
        // request is sent.
        params.appendParam("type", "1");
        params.appendParam("data", new JSONObject().put("user_status", AccountInfo.getLevel()).put("level", AccountInfo.getGrowthLevel()).toString());
        NetworkTask<VipCenterConfigResponse> task = new NetworkTask<>();
        return task.execute(fetchWithFallback(url, params), new VipCenterConfigParser());
    }
    
    /**
     * 获取VIP卡信息。
     *
     */
    public VipCardResponse getVipCard() throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException,
            KeyStoreException, IOException, JSONException, RemoteException {
        String url = ApiUrls.getMembershipUrl() + "/user?method=vipcard";
        RequestParams params = new RequestParams();
        NetworkTask<VipCardResponse> task = new NetworkTask<>();
        return task.execute(fetchGetWithFallback(url, params),
                new VipCardParser());
    }

    /**
     * 获取自己的用户信息
     *
     */
    public Pair<ArrayList<ContentProviderOperation>, UserInfoBean> getUserInfo() throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException,
            RemoteException {
        // This call targets the P2P host rather than the membership host, and sends the app id
        // from ArchitectureConstants, not the one given to the constructor; both need flags are
        // sent as "1".
        String url = ApiUrls.getP2pUrl() + "api/user/getinfo";
        RequestParams params = new RequestParams();
        params.appendParam("appid", ArchitectureConstants.APP_ID);
        params.appendParam("need_selfinfo", String.valueOf(1));
        params.appendParam("need_relation", String.valueOf(1));
        NetworkTask<Pair<ArrayList<ContentProviderOperation>, UserInfoBean>> task =
                new NetworkTask<>();
        // The parser is given mUid from the base class, and it yields both provider operations
        // and the parsed user info.
        return task.execute(fetchWithFallback(url, params) ,
                new GetSelfInfoParser(mUid));
    }
}
