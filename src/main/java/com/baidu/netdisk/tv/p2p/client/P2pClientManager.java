/*
 * Configures and starts a process-wide P2P SDK instance for the logged-in account. init runs at
 * most once and pushes settings into P2P.getInstance(): the kernel library choice, log mode,
 * account and device parameters, network type, URL extras, callback, cookies and membership type.
 * Only after all of these does it call yunP2PInit. Three flags record progress, and isInitialized
 * needs all of them true, so getHttpServerPort and getVersion return placeholders until the SDK
 * init has succeeded. updateNetworkType, initVipType and setExtraUrlParams are public, so single
 * parameters can also be pushed outside init.
 */
package com.baidu.netdisk.tv.p2p.client;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.library.CallbackInterface;
import com.baidu.library.Key;
import com.baidu.library.P2P;
import com.baidu.netdisk.account.AccountInfo;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.network.CookieBuilder;
import com.baidu.netdisk.base.network.NetworkUrls;
import com.baidu.netdisk.base.storage.config.StorageConfig;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.security.SecurityUtils;
import com.baidu.netdisk.tv.p2p.config.P2pConfig;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.hash.FileHashUtil;
import com.baidu.netdisk.utils.storage.NetdiskPaths;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pClientManager {
    /**
     * Set by the first init call that passes the login and config checks; nothing in this class
     * resets it, so a later failure inside init still blocks any retry through init.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Guards the single yunP2PInit call and is set just before that call runs.
     */
    private final AtomicBoolean sdkInitStarted = new AtomicBoolean(false);
    /**
     * Holds the result of yunP2PInit; if the SDK reports failure it stays false, which keeps
     * isInitialized false even though both guards are set.
     */
    private boolean sdkInitialized = false;

    /**
     * 返回P2P HTTP服务器端口
     * @return P2P HTTP服务器端口，未初始化时为"-1"
     */
    public String getHttpServerPort(){
        // Any of the three flags being false short-circuits here, including the window after init
        // has set both guards but before yunP2PInit returns.
        if (!isInitialized()) {
            return "-1";
        }
        return P2P.getInstance().getHttpServerPort();
    }

    public boolean isInitialized() {
        return initStarted.get() && sdkInitStarted.get() && sdkInitialized;
    }

    public void init(Context context, String downloadPath) {
        KernelLog.i("P2pClientManager", "P2p client init started ======");

        // The login and config checks come before the compareAndSet, so a call that fails them
        // leaves initStarted false and a later call can still initialize.
        if(!AccountUtils.getInstance().isLogin()){
            KernelLog.d("P2pClientManager","Not login, cannot init p2p");
            return;
        }

        if (!P2pConfig.isP2pEnabled()) {
            KernelLog.d("P2pClientManager", "P2p config turned off");
            return;
        }

        // Only the first caller to flip initStarted proceeds; repeated or concurrent calls return
        // here.
        if (!initStarted.compareAndSet(false, true)) {
            KernelLog.d("P2pClientManager", "Already initialized, abort");
            return;
        }

        // An empty or null downloadPath falls back to NetdiskPaths.netdiskDir.
        String place = TextUtils.isEmpty(downloadPath) ? NetdiskPaths.netdiskDir : downloadPath;

        KernelLog.d("P2pClientManager", "Start init p2p client");

        P2P p2p = P2P.getInstance();

        p2p.setAndroidContext(context);
        KernelLog.d("P2pClientManager", "Set context complete");

        // 使用客户端p2p内核
        ConfigStore configStore = ConfigStore.getInstance();
        String soFilePath = configStore.getString("key_p2p_kernel_file_path", "");
        // The app-downloaded kernel library is used only when 64-bit libraries are supported, a
        // path is stored and a file exists at that path; otherwise the SDK is told not to use it.
        boolean useApkDownloadedSo = StorageConfig.getInstance().support64bitSo && !TextUtils.isEmpty(soFilePath)
                && new File(soFilePath).exists();
        p2p.setUseAppDownloadedSo(useApkDownloadedSo);
        if (useApkDownloadedSo) {
            // The SDK receives the file's MD5 together with its path.
            String md5 = FileHashUtil.getFileMd5(soFilePath);
            p2p.setAppDownloadedSoPath(soFilePath, md5);
            KernelLog.d("P2pClientManager", "Use app downloaded kernel so: " + soFilePath);
        }

        // In debug mode the SDK log goes to the netdisk directory; otherwise SDK logging is
        // switched off.
        if (KernelLog.isDebug()) {
            p2p.logOn();
            p2p.setParameter(Key.DEBUG_LOG_PATH, NetdiskPaths.netdiskDir);
        } else {
            p2p.logOff();
        }
        KernelLog.d("P2pClientManager", "Set log complete");

        // The account, device and download-path parameters are all set before yunP2PInit is called
        // further down.
        p2p.setParameter(Key.BDUSS,        AccountUtils.getInstance().getBduss());
        p2p.setParameter(Key.USER_ID,      AccountUtils.getInstance().getUid());
        p2p.setParameter(Key.DEVICE_ID,    ArchitectureConstants.DEVICE_ID);
        p2p.setParameter(Key.USER_AGENT,   RequestCommonParams.getUserAgent());
        p2p.setParameter(Key.APP_DOWNLOAD_PATH, place);
        KernelLog.d("P2pClientManager", "Set parameters complete");


        updateNetworkType(context);
        KernelLog.d("P2pClientManager", "Set net type complete");

        // Any throwable from getSK is swallowed, leaving encodeSk as an empty string that is still
        // sent in the JSON.
        String encodeSk = "";
        try {
            encodeSk = SecurityUtils.getSK();
        } catch (Throwable ignored) {
        }
        KernelLog.d("P2pClientManager", "Sk got, is empty: " + TextUtils.isEmpty(encodeSk));
        // Integer division by 1000 drops the last three digits, so 12345678 becomes "12345".
        String serverTime = String.valueOf(TimeUtils.getTime() / 1000L);
        String versionApp = ArchitectureConstants.APP_VERSION;
        JSONObject extendParamsJson = new JSONObject();
        try {
            extendParamsJson.put("encode_sk", encodeSk);
            extendParamsJson.put("server_time", serverTime);
            extendParamsJson.put("version_app", versionApp);
            KernelLog.d("P2pClientManager", "set P2P EXTEND_PARAM");
            // Unlike setExtraUrlParams, this JSON carries server_time and version_app in addition
            // to encode_sk.
            P2P.getInstance().setParameter(Key.EXTRA_URL_PARAMS, extendParamsJson.toString());
        } catch (JSONException e) {
            KernelLog.e("P2pClientManager", e.getMessage(), e);
        }
        KernelLog.d("P2pClientManager", "Set url params complete");

        // 设置回调
        p2p.setP2SPCallbackImpl(createCallbackImpl());
        KernelLog.d("P2pClientManager", "Set callback complete");

        addCookie();
        KernelLog.d("P2pClientManager", "Add cookie complete");

        initVipType();
        KernelLog.d("P2pClientManager", "Init vip type complete");

        // Records that the SDK init was attempted, separately from initStarted, which only admits
        // the first caller into init.
        if (sdkInitStarted.compareAndSet(false, true)) {
            KernelLog.d("P2pClientManager", "Sdk init start");
            sdkInitialized = p2p.yunP2PInit();
            KernelLog.d("P2pClientManager", "Sdk init complete");
        }

        p2p.getParameter(Key.HTTP_SERVER_PORT);

        getVersion();

        KernelLog.i("P2pClientManager", "P2p client init finished ======");
    }


    /**
     * 更新网络类型
     * @param context
     */
    public void updateNetworkType(Context context){
        // Connectivity maps to one of three values. Connected with type " wifi " trims to "wifi".
        // Connected with any other non-empty type, such as "4g", gives "mobile". Disconnected, or
        // an empty type, gives "none".
        String netType;
        if(NetworkUtils.isConnected(context)){
            String connectType = NetworkUtils.getNetWorkType(context);
            if(!TextUtils.isEmpty(connectType)){
                if(connectType.trim().equals("wifi")) {
                    netType = "wifi";
                }else{
                    netType = "mobile";
                }
            }else {
                netType = "none";
            }
        }else{
            netType = "none";
        }
        P2P.getInstance().setParameter(Key.NETWORK_TYPE, netType);
    }


    private void addCookie(){
        // The cookie starts as BDUSS, CookieBuilder then appends its panpsc and sbox parts, and
        // STOKEN is added last only when non-empty, giving a string that ends in ";STOKEN=abc".
        String cookieBDUSS = "BDUSS=" + AccountUtils.getInstance().getBduss();
        CookieBuilder cookieBuilder = new CookieBuilder(AccountUtils.getInstance().getBduss());
        cookieBDUSS = cookieBuilder.appendPanpsc(cookieBDUSS);
        cookieBDUSS = cookieBuilder.appendSboxCookies(cookieBDUSS);
        String stoken = AccountUtils.getInstance().getStoken();
        if (!TextUtils.isEmpty(stoken)) {
            cookieBDUSS += ";STOKEN="+stoken;
        }
        P2P.getInstance().setParameter(Key.USER_COOKIE, cookieBDUSS);

        // The CUID is URI-encoded before it is appended as cuid to the common request parameters.
        String shengkaParam = NetworkUrls.getCommonParams() + "&cuid=" + Uri.encode(CommonParam.getCUID(BaseApplication.getInstance()));

        KernelLog.d("P2pClientManager", shengkaParam);

        P2P.getInstance().setParameter(Key.SHENGKA_PARAM, shengkaParam);
    }

    /**
     * 初始化P2P会员类型
     */
    public void initVipType(){
        // Membership codes are 1 by default, 2 for VIP and 3 for SVIP; SVIP is checked first, so
        // an account reporting both gets 3.
        int vipType = 1;
        if (AccountInfo.isSVip()) {
            vipType = 3;
        } else if (AccountInfo.isVip()) {
            vipType = 2;
        }
        P2P.getInstance().setParameter(Key.MEMBERSHIP_TYPE, String.valueOf(vipType));
    }

    /**
     * Sends only encode_sk in EXTRA_URL_PARAMS, without the server_time and version_app fields
     * that init includes.
     */
    public void setExtraUrlParams(String encodeSk){
        JSONObject extendParamsJson = new JSONObject();
        try {
            extendParamsJson.put("encode_sk", encodeSk);
            KernelLog.d("P2pClientManager", "set P2P EXTEND_PARAM");
            P2P.getInstance().setParameter(Key.EXTRA_URL_PARAMS, extendParamsJson.toString());
        } catch (JSONException e) {
            KernelLog.e("P2pClientManager", e.getMessage(), e);
        }
    }

    /**
     * 获取p2p sdk的版本号
     */
    public String getVersion(){
        // Returns null instead of querying the SDK until isInitialized is true.
        if (!isInitialized()) {
            return null;
        }
        return P2P.getInstance().getVersion();
    }

    public CallbackInterface createCallbackImpl() {
        // Builds a new callback object on each call; init calls it once and passes the result to
        // setP2SPCallbackImpl.
        return new P2pSdkCallback();
    }
}
