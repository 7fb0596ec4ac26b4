/*
 * Checks whether the token's account has passed real-name certification and returns the parsed
 * reply. Credentials are set up as in AccountInfoRequest, with the cookie taken from the token set
 * as the extra token. A single request is then read by CheckRealNameCertificationParser.
 */
package com.baidu.netdisk.account.io;

import com.baidu.netdisk.account.io.model.CheckRealNameCertificationResponse;
import com.baidu.netdisk.account.io.parser.CheckRealNameCertificationParser;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.ApiUrls;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.util.CookieHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 *
 * Function: 检查是否实名认证接口
 */

public class CheckRealNameRequest extends TokenedNetworkApi {
    /**
     * The cookie lookup runs after super so it uses the same token the base class already holds.
     */
    public CheckRealNameRequest(String token, String appId) {
        super(token, appId, new DefaultNetworkConfig());
        String cookie = CookieHelper.getCookieByBduss(token);
        setExtraToken(cookie);
    }

    public CheckRealNameCertificationResponse checkRealName() throws KeyManagementException,
            UnrecoverableKeyException,
            NoSuchAlgorithmException,
            KeyStoreException,
            IOException,
            JSONException,
            RemoteException {
        String url = ApiUrls.getDefaultDomain() + "auth/check";

        NetworkTask<CheckRealNameCertificationResponse> task = new NetworkTask<>();
        // null is passed instead of an empty RequestParams, so no parameters are built for this
        // call.
        return task.execute(fetchWithFallback(url, null), new CheckRealNameCertificationParser());
    }
}
