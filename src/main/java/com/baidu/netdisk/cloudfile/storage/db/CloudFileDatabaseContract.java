/*
 * Gives the shared cloud image database's provider authority, the app package name plus a fixed
 * suffix, under two names that hold the same string, and its root content uri.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

/**
 * 共享云图数据库（ShareCloudImageProvider）的 authority 与根 uri
 */
public class CloudFileDatabaseContract {

    public static final String authority = ArchitectureConstants.PACKAGE_NAME + ".share_cloud_image";

    public static final String AUTHORITY = authority;

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority);
}
