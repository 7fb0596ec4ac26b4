/*
 * Turns an API response body into a UserInfoSecondPwd with Gson and converts every failure into
 * the checked exceptions the network layer declares. Gson errors become JSONException, or
 * IOException for JsonIOException. A null decode becomes JSONException. A non-zero errno becomes a
 * RemoteException built by NetworkErrorHelper, after cached second-password info is cleared when
 * errno is 21 or 22.
 */
package com.baidu.netdisk.secondpwd.base.network.parser;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.secondpwd.SecondPwdInfoCatchHelper;
import com.baidu.netdisk.secondpwd.base.network.model.UserInfoSecondPwd;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

public class InitSecondPwdParser implements IApiResultParseable {

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseUserInfo(response);

    }

    public UserInfoSecondPwd parseUserInfo(ApiResponse response) throws JSONException, RemoteException, IOException {

        UserInfoSecondPwd result = null;
        // JsonSyntaxException and JsonIOException both extend JsonParseException, so they must be
        // caught before it. Only the syntax case is logged here.
        try {
            String content = response.getContent();
            Logger2.d("InitSecondPwdParser", content);

            Gson gson = new Gson();
            result = gson.fromJson(content, UserInfoSecondPwd.class);
        } catch (JsonSyntaxException e) {
            Logger2.e("InitSecondPwdParser", e.getMessage(), e);
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        // Gson returns null for null or empty content, and that case ends up here.
        if (result == null) {
            throw new JSONException("InitSecondPwdParser JsonParser is null.");
        } else if (result.errno != 0) {
            //将Second密码信息清空
            if (result.errno == 22
                || result.errno == 21) {

                SecondPwdInfoCatchHelper secondPwdInfoCatchHelper = new SecondPwdInfoCatchHelper();
                secondPwdInfoCatchHelper.clearSecondPwdInfo();
            }
            throw NetworkErrorHelper.buildRemoteException(result.errno, null, result);
        }

        return result;
    }
}
