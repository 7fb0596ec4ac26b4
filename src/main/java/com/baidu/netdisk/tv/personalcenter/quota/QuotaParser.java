/*
 * Turns the raw API response body into a Quota with Gson, and rethrows Gson failures as
 * JSONException or IOException so callers only see the exceptions this parser interface declares.
 * After a successful parse it saves a recycle status of 0 or more to AppConfig, and only then
 * checks errno. The status is therefore stored even when the server reports an error, and a
 * non-zero errno becomes a RemoteException that carries the parsed Quota.
 */
package com.baidu.netdisk.tv.personalcenter.quota;

import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.tv.personalcenter.model.Quota;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 配额解析器
 */
public class QuotaParser implements IApiResultParseable {

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseQuota(response);
    }

    public Quota parseQuota(ApiResponse response) throws JSONException, RemoteException, IOException {
        Quota quota;
        try {
            String responseString = response.getContent();

            // Gson returns null for null or empty content instead of throwing, which the null
            // check below handles.
            quota = new Gson().fromJson(responseString, Quota.class);
            Logger2.d("GetQuotaParser", "quota:" + quota);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (quota == null) {
            throw new JSONException("GetQuotaParser JsonParser is null.");
        }
        Logger2.d("GetQuotaParser", "quota:" + quota);
        // A negative value means recyclestatus was absent (the -1 default), so the last stored
        // status is kept.
        if (quota.recycleStatus >= 0) {
            AppConfig.getInstance().putInt("key_latest_check_space_recycle_status", quota.recycleStatus);
            AppConfig.getInstance().commit();
        }

        if (quota.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(quota.errno, null, quota);
        }

        return quota;
    }

}
