/*
 * Defines the URIs and column names for the second-password provider. The URIs carry the account
 * bduss as a query parameter so the provider can check it against the logged-in account.
 */
package com.baidu.netdisk.cloudfile.secondpwd.base.storge;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.AppInfo;
import com.baidu.netdisk.kernel.architecture.data.BaseContract;

/**
 * 二级密码 DataContract
 */
public class SecondPwdContract implements BaseContract {

    public static final String AUTHORITY = AppInfo.PACKAGE_NAME + ".secondpwd";

    /** 用户信息  */
    public interface UserInfoColumns extends BaseColumns {
    }

    protected static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY).buildUpon().build();

    /**
     * Pairs with getUserInfoUri there, the bduss is Uri.encode'd before appendQueryParameter
     * encodes it again. getQueryParameter undoes one layer and this decode undoes the other, so "a
     * b" is stored as "a%2520b" and comes back as "a b".
     */
    public static String getBdussFromUri(Uri uri) {
        return Uri.decode(uri.getQueryParameter("bduss"));
    }

    /**
     * UserInfo table
     */
    public static class UserInfo implements UserInfoColumns {
        private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath("user_info").build();

        public static class UserInfoProjection {
            public static final String[] PROJECTION = new String[]{UserInfoColumns._ID,
                    "init_status", "email", "mobile",
                    "safe_box_dir", "card_package_dir", "face_id_init_status"};
        }

        public static Uri getUserInfoUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }
    }

}
