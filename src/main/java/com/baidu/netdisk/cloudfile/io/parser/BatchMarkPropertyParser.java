/*
 * Turns the server's reply to a batch property-mark request into a Boolean. The body is read from
 * the ApiResponse, logged, and bound by Gson to BatchMarkPropertyResponse. Gson failures are
 * mapped to JSONException or IOException, and a nonzero errno becomes a RemoteException, so parse
 * returns true only for a successful reply.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.cloudfile.io.model.BatchMarkPropertyResponse;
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
 * Parse Response
 */
public class BatchMarkPropertyParser implements IApiResultParseable {

    private static final String TAG = "BatchMarkPropertyParser";

    @Override
    public Object parse(ApiResponse result) throws JSONException, RemoteException, IOException {
        return parseBatchMarkProperty(result);
    }

    /**
     * 解析标记
     */
    public Boolean parseBatchMarkProperty(ApiResponse result) throws JSONException, RemoteException, IOException {
        BatchMarkPropertyResponse batchSetPropertyResponse = null;
        try {
            String content = result.getContent();
            KernelLog.d(TAG, "response:" + content);
            batchSetPropertyResponse = new Gson().fromJson(content, BatchMarkPropertyResponse.class);
        } catch (JsonSyntaxException e) {
            // JsonSyntaxException is a subclass of JsonParseException, so it has to be caught
            // before its parent. JsonIOException is also caught ahead of the parent so that it
            // maps to IOException instead of JSONException.
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        // For an empty body Gson returns null instead of throwing, and that case is reported as an
        // IOException.
        if (batchSetPropertyResponse == null) {
            throw new IOException("BatchMarkPropertyParser JsonParser is null.");
        }

        if (batchSetPropertyResponse.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(batchSetPropertyResponse.errno, null,  batchSetPropertyResponse);
        }

        // Only errno is checked; no other field of the response affects the result.
        return true;
    }

}
