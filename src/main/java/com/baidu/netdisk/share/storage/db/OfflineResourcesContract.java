/*
 * Holds a content provider authority (the package name plus ".resource"), the content URI built
 * from it, and a query projection that selects only task_id.
 */
package com.baidu.netdisk.share.storage.db;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

public class OfflineResourcesContract {

    static final String AUTHORITY = ArchitectureConstants.PACKAGE_NAME + ".resource";

    static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public interface OfflineTaskQuery {
        public static final String[] PROJECTION = {
                "task_id",
        };
    }

}
