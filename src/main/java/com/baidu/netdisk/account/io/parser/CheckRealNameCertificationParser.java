/*
 * Turns the real-name certification reply into a CheckRealNameCertificationResponse or an
 * exception. parse delegates to parseCheckRealNameCertification, which deserializes the body with
 * Gson, maps Gson failures onto the checked exceptions the parser interface declares, then rejects
 * a missing body or a non-zero errno. A response is returned only when its errno is 0.
 */
package com.baidu.netdisk.account.io.parser;

import com.baidu.netdisk.account.io.model.CheckRealNameCertificationResponse;
import com.baidu.netdisk.kernel.logging.Logger2;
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
 * 是否完成实名认证
 */
public class CheckRealNameCertificationParser implements IApiResultParseable {

    @Override
    public CheckRealNameCertificationResponse parse(ApiResponse resp)
        throws JSONException, RemoteException, IOException {
        return parseCheckRealNameCertification(resp);
    }

    public CheckRealNameCertificationResponse parseCheckRealNameCertification(ApiResponse resp)
        throws JSONException, RemoteException, IOException {
        CheckRealNameCertificationResponse response = null;
        try {
            String responseStr = resp.getContent();
            Logger2.d("CheckRealNameCertificationParser", "DBG response:" + responseStr);
            // Gson returns null for null or empty content, which the null check below turns into
            // an IOException.
            response = new Gson().fromJson(responseStr, CheckRealNameCertificationResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
        if (response == null) {
            throw new IOException("CheckRealNameCertificationParser JsonParser is null.");
        }
        // A non-zero errno becomes a RemoteException carrying the code and the parsed response.
        if (response.errno != 0) {
            RemoteException exception =
                NetworkErrorHelper.buildRemoteException(response.errno, null,
                    response);
            throw exception;
        }

        return response;
    }

}
