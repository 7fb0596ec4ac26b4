/*
 * Decodes the report endpoint's reply with Gson into RecentReportResponse and reduces it to a
 * Boolean that is true only when errno is 0. Gson failures are rethrown as JSONException or
 * IOException. A nonzero errno is logged with the server's error text before false is returned.
 */
package com.baidu.netdisk.tv.recent.report.api;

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
 * description: 上报记录的解析类
 */
public class RecentReportParser implements IApiResultParseable {

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseResponse(response);
    }

    public Boolean parseResponse(ApiResponse response) throws JSONException,
            IOException {
        //将返回的JSON String对象转为Response对象
        RecentReportResponse parseResponse = null;
        try {
            Gson gson = new Gson();
            String content = response.getContent();
            Logger2.i("「Recent_Report」RecentReportParser", "上报返回信息：" + content);
            parseResponse = gson.fromJson(content, RecentReportResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        // Gson yields null for empty content, which is reported as a parse error rather than as a
        // false result.
        if (parseResponse == null) {
            throw new JSONException(" JsonParser is null.");
        }

        if ( parseResponse.errno != 0 )
        {
            Logger2.e("「Recent_Report」RecentReportParser", "请求错误，errorno: "
                    + parseResponse.errno + "error: " + parseResponse.mError);
        }

        return parseResponse.errno == 0 ? true : false;
    }
}
