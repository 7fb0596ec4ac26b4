/*
 * Parses the user-info reply for the signed-in account and hands back its first record. parse
 * delegates to parseSelfInfo, which deserializes with Gson, maps Gson failures to checked
 * exceptions, throws a RemoteException on a non-zero errno, and wraps the first UserInfoBean of
 * mRecords in a Pair.
 */
package com.baidu.netdisk.account.io.parser;

import android.content.ContentProviderOperation;
import android.util.Pair;

import com.baidu.netdisk.account.io.model.GetUserInfoResponse;
import com.baidu.netdisk.account.io.model.UserInfoBean;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class GetSelfInfoParser implements IApiResultParseable {

    private String userId;

    public GetSelfInfoParser(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public Pair<ArrayList<ContentProviderOperation>, UserInfoBean> parse(ApiResponse resp)
        throws JSONException, RemoteException, IOException {
        return parseSelfInfo(resp);
    }

    public Pair<ArrayList<ContentProviderOperation>, UserInfoBean> parseSelfInfo(ApiResponse resp)
        throws JSONException, RemoteException, IOException {
        GetUserInfoResponse response = null;
        try {
            String responseStr = resp.getContent();
            Logger2.d("GetSelfInfoParser", "get user info result = " + responseStr);
            response = new Gson().fromJson(responseStr, GetUserInfoResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        // A null result from Gson, as for null or empty content, is reported here as
        // JSONException.
        if (response == null) {
            throw new JSONException("GetSelfInfoParser JsonParser is null.");
        }
        if (response.errno != 0) {
            RemoteException exception =
                NetworkErrorHelper.buildRemoteException(response.errno, null,
                    response);
            throw exception;
        }
        // No records gives null instead of a Pair, so callers must check for null; when records
        // exist only the first is used, and the Pair's first element is always null.
        if (CollectionUtils.isEmpty(response.mRecords)) {
            return null;
        } else {
        	return new Pair<ArrayList<ContentProviderOperation>, UserInfoBean>(null, response.mRecords.get(0));
        }
    }
}
