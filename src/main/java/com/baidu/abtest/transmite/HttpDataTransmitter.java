/*
 * Runs one HTTP exchange with retries and turns the reply into a typed result. transmit drives
 * executeRequest, which checks connectivity, Wi-Fi policy and battery, asks the subclass for a
 * connection whose request is already sent, validates the status code, reads the body (gunzipped
 * when flagged) and hands it to parseResponse. Recoverable problems raise RetryException and lead
 * to a 5 s pause in handleRetry; fatal ones raise StopRequestException, which ends transmit with
 * null and, for HTTP status failures (fail status 10001), reports the status to onServerError.
 * retryCount is per-instance state reset at the start of each transmit.
 */
package com.baidu.abtest.transmite;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.abtest.ExperimentOptions;
import com.baidu.abtest.util.Logger;
import com.baidu.abtest.transmite.Exception.RetryException;
import com.baidu.abtest.transmite.Exception.StopRequestException;
import com.baidu.abtest.transmite.monitor.BatteryMonitor;
import com.baidu.abtest.transmite.monitor.NetworkMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public abstract class HttpDataTransmitter<T> implements DataTransmitter<T> {

    private final static String TAG = "HttpDataTransmitter";

    protected abstract T parseResponse(String response);

    protected abstract void onServerError(int errorNo);

    protected abstract String getUrl();

    protected abstract Map<String, Object> getParameters();

    /**
     * Must return a connection whose request has already been written; throwing RetryException
     * makes transmit retry, and returning null makes executeRequest return null without a retry.
     */
    protected abstract HttpURLConnection openConnection() throws RetryException ;

    protected ExperimentOptions config;

    /**
     * Built lazily by getUserAgent and cached here; the empty string set by the constructor
     * triggers the first build.
     */
    protected String userAgent;

    /**
     * transmit retry times
     */
    protected int retryCount;

    protected HttpDataTransmitter(ExperimentOptions config) {
        this.config = config;
        this.retryCount = 0;
        this.userAgent = "";
    }

    /**
     * Sends a form-encoded UTF-8 body type plus the cached user agent; subclasses may add headers
     * by overriding and calling this first.
     */
    protected void applyHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        connection.setRequestProperty("User-Agent", getUserAgent());
    }

    /**
     * 403 and 404 stop the request at once; any other non-200 status is retried.
     */
    protected boolean isPermanentError(int status) {
        return (403 == status || 404 == status);
    }

    /**
     * Example: release "9", codename "REL", model "M", ID "B" gives "9; M Build/B" inside the
     * Mozilla template. The model is added only when the codename is "REL", and an empty release
     * falls back to "1.0".
     */
    private String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            StringBuffer sb = new StringBuffer();
            String version = Build.VERSION.RELEASE;
            if (version.length() > 0) {
                sb.append(version);
            } else {
                sb.append("1.0");
            }
            if ("REL".equals(Build.VERSION.CODENAME)) {
                String model = Build.MODEL;
                if (model.length() > 0) {
                    sb.append("; ");
                    sb.append(model);
                }
            }
            String id = Build.ID;
            if (id.length() > 0) {
                sb.append(" Build/");
                sb.append(id);
            }
            userAgent = String.format(
                    "Mozilla/5.0 (Linux; Android %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30",
                    sb);
        }
        Logger.d(TAG, "user agent: " + userAgent);
        return userAgent;
    }

    /**
     * translate parameters to URL string
     *
     * @param paramsMap
     *            transfer parameters map
     * @return parameters string
     */
    protected String buildParametersString(Map<String, Object> paramsMap) {
        // Each entry becomes key=value with only the value URL-encoded, joined by '&'; e.g.
        // {records: "a b"} yields "records=a+b". An empty map yields "", and an encoding failure
        // yields null.
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, Object>> it = paramsMap.entrySet().iterator();
        String value = null;
        while (it.hasNext()) {
            Map.Entry<String, Object> entrys = it.next();
            value = entrys.getValue().toString();

            try {
                sb.append(entrys.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {

                Logger.e(TAG, "error in buildParametersString", e);
                return null;
            }
        }

        // Drops the trailing '&' left after the last pair.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * execute http request
     */
    private T executeRequest() throws RetryException, StopRequestException {
        HttpURLConnection connection = null;

        // Network and battery checks run before the subclass opens a connection, so these failures
        // cost no request.
        checkNetwork();
        checkBattery();
        connection = openConnection();

        try {
            // A null connection ends this attempt with a null result and no retry.
            if (connection == null) {
                Logger.d(TAG, "connection == null return");
                return null;
            }

            Logger.d(TAG, "url:" + connection.getURL().toString());

            // check response code
            checkResponseCode(connection);
            // handle response
            String responseStr = readResponse(connection);
            return parseResponse(responseStr);
        } finally {
            // Runs on every path, including exceptions from checkResponseCode and readResponse, so
            // the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected void handleRetry(RetryException retryException) throws StopRequestException {
        // Below 3 it sleeps 5 s and bumps retryCount; at 3 it turns the failure into a stop,
        // keeping the status and detail code only for HTTP status failures (10001).
        if (retryCount < 3) {

            // sleep 5s and call again
            SystemClock.sleep(5000);
            retryCount++;
        } else {
            if (retryException.getFailStatus() == 10001) {
                throw new StopRequestException(retryException.getFailStatus(), retryException.getDetailErrorCode(), " retry count reach fail ");
            } else {
                throw new StopRequestException(" retry count reach fail ");
            }
        }
    }

    protected void checkNetwork() throws RetryException, StopRequestException {
        if (!NetworkMonitor.getInstance().isConnected()) {
            throw new RetryException(" no network connect");
        }

        // Connected, but not on Wi-Fi while the options demand Wi-Fi, counts as retryable.
        if (shouldWaitForWifi()) {
            throw new RetryException("waiting for wifi");
        }
    }

    protected boolean shouldWaitForWifi() {
    	return config.isWifiOnly() && !NetworkMonitor.getInstance().isWifi();
    }

    protected void checkBattery() throws StopRequestException {
        // Stops only when the options report not enabled, the device is not charging and the
        // battery is low.
        if (!config.isEnabled() && !BatteryMonitor.getInstance().isCharging() && BatteryMonitor.getInstance().isLowBattery()) {
            throw new StopRequestException("low battery");
        }
    }

    protected void checkResponseCode(HttpURLConnection connection) throws RetryException, StopRequestException {
        int responseCode = 0;
        try {
            // An IO failure while reading the status is retryable.
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            //  reconnect for IO Error
            Logger.e(TAG, " get response code exception ", e);
            throw new RetryException(e.getMessage());
        }

        if (responseCode != 200) {
            String errorMsg = " http response error -> " + responseCode;
            Logger.e(TAG, errorMsg);

            // Both exceptions carry 10001 and the HTTP status so transmit can forward the status
            // to onServerError.
            if (isPermanentError(responseCode)) {
                throw new StopRequestException(10001, responseCode, errorMsg);
            } else {
                throw new RetryException(10001, responseCode, errorMsg);
            }
        }
    }

    /**
     * get response string
     */
    protected String readResponse(HttpURLConnection connection) throws RetryException, StopRequestException {
        String responseData = "";

        InputStream is = null;
        BufferedReader br = null;
        try {
            // The body is gunzipped only when the Content-Encoding header is exactly "gzip".
            String contentEncoding = connection.getContentEncoding();
            is = connection.getInputStream();

            // check weather or not the http response is gzip code
            if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equals("gzip")) {
                is = new java.util.zip.GZIPInputStream(is);
            }

            br = new BufferedReader(new InputStreamReader(is, "utf-8"));

            StringBuffer sb = new StringBuffer();
            String line = null;
            // Lines are joined without separators, so line breaks in the body are dropped.
            while ((line = br.readLine()) != null) {
                sb.append(new String(line.getBytes("utf-8"), "utf-8"));
            }
            responseData = sb.toString();
            Logger.d(TAG, " response is : " + responseData);

        } catch (Exception e) {
            Logger.e(TAG, " handle response exception ", e);
            // Any read or decode failure stops the request instead of retrying it.
            throw new StopRequestException(e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(TAG, " close input stream exception ", e);
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                    Logger.e(TAG, "error in send", e);
                }
            }
        }
        return responseData;
    }

    /**
     * @return response data
     */
    public T transmit() {
        // Trace: if every attempt throws RetryException, retryCount goes 1, 2, 3 with a 5 s sleep
        // each time; the loop then exits and null is returned after four attempts.
        retryCount = 0;// reset

        try {
            while (retryCount < 3) {
                try {

                    return executeRequest();
                } catch (RetryException e) {
                    Logger.d(TAG, " transmit retry: " + e.getMessage());
                    handleRetry(e);
                }
            }
        } catch (StopRequestException e) {
            // Only HTTP status failures (10001) reach onServerError, which receives the status
            // code.
            if (e.getFailStatus() == 10001) {
                onServerError(e.getDetailErrorCode());
            }
            Logger.e(TAG, " transmit stop :" + e.getMessage());
        }

        // Null covers a stop, exhausted retries or a null connection; a successful exchange can
        // also yield null if parseResponse returns it.
        return null;
    }
}
