/*
 * Reduces a generic device-operation response to a success flag. The content is parsed with Gson
 * into a DeviceResponse, Gson failures are mapped to JSONException or IOException, and null
 * results are rejected. Unlike the bind and register parsers, a non-zero errorCode yields false
 * instead of a RemoteException.
 */
package com.baidu.netdisk.device.devicepush.network.parser;

import com.baidu.netdisk.device.devicepush.network.model.DeviceResponse;
import com.baidu.netdisk.kernel.logging.Logger2;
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
 * 设备操作Response结果解析器
 */
public class DeviceResponseParser implements IApiResultParseable {

    /**
     * Returns the Boolean from parseDeviceResponse as Object for the generic parser interface.
     */
    @Override
    public Object parse(final ApiResponse response) throws JSONException,
            RemoteException, IOException {
        return parseDeviceResponse(response);
    }

    /**
     * 解析操作设备结果
     *
     * @param response 请求响应
     * @return 操作是否成功
     */
    public Boolean parseDeviceResponse(final ApiResponse response) throws JSONException,
            RemoteException, IOException {
        DeviceResponse deviceResponse;
        // As in the other parsers, the subclass catches come before JsonParseException, and only
        // JsonIOException becomes IOException.
        try {
            String content = response.getContent();
            Logger2.d("BaseDeviceParser", "content = " + content);
            Gson parser = new Gson();
            deviceResponse = parser.fromJson(content, DeviceResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());

        }

        Logger2.d("BaseDeviceParser", "DeviceResponse:" + deviceResponse);
        // Null content parses to null in Gson and is reported as a JSONException, so false only
        // ever means the server returned a non-zero code.
        if (deviceResponse == null) {
            throw new JSONException("BaseDeviceParser JsonParser is null.");
        }

        // The server's code is dropped here, so callers see only false, for example false for an
        // errorCode of 5.
        if (deviceResponse.errorCode != 0) {
            return false;
        }
        return true;
    }
}
