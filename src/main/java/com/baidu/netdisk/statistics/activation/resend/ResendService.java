/*
 * Retries activation reports that failed earlier, keeping them as JSON strings in a ResendCache
 * and replaying them on a background HandlerThread. onHandleIntent turns intents into handler
 * messages. An add message checks and stores one entry and then starts an immediate pass; a send
 * message starts a pass directly. Each pass first queues the next pass one minute later, then
 * reads every cached file and starts an activation send for each type-1 entry, with a
 * ResultReceiver. A successful result posts a delete message that removes that entry. When a pass
 * finds no entries at all, the thread is stopped and dropped, and the next call builds a new one.
 */
package com.baidu.netdisk.statistics.activation.resend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.service.ISchedulerService;
import com.baidu.netdisk.statistics.activation.ActivationStats;

import java.util.List;
import java.util.Map;

public class ResendService implements ISchedulerService {

    /**
     * Tag for every log line written by this service.
     */
    private static final String RESEND_LOG_TAG = "ResendActive";

    /**
     * Bundle keys that carry the cache file name and the exact entry string from a send callback
     * to the delete handler.
     */
    private static final String KEY_DELETE_FILE_NAME = "delete_file_name";
    private static final String KEY_DELETE_FILE_DATA = "delete_data";

    /**
     * Number of sends started but not yet answered. It rises in resendTask and falls in the
     * callback; while it is above zero, new passes are skipped.
     */
    private int executingCount = 0;
    private static final int MESSAGE_RESEND_ALL = 100;
    private static final int MESSAGE_ADD_RESEND = 101;
    private static final int MESSAGE_DELETE_CACHE_DATA = 102;

    /**
     * 1000 * 60 = 60,000 ms, the gap before the next pass.
     */
    private static final long RESEND_DELAY = 1000 * 60;

    /**
     * Created lazily by ensureHandlerThread, and both fields are set back to null together when a
     * pass finds the cache empty.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    private Context mContext;

    private ResendCache resendCache;

    /**
     * Building the service opens the cache and queues an immediate pass, which also starts the
     * handler thread.
     */
    public ResendService(Context context) {
        mContext = context;
        resendCache = new ResendCache(context);

        scheduleResend(false);
    }

    /**
     * Clears any pending resend pass first, so at most one resend pass stays queued; add or delete
     * messages still waiting in the queue are kept.
     */
    private void scheduleResend(boolean delayTwo) {
        // The handler may have been dropped by an empty pass, so it is rebuilt before use.
        ensureHandlerThread();

        handler.removeMessages(MESSAGE_RESEND_ALL);
        // Passing true waits 60,000 ms; passing false runs the pass on the looper's next turn.
        handler.sendEmptyMessageDelayed(MESSAGE_RESEND_ALL, delayTwo ? RESEND_DELAY : 0);
        Logger2.i(RESEND_LOG_TAG, "service: send message to resend failed tasks, delay:" + delayTwo);
    }

    /**
     * Only handlerThread is checked, because the thread and the handler are always created and
     * cleared as a pair.
     */
    private void ensureHandlerThread() {
        if(handlerThread != null) {
            return;
        }
        handlerThread = new HandlerThread("Resend_service_handler_thread");
        handlerThread.start();

        // The handler is bound to the thread's looper, so adds, deletes and passes run one at a
        // time on that thread and never overlap on the cache.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case MESSAGE_ADD_RESEND:
                        // A non-string payload is ignored without logging.
                        if(msg.obj instanceof  String) {
                            String resendDataString = (String) msg.obj;
                            ResendItem resendItem = ResendItem.fromJson(resendDataString);
                            // An entry that does not parse as a ResendItem is dropped here, so it
                            // never reaches the cache.
                            if(resendItem == null) {
                                Logger2.e(RESEND_LOG_TAG, "service: add new resend data, but data cannot be past to ResendData type !");
                                return;
                            }
                            // The raw string is stored rather than a re-encoded item, so later
                            // deletes can match it exactly. The pass that follows replaces any
                            // delayed pass.
                            saveResendData(resendDataString);
                            scheduleResend(false);
                        }
                        break;

                    case MESSAGE_DELETE_CACHE_DATA:
                        Bundle bundle = msg.getData();
                        // Without a bundle there is nothing to delete.
                        if(bundle == null) {
                            break;
                        }
                        String fileName = bundle.getString(KEY_DELETE_FILE_NAME);
                        String entryData = bundle.getString(KEY_DELETE_FILE_DATA);
                        // Both values are needed to find the entry; a message missing either one
                        // is ignored.
                        if(fileName != null && entryData != null) {
                            Logger2.e(RESEND_LOG_TAG, "service: delete data in handler message >> " + fileName);
                            resendCache.deleteEntry(fileName, entryData);
                        }
                        break;

                    case MESSAGE_RESEND_ALL:
                        resendAll(mContext);
                        break;
                }
            }
        };
    }

    /**
     * Only the two resend actions are handled; intents with an empty action or any other action
     * are ignored.
     */
    @Override
    public void onHandleIntent(Intent intent, Context context) {

        String intentAction = intent.getAction();
        if(TextUtils.isEmpty(intentAction)) {
            Logger2.e(RESEND_LOG_TAG, "service: resend action is null !");
            return;
        }
        // Creates the thread if an empty pass stopped it, so the message below has a handler to go
        // to.
        ensureHandlerThread();

        switch (intentAction) {
            case "com.baidu.netdisk.ACTION_RESEND_ACTIVE_SEND":
                if(handler != null) {
                    // Unlike scheduleResend, this does not clear a pending pass. The pass it
                    // triggers calls scheduleResend itself, so passes waiting later in the queue
                    // are then collapsed.
                    handler.sendEmptyMessage(MESSAGE_RESEND_ALL);
                }
                break;

            case "com.baidu.netdisk.ACTION_RESEND_ACTIVE_ADD":
                // An add intent carries the JSON entry as the "resend_data" extra. It is parsed
                // later, on the handler thread.
                String resendDataString = intent.getStringExtra("resend_data");
                if(TextUtils.isEmpty(resendDataString)) {
                    Logger2.e(RESEND_LOG_TAG, "service: add new resend data, but is empty !");
                    return;
                }
                if(handler != null) {
                    Message message = Message.obtain();
                    message.what = ResendService.MESSAGE_ADD_RESEND;
                    message.obj = resendDataString;
                    handler.sendMessage(message);
                }
                break;
        }
    }

    private void saveResendData(String resendData) {
        // If there is no cache, the entry is dropped.
        if(resendCache == null) {
            return;
        }
        resendCache.write(resendData);

    }


    /**
     * 1.判断executingCount，如果大于0，表示执行中，返回
     * 2.从cache中取出，文件名，遍历重传，重传成功时，删除
     * @param context 上下文环境
     */
    private void resendAll(Context context) {

        // The next pass is queued before any early return, so even a skipped pass leaves a
        // follow-up one minute out.
        scheduleResend(true);

        if(executingCount > 0) {
            Logger2.w(RESEND_LOG_TAG, "service: resend job is executing !!!");
            return;
        }
        int fileTasksCount = 0;
        // Maps each cache file name to the entry strings it holds.
        Map<String, List<String>> resendItemMap = resendCache.readAllCaches();
        for (Map.Entry<String, List<String>> entry : resendItemMap.entrySet()) {
            String fileName = entry.getKey();
            List<String> tasks = entry.getValue();
            // Sums the sizes of all files visited, so stopping depends on every file being empty.
            fileTasksCount += tasks.size();
            resendFile(fileName, tasks, context);
        }
        if(fileTasksCount == 0) {
            // Drops the follow-up pass queued at the start of this pass, together with any other
            // waiting messages, before the looper quits.
            handler.removeCallbacksAndMessages(null);
            Logger2.i(RESEND_LOG_TAG, "service: Resend 重传完毕 ,结束调度并退出 handler thread .");
            // Clearing both fields lets ensureHandlerThread build a new thread on the next add,
            // send or callback.
            handler = null;
            handlerThread.quit();
            handlerThread = null;
        }
    }

    private void resendFile(String fileName, List<String> tasks, Context context) {
        // An empty or null file is only logged.
        if(tasks == null || tasks.size() == 0) {
            Logger2.i(RESEND_LOG_TAG, "service: resend job from cache file " + fileName + " , count = 0");
            return;
        }
        Logger2.i(RESEND_LOG_TAG, "service: resend job from cache file "
                + fileName + " , count = " + tasks.size());
        // Every entry in the file is started in turn; none of them waits for an earlier send to
        // finish.
        for(String task : tasks) {
            resendTask(fileName, task, context);
        }
    }


    /**
     * Parses one cached entry and starts an activation send for it when its type is 1. Entries of
     * other types are neither sent nor removed.
     */
    private void resendTask(final String fileName, final String dataString, Context context) {

        ResendItem resendItem = ResendItem.fromJson(dataString);
        if(resendItem == null) {
            Logger2.w(RESEND_LOG_TAG, "service: resend  task ,but data is null.");
            return;
        }
        final int type = resendItem.getType();

        if (type == 1) {
            Logger2.i(RESEND_LOG_TAG, "service: >>>  resend  task ,data = " + dataString);
            // new Handler() is created on the current thread, which is the handler thread, so
            // onReceiveResult runs on that thread too and shares executingCount with resendAll.
            Intent sendIntent = ActivationStats.buildIntent(context, resendItem.getBduss(), resendItem.getUid(),
                    new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            // When the last outstanding send answers, the next pass is put one
                            // minute out, replacing any pass already queued.
                            executingCount--;
                            if (executingCount == 0) {
                                scheduleResend(true);
                            }
                            // Only resultCode 1 is treated as success; any other code leaves the
                            // entry cached for a later pass.
                            if (1 == resultCode) {
                                // The thread may have been stopped since this send began, so it is
                                // rebuilt before the delete is posted.
                                ensureHandlerThread();
                                Message message = Message.obtain();
                                Bundle bundle = new Bundle();
                                bundle.putString(KEY_DELETE_FILE_NAME, fileName);
                                bundle.putString(KEY_DELETE_FILE_DATA, dataString);
                                message.what = ResendService.MESSAGE_DELETE_CACHE_DATA;
                                message.setData(bundle);
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                            }
                            Logger2.w(RESEND_LOG_TAG, "service: >>> resend  task "
                                    + (1 == resultCode ? "success" : "fail")
                                    + " ,data = " + dataString);
                        }
                    });
            // The original timestamp and action type from the cached entry are sent again with the
            // report.
            sendIntent.setAction("com.baidu.netdisk.ACTION_SEND_ACTIVE")
                    .putExtra("com.baidu.netdisk.extra.EXTRA_REPORT_TIMESTAMP", resendItem.getTimeStamp())
                    .putExtra("com.baidu.netdisk.extra.ACTIVE_ACTION_TYPE", resendItem.getAction());
            ServiceErrorHandler.startService(28, context, sendIntent);
            // The count goes up only after the send has been started, so entries of other types
            // are never counted.
            executingCount++;
        }
    }

}
