/*
 * Decodes a file metadata response into GetMetaResponse with Gson and returns it without writing
 * anything. Gson failures become JSONException, except an IO failure, which becomes IOException.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

public class FileMetaParser implements IApiResultParseable{

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseFileMeta(response);
    }

    /**
     * No errno check is made here; only a null result or a null info field raises JSONException.
     */
    public GetMetaResponse parseFileMeta(ApiResponse response) throws JSONException, RemoteException, IOException {
        GetMetaResponse rets = null;
        try {
        String content = response.getContent();
        // The whole body is written to the debug log before decoding.
        KernelLog.d("GetFileMetaParser", "GetMetaResponse content=" + content);
        Gson gson = new Gson();
        rets = gson.fromJson(content, GetMetaResponse.class);
            KernelLog.d("GetFileMetaParser", "filemetas=" + rets);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
        if (rets == null || rets.info == null) {
            throw new JSONException("GetFileMetaParser JsonParser is null.");
        }
        return rets;
    }
}
