package com.baidu.netdisk.statistics;

/**
 * Only the status enum is declared here; no execution logic exists in this class.
 */
public abstract class AsyncTaskJob<ParamsT, ProgressT, ResultT> {

    /**
     * Job status
     */
    public enum Status {

        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

}
