/*
 * Wraps one AsyncTask and forwards its lifecycle callbacks to overridable methods, so subclasses
 * get background, pre, post, progress and cancel hooks without extending AsyncTask. The inner task
 * is created once per instance, and AsyncTask allows only one execution, so execute can succeed
 * only once per object.
 */
package com.baidu.netdisk.kernel.async;

import android.os.AsyncTask;
import android.os.Build;

public abstract class CompatAsyncTask<Params, Progress, Result> {

    private final ExecutorTask<Params, Progress, Result> workerTask
            = new ExecutorTask<Params, Progress, Result>(this);

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // Passing THREAD_POOL_EXECUTOR explicitly lets tasks run in parallel on API 11 and above,
        // where plain execute would queue them serially.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return workerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return workerTask.execute(params);
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    //called when the task is cancelled
    protected void onCancelled() {
    }

    /**
     * Being static, it reaches its owner only through the field below, not through a hidden
     * outer-instance reference.
     */
    private static final class ExecutorTask<P1, P2, R> extends AsyncTask<P1, P2, R> {

        private CompatAsyncTask<P1, P2, R> owner;

        private ExecutorTask(CompatAsyncTask<P1, P2, R> owner) {
            this.owner = owner;
        }

        @Override
        protected R doInBackground(P1... params) {
            return owner.doInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            owner.onPreExecute();
        }

        @Override
        protected void onPostExecute(R r) {
            super.onPostExecute(r);
            owner.onPostExecute(r);
        }

        @Override
        protected void onProgressUpdate(P2... values) {
            super.onProgressUpdate(values);
            owner.onProgressUpdate(values);
        }

        /**
         * The result is not forwarded. AsyncTask's default onCancelled(R) calls the no-argument
         * onCancelled, so the owner's hook still runs through the override below.
         */
        @Override
        protected void onCancelled(R r) {
            super.onCancelled(r);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            owner.onCancelled();
        }
    }

}
