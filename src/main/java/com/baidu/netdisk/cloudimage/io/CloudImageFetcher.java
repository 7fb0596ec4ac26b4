/*
 * Builds and runs the cloud image HTTP requests for one account. Every call builds a URL from
 * PanUrls.getApiUrl(), turns it into fallback requests with fetchGetWithFallback, and executes
 * them with a NetworkTask and a parser. The paged diff methods share fetchPage, which sends type
 * and cursor and returns the parser's pair; the batch quickDiff streams its reply into a
 * DiffResponseReader instead. The mediaType field links the two: quickDiff records its type and
 * fetchDiff reuses it, so a fallback has to go through the same instance.
 */
package com.baidu.netdisk.cloudimage.io;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.PanUrls;
import com.baidu.netdisk.base.network.parser.ClassParser;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCookieHolder;
import com.baidu.netdisk.cloudfile.io.CloudFileMetaApi;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffResponseReader;
import com.baidu.netdisk.cloudimage.diff.ImageDiffParser;
import com.baidu.netdisk.cloudimage.io.model.AlbumConfigResponse;
import com.baidu.netdisk.cloudimage.io.model.ImageTag;
import com.baidu.netdisk.cloudimage.io.model.ModifyTagConfig;
import com.baidu.netdisk.cloudimage.io.model.ThumbnailStatusResponse;
import com.baidu.netdisk.cloudimage.io.parser.CheckThumbnailResult;
import com.baidu.netdisk.cloudimage.io.parser.DiffPageParser;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.utils.TimeUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 云图（云相册的图片、视频）的网络请求：分页 diff（解析入库后返回下一页游标与是否还有数据）、
 * 分块的快速 diff、相册配置、标签与缩略图状态。
 */
public class CloudImageFetcher extends CloudFileMetaApi {

    /**
     * Passed to DiffPageParser; the ImageDiffParser used by fetchImageDiff and fetchVideoDiff does
     * not receive it.
     */
    private final String uid;

    /** 最近一次快速 diff 的媒体类型，回退到分页 diff 时沿用 */
    private String mediaType = "image";

    public CloudImageFetcher(String bduss, String uid) {
        super(bduss, uid);
        this.uid = uid;
        // The cookie comes from CloudFileBaseCookieHolder for this bduss and is set once, at
        // construction.
        setCookie(CloudFileBaseCookieHolder.getCookie().getCookieByBduss(bduss));
    }

    private RequestParams diffParams(String type, String cursor) {
        RequestParams params = new RequestParams();
        params.appendParam("type", type);
        // TextUtils.isEmpty is true for both null and "", so either one sends the literal text
        // "null" as the cursor. Any other cursor is sent as it is.
        params.appendParam("cursor", TextUtils.isEmpty(cursor) ? "null" : cursor);
        return params;
    }

    @SuppressWarnings("unchecked")
    private Pair<String, Boolean> fetchPage(String type, String cursor, IApiResultParseable parser)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // Every paged diff, image or video, calls the same cloudimage/diff endpoint; only the type
        // parameter and the parser differ.
        String url = PanUrls.getApiUrl() + "cloudimage/diff";
        // The parser decides the result. A result that is not a Pair throws ClassCastException
        // here, while wrong element types only show up where the caller reads them.
        return (Pair<String, Boolean>) new NetworkTask().execute(fetchGetWithFallback(url, diffParams(type, cursor)), parser);
    }

    private Pair<String, Boolean> fetchPage(Context context, String type, String cursor, long startTime, String scene)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // DiffPageParser receives this account's sessionKey and uid, plus the caller's start time
        // and scene.
        return fetchPage(type, cursor, new DiffPageParser(type, context, sessionKey, uid, startTime, scene));
    }

    /** 图片分页 diff（TV） */
    public Pair<String, Boolean> fetchImageDiff(Context context, String cursor, long startTime, String scene)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // Same request as diff(), but parsed by ImageDiffParser, which receives no uid.
        return fetchPage("image", cursor, new ImageDiffParser("image", context, sessionKey, startTime, scene));
    }

    /** 视频分页 diff（TV） */
    public Pair<String, Boolean> fetchVideoDiff(Context context, String cursor, long startTime, String scene)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        return fetchPage("video", cursor, new ImageDiffParser("video", context, sessionKey, startTime, scene));
    }

    /** 图片分页 diff（新版 diff 开启时） */
    public Pair<String, Boolean> quickDiff(Context context, String cursor, long startTime, String scene)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // Sends exactly what diff() sends: type "image", parsed through DiffPageParser.
        return fetchPage(context, "image", cursor, startTime, scene);
    }

    /** 图片分页 diff */
    public Pair<String, Boolean> diff(Context context, String cursor, long startTime, String scene)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        return fetchPage(context, "image", cursor, startTime, scene);
    }

    /** 视频分页 diff */
    public Pair<String, Boolean> fetch(Context context, String cursor, long startTime, String scene)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // Video counterpart of diff(), parsed by the same DiffPageParser.
        return fetchPage(context, "video", cursor, startTime, scene);
    }

    /** 快速 diff 失败后，以分页 diff 取同一游标（媒体类型同最近一次快速 diff） */
    public Pair<String, Boolean> fetchDiff(Context context, String cursor, long startTime, String scene)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // mediaType is "image" until quickDiff(cursor, type, ...) has run on this instance. After
        // that it is the last type that call was given.
        return fetchPage(context, mediaType, cursor, startTime, scene);
    }

    /**
     * 快速 diff：回包为分块流（每块一行十六进制长度、一行 JSON），逐块交给 reader
     *
     * @param gzip 是否让服务端压缩回包
     */
    public Void quickDiff(String cursor, String type, DiffResponseReader reader, boolean gzip)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        // Recorded before the request, so even a quickDiff that throws leaves its type behind for
        // fetchDiff.
        mediaType = type;
        String url = PanUrls.getApiUrl() + "cloudimage/batchdiff";
        // Same type and cursor parameters as the paged diff, but sent to cloudimage/batchdiff.
        NetworkRequest2[] requests = fetchGetWithFallback(url, diffParams(type, cursor));
        // With gzip false the requests go out unchanged. With gzip true, every fallback request
        // gets setPreRequest.
        if (gzip) {
            for (NetworkRequest2 request : requests) {
                request.setPreRequest();
            }
        }
        // Set just before the requests run, so the reader's timing covers the network time.
        reader.setStart(TimeUtils.getTime());
        // Unlike the other calls, this NetworkTask is built with 30000. The Void cast accepts only
        // null, so the chunks reach the caller only through the reader.
        return (Void) new NetworkTask(30000).execute(requests, reader);
    }

    public AlbumConfigResponse getAlbumConfig()
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        String url = PanUrls.getApiUrl() + "cloudimage/albumconfig";
        return (AlbumConfigResponse) new NetworkTask().execute(fetchGetWithFallback(url, new RequestParams()),
                new ClassParser<AlbumConfigResponse>(AlbumConfigResponse.class));
    }

    public ModifyTagConfig fetchModifyTagConfig(Context context)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        String url = PanUrls.getApiUrl() + "cloudimage/modifytags";
        return (ModifyTagConfig) new NetworkTask().execute(fetchGetWithFallback(url, new RequestParams()),
                new ClassParser<ModifyTagConfig>(ModifyTagConfig.class));
    }

    public ArrayList<ImageTag> fetchImageTags(Context context)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        String url = PanUrls.getApiUrl() + "cloudimage/tags";
        // The tags endpoint is parsed with the same ModifyTagConfig class as modifytags.
        ModifyTagConfig response = (ModifyTagConfig) new NetworkTask().execute(
                fetchGetWithFallback(url, new RequestParams()), new ClassParser<ModifyTagConfig>(ModifyTagConfig.class));
        // Null when the parser gives no response; otherwise the tags list as parsed, which may
        // itself be null.
        return response == null ? null : response.tags;
    }

    /** 缩略图生成状态：图片、视频是否完成，是否需要清空缓存 */
    public CheckThumbnailResult checkThumbnailStatus()
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        String url = PanUrls.getApiUrl() + "cloudimage/thumbnailstatus";
        ThumbnailStatusResponse response = (ThumbnailStatusResponse) new NetworkTask().execute(
                fetchGetWithFallback(url, new RequestParams()),
                new ClassParser<ThumbnailStatusResponse>(ThumbnailStatusResponse.class));
        // A null reply yields null, so callers must check before reading the flags.
        if (response == null) {
            return null;
        }
        // Each flag is true only for the value 1; 0, 2 or any other number reads as false.
        return new CheckThumbnailResult(response.hasDone == 1, response.videohasdone == 1, response.clear == 1);
    }
}
