/*
 * Turns a device-bind API response into a DeviceBindResponse. Gson reads the content, and its
 * exceptions are rethrown as JSONException or IOException. A null parse result becomes a
 * JSONException. A non-zero errorCode becomes a RemoteException, so callers receive an object only
 * when errorCode is 0.
 */
package com.baidu.netdisk.device.devicepush.network.parser;

import com.baidu.netdisk.device.devicepush.network.model.DeviceBindResponse;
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
 * 设备绑定请求结果解析器
 */
public class DeviceBindResponseParser implements IApiResultParseable {

    /**
     * Satisfies the generic parser interface by delegating to parseBindResponse; the typed result
     * is returned as Object.
     */
    @Override
    public Object parse(final ApiResponse response) throws JSONException,
            RemoteException, IOException {
        return parseBindResponse(response);
    }

    /**
     * 解析绑定设备结果
     *
     * @param response 请求响应
     * @return 返回DeviceBindResponse对象
     */
    public DeviceBindResponse parseBindResponse(final ApiResponse response) throws JSONException,
            RemoteException, IOException {
        DeviceBindResponse deviceBind;

        // JsonSyntaxException and JsonIOException are subclasses of JsonParseException in Gson, so
        // they must be caught before it. Otherwise the I/O case would be reported as JSONException
        // instead of IOException.
        try {
            String content = response.getContent();
            Logger2.d("DeviceBindParser", "content = " + content);
            Gson parser = new Gson();
            deviceBind = parser.fromJson(content, DeviceBindResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());

        }

        Logger2.d("DeviceBindParser", "deviceBind:" + deviceBind);

        // Gson returns null instead of throwing when the content is null, so this check turns that
        // case into a parse error.
        if (deviceBind == null) {
            throw new JSONException("DeviceBindParser JsonParser is null.");
        }

        if (deviceBind.errorCode != 0) {
            // A non-zero server code becomes a RemoteException, which BindDeviceJob2 forwards to
            // the receiver as "com.torsavio.ERROR".
            throw new RemoteException(deviceBind.errorCode, null);
        }
        // Here errorCode is 0, for example a body whose errorCode field is 0 or missing, since an
        // int field defaults to 0.
        return deviceBind;
    }

}
