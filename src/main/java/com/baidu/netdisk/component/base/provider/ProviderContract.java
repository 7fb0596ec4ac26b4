/*
 * Builds the provider's content URIs and reads back the bduss query parameter.
 */
package com.baidu.netdisk.component.base.provider;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

public class ProviderContract implements BaseContract {

    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static String getBdussFromUri(Uri uri) {
        // getQueryParameter decodes once. The extra decode undoes the Uri.encode in
        // getDatabasesUri, whose result appendQueryParameter encodes a second time.
        return Uri.decode(uri.getQueryParameter("bduss"));
    }

    public static class DatabasesUri {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("databases").build();

        static Uri getDatabasesUri(String bduss) {
            Uri.Builder builder = CONTENT_URI.buildUpon();
            builder.appendQueryParameter("bduss", Uri.encode(bduss));
            return builder.build();
        }
    }
}
