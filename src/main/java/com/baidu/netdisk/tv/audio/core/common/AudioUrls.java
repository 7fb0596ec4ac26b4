/*
 * Builds request URLs for audio streaming and media-info lookups, and picks the URL template by
 * the account's auth type. Under BDUSS auth the template takes no access token. Otherwise the
 * token goes in as an "access_token" parameter. buildUrl then adds the common network parameters
 * and, when a uid is known, uid parameters. buildSimpleUrl returns the bare formatted URL with
 * neither.
 */
package com.baidu.netdisk.tv.audio.core.common;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.network.ApiUrls;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkUrls;
import com.baidu.netdisk.kernel.BaseApplication;

public class AudioUrls {

    /**
     * isClearStream picks the Alt or Key template instead of the plain streaming template. The
     * path and access token are passed through Uri.encode before formatting, so characters such as
     * "/" and spaces in a file path are escaped and do not split the query.
     */
    public static String buildUrl(final String accessToken, final String path, final String thirdtoken, boolean isClearStream) {
        String host = new DefaultNetworkConfig().getHost();
        String url;
        if (AccountUtils.AuthType.BDUSS == AccountUtils.authType) {
            url = isClearStream ? String.format(ApiUrls.getStreamingTypeAltUrl(), host, thirdtoken, Uri.encode(path), ApiUrls.getFlagValue()) : String.format(ApiUrls.getStreamingTypeUrl(), host, thirdtoken, Uri.encode(path), ApiUrls.getFlagValue());
        } else {
            url = isClearStream ? String.format(ApiUrls.getStreamingKeyUrl(), host, "access_token", Uri.encode(accessToken), thirdtoken, Uri.encode(path), ApiUrls.getFlagValue()) : String.format(ApiUrls.getStreamingUrl(), host, "access_token", Uri.encode(accessToken), thirdtoken, Uri.encode(path), ApiUrls.getFlagValue());
        }
        String urlWithCommonParams = NetworkUrls.addCommonParams(BaseApplication.getContext(), url);

        // Uid parameters are added only when getUid returns a non-empty value. A null or empty uid
        // returns the URL with just the common parameters.
        final String uid = AccountUtils.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            return NetworkUrls.appendUidParams(urlWithCommonParams, accessToken, uid);
        }

        return urlWithCommonParams;
    }

    /**
     * Uses the media-info templates with the same BDUSS-or-token split as buildUrl, but adds no
     * common or uid parameters.
     */
    public static String buildSimpleUrl(final String accessToken, final String path, final String thirdtoken) {
        String host = new DefaultNetworkConfig().getHost();
        String url;
        if (AccountUtils.AuthType.BDUSS == AccountUtils.authType) {
            url = String.format(ApiUrls.getMediaInfoTypeUrl(), host, thirdtoken, Uri.encode(path), ApiUrls.getFlagValue());
        } else {
            url = String.format(ApiUrls.getMediaInfoKeyUrl(), host, "access_token", Uri.encode(accessToken), thirdtoken, Uri.encode(path), ApiUrls.getFlagValue());
        }
        return url;
    }

    public static String getTranscodeFormat() {
        return "M3U8_MP3_128";
    }
}
