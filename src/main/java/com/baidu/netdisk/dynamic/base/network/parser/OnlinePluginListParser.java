/*
 * Turns the plugin list API body into an OnlinePluginListResponse and fills in each plugin's
 * parsed extension data. parse delegates to parseResponse. parseResponse maps Gson failures onto
 * JSONException or IOException, rejects a null result, and then raises a RemoteException for any
 * nonzero errno. Extension parsing runs before the errno check, so it also runs on error bodies
 * that carry a plugin list.
 */
package com.baidu.netdisk.dynamic.base.network.parser;

import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.model.DynamicPluginExtInfo;
import com.baidu.netdisk.dynamic.base.network.response.OnlinePluginListResponse;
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

public class OnlinePluginListParser implements IApiResultParseable {
    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseResponse(response);
    }

    public OnlinePluginListResponse parseResponse(ApiResponse response) throws JSONException, RemoteException, IOException {
        OnlinePluginListResponse onlinePluginListResponse = null;
        try {
            String responseString = response.getContent();
            Logger2.d("OnlinePluginListParser", " DP DBG  response:" + responseString);
            Gson gson = new Gson();
            // Gson returns null for empty content, and the null check after the try block reports
            // that as a JSONException.
            onlinePluginListResponse = gson.fromJson(responseString, OnlinePluginListResponse.class);
            if (onlinePluginListResponse != null && onlinePluginListResponse.plugins != null){
                for (DynamicPlugin plugin : onlinePluginListResponse.plugins) {
                    resolveExtInfo(plugin);
                }
            }
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (onlinePluginListResponse == null) {
            throw new JSONException("OnlinePluginListParser JsonParser is null.");
        }
        // A nonzero errno means a server-side failure; the helper builds the RemoteException from
        // the code and the whole response.
        if (onlinePluginListResponse.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(onlinePluginListResponse.errno, null, onlinePluginListResponse);
        }
        return onlinePluginListResponse;
    }

    private void resolveExtInfo(DynamicPlugin onlinePlugin) {
        // Null list entries are skipped, and a plugin with empty or invalid extinfo ends up with a
        // null extInfo.
        if (onlinePlugin == null){
            return;
        }
        onlinePlugin.extInfo = DynamicPluginExtInfo.fromJson(onlinePlugin.strExtInfo);
    }
}
