/*
 * Fetches file metadata from the API's filemetas endpoint, with one method for each way of naming
 * files: by path, by fsid, by fsid with a hidden-category flag, in enterprise space, or for video
 * media details. Each method turns its list into one JSON array string, adds optional flags to a
 * RequestParams set, and passes the result of fetchWithFallback to a new NetworkTask with a parser
 * that builds the return type. The constructor fixes the credentials every call on this instance
 * uses.
 */
package com.baidu.netdisk.cloudfile.io;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.base.network.PanUrls;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCookieHolder;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseDocumentHolder;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.cloudfile.io.model.VideoDurationMetas;
import com.baidu.netdisk.cloudfile.io.parser.FileMetaParser;
import com.baidu.netdisk.cloudfile.io.parser.VideoResolutionParser;
import com.baidu.netdisk.enterprise.EnterpriseHelper;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkSpaceType;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.request.RequestParams;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudFileMetaApi extends TokenedNetworkApi {
    public CloudFileMetaApi(final String bduss, final String stoken) {
        super(bduss, stoken, new DefaultNetworkConfig());
        // Looks up the cookie stored for this bduss and registers it as this API object's extra
        // token, next to the bduss and stoken passed to the superclass.
        setExtraToken(CloudFileBaseCookieHolder.getCookie().getCookieByBduss(bduss));
    }

    /**
     * Looks files up by path; when dlink is true the query also carries dlink=1.
     */
    public GetMetaResponse getFileMetas(
            final List<String> targets, boolean dlink) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        String urlFileMetas = PanUrls.getApiUrl() + "filemetas";
        RequestParams parameters = new RequestParams();
        // A list of two paths becomes one JSON array string, sent as the single target parameter
        // rather than one parameter per path.
        String json = new JSONArray(targets).toString();
        if(!TextUtils.isEmpty(json)){
            parameters.appendParam("target", json);
        }
        if (dlink){
            parameters.appendParam("dlink", "1");
        }
        Logger2.d("BaseCloudFileApi", "url=" + urlFileMetas);
        // NetworkTask executes the result of fetchWithFallback for this URL and these parameters,
        // and FileMetaParser turns the reply into the GetMetaResponse.
        return new NetworkTask<GetMetaResponse>().execute(fetchWithFallback(urlFileMetas,
                        parameters),
                new FileMetaParser());
    }

    /**
     * 根据文件fsid获取文件信息
     */
    public GetMetaResponse getFileMetasByFsids(final List<String> fsids, boolean dlink) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException,
            RemoteException {
        String urlFileMetas = PanUrls.getApiUrl() + "filemetas";
        RequestParams parameters = new RequestParams();
        String json = new JSONArray(fsids).toString();
        // Unlike getFileMetas, this sends the array under fsids with no emptiness check, so an
        // empty list still sends fsids as [].
        parameters.appendParam("fsids", json);
        if (dlink) {
            parameters.appendParam("dlink", "1");
        }
        Logger2.d("BaseCloudFileApi", "url=" + urlFileMetas);
        return new NetworkTask<GetMetaResponse>().execute(fetchWithFallback(urlFileMetas,
                parameters),
                new FileMetaParser());
    }

    /**
     * 在隐藏目录情况下批量查询文件meta信息
     * @param dlink 是否需要dlink
     */
    public GetMetaResponse getFileMetasWithHidden(final List<String> fsids,
                                                  boolean dlink, String categoryId) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException,
            RemoteException {
        String urlFileMetas = PanUrls.getApiUrl() + "filemetas";
        RequestParams parameters = new RequestParams();
        String json = new JSONArray(fsids).toString();
        parameters.appendParam("fsids", json);
        if (dlink) {
            parameters.appendParam("dlink", "1");
        }

        // categoryId must be a decimal integer string: "3" becomes 3, while null or "abc" throws
        // NumberFormatException before any request is made.
        int category = Integer.parseInt(categoryId);
        // hidden=1 is added only when the document holder reports this category as hidden;
        // otherwise the query is the same as in getFileMetasByFsids.
        if (CloudFileBaseDocumentHolder.getDocument().isHiddenCategory(category)) {
            parameters.appendParam("hidden", "1");
        }

        Logger2.d("BaseCloudFileApi", "url=" + urlFileMetas);
        return new NetworkTask<GetMetaResponse>().execute(fetchWithFallback(urlFileMetas,
                parameters),
                new FileMetaParser());
    }

    /**
     * Although the list is named targets, it is sent under fsids, so it must hold fsids, not
     * paths.
     */
    public GetMetaResponse getFileMetasInEnterprise(
            final List<String> targets, final String cid) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
      String  urlFileMetas = PanUrls.getApiUrl() + "filemetas";
        RequestParams parameters = new RequestParams();
        String json = new JSONArray(targets).toString();
        parameters.appendParam("fsids", json);
        // Outside enterprise mode the cid goes into the URL instead: a cid of 42 turns the
        // filemetas URL into filemetas?cid=42, with Uri.Builder encoding the value.
        if (!EnterpriseHelper.isEnterpriseMode()) {
            Uri.Builder builder = Uri.parse(urlFileMetas).buildUpon();
            builder.appendQueryParameter("cid", cid);
            urlFileMetas = builder.toString();
        }
        Logger2.d("BaseCloudFileApi", "url=" + urlFileMetas);
        // Both enterprise lookups pass an empty string and NetworkSpaceType.ENTERPRISE to execute,
        // whether or not the cid went into the URL.
        return new NetworkTask<GetMetaResponse>().execute(fetchWithFallback(urlFileMetas,
                parameters),
                new FileMetaParser(), "", NetworkSpaceType.ENTERPRISE);
    }


    /**
     * Same flow as getFileMetasInEnterprise, but names files by path under target, as getFileMetas
     * does.
     */
    public GetMetaResponse getFileMetasByTargetInEnterprise(final List<String> targets,
                                                            final String cid) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException,
            JSONException, RemoteException {
        String urlFileMetas = PanUrls.getApiUrl() + "filemetas";
        RequestParams parameters = new RequestParams();
        String json = new JSONArray(targets).toString();
        if (!TextUtils.isEmpty(json)) {
            parameters.appendParam("target", json);
        }
        if(!EnterpriseHelper.isEnterpriseMode()){
            Uri.Builder builder = Uri.parse(urlFileMetas).buildUpon();
            builder.appendQueryParameter("cid",cid);
            urlFileMetas = builder.toString();
        }
        Logger2.d("BaseCloudFileApi", "url=" + urlFileMetas);
        return new NetworkTask<GetMetaResponse>().execute(fetchWithFallback(urlFileMetas,
                        parameters),
                new FileMetaParser(), "", NetworkSpaceType.ENTERPRISE);
    }

    /**
     * Always sends media=1, dlink=1 and origin=dlna with the paths, logs nothing, and
     * VideoResolutionParser turns the reply into a list of VideoDurationMetas.
     */
    public ArrayList<VideoDurationMetas> getVideoDurationMetas(List<String> picList) throws KeyManagementException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, JSONException, RemoteException {
        String urlFileMetas = PanUrls.getApiUrl() + "filemetas";
        RequestParams parameters = new RequestParams();

        String json = new JSONArray(picList).toString();
        parameters.appendParam("target", json);
        parameters.appendParam("media", "1");
        parameters.appendParam("dlink", "1");
        parameters.appendParam("origin", "dlna");

        return new NetworkTask<ArrayList<VideoDurationMetas>>()
                .execute(fetchWithFallback(urlFileMetas, parameters), new
                        VideoResolutionParser());
    }
}
