/*
 * Builds the download-task content URIs under the provider's transfer path and reads the
 * delete-file flag from a task URI.
 */
package com.baidu.netdisk.transfer.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

/**
 * 传输任务（下载）在文件系统 provider 中的 uri：content://AUTHORITY/transfer/downloadtasks/...
 */
public class TransferContract implements BaseContract {

    static final Uri TRANSFER_URI = Uri.parse("content://" + AUTHORITY).buildUpon().appendPath("transfer").build();

    /**
     * 删除任务时带上 is_delete_file=true，表示同时删除本地文件
     */
    private static final String PARAM_IS_DELETE_FILE = "is_delete_file";

    public static class Tasks implements BaseColumns {

        public static boolean isDeleteFile(Uri uri) {
            // parseBoolean is true only for "true", ignoring case; a missing parameter gives
            // false, so files are kept.
            return Boolean.parseBoolean(uri.getQueryParameter(PARAM_IS_DELETE_FILE));
        }
    }

    public static class DownloadTasks extends Tasks {

        public static final Uri CONTENT_URI = TRANSFER_URI.buildUpon().appendPath("downloadtasks").build();

        public static final Uri PROCESSING_URI = CONTENT_URI.buildUpon().appendPath("processing").build();

        public static final Uri SCHEDULER_URI = CONTENT_URI.buildUpon().appendPath("scheduler").build();

        public static final Uri FINISHED_URI = CONTENT_URI.buildUpon().appendPath("finished").build();

        public static final Uri FAILED_URI = CONTENT_URI.buildUpon().appendPath("failed").build();
    }

    public static class DownloadTaskFiles implements BaseColumns {

        public static final Uri CONTENT_URI = DownloadTasks.FINISHED_URI.buildUpon().appendPath("files").build();

        public static Uri buildDownloadTaskFilesUri(String bduss) {
            // Scopes the finished files URI by adding a bduss query parameter, encoded with
            // Uri.encode first.
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }
    }
}
