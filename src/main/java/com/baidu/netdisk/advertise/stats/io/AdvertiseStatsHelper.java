/*
 * Sends advertising count statistics with one attempt and, when asked, one retry. Each attempt
 * builds a new AdvertiseStatsRequest with a fresh time-based sign and takes the parser's success
 * flag as the result.
 */
package com.baidu.netdisk.advertise.stats.io;

import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.hash.FileHashUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

import com.baidu.netdisk.kernel.logging.Logger2;

public class AdvertiseStatsHelper {
    public boolean sendWithRetry(String counturl,String domains,String body,boolean retry) throws IOException, RemoteException {
        //上报失败且允许重试时，最多再执行一次
        int executeCount = 0;
        boolean result = false;
        // With retry true, a failed first pass moves executeCount to 1, the loop condition still
        // holds, and a second pass runs; if that also fails, executeCount reaches 2 and false is
        // returned. With retry false, only one pass runs.
        do {
            try {
                result = new AdvertiseStatsRequest(counturl,domains).reportCount(buildSign(),body);
            } catch (KeyManagementException e) {
                Logger2.e("AdvertiseStatsHelper", e.getMessage(), e);
            } catch (UnrecoverableKeyException e) {
                Logger2.e("AdvertiseStatsHelper", e.getMessage(), e);
            } catch (NoSuchAlgorithmException e) {
                Logger2.e("AdvertiseStatsHelper", e.getMessage(), e);
            } catch (KeyStoreException e) {
                Logger2.e("AdvertiseStatsHelper", e.getMessage(), e);
            } catch (JSONException e) {
                Logger2.e("AdvertiseStatsHelper", e.getMessage(), e);
            } catch (IOException e) {
                Logger2.e("AdvertiseStatsHelper", "", e);
            } catch (RemoteException e) {
                Logger2.e("AdvertiseStatsHelper", "", e);
                if(executeCount > 1) {
                    throw e;
                }
            }
            executeCount ++;
        } while (!result && retry && executeCount <= 1);

        return result;
    }

    private static String buildSign() {
        //秒级时间戳
        long time = TimeUtils.getTime() / 1000;
        // The sign is the seconds timestamp, a semicolon, then the hash of the fixed salt string
        // followed by that same timestamp; for time 1234 it is 1234; plus the hash of the salt
        // with 1234 appended.
        return time + ";" + FileHashUtil.hash("SIGN_SALT_PLACEHOLDER" + time, false);
    }
}
