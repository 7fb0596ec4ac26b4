/*
 * Reads and writes account rows through the ContentResolver against AccountContract URIs, so each
 * change goes through the account provider. Login state is the is_current_login column.
 * switchCurrentAccount clears it on all rows and sets it on one account in a single batch, while
 * clearCurrentLogin only clears it. The other methods update one account's bduss or cloud profile
 * fields, test the lock password columns, or return cursors that the caller must close.
 */
package com.baidu.netdisk.account.storage;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.netdisk.account.model.CloudUserInfoBean;
import com.baidu.netdisk.kernel.BaseApplication;

import java.util.ArrayList;

/**
 * 账号数据操作类
 *
 */
public class AccountDao {

    /**
     * The returned cursor may be null, and the caller is responsible for closing it.
     */
    public Cursor queryAllAccounts() {
        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        final Uri uri = AccountContract.AccountUris.buildAccountsUri();
        return resolver.query(uri, AccountContract.Query.PROJECTION, null, null, null);
    }

    // 原子操作，事务执行
    public void switchCurrentAccount(Bundle data) throws RemoteException,
            OperationApplicationException {
        // The capacity of 2 covers the logout update plus the optional login operation.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(
                2);

        // The clear comes first in the list, and applyBatch applies operations in list order, so
        // the chosen account ends as the only row with is_current_login set to 1.
        ContentProviderOperation logoutOperation = ContentProviderOperation
                .newUpdate(AccountContract.AccountUris.buildAccountsUri())
                .withValue("is_current_login", 0).build();
        operations.add(logoutOperation);

        ContentProviderOperation loginOperation = buildAccountOperation(data);
        // If the existence query gave a null cursor, only the clear is applied, and no account is
        // left marked as current.
        if (null != loginOperation) {
            operations.add(loginOperation);
        }

        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        resolver.applyBatch(AccountContract.AUTHORITY, operations);
    }

    /**
     * Unlike switchCurrentAccount, this leaves no account marked as current, and it uses the
     * resolver of the passed context.
     */
    public void clearCurrentLogin(Context context) {
        ContentValues values = new ContentValues();
        String key = "is_current_login";
        values.put(key, 0);
        Uri uri = AccountContract.AccountUris.buildAccountsUri();
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Builds an update when a row for the uid already exists and an insert otherwise. Only the
     * keys present in the bundle are copied, so on update absent keys keep their stored values,
     * e.g. a bundle holding only uid and bduss changes the bduss and the login flag but not the
     * name. Returns null when the existence query gives a null cursor.
     */
    private ContentProviderOperation buildAccountOperation(Bundle data) {
        final String uid = data.getString("account_uid");
        final Uri uid_uri = AccountContract.AccountUris.buildAccountUri(uid);
        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        Cursor c = resolver.query(uid_uri, new String[] {
                "_id"
        }, null, null, null);
        if (c == null) {
            return null;
        }
        boolean isExists = false;
        try {
            isExists = c.moveToFirst();
        } finally {
            // Closing in finally releases the cursor even if moveToFirst throws.
            c.close();
        }

        ContentValues values = new ContentValues();
        if (data.containsKey("account_uid")) {
            values.put("account_uid", data.getString("account_uid"));
        }
        if (data.containsKey("account_name")) {
            values.put("account_name", data.getString("account_name"));
        }
        if (data.containsKey("account_bduss")) {
            values.put("account_bduss", data.getString("account_bduss"));
        }
        if (data.containsKey("account_ptoken")) {
            values.put("account_ptoken", data.getString("account_ptoken"));
        }
        if (data.containsKey("account_stoken")) {
            values.put("account_stoken", data.getString("account_stoken"));
        }
        if (data.containsKey("account_auth")) {
            values.put("account_auth", data.getString("account_auth"));
        }
        if (data.containsKey("account_weakpass")) {
            values.put("account_weakpass", data.getString("account_weakpass"));
        }
        if (data.containsKey("account_os_is_binded")) {
            values.put("account_os_is_binded", data.getInt("account_os_is_binded"));
        }
        if (data.containsKey("account_os_sex")) {
            values.put("account_os_sex", data.getString("account_os_sex"));
        }
        if (data.containsKey("account_os_headurl")) {
            values.put("account_os_headurl", data.getString("account_os_headurl"));
        }
        if (data.containsKey("account_os_type")) {
            values.put("account_os_type", data.getInt("account_os_type"));
        }
        if (data.containsKey("account_os_username")) {
            values.put("account_os_username", data.getString("account_os_username"));
        }
        if (data.containsKey("account_type")) {
            values.put("account_type", data.getInt("account_type"));
        }
        if (data.containsKey("is_first_login")) {
            values.put("is_first_login", data.getInt("is_first_login"));
        }
        // Each operation built here marks the account as the current login.
        values.put("is_current_login", 1);

        ContentProviderOperation operation = null;
        if (isExists) {
            operation = ContentProviderOperation
                    .newUpdate(AccountContract.INFO_URI)
                    .withSelection("account_uid=?", new String[] {
                            uid
                    })
                    .withValues(values).build();
        } else {
            // The insert always carries the uid read at the start, whether or not the copy above
            // included it.
            values.put("account_uid", uid);
            operation = ContentProviderOperation
                    .newInsert(AccountContract.INFO_URI)
                    .withValues(values)
                    .build();
        }

        return operation;
    }

    /**
     * 更新账号下的个人信息
     *
     * @param uid 更新账号的uid
     * @param userInfo CloudUserInfoBean对象
     * @return true - 更新成功
     */
    public boolean updateCloudUserInfo(final Context context,
            final String uid,
            final CloudUserInfoBean userInfo) {
        boolean result = false;
        do {
            // A null profile or an empty uid returns false without touching the database.
            if (null == userInfo || TextUtils.isEmpty(uid)) {
                break;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("uk", userInfo.mUK);

            // Empty text fields are skipped so they do not overwrite stored values, whereas uk and
            // the widget and label fields are always written.
            if (!TextUtils.isEmpty(userInfo.mUName)) {
                contentValues.put("name", userInfo.mUName);
            }

            if (!TextUtils.isEmpty(userInfo.mNickName)) {
                contentValues.put("nick_name", userInfo.mNickName);
            }

            if (!TextUtils.isEmpty(userInfo.mIntro)) {
                contentValues.put("intro", userInfo.mIntro);
            }

            if (!TextUtils.isEmpty(userInfo.mAvatarUrl)) {
                contentValues.put("avatar_url", userInfo.mAvatarUrl);
            }

            if (!TextUtils.isEmpty(userInfo.mDisplayName)) {
                contentValues.put("display_name", userInfo.mDisplayName);
            }

            if (!TextUtils.isEmpty(userInfo.mRemark)) {
                contentValues.put("remark", userInfo.mRemark);
            }

            contentValues.put("widget_url", userInfo.mWidgetUrl);
            contentValues.put("widget_id", userInfo.mWidgetId);
            contentValues.put("user_label", userInfo.mUserLabel);

            // The URI and the selection both name the same uid. The result is true only when at
            // least one row changed, so an unknown uid gives false.
            int rowsEffected = context.getContentResolver().update(
                    AccountContract.AccountUris.buildAccountUri(uid),
                    contentValues,
                    "account_uid=?",
                    new String[] {
                        uid
                    });

            if (0 < rowsEffected) {
                result = true;
            }

        } while (false);

        return result;
    }

    /**
     * 更新某用户的bduss
     */
    public boolean updateBduss(final Context context, final String uid, final String newBDUSS) {
        do {
            // An empty new bduss returns false without writing anything.
            if (TextUtils.isEmpty(newBDUSS)) {
                break;
            }

            ContentValues values = new ContentValues();
            String bdussKey = "account_bduss";
            values.put(bdussKey, newBDUSS);

            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = AccountContract.AccountUris.buildAccountUri(uid);
            final int count = resolver.update(uri, values, "account_uid=?", new String[] {
                uid
            });

            if (count > 0) {
                return true;
            }
        } while (false);

        return false;
    }

    /**
     * 是否含有锁屏密码
     *
     * @param uid 账号
     * @return true 如果含有锁屏密码
     */
    public boolean hasLockPassword(final String uid) {
        boolean result = false;
        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        final Uri uri = AccountContract.AccountUris.buildAccountUri(uid);
        String sColumn = "lock_password";
        Cursor c = resolver.query(uri, new String[] {
                sColumn
        }, null, null, null);

        if (c == null) {
            return result;
        }

        try {
            if (c.moveToFirst()) {
                // The result is true only when the row exists and lock_password is neither null
                // nor empty. A null cursor or a missing row gives false.
                result = !TextUtils.isEmpty(c.getString(0));
            }
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * 是否开启了锁屏密码
     *
     * @param uid 账号
     * @return true 如果开启了锁屏密码
     */
    public boolean isLockPasswordEnabled(final String uid) {
        boolean result = false;
        // The query filters on is_lock_password_enabled = 1, so any returned row means the lock is
        // enabled. A missing account also yields false.
        Cursor c = BaseApplication.getInstance().getContentResolver().query(
                AccountContract.AccountUris.buildAccountUri(uid),
                new String[] {
                    "_id"
                }, "is_lock_password_enabled=?", new String[] {
                    String.valueOf(1)
                }, null);

        if (c == null) {
            return result;
        }

        try {
            result = c.moveToFirst();
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * The projection order is fixed, so readers can address columns by index. The cursor may be
     * null and must be closed by the caller.
     */
    public Cursor queryPersonalPageInfo(String uid) {
        return BaseApplication.getInstance().getContentResolver().query(
                AccountContract.AccountUris.buildAccountUri(uid),
                new String[] {
                        "personal_page_follow_count",
                        "personal_page_album_count",
                        "personal_page_avatar_url",
                        "personal_page_fans_count",
                        "personal_page_intro",
                        "personal_page_isvip",
                        "personal_page_pubshare_count",
                        "personal_page_uk",
                        "personal_page_username",
                        "personal_page_user_type"
                }, "account_uid=?", new String[] {
                    uid
                }, null);
    }

    /**
     * 查询帐号下的个人信息
     */
    public Cursor queryCloudUserInfo(String uid) {
        // The same rules apply as for queryPersonalPageInfo: fixed column order, and a possibly
        // null cursor that the caller closes.
        return BaseApplication.getInstance().getContentResolver().query(
                AccountContract.AccountUris.buildAccountUri(uid),
                new String[] {
                    "uk",
                    "name",
                    "nick_name",
                    "intro",
                    "avatar_url",
                    "display_name",
                    "remark",
                    "widget_url",
                    "widget_id",
                    "user_label"
                }, "account_uid=?", new String[] {
                    uid
                }, null);
    }
}
