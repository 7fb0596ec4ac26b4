/*
 * Decodes a quota response into a Quota object with Gson and records its recycle status in app
 * preferences. A nonzero errno is raised as a remote exception that carries the decoded object;
 * otherwise the object is returned.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.tv.personalcenter.model.Quota;
import com.baidu.netdisk.config.AppConfig;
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

public class QuotaParser implements IApiResultParseable {

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseQuota(response);
    }

    public Quota parseQuota(ApiResponse response) throws JSONException, RemoteException, IOException {
        Quota local_quota = null;
        try {
            String content = response.getContent();
            Gson gson = new Gson();
            local_quota = gson.fromJson(content, Quota.class);
            KernelLog.d("GetQuotaParser", "quota:" + local_quota);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (local_quota == null) {
            throw new JSONException("GetQuotaParser JsonParser is null.");
        }
        KernelLog.d("GetQuotaParser", "quota:" + local_quota);
        // This runs before the errno check, so a status of zero or more is saved even from an
        // error response; for example, recycleStatus 2 with errno 5 stores 2 and then throws. A
        // negative value leaves the stored key untouched.
        if (local_quota.recycleStatus >= 0) {
            AppConfig.getPreferences().putInt("key_latest_check_space_recycle_status", local_quota.recycleStatus);
            AppConfig.getPreferences().commit();
        }
        if (local_quota.errno == 0) {
            return local_quota;
        }
        throw NetworkErrorHelper.buildRemoteException(local_quota.errno, null, local_quota);
    }
}
