/*
 * Builds request URLs for a file's m3u8 stream and for batch requests over several paths, and
 * starts the preview m3u8 download service. Both URL builders follow the same steps. They pick a
 * plain template when the global auth type is BDUSS, and otherwise a token template that passes
 * the encoded BDUSS as the access_token value. They then add common params, add account params
 * only when both uid and bduss are non-empty, and finally add the vip version name.
 * startPreviewDownload puts path and nd5 into an intent that
 * VideoM3u8DownloadService.onHandleIntent reads back.
 */
package com.baidu.netdisk.preload.eviction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.network.ApiUrls;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkUrls;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼接请求 m3u8 的地址。
 * 有两种参数拼接方式。
 */
public class M3u8UrlBuilder {


    /**
     * Wraps the single path in a one-element list, so the batch endpoint gets a JSON array such as
     * ["/a.mp4"] with type M3U8_THUMB_JPEG_160.
     */
    public static String getThumbUrl(String path){
        final List<String> paths = new ArrayList<String>();
        paths.add(path);
        return buildBatchUrl("M3U8_THUMB_JPEG_160", paths);
    }


    /**
     * Uses the single-path m3u8 template with type M3U8_AUTO_1080.
     */
    public static String get1080Url(String path){
        return buildM3u8Url(path, "M3U8_AUTO_1080");
    }


    public static String buildSubtitleUrl(String path, String fsId) {
        String url = buildM3u8Url(path, "M3U8_SUBTITLE_SRT");
        // fs_id is added only when it is non-empty and the URL does not already carry fs_id=. The
        // separator depends on whether a '?' is present: ".../x?a=1" gets "&fs_id=123", while a
        // URL without a query gets "?fs_id=123".
        if (!TextUtils.isEmpty(fsId) && !url.contains("fs_id=")) {
            String paramSplitter = url.contains("?") ? "&" : "?";
            url += paramSplitter + "fs_id=" + Uri.encode(fsId);
        }
        return url;
    }


    public static String buildM3u8Url(String path, String type) {
        final String baseurl = new DefaultNetworkConfig().getBaseUrl();
        String url = null;
        // The format arguments must match each template's placeholders in order. The BDUSS
        // template takes base URL, type, encoded path and extra param. The token template also
        // takes the literal name "access_token" and its encoded value before the type.
        if (AccountUtils.AuthType.BDUSS == AccountUtils.authType) {
            url = String.format(ApiUrls.getM3u8Url(), baseurl,type,Uri.encode(path),
                    ApiUrls.getExtraParam());
        } else {
            final String accessToken = Uri.encode(AccountUtils.getInstance().getBduss());
            url = String.format(ApiUrls.getM3u8TokenUrl(), baseurl,"access_token", accessToken,type,Uri.encode
                    (path), ApiUrls.getExtraParam());
        }

        url = NetworkUrls.addCommonParams(BaseApplication.getInstance(), url);
        String uid = AccountUtils.getInstance().getUid();
        String bduss = AccountUtils.getInstance().getBduss();
        // The single | evaluates both isEmpty calls; account params are added only when uid and
        // bduss are both non-empty.
        boolean isValid = !(TextUtils.isEmpty(uid) | TextUtils.isEmpty(bduss));
        if (isValid) {
            url = NetworkUrls.addAccountParams(url, bduss, uid);
        }

        // Goes through Uri.Builder, so the version name is query-encoded and the builder picks the
        // right separator.
        Uri u = Uri.parse(url);
        Uri.Builder builder = u.buildUpon();
        builder.appendQueryParameter("vip", RequestCommonParams.getVersionName());
        u = builder.build();
        url = u.toString();

        return url;
    }


    /**
     * 拼接批量请求地址，paths 以 JSON 数组的形式传入。
     * @param type  请求类型
     * @param paths 多个文件的路径
     */
    public static String buildBatchUrl(String type, final List<String> paths) {
        String url = null;
        String accessToken = null;
        Gson gson = new Gson();
        // Gson turns the list into a JSON array string, which is then Uri-encoded as a whole so
        // its brackets and quotes become one escaped query value.
        final String pathString = gson.toJson(paths);
        final String baseurl = new DefaultNetworkConfig().getBaseUrl();
        if (AccountUtils.AuthType.BDUSS == AccountUtils.authType) {
            url = String.format(ApiUrls.getBatchUrl(), baseurl, type, Uri.encode(pathString),ApiUrls.getExtraParam());
        } else {
            accessToken = Uri.encode(AccountUtils.getInstance().getBduss());
            url = String.format(ApiUrls.getBatchTokenUrl(), baseurl,"access_token", accessToken, type, Uri.encode(pathString),ApiUrls.getExtraParam());
        }
        url = NetworkUrls.addCommonParams(BaseApplication.getInstance(), url);

        String uid = AccountUtils.getInstance().getUid();
        String bduss = AccountUtils.getInstance().getBduss();
        boolean isValid = !(TextUtils.isEmpty(uid) | TextUtils.isEmpty(bduss));
        if (isValid) {
            url = NetworkUrls.addAccountParams(url, bduss, uid);
        }

        // Unlike buildM3u8Url, vip is concatenated here with a literal '&' and the version name is
        // not encoded.
        url += "&vip=" + RequestCommonParams.getVersionName();

        return url;
    }

    /**
     * 发起下载预览 m3u8 的服务请求
     * @param context context
     * @param m3u8PreviewDownloadReceiver 回调接口
     * @param path 媒体文件路径
     * @param nd5 媒体文件nd5信息
     */
    public void startPreviewDownload(final Context context, final ResultReceiver m3u8PreviewDownloadReceiver,
                                     final String path, final String nd5) {

        // Returns without starting anything when ServiceErrorHandler.check rejects the context and
        // receiver.
        if (!ServiceErrorHandler.check(context, m3u8PreviewDownloadReceiver)) {
            return;
        }
        final Intent intent = ServiceErrorHandler.buildIntent(context, null, null, m3u8PreviewDownloadReceiver);
        intent.putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 48);
        // The path and nd5 go under the keys the service reads, and the preview action makes it
        // call startPreviewDownload there.
        intent.putExtra(VideoM3u8DownloadService.EXTRA_VIDEO_INFO_PATH, path);
        intent.putExtra(VideoM3u8DownloadService.EXTRA_VIDEO_INFO_ND5, nd5);
        intent.setAction(VideoM3u8DownloadService.ACTION_DOWNLOAD_VIDEO_PREVIEW_M3U8);
        ServiceErrorHandler.startService(context, intent);
    }
}
