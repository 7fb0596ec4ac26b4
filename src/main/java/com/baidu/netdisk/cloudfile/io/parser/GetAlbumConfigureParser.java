/*
 * Reads the album feature switches from the server's reply. The body is logged and bound by Gson
 * to AlbumConfigureInformation, which is returned as is when errno is 0. Gson failures become
 * JSONException or IOException, a null result becomes IOException, and a nonzero errno becomes a
 * RemoteException.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.cloudfile.io.model.AlbumConfigureInformation;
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

import org.json.JSONException;

/**
 * 获取相册的对应参数开关
 */
public class GetAlbumConfigureParser implements IApiResultParseable {

    @Override
    public Object parse(ApiResponse result) throws JSONException, RemoteException, IOException {
        return parseAlbumConfigure(result);
    }

    /**
     * 解析获取开关信息的返回值
     */
    public AlbumConfigureInformation parseAlbumConfigure(ApiResponse result) throws JSONException, RemoteException, IOException {
        AlbumConfigureInformation albumConfigureInformation = null;
        try {
            String content = result.getContent();
            KernelLog.d("GetAlbumConfigureParser", "response:" + content);
            albumConfigureInformation = new Gson().fromJson(content, AlbumConfigureInformation.class);
        } catch (JsonSyntaxException e) {
            // Only the three Gson exception types are translated here; an IllegalArgumentException
            // from fromJson is not caught and reaches the caller unchanged.
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }

        // Gson returns null for an empty body, and that case is reported as an IOException.
        if (albumConfigureInformation == null) {
            throw new IOException("GetAlbumConfigureParser JsonParser is null.");
        }

        if (albumConfigureInformation.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(albumConfigureInformation.errno, null, albumConfigureInformation);
        }

        // The whole object goes back to the caller, so every switch it carries is available there.
        return albumConfigureInformation;
    }
}
