/*
 * Turns a device-register API response into a DeviceRegisterResponse. It follows the same steps as
 * the bind parser: Gson parsing, mapping Gson exceptions, rejecting a null result, then throwing
 * RemoteException for a non-zero errorCode. A return value therefore always has errorCode 0.
 */
package com.baidu.netdisk.device.devicepush.network.parser;

import com.baidu.netdisk.device.devicepush.network.model.DeviceRegisterResponse;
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
 * 设备注册请求结果解析器
 */
public class DeviceRegisterResponseParser implements IApiResultParseable {

    /**
     * Delegates to parseRegisterResponse so that the generic API layer can use this parser.
     */
    @Override
    public Object parse(final ApiResponse response) throws JSONException,
            RemoteException, IOException {
        return parseRegisterResponse(response);
    }

    /**
     * 解析设备注册结果
     *
     * @param response 请求响应
     * @return 返回DeviceRegisterResponse对象
     */
    public DeviceRegisterResponse parseRegisterResponse(final ApiResponse response) throws JSONException,
            RemoteException, IOException {
        DeviceRegisterResponse deviceRegister;

        // Gson's two specific exceptions are caught before their parent JsonParseException; only
        // JsonIOException maps to IOException, and the rest map to JSONException.
        try {
            String content = response.getContent();
            Logger2.d("DeviceRegisterParser", "content = " + content);
            Gson parser = new Gson();
            deviceRegister = parser.fromJson(content, DeviceRegisterResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());

        }

        Logger2.d("DeviceRegisterParser", "deviceRegister:" + deviceRegister);
        // Gson gives null for null content, which is reported as a JSONException and not as a
        // server error.
        if (deviceRegister == null) {
            throw new JSONException("DeviceRegisterParser JsonParser is null.");
        }

        if (deviceRegister.errorCode != 0) {
            // The server's code is kept on the exception so that a caller can report it; the
            // message is left null.
            throw new RemoteException(deviceRegister.errorCode, null);
        }
        return deviceRegister;
    }

}
