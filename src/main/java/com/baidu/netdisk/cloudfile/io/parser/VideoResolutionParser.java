/*
 * Decodes a video resolution response into GetPcsVideoResolutionResponse with Gson and returns its
 * info entries as a new ArrayList. A null result becomes a JSONException and a nonzero errno
 * becomes a remote exception carrying the decoded response. Both are raised before any entry is
 * read.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.cloudfile.io.model.GetPcsVideoResolutionResponse;
import com.baidu.netdisk.cloudfile.io.model.VideoDurationMetas;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class VideoResolutionParser implements IApiResultParseable {
    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseVideoResolutions(response);
    }

    /**
     * The returned list is empty when info has no entries.
     */
    public ArrayList<VideoDurationMetas> parseVideoResolutions(ApiResponse response)
            throws JSONException, RemoteException, IOException {
        String content = null;
        GetPcsVideoResolutionResponse rets = null;
        try {
            content = response.getContent();
            // The raw body is logged at debug level before decoding.
            KernelLog.d("GetVideoResolutionParser", "GetDlinkParser:" + content);
            Gson gson = new Gson();
            rets = gson.fromJson(content, GetPcsVideoResolutionResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (rets == null) {
            throw new JSONException("GetVideoResolutionParser JsonParser is null.");
        }
        if (rets.errno != 0) { // 如果后台返回错误，抛出对应的异常
            throw NetworkErrorHelper.buildRemoteException(rets.errno, null, rets);
        }

        KernelLog.d("GetVideoResolutionParser", "GetPcsVideoResolutionParser:" + rets);

        // Entries are added in the order of info, and each one logs its duration; the list holds
        // the same objects, not copies.
        ArrayList<VideoDurationMetas> durationMetases = new ArrayList<VideoDurationMetas>();

        for(VideoDurationMetas videoDurationMetas1 : rets.info){
            durationMetases.add(videoDurationMetas1);
            KernelLog.d("GetVideoResolutionParser", "duration:" + videoDurationMetas1.duration);
        }

        return durationMetases;
    }
}
