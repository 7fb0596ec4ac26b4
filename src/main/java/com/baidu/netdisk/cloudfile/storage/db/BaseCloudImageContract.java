/*
 * Builds content URIs for the cloud image provider, whose authority is the package name plus
 * ".cloud_image". cloudImageFilesUri is nested under cloudMediaFileUri, and both getters add the
 * bduss query parameter.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.architecture.data.BaseContract;

/**
 * 
 * a provider metadata
 * 
 */
public class BaseCloudImageContract implements BaseContract{
    public final static String authority = ArchitectureConstants.PACKAGE_NAME + ".cloud_image";
    public final static Uri CONTENT_URI = Uri.parse("content://" + authority);
    
    public interface BaseCloudMediaColumns {
    }
    
    public interface BaseCloudVideoColumns extends BaseCloudMediaColumns {
    }
    
    public static class CloudImageFiles {
        public static final Uri cloudMediaFileUri = CONTENT_URI
                .buildUpon().appendPath("cloud_media_file")
                .build();
        public static final Uri cloudImageFilesUri = cloudMediaFileUri
                .buildUpon()
                .appendPath("cloud_image_files")
                .build();
        
        public static Uri getCloudImageFilesUri(String bduss) {
            // bduss is encoded by Uri.encode and again by appendQueryParameter, so a reader must
            // decode twice, as CloudFileContract.getBdussFromUri does.
            return cloudImageFilesUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
        
        public static Uri getCloudMediaFilesUri(String bduss) {
            return cloudMediaFileUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }
    
    public interface FsidQuery {
        /**
         * Single-column projection that reads only fs_id.
         */
        String[] fsidColumns = { "fs_id" };
    }

}
