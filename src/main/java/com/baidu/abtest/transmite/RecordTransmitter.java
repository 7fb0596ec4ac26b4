/*
 * Posts one Base64 record payload and reads the server's err_no. RecordPoster sets the payload
 * with setRecords before each transmit; getParameters sends it as the single form field records,
 * the URL comes from UrlConfig, and the reply is requested as gzip, which readResponse decodes. A
 * reply parses to a TransmitResponse holding err_no, with optInt giving 0 when the field is
 * missing.
 */
package com.baidu.abtest.transmite;

import android.text.TextUtils;

import com.baidu.abtest.ExperimentOptions;
import com.baidu.abtest.util.Logger;
import com.baidu.abtest.transmite.response.TransmitResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordTransmitter extends HttpPostDataTransmitter {

    private String records;

    @Override
    protected Object parseResponse(String response) {
        return parseTransmitResponse(response);
    }

    public RecordTransmitter(ExperimentOptions config) {
        super(config);
    }

    protected String getUrl() {
        return UrlConfig.getEntryUrl();
    }

    public void setRecords(String records) {
        this.records = records;
    }

    @Override
    protected Map<String, Object> getParameters() {
        Map<String, Object> elementMap = new HashMap<String, Object>();
        elementMap.put("records", records);
        return elementMap;
    }

    @Override
    protected void applyHeaders(HttpURLConnection connection) {
        super.applyHeaders(connection);
        connection.setRequestProperty("Accept-Encoding", "gzip");
    }

    protected TransmitResponse parseTransmitResponse(String response) {
        // An empty body or invalid JSON yields null, which RecordPoster treats as keep the file.
        if (!TextUtils.isEmpty(response)) {
            TransmitResponse transmitResponse = new TransmitResponse();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int err_no = jsonObject.optInt("err_no");
                Logger.d("AuncelDataTransmitter", " response error code : " + err_no);
                transmitResponse.setErrNo(err_no);
                return transmitResponse;
            } catch (JSONException e) {
                Logger.e("AuncelDataTransmitter", "json parse exception", e);
                return null;
            }
        }
        return null;
    }

	@Override
	protected void onServerError(int errorNo) {
		// Only logs; HTTP status failures get no further handling here.
		Logger.d("AuncelDataTransmitter", " auncel transmit server error: " + errorNo);
	}

}
