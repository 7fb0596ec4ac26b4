/*
 * Caches the current account's second-password settings in static fields shared by every instance
 * and subclass: safe box and card package directories, email, mobile, and whether the safe box and
 * face id are on. The first call to isSafeBoxPath or getSafeBoxDir queries a content provider
 * keyed by the account's bduss and fills the cache. Later calls reuse it until invalidateInfo or a
 * subclass clears infoLoaded.
 */
package com.baidu.netdisk.secondpwd;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.secondpwd.base.storge.SecondPwdContract;

public class BaseSecondPwdInfoCatchHelper {

    // log tag
    private static final String TAG = "BaseSecondPwdInfoCatchHelper";

    protected static boolean safeBoxEnabled;
    protected static boolean faceIdEnabled;
    /**
     * Default directories, restored whenever the provider returns no row.
     */
    protected static String safeBoxDir = "/_pcs_.safebox";
    protected static String cardPackageDir = "/_pcs_.cardcatalog";
    protected static String email;
    protected static String mobile;
    /**
     * Set true only after a row has been read; while false, each lookup queries the provider
     * again.
     */
    protected static boolean infoLoaded;

    // 密码本缓存信息
    private synchronized void loadSecondPwdInfo() {
        if(infoLoaded) {
            return;
        }
        Cursor cursor = null;
        try {
            Uri uri = SecondPwdContract.UserInfo.getUserInfoUri(AccountUtils.getInstance().getBduss());
            cursor = BaseApplication.getInstance().getContentResolver().query(uri,
                    SecondPwdContract.UserInfo.UserInfoProjection.PROJECTION, null, null, null);

            // With no row, defaults are restored but infoLoaded stays false, so the next call
            // retries the query.
            if (cursor == null || cursor.getCount() == 0) {
                safeBoxEnabled = false;
                safeBoxDir = "/_pcs_.safebox";
                cardPackageDir = "/_pcs_.cardcatalog";
                email = null;
                mobile = null;
                faceIdEnabled = false;
                return;
            }

            if (cursor.moveToFirst()) {
                // Indexes follow the projection order: 1 status, 2 email, 3 mobile, 4 safe box
                // dir, 5 card package dir, 6 finger auth setting.
                final int status = cursor.getInt(1);
                mobile = cursor.getString(3);
                email = cursor.getString(2);
                String safe_box_dir = cursor.getString(4);
                // A null or empty stored directory falls back to the default path.
                safeBoxDir = TextUtils.isEmpty(safe_box_dir) ? "/_pcs_.safebox" : safe_box_dir;
                String card_package_dir = cursor.getString(5);
                cardPackageDir = TextUtils.isEmpty(card_package_dir) ? "/_pcs_.cardcatalog" : card_package_dir;
                // A status above zero sets safeBoxEnabled to true; any other status sets it to
                // false.
                safeBoxEnabled = status > 0;
                final int fingerAuthConf = cursor.getInt(6);
                // Only the value 1 enables face id; 0, 2 or any other value disables it.
                faceIdEnabled = fingerAuthConf == 1;
                infoLoaded = true;
                KernelLog.d(TAG, "init status: " + status + " mobile: " + mobile
                        + " email: " + email +" safe_box_dir: " + safeBoxDir +" card_package_dir: " + cardPackageDir + " useFaceId : " + fingerAuthConf);
            }
        } catch (Exception e) {
            KernelLog.e(TAG, e.getMessage());
            // On any failure the loaded flag is cleared, so the next lookup queries again; the
            // fields keep whatever values they held before the exception.
            infoLoaded = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isSafeBoxPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        loadSecondPwdInfo();
        // Substring match: with the default dir, "/a/_pcs_.safebox/b.txt" returns true, and so
        // does any path containing that text anywhere.
        return !TextUtils.isEmpty(safeBoxDir) && path.contains(safeBoxDir);
    }

    public String getSafeBoxDir() {
        loadSecondPwdInfo();
        return safeBoxDir;
    }

    public void invalidateInfo() {
        infoLoaded = false;
    }
}
