/*
 * Per-category batching queue for recent-record reports. Every public call becomes a Message to a
 * main-looper Handler, so enqueue, sendQueued, clearQueue and destroy run on the main thread in
 * posting order. The first item in an empty queue starts a CacheTimer, and the batch is sent when
 * the queue reaches flushThreshold or the timer fires. Timer callbacks arrive on the timer's own
 * thread but only post a flush message. Sending goes to ReportRecentJob when online and to
 * OfflineStorage otherwise, and then the queue is emptied.
 */
package com.baidu.netdisk.tv.recent.report.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.tv.recent.report.ReportJobData;
import com.baidu.netdisk.tv.recent.report.ReportRecentJob;
import com.baidu.netdisk.tv.recent.report.model.IReportable;
import com.baidu.netdisk.tv.recent.report.model.ReportCategoryNames;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * description: 上报的缓存队列，同时也是消息队列，负责承接、集中处理上报消息
 */
public class ReportCache {

    /**
     * 内存缓存
     */
    private ConcurrentLinkedQueue<IReportable> queue;

    /**
     * 缓存的暂存时间，单位：毫秒
     */
    private long mCacheTime;

    /**
     * 内存缓存大小达到多少时触发上报
     */
    private int flushThreshold;

    /**
     * 计时器：用于统计暂存的时间
     */
    private ITimer timer;

    /**
     * 是否在添加时就重置计时器，具体为：当为false时，则只有第一条数据添加时需要开始计时，
     * 后续数据添加都无需重置计时器；当为true时，只要有数据添加时，则重置计时器
     */
    private boolean resetTimerOnAdd;

    private Context mContext;

    private int mCacheType;

    /**
     * Once this is set, the Handler drops every message, which matters because destroy nulls queue
     * and timer.
     */
    private boolean destroyed = false;

    /**
     * 缓存处理Handler，消息类型：0 上报，1 清空，2 添加，3 销毁
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }

            switch (msg.what) {
                case 0:
                    sendQueued();
                    break;
                case 1:
                    clearQueue();
                    break;
                case 2:
                    enqueue((IReportable) msg.obj);
                    break;
                case 3:
                    destroy();
                    break;
                default:
                    Logger2.e("「Recent_Report」ReportCache",
                            "【" + ReportCategoryNames.getCategoryName(mCacheType)
                                    + "】类型Handler收到了无效Message：" + msg.what);
            }
        }
    };

    /**
     * timer回调：当计时器到达设置时长时，即调用flush
     */
    private ITimer.ITimerCallback timerCallback = new ITimer.ITimerCallback() {
        @Override
        public void onTimeout() {
            Logger2.d("「Recent_Report」ReportCache", "【"
                    + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存到达设置时长，全部上报");
            // Runs on the CacheTimer thread; flush only posts message 0, so the actual send
            // happens on the main thread.
            flush();
        }
    };

    public ReportCache(Context context, int cacheType, int flushThreshold,
                       long cacheTime, boolean resetTimerOnAdd) {
        this.mCacheType = cacheType;
        this.flushThreshold = flushThreshold;
        this.mCacheTime = cacheTime;
        this.resetTimerOnAdd = resetTimerOnAdd;
        queue = new ConcurrentLinkedQueue<>();
        timer = new CacheTimer();
        this.mContext = context;
    }

    /**
     * 添加待上报的最近记录
     *
     * @param reportable 待上报的最近记录
     */
    public void add(IReportable reportable) {
        Message message = new Message();
        message.what = 2;
        message.obj = reportable;
        // Returns right away; the item is queued only when the Handler processes message 2, after
        // any messages already waiting.
        handler.sendMessage(message);
        Logger2.v("「Recent_Report」ReportCache", "添加【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存的消息已发送到Handler");
    }

    /**
     * 立即上报
     */
    public void flush() {
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
        Logger2.v("「Recent_Report」ReportCache", "立即上报【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存的消息已发送到Handler");
    }

    /**
     * 清空内存缓存
     */
    private void clear() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
        Logger2.v("「Recent_Report」ReportCache", "清空【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存的消息已发送到Handler");
    }

    /**
     * 实际添加缓存的方法
     *
     * @param reportable 待上报的最近记录
     */
    private void enqueue( IReportable reportable ) {
        if (reportable == null) {
            return;
        }
        Logger2.i("「Recent_Report」ReportCache", "【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型数据已添加");

        // After a send the timer has been stopped, so the first item of each batch starts a fresh
        // countdown of mCacheTime.
        if (queue.size() == 0) {
            //首条数据添加时，开启timer
            Logger2.d("「Recent_Report」ReportCache", "【"
                    + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存中的第一条数据，开始计时器");
            startTimer();
        } else if (resetTimerOnAdd) {
            Logger2.d("「Recent_Report」ReportCache", "【"
                    + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存计时器已按配置重置");
            resetTimer();
        }

        queue.add(reportable);
        // Equality is enough because the queue grows by one per enqueue. The flush is posted
        // rather than run inline: with threshold 3 and a fourth add already waiting, the fourth
        // item is enqueued first and all four are sent together.
        if (queue.size() == flushThreshold) {
            Logger2.d("「Recent_Report」ReportCache", "【"
                            + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存已满，立即处理上报");
            flush();
        }
    }

    /**
     * 清空内存缓存
     */
    private void clearQueue() {
        queue.clear();
        Logger2.i("「Recent_Report」ReportCache", "【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存已清空");
    }

    /**
     * 上报内存缓存中的所有数据。若用户处于联网状态，则调用上报网络请求；
     * 若处于未联网状态，则暂存为离线存储
     */
    private void sendQueued() {
        // An empty queue, such as a second flush message arriving after the first one already sent
        // the batch, returns without touching the timer.
        if (queue == null || queue.size() == 0) {
            Logger2.d("「Recent_Report」ReportCache", "【"
                    + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存无数据，无需全部上报");
            return;
        }
        Logger2.v("「Recent_Report」ReportCache", "【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存timer在全部上报前停止");
        // Stopping first means the next enqueue into the emptied queue starts a new timer rather
        // than inheriting this one.
        stopTimer();

        // Connectivity is checked at send time; offline batches go to OfflineStorage, which sends
        // them only after it sees the network come back.
        if (NetworkUtils.isConnected(mContext)) {
            Logger2.d("「Recent_Report」ReportCache", "【"
                    + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存数据"
                    + "正在发送请求，数据Size = " + queue.size());
            // ReportJobData copies the queue, so clearing this queue below does not affect the
            // job.
            new ReportRecentJob().execute(
                    new ReportJobData(
                            AccountUtils.getInstance().getBduss(), AccountUtils.getInstance().getUid()
                            , queue, null)
            );
        } else {
            Logger2.d("「Recent_Report」ReportCache", "【"
                    + ReportCategoryNames.getCategoryName(mCacheType) + "】类型"
                    + "缓存由于未联网，已转存至离线存储挂起，数据Size = " + queue.size());
            OfflineStorage.getInstance(mContext).store(queue);
        }

        Logger2.d("「Recent_Report」ReportCache", "【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存上报请求已处理，清空队列");

        // Run inline, so any add already waiting in the handler runs after the clear and is kept
        // for the next batch.
        clearQueue();
    }

    /**
     * 该类缓存生命周期已结束，需要销毁类引用等
     */
    private void destroy() {
        // The flag is set first so any message still queued behind this one is ignored.
        destroyed = true;
        timer.stop();
        queue.clear();
        timer = null;
        queue = null;
        Logger2.d("「Recent_Report」ReportCache", "【"
                + ReportCategoryNames.getCategoryName(mCacheType) + "】类型缓存已销毁");
    }

    private void startTimer() {
        timer.start(mCacheTime, timerCallback);
    }

    private void stopTimer() {
        timer.stop();
    }

    private void resetTimer() {
        timer.reset();
    }
}
