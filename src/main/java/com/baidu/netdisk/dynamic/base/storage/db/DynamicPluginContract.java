/*
 * Defines the content URIs and column lists that the plugin provider and its callers share for two
 * tables, download_tasks and plugins. Both tables sit under one authority built from the
 * application package name. Download task URIs also have scheduler and processing sub-paths, which
 * the provider uses as extra targets for change notifications. Each Query.PROJECTION lists the
 * columns that readers request.
 */
package com.baidu.netdisk.dynamic.base.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.transfer.storage.db.TransferContract;

/**
 *  手机端动态加载插件下载任务表与表之间的关系
 *
 *
 */
public class DynamicPluginContract {

    /**
     * The provider's UriMatcher and the batch helper both use this value, so every URI below
     * resolves only while it matches the authority the provider is registered under.
     */
    public static final String AUTHORITY = ArchitectureConstants.PACKAGE_NAME + ".dynamic";

    public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static class DownloadTasks extends TransferContract.DownloadTasks {

        /**
         * SCHEDULER_URI and PROCESSING_URI below are built from this value once, when the class is
         * initialized.
         */
        public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/download_tasks");

        /**
         * 调度分发的使用的Uri
         */
        public static final Uri SCHEDULER_URI = CONTENT_URI.buildUpon().appendPath("scheduler").build();

        /**
         * 正在处理中的URI,这个Uri主要是通知给业务层
         */
        public static final Uri PROCESSING_URI = CONTENT_URI.buildUpon().appendPath("processing").build();


        public interface Query {
            /**
             * The index comments give each column's position, but readers such as
             * getDownloadLocalUrl look columns up by name, so new columns can be appended without
             * breaking them.
             */
            String[] PROJECTION = {
                    BaseColumns._ID, // 0
                    "plugin_id", //1
                    "local_url",//2
                    "remote_url",//3
                    "size", //4
                    "state", //5
                    "offset_size",//6
                    "extra_info_num"
            };
        }
    }

    public static class Plugins implements BaseColumns {

        public static Uri CONTENT_URI = DynamicPluginContract.CONTENT_URI.buildUpon()
                .appendPath("plugins").build();

        public interface Query {
            /**
             * cursorToPlugin reads every one of these columns by name. That includes the sort
             * through cpu_type columns it falls back to when ext_info gives no object.
             */
            String[] PROJECTION = {
                    Plugins._ID,
                    "plugin_id",
                    "state",
                    "local_state",
                    "version",
                    "start_time",
                    "end_time",
                    "type",
                    "file_size",
                    "file_md5",
                    "download_url",
                    "tag",
                    "info",
                    "temp_file_path",
                    "temp_file_res",
                    "install_path",
                    "ext_info",
                    "sort",
                    "package_name",
                    "version_code",
                    "auto_download",
                    "auto_install",
                    "cpu_type"
            };
        }
    }
}
