/*
 * Declares the content URIs and column names for the second-password user_info table, scoping each
 * account's rows with a bduss query parameter under the authority of the app package plus
 * ".secondpwd".
 */
package com.baidu.netdisk.secondpwd.base.storge;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.architecture.data.BaseContract;

public class SecondPwdContract implements BaseContract {
    public static final String AUTHORITY = ArchitectureConstants.PACKAGE_NAME + ".secondpwd";

    protected static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY).buildUpon().build();

    public static interface UserInfoColumns extends BaseColumns {

    }

    public static class UserInfo implements UserInfoColumns {

        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("user_info").build();

        public static Uri getUserInfoUri(String bduss) {
            // The value is encoded twice: first by Uri.encode and then by appendQueryParameter.
            // For example, "a b" appears in the URI as a%2520b.
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static class UserInfoProjection {
            /**
             * Querying with this projection puts _ID at cursor index 0 through face_id_init_status
             * at index 6.
             */
            public static final String[] PROJECTION = {
                    _ID,
                    "init_status",
                    "email",
                    "mobile",
                    "safe_box_dir",
                    "card_package_dir",
                    "face_id_init_status"};

        }
    }


    /**
     * getQueryParameter removes one encoding layer and Uri.decode removes the other, so a%2520b
     * comes back as "a b".
     */
    public static String getBduss(Uri uri) {
        return Uri.decode(uri.getQueryParameter("bduss"));
    }
}
