/*
 * Maps the privilege-query reply onto FreePrivilegeInfoResponse with Gson and returns it only when
 * errno is 0. Gson errors become JSONException, or IOException in the case of JsonIOException. An
 * empty reply that parses to null is rejected, and a nonzero errno is turned into a
 * RemoteException by NetworkErrorHelper.
 */
package com.baidu.netdisk.speed.io.parser;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.speed.io.modle.FreePrivilegeInfoResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 视频加速API parser
 */
public class SpeedInfoParser implements IApiResultParseable {

    @Override
    public Object parse(final ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseFreePrivilegeInfo(response);
    }

    /**
     * 解析FreePrivilegeInfoResponse
     */
    public FreePrivilegeInfoResponse parseFreePrivilegeInfo(final ApiResponse response) throws IOException, RemoteException, JSONException {
        FreePrivilegeInfoResponse speedInfoResponse;
        try {
            Gson gson = new Gson();
            String content = response.getContent();
            speedInfoResponse = gson.fromJson(content, FreePrivilegeInfoResponse.class);
            Logger2.d("SpeedInfoParser", "speedInfoResponse " + speedInfoResponse);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (speedInfoResponse == null) {
            throw new JSONException("SpeedInfoParser JsonParser is null.");
        }

        Logger2.d("SpeedInfoParser", "FreePrivilegeInfoResponse:" + speedInfoResponse);

        // The whole response, including request_id and data, is returned only after this check, so
        // callers never receive an error reply as a result.
        if (speedInfoResponse.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(speedInfoResponse.errno, null, speedInfoResponse);
        }
        return speedInfoResponse;
    }

}
