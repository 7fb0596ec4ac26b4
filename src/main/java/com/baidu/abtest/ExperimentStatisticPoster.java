/*
 * Drives flushing and uploading of A/B test statistics through a handler on the main looper, so
 * both actions run one at a time on the main thread. Message 602 unregisters the screen-on
 * receiver and makes the processor flush its writer. Message 601 hands the cache directory to the
 * record poster when the directory holds matching files. scheduleStatistic queues an immediate
 * 602. A screen-on broadcast compares the time since the last upload, stored in the config saver,
 * with the upload interval, and either flushes now or pushes a queued 602 back.
 */
package com.baidu.abtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.abtest.util.ExperimentLogger;
import com.baidu.abtest.util.FileUtil;
import com.baidu.abtest.util.StatConstants;
import com.baidu.abtest.config.ExperimentConfigSaver;
import com.baidu.abtest.statistic.FileFilter;
import com.baidu.abtest.statistic.StatisticFileFilter;
import com.baidu.abtest.transmite.RecordPoster;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

import java.lang.ref.WeakReference;

public class ExperimentStatisticPoster {

        /**
         * Absolute path of the statistics cache directory, resolved once in the constructor and
         * used for both the emptiness check and the upload.
         */
        private String cacheDir;
        private ExperimentOptions options;
        private ExperimentConfigSaver configSaver;
        private FileFilter statisticFilter;
        private RecordPoster transmitter;

        private PosterHandler handler;
        /**
         * Guards unregisterScreenReceiver so unregisterReceiver, which throws for a receiver that
         * is not registered, is called at most once per registration.
         */
        private boolean registered;
        private Context mContext;
        private ExperimentStatisticPoster.ScreenOnReceiver receiver;

        /**
         * Static class holding the poster weakly, so messages waiting in the main queue do not
         * keep the poster reachable; once it is collected, its messages are dropped.
         */
        private static class PosterHandler extends Handler {

            private WeakReference<ExperimentStatisticPoster> poster;

            public PosterHandler(ExperimentStatisticPoster poster, Looper looper) {
                super(looper);
                this.poster = new WeakReference(poster);
            }

            /**
             * 601 runs uploadIfNeeded and 602 runs processStatistics; other codes go to the
             * default Handler, and nothing happens if the poster is gone.
             */
            public void handleMessage(Message msg) {
                ExperimentLogger.d("ExperimentStatisticPoster", " handle message: " + msg.what);
                ExperimentStatisticPoster poster = (ExperimentStatisticPoster) this.poster.get();
                if (poster != null) {
                    switch (msg.what) {
                        case 601:
                            poster.uploadIfNeeded();
                            return;
                        case 602:
                            poster.processStatistics();
                            return;
                        default:
                            super.handleMessage(msg);
                            return;
                    }
                }
            }

        }

        private class ScreenOnReceiver extends BroadcastReceiver {

            /**
             * Only SCREEN_ON leads to checkUploadDelay; any Throwable is handed to
             * GaeaExceptionCatcher.handler instead of escaping the broadcast callback.
             */
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    ExperimentLogger.d("ExperimentStatisticPoster", " receive action: " + action);
                    if ("android.intent.action.SCREEN_ON".equals(action)) {
                        ExperimentStatisticPoster.this.checkUploadDelay();
                    }
                } catch (Throwable e) {
                    GaeaExceptionCatcher.handler(e);
                }
            }

        }

        ExperimentStatisticPoster(Context context, ExperimentConfigSaver saver, ExperimentOptions options) {
            this.mContext = context;
            this.options = options;
            this.configSaver = saver;
            this.registered = false;
            this.statisticFilter = new StatisticFileFilter();
            // The transmitter shares statisticFilter with uploadIfNeeded, so the files that make
            // the directory count as non-empty are the same ones it selects.
            this.transmitter = new RecordPoster(this.mContext, options, this.statisticFilter);
            this.transmitter.setConfigSaver(saver);
            this.cacheDir = StatConstants.getCacheDir(this.mContext).getAbsolutePath();
            this.handler = new PosterHandler(this, Looper.getMainLooper());
            this.receiver = new ScreenOnReceiver();
        }

        public void requestUpload() {
            // Dropping a queued 601 first collapses repeated requests into a single upload pass.
            this.handler.removeMessages(601);
            Message msg = this.handler.obtainMessage(601);
            this.handler.sendMessage(msg);
        }

        void scheduleStatistic() {
            // After this call the handler holds exactly one 602 and no 601, so a pending upload is
            // replaced by a flush.
            this.handler.removeMessages(602);
            this.handler.removeMessages(601);
            this.handler.sendEmptyMessage(602);
        }

        private void processStatistics() {
            unregisterScreenReceiver();
            // The processor is reached through the singleton because it is created after this
            // poster and never handed to it.
            ExperimentManager manager = ExperimentManager.getInstance(this.mContext);
            ExperimentStatisticProcessor processor = manager.getProcessor();
            processor.flush();
        }

        private void uploadIfNeeded() {
            boolean isEmpty = FileUtil.isEmpty(this.cacheDir, this.statisticFilter);
            ExperimentLogger.d("ExperimentStatisticPoster", "has file to upload, dir = " + this.cacheDir + " isEmpty: " + isEmpty);
            // The upload is skipped when no file in the cache directory passes the filter.
            if (!isEmpty) {
                this.transmitter.enqueueRecords(this.cacheDir);
            }
        }

        private void checkUploadDelay() {
            long delay = computeUploadDelay();
            // With a 1800000 ms interval, a delay of 0 or below flushes at once through
            // scheduleStatistic. A positive delay only moves an already queued 602 so it fires
            // after that delay, and does nothing if none is queued.
            if (delay <= 0) {
                scheduleStatistic();
            } else if (this.handler.hasMessages(602)) {
                this.handler.removeMessages(602);
                this.handler.sendEmptyMessageDelayed(602, delay);
            }
        }

        private long computeUploadDelay() {
            long lastUpload = this.configSaver.getLastUploadTime();
            long currTime = System.currentTimeMillis();
            // On the first check ever, the saver still returns its default marker, so the current
            // time is stored as the last upload and the first interval starts now.
            if (lastUpload == StatConstants.DEFAULT_LAST_UPLOAD.longValue()) {
                // This is the manager's saver, the same object it passed into this poster's
                // constructor, so later getLastUploadTime calls see the stored value.
                ExperimentManager.getInstance(this.mContext).getConfigSaver().setLastUploadTime(currTime);
                lastUpload = currTime;
            }
            long uploadInterval = this.options.getUploadInterval();
            // Example: last upload 1000000, interval 1800000 and now 2000000 leave 800000 ms to
            // wait; now 3000000 gives -200000, meaning the upload is overdue.
            long uploadDely = (lastUpload + uploadInterval) - currTime;
            ExperimentLogger.d("ExperimentStatisticPoster", " lastUpload time: " + lastUpload + " upload interval: " + uploadInterval + "current Time: " + currTime + " uploadDely: " + uploadDely);
            return uploadDely;
        }

        private void unregisterScreenReceiver() {
            if (this.receiver != null && this.registered) {
                this.registered = false;
                this.mContext.unregisterReceiver(this.receiver);
            }
        }
    }
