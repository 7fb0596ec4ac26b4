/*
 * Defines the content URIs of a provider whose authority is the app package name plus
 * ".cloud_image". CloudImageUris derives a cloud media file URI from CONTENT_URI and an image
 * files URI one path level below it, and its two getters add the account's bduss to each as a
 * query parameter.
 */
package com.baidu.netdisk.cloudfile.file.storage.db;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.AppInfo;
import com.baidu.netdisk.kernel.architecture.data.BaseContract;

public class BaseCloudImageContract implements BaseContract {
    public static final String authority = AppInfo.PACKAGE_NAME + ".cloud_image";
    public static final  Uri CONTENT_URI = Uri.parse("content://" + authority);

    public interface BaseCloudMediaColumns {
    }

    public interface FsidQuery {
        String[] fsidProjection = new String[] {
                "fs_id",
        };
    }

    public interface BaseCloudVideoColumns extends BaseCloudMediaColumns{
    }

    public static class CloudImageUris {

        public static final Uri cloudMediaFileUri = CONTENT_URI.buildUpon()
                .appendPath("cloud_media_file").build();

        public static final  Uri cloudImageFilesUri = cloudMediaFileUri.buildUpon().appendPath("cloud_image_files").build();

        /**
         * Uri.encode runs before appendQueryParameter encodes again, so a reader needs
         * getQueryParameter plus Uri.decode to get the raw bduss back.
         */
        public static Uri getCloudImageFilesUri(String bduss){
            return cloudImageFilesUri.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri getCloudMediaFileUri(String bduss){
            return cloudMediaFileUri.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }
}
