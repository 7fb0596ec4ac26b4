/*
 * Defines the provider authority and the base table uri. Helpers turn a uid into a row uri and
 * back, and Query holds the fixed column projection for account queries.
 */
package com.baidu.netdisk.account.storage;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

/**
 * 账号表 (info) 的 ContentProvider 地址: authority 本身指整张表, "login" 指当前登录账号, 其余路径为账号 uid.
 */
public class AccountContract {

    public static final String AUTHORITY = BaseContract.AUTHORITY_PREFIX + ".account";

    public static final Uri INFO_URI = Uri.parse("content://" + AUTHORITY);

    public static class AccountUris {

        public static Uri buildAccountsUri() {
            return INFO_URI;
        }

        public static Uri buildAccountUri(String uid) {
            // appendPath encodes the uid as one segment, so a uid that contains a slash still
            // forms a single segment rather than a deeper path.
            return INFO_URI.buildUpon().appendPath(uid).build();
        }

        public static String getAccountUid(Uri uri) {
            // Returns the decoded last segment, which is the uid of a buildAccountUri result;
            // INFO_URI itself has no segment, so the result for it is null.
            return uri.getLastPathSegment();
        }
    }

    /**
     * AccountUtils 按下标读取这些列.
     */
    public interface Query {
        /**
         * Readers index into this array, so reordering or inserting columns shifts every later
         * index.
         */
        String[] PROJECTION = {
                "_id",
                "account_uid",
                "account_name",
                "account_bduss",
                "account_auth",
                "account_ptoken",
                "account_stoken",
                "account_weakpass",
                "account_os_is_binded",
                "account_os_type",
                "account_os_sex",
                "account_os_headurl",
                "account_os_username",
                "account_type",
                "is_first_login",
                "personal_page_uk",
                "personal_page_username",
                "personal_page_isvip",
                "personal_page_avatar_url",
                "personal_page_intro",
                "personal_page_fans_count",
                "personal_page_follow_count",
                "personal_page_album_count",
                "personal_page_pubshare_count",
                "personal_page_user_type",
                "is_current_login",
                "lock_password",
                "is_lock_password_enabled",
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
        };
    }
}
