/*
 * Parses the user-report reply and records side effects in AppConfig. parseResponse maps the body
 * with Gson onto ReportUserResponse, turning Gson errors into JSONException or IOException, and
 * rejects a null result. A non-zero errno is thrown as a RemoteException built from that code. On
 * success it stores whether the user is old. Then, when the action and timestamp given to the
 * constructor fall on today's date, it saves today's date under the action name as the config key.
 */
package com.baidu.netdisk.statistics.activation.io.parser;

import android.text.TextUtils;

import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.statistics.activation.io.model.ReportUserResponse;
import com.baidu.netdisk.utils.DateFormatUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 上报用户 返回值解析类
 *
 */
public class ReportUserParser implements IApiResultParseable{

    /**
     * Config key for the day of the event; when it is null, the date step is skipped entirely.
     */
    private String mAction = null;
    /**
     * Event time in milliseconds, compared with the current time only by formatted date.
     */
    private long timeStamp = 0;

    public ReportUserParser(String mAction, long timeStamp) {
        this.mAction = mAction;
        this.timeStamp = timeStamp;
    }

    @Override
    public Object parse(ApiResponse response)
            throws JSONException, RemoteException, IOException {
        return parseResponse(response);
    }

    public ReportUserResponse parseResponse(final ApiResponse response) 
            throws JSONException, RemoteException, IOException  {  
        ReportUserResponse result = null;
        try{
            String content = response.getContent();
            Logger2.d("ActivateParser", "response:" + content);
            Gson gson = new Gson();
            result = gson.fromJson(content, ReportUserResponse.class);
        }catch(JsonSyntaxException e){
            throw new JSONException(e.getMessage());
        }catch(JsonIOException e){
            throw new IOException(e.getMessage());
        }catch(JsonParseException e){
            throw new JSONException(e.getMessage());
        }catch(IllegalArgumentException e){
            throw new JSONException(e.getMessage());
        }
        
        if(result == null){
            throw new JSONException("ActivateParser  is null.");
        }
        
        if(result.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(result.errno, null, result);
        }
        
        // isnew: 0 老用户，1 新用户
        if (result.isnew == 0) {
            AppConfig.getInstance().putBoolean("key_is_old_user", true);
            AppConfig.getInstance().commit();
        } else if (result.isnew == 1) {
            AppConfig.getInstance().putBoolean("key_is_old_user", false);
            AppConfig.getInstance().commit();
        }

        /**
         * 判断是否要把激活当天信息保存到配置中
         */
        if (null == mAction) {
            return result;
        }
        long currentTime = System.currentTimeMillis();
        String activeDate = DateFormatUtils.formatDate(timeStamp);
        String today = DateFormatUtils.formatDate(currentTime);
        // The check compares formatted date strings, so any two times that format to the same date
        // match; for example, an event stamped on a previous date writes nothing.
        if (!TextUtils.isEmpty(mAction) && activeDate.equals(today)) {
            // The logout action is never saved, even when the dates match.
            if ("ANDROID_ACTIVE_LOGOUT".equals(mAction)) {
                return result;
            }
            AppConfig.getInstance().putString(mAction, today);
            AppConfig.getInstance().commit();
        }
        return result;
    }
}
