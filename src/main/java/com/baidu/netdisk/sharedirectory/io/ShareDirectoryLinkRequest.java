/*
 * Sends the request that creates a shared-directory link for a file id and parses the reply into a
 * ShareDirectoryLinkResponse. The constructor sets up the tokened API with the bduss and token,
 * then attaches the cookie stored for that bduss as an extra token. createShareLink builds the
 * parameters and runs fetchWithFallback through a NetworkTask with ShareDirectoryLinkParser.
 */
package com.baidu.netdisk.sharedirectory.io;

import android.text.TextUtils;

import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.PanUrls;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCookieHolder;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.sharedirectory.io.parser.ShareDirectoryLinkParser;
import com.baidu.netdisk.sharedirectory.io.parser.mode.ShareDirectoryLinkResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 * 创建共享目录邀请链接接口
 */
public class ShareDirectoryLinkRequest extends TokenedNetworkApi {
    
    public ShareDirectoryLinkRequest(String bduss, String token) {
        super(bduss, token, new DefaultNetworkConfig());
        setExtraToken(CloudFileBaseCookieHolder.getCookie().getCookieByBduss(bduss));
    }

    public ShareDirectoryLinkResponse createShareLink(long fid, boolean overlay, String relation, boolean isInviteLink)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        String url = PanUrls.getShareDirUrl() + "create";
        // Example: fid 42, overlay false, relation null and isInviteLink true send fid=42,
        // overlay=0 and invite_link=1; a null or empty relation and a false isInviteLink leave
        // those keys out rather than sending blanks or 0.
        RequestParams params = new RequestParams();
        params.appendParam("fid", String.valueOf(fid));
        params.appendParam("overlay", overlay ? "1" : "0");
        if (!TextUtils.isEmpty(relation)) {
            params.appendParam("relation", relation);
        }
        if (isInviteLink) {
            params.appendParam("invite_link", "1");
        }

        NetworkTask<ShareDirectoryLinkResponse> networkTask = new NetworkTask<>();
        // Network, key-store, JSON and remote errors are not caught here and reach the caller as
        // the declared checked exceptions.
        return networkTask.execute(fetchWithFallback(url, params), new ShareDirectoryLinkParser());
    }
}
