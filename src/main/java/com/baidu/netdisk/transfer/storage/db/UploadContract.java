/*
 * Defines the content URIs and query projections for upload tasks. One base URI on the upload task
 * authority is extended by one path segment each for the swan, processing, finished, failed and
 * scheduler lists. Each list query has its own column array.
 */
package com.baidu.netdisk.transfer.storage.db;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

/**
 * 上传逻辑相关接口类.
 *
 */
public class UploadContract implements BaseContract {

    /**
     * Built from AUTHORITY_PREFIX inherited from BaseContract, so the authority follows that
     * prefix.
     */
    public static final String UPLOAD_AUTHORITY = AUTHORITY_PREFIX + ".uploadtask";

    public static class UploadTasks extends TransferContract.Tasks {

        /**
         * Every list URI below is this base plus one segment; for example, the processing URI is
         * the base followed by /processing.
         */
        public static final Uri BASE_URI = Uri.parse("content://" + UPLOAD_AUTHORITY);

        public static final Uri SWAN_UPLOAD_TASK_URI
                = BASE_URI.buildUpon().appendPath("swan_upload_task").build();

        public static final Uri PROCESSING_URI
                = BASE_URI.buildUpon().appendPath("processing").build();

        public static final Uri FINISHED_URI
                = BASE_URI.buildUpon().appendPath("finished").build();

        public static final Uri FAILED_URI
                = BASE_URI.buildUpon().appendPath("failed").build();

        public static final Uri SCHEDULER_URI
                = BASE_URI.buildUpon().appendPath("scheduler").build();

        /**
         * Column names that list queries pass as projections; the finished and failed lists read
         * remote_url, while only the processing list reads offset_size, rate and state.
         */
        public interface ProcessingQuery {
            String[] PROJECTION = {
                    "_id",
                    "local_url",
                    "offset_size",
                    "size",
                    "state",
                    "rate",
                    "priority",
                    "quality",
                    "upload_id"
            };
        }

        public interface FinishedQuery {
            String[] PROJECTION = {
                    "_id",
                    "local_url",
                    "size",
                    "date",
                    "remote_url"
            };
        }

        public interface FailedQuery {
            String[] PROJECTION = {
                    "_id",
                    "local_url",
                    "extra_info_num",
                    "type",
                    "quality",
                    "upload_id",
                    "remote_url"
            };
        }
    }

}
