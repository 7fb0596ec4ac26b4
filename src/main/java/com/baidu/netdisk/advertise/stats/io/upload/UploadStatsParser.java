/*
 * Turns the JSON reply of an advertising stats upload into a success flag. parse delegates to
 * parseResult, which reads the body with Gson into UploadStatsResponse, treats errorCode 0 as
 * success and any other code as failure. Gson and argument exceptions are converted into the
 * JSONException or IOException types that the parser interface declares.
 */
package com.baidu.netdisk.advertise.stats.io.upload;

import com.baidu.netdisk.advertise.stats.io.model.UploadStatsResponse;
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
 * 解析广告统计上报的结果
 */
public class UploadStatsParser implements IApiResultParseable {
    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseResult(response);
    }

    public Boolean parseResult(ApiResponse response) throws JSONException, RemoteException, IOException {
        try {
            String jsonResult = response.getContent();
            Logger2.d("UploadStatisticsParser", "UploadStatsResult data = " + jsonResult);

            Gson gson = new Gson();
            // Gson returns null for empty content, which is reported as a JSONException.
            UploadStatsResponse uploadStatisticsResponse = gson.fromJson(jsonResult, UploadStatsResponse.class);
            if (uploadStatisticsResponse == null) {
                throw new JSONException("Empty UploadStatsResult data");
            }
            Logger2.d("UploadStatisticsParser", "Parse result uploadStatisticsResponse = " + uploadStatisticsResponse.toString());

            // Only errorCode 0 returns true; a non-zero code is an ordinary false result, not an
            // exception.
            if(uploadStatisticsResponse.errorCode == 0){
                return true;
            } else {
                return false;
            }
        } catch (JsonSyntaxException jse) {
            throw new JSONException(jse.getMessage());
        } catch (JsonIOException jie) {
            throw new IOException(jie.getMessage());
        } catch (JsonParseException jpe) {
            throw new JSONException(jpe.getMessage());
        } catch (IllegalArgumentException iae) {
            throw new JSONException(iae.getMessage());
        }
    }
}
