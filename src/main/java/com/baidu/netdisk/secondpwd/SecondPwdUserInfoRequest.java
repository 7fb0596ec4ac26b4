/*
 * Fetches the user's second-password settings from the server. The constructor attaches the cookie
 * held for the given bduss as an extra token. getUserInfo sends a GET to the sbox user query path
 * under the pan base URL and has InitSecondPwdParser turn the response into a UserInfoSecondPwd.
 */
package com.baidu.netdisk.secondpwd;

import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.PanUrls;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCookieHolder;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.secondpwd.base.network.model.UserInfoSecondPwd;
import com.baidu.netdisk.secondpwd.base.network.parser.InitSecondPwdParser;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class SecondPwdUserInfoRequest extends TokenedNetworkApi {


    public SecondPwdUserInfoRequest(String bduss, String token) {
        super(bduss, token, new DefaultNetworkConfig());
        // The cookie is looked up by the same bduss passed to the superclass, so the request
        // carries that account's cookie.
        setExtraToken(CloudFileBaseCookieHolder.getCookie().getCookieByBduss(bduss));
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public UserInfoSecondPwd getUserInfo() throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException {
        String path = PanUrls.getPanBaseUrl() +
                "/sbox/user/query";
        // Network, TLS key, JSON and remote errors are not caught here and propagate to the
        // caller.
        return new NetworkTask<UserInfoSecondPwd>().execute(fetchGet(path), new InitSecondPwdParser());
    }
}
