/*
 * Decides from the server's reply whether the account's space needs recycling. parse reads and
 * logs the body, binds it with Gson to CheckSpaceRecycledResponse, and maps Gson failures to
 * JSONException or IOException. A nonzero errno is turned into a RemoteException; otherwise the
 * reply is reduced to its flag.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.cloudfile.io.model.CheckSpaceRecycledResponse;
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
 * Parser for 查询空间是否需要回收 response
 */
public class CheckSpaceRecycledParser implements IApiResultParseable {

    private static final String TAG = "CheckSpaceRecycledParser";

    @Override
    public Object parse(ApiResponse result) throws JSONException, RemoteException, IOException {
        return parseCheckSpaceRecycled(result);
    }

    /**
     * 解析查询空间是否需要回收
     *
     * @return flag为1时返回true
     */
    public Boolean parseCheckSpaceRecycled(ApiResponse result) throws JSONException, RemoteException, IOException {
        CheckSpaceRecycledResponse response = null;
        try {
            String content = result.getContent();
            KernelLog.d(TAG, "response:" + content);
            response = new Gson().fromJson(content, CheckSpaceRecycledResponse.class);
        } catch (JsonSyntaxException e) {
            // Catch order matters: the syntax and IO subclasses of JsonParseException are handled
            // before their parent, so each one maps to its own checked exception.
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        // Gson returns null for an empty body, so no field can be read and an IOException is
        // thrown instead.
        if (response == null) {
            throw new IOException("CheckSpaceRecycledParser JsonParser is null.");
        }

        if (response.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(response.errno, null, response);
        }

        // The test is strict equality: flag 1 gives true, while 0, 2 or any other value gives
        // false.
        return response.flag == 1;
    }

}
