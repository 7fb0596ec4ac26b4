/*
 * Uploads a JSON array of advertising statistics, along with the current account's uid and bduss,
 * through AdvertiseStatsHelper.sendWithRetry. An empty or null input returns false without
 * sending. Remote or I/O failures are logged and also return false, so callers only ever see a
 * boolean result.
 */
package com.baidu.netdisk.stats.upload.network;

import android.text.TextUtils;

import com.baidu.netdisk.advertise.stats.io.AdvertiseStatsHelper;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;

/**
 * @description 广告统计上报实现器
 *
 */
class AdvertiseStatsUploader extends StatsUploader {

    private static final String TAG = "AdvertiseStatsReport";

    @Override
    public boolean reportStats(String statsJsonArray, String key) {
        if (TextUtils.isEmpty(statsJsonArray)) {
            return false;
        }

        try {
            String uid = AccountUtils.getInstance().getUid();
            String bduss = AccountUtils.getInstance().getBduss();
            return new AdvertiseStatsHelper().sendWithRetry(bduss, uid, statsJsonArray, false);
        } catch (RemoteException e) {
            KernelLog.w(TAG, "", e);
        } catch (IOException e) {
            KernelLog.w(TAG, "", e);
        }

        // Reached only after one of the two caught exceptions has been logged.
        return false;
    }
}
