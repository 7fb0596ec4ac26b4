/*
 * Parses the device-report reply into a Boolean success flag. parse delegates to
 * parseDeviceResult, which reads the response body and maps it with Gson onto DeviceResponse.
 * Gson's exceptions are rethrown as the JSONException or IOException that the parser interface
 * declares. A body that yields no object is an error; otherwise the result is true only when
 * errorCode is zero.
 */
package com.baidu.netdisk.statistics.activation.io.parser;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.statistics.activation.io.model.DeviceResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 上报设备 选择性 返回值解析类
 * 
 *
 */
public class DeviceParser implements IApiResultParseable{
    
    public DeviceParser() {
        
    }
    
    @Override
    public Object parse(ApiResponse response)
            throws JSONException, RemoteException, IOException {
        return parseDeviceResult(response);
        
    }

    public Boolean parseDeviceResult(final ApiResponse response) 
            throws JSONException, RemoteException, IOException  {  
        DeviceResponse result = null;
        try{
            String content = response.getContent();
            Logger2.d("BaseDeviceParser", "content = " + content);
            Gson gson = new Gson();
            // Gson returns null instead of throwing for null or empty content, which is why the
            // null check below is needed.
            result = gson.fromJson(content, DeviceResponse.class);
        }catch(JsonSyntaxException e){
            throw new JSONException(e.getMessage());
        }catch(JsonIOException e){
            throw new IOException(e.getMessage());
        }catch(JsonParseException e){
            throw new JSONException(e.getMessage());
        }catch(IllegalArgumentException e){
            throw new JSONException(e.getMessage());
        }
        Logger2.d("BaseDeviceParser", "DeviceResponse:" + result);
        if(result == null){
            throw new JSONException("BaseDeviceParser JsonParser is null.");
        }
        // A non-zero errorCode is reported as false rather than thrown, so callers see this
        // failure only through the return value.
        if (result.errorCode != 0) {
            return false;
        }
        return true;
    }
}
