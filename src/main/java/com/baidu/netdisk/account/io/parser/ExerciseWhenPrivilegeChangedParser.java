/*
 * Parses the reply that prompts the user when privileges change into an
 * ExerciseWhenPrivilegeChangedResponse. parse forwards to parseExerciseWhenPrivilegeChanged, which
 * runs Gson over the body, converts Gson's unchecked failures into JSONException or IOException,
 * and then throws when there is no body or errno is non-zero. A successful return always has errno
 * 0.
 */
package com.baidu.netdisk.account.io.parser;

import com.baidu.netdisk.account.io.model.ExerciseWhenPrivilegeChangedResponse;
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
 * 网盘特权变化时提醒用户用权
 */
public class ExerciseWhenPrivilegeChangedParser implements IApiResultParseable {

    @Override
    public ExerciseWhenPrivilegeChangedResponse parse(ApiResponse resp)
        throws JSONException, RemoteException, IOException {
        return parseExerciseWhenPrivilegeChanged(resp);
    }

    public ExerciseWhenPrivilegeChangedResponse parseExerciseWhenPrivilegeChanged(ApiResponse resp)
        throws JSONException, RemoteException, IOException {
        ExerciseWhenPrivilegeChangedResponse response = null;
        try {
            String responseStr = resp.getContent();
            Logger2.d("ExerciseWhenPrivilegeChangedParser", "DBG response:" + responseStr);
            // Null or empty content makes Gson return null, reported below as IOException.
            response = new Gson().fromJson(responseStr, ExerciseWhenPrivilegeChangedResponse.class);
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
            throw new IOException("ExerciseWhenPrivilegeChangedParser JsonParser is null.");
        }
        // Any non-zero errno is wrapped by NetworkErrorHelper into a RemoteException with the
        // response attached.
        if (response.errno != 0) {
            RemoteException exception =
                NetworkErrorHelper.buildRemoteException(response.errno, null,
                    response);
            throw exception;
        }

        return response;
    }

}
