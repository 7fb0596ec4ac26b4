/*
 * Checks the server's reply to a create-task request for errors only. The body is bound by Gson to
 * DefaultResponse, and Gson failures become JSONException or IOException. A null result becomes
 * JSONException and a nonzero errno becomes a RemoteException; on success nothing is returned.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.network.response.DefaultResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 创建任务接口返回结果的解析
 */
public class CreateTaskParser implements IApiResultParseable {
    @Override
    public Object parse(ApiResponse result) throws JSONException, RemoteException, IOException {
        return parseCreateTask(result);
    }

    /**
     * 解析创建任务接口
     */
    public Void parseCreateTask(ApiResponse result) throws JSONException, RemoteException, IOException {
        BaseResponse defaultResponse = null;
        try {
            // Only BaseResponse fields are read afterwards, so the DefaultResponse is held through
            // its base type.
            defaultResponse = new Gson().fromJson(result.getContent(), DefaultResponse.class);
        } catch (JsonSyntaxException e) {
            // Syntax and IO failures are caught before their parent JsonParseException so that
            // each maps to its own checked exception.
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
        KernelLog.d("CreateTaskParser", "CreateTaskParser:" + defaultResponse);
        if (defaultResponse == null) {
            throw new JSONException("CreateTaskParser JsonParser is null.");
        }

        if (defaultResponse.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(defaultResponse.errno, null, defaultResponse);
        }

        // The Void return is always null; success is signalled only by returning without an
        // exception.
        return null;
    }
}
