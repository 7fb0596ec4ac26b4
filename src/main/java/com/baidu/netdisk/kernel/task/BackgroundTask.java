package com.baidu.netdisk.kernel.task;

import com.baidu.netdisk.kernel.async.CompatAsyncTask;

/**
 * A task whose doInBackground runs on the parallel pool and whose onPostExecute runs on the main
 * thread (the hooks of CompatAsyncTask).
 */
public abstract class BackgroundTask<Params, Progress, Result> extends CompatAsyncTask<Params, Progress, Result> {
}
