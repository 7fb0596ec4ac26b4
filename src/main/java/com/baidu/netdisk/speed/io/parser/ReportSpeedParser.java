/*
 * Turns the report reply into a result. Gson maps the content onto ReportInfoResponse, and Gson
 * failures are rethrown as JSONException or IOException. A null result is rejected, and a nonzero
 * errno becomes a RemoteException built by NetworkErrorHelper, so only an errno of 0 yields true.
 */
package com.baidu.netdisk.speed.io.parser;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.speed.io.modle.ReportInfoResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 上报视频加速信息 parser
 */
public class ReportSpeedParser implements IApiResultParseable {

    @Override
    public Object parse(final ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseReportResponse(response);
    }

    /**
     * 解析 ReportInfoResponse
     */
    public Boolean parseReportResponse(final ApiResponse response) throws IOException, RemoteException, JSONException {
        ReportInfoResponse reportInfoResponse;
        try {
            Gson gson = new Gson();
            String content = response.getContent();
            reportInfoResponse = gson.fromJson(content, ReportInfoResponse.class);
            Logger2.d("ReportSpeedParser", "speedInfoResponse " + reportInfoResponse);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        // Gson returns null for empty content, which would otherwise reach the errno read below.
        if (reportInfoResponse == null) {
            throw new JSONException("ReportSpeedParser JsonParser is null.");
        }

        Logger2.d("ReportSpeedParser", "reportResponse:" + reportInfoResponse);

        if (reportInfoResponse.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(reportInfoResponse.errno, null, reportInfoResponse);
        }
        return true;
    }

}
