/*
 * Holds the state every download task shares as public fields: source and target paths, byte
 * counters, speed, headers, HTTP client, retry handler and listener. Subclasses supply start,
 * stop, pause and setPaused. Tasks sort through compareTo, which hands off to compareByPriority,
 * so a sorted collection puts higher priority first and breaks ties by transfer figures or
 * creation time. Priority is private and only changes through setPriority, which keeps it within 1
 * to 5.
 */
package com.baidu.down.request.task;

import android.content.Context;

import com.baidu.down.chunk.ChunkSentinel;
import com.baidu.down.common.DownConstants;
import com.baidu.down.common.TaskEvent;
import com.baidu.down.common.intercepter.IIntercepter;
import com.baidu.down.loopj.android.http.AsyncHttpClient;
import com.baidu.down.retry.HttpRetryStrategyHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseDownloadTask.java是封装的下载Taks的基类。继承了{@link java.lang.Comparable Comparable}接口
 */
public abstract class BaseDownloadTask implements DownConstants, Comparable {

    /**
     * Static and shared by all tasks; 524288 bytes is 512 KiB, and ByteArrayInfo uses it as its
     * buffer length on newer Android versions.
     */
    public static int largeBufferSize = 524288;
    public static long largeBufferSizeLong = 524288L;
    /**
     * 8 * 2048 is 16384 bytes, the same length ByteArrayInfo falls back to on older Android
     * versions.
     */
    public static int bufferSize = 8 * 2048;
    public TaskEvent listener;
    public int connectionCount = 2;
    public long createTime;
    public int errorCode = 0;
    public boolean isCanceled = false;
    public Map<String, IIntercepter<?>> interceptors = new HashMap<String, IIntercepter<?>>();
    public int mStatus = -1;
    public long downloadId = -1L;
    public String uri = "";
    public String savePath;
    public String fileName;
    public String mimeType = "";
    public boolean isRunning = false;
    public String tempFileName = "";
    public String mFilePath = "";
    public String destDir = "";
    public String mETag = "";
    public boolean supportsRange = true;
    public long downloadedBytes = 0; // 已下载大小
    public ProgressInfo progressInfo = new ProgressInfo(); // 进度信息
    public boolean resumeSupported; // 断点续传是否支持标识
    public int fileIndex = 0; // 文件线程数量
    public File tempFile = null;
    public boolean isFinished = false;
    public long totalBytes = 0; // 总大小
    public String contentType; // 服务器返回的ContentType
    public String lastModified; // 服务器返回的lastModified
    public long speed = 0;
    public long mStartTime;
    public long startPosition = 0;
    public long lastBytes = 0; //上次的下载大小
    public Context mContext;
    public HttpRetryStrategyHandler retryHandler;
    public AsyncHttpClient httpClient;
    public ChunkSentinel callback;
    public int retryCount; // 重试次数
    public HashMap<String, String> mHeaders;
    public long lastUpdateTime;
    public boolean isChecked = false;
    public String md5 = "";
    public String sha1 = "";
    /**
     * Defaults to 3, the middle of the 1 to 5 range that setPriority enforces.
     */
    private int mPriority = 3;
    public String userAgent;
    public Context myContext = null;
    public String mSize;
    public String cookie;
    public int threadCount = 2; // 配置的下载线程数量
    public int taskType;

    public BaseDownloadTask(int taskType) {
        this.taskType = taskType;
    }

    /**
     * 停止当前任务
     */
    public abstract void stop();

    /**
     * 启动任务
     */
    public abstract void start();

    /**
     * 暂停任务
     */
    public abstract void pause();

    /**
     * 暂停任务
     *
     * @param contextPause 是否要更新UI显示
     */
    public abstract void setPaused(boolean contextPause);

    /**
     * 获取任务的KEY
     */
    public String getKey() {
        // Plain string concatenation with no separator, so uri "a" and id 7 give "a7", and a task
        // with default fields gives "-1".
        return uri + downloadId;
    }

    /**
     * 比较优先级
     */
    public int compareByPriority(BaseDownloadTask another) {
        // A negative result sorts this task first, so the higher priority value comes earlier.
        if (this.mPriority > another.mPriority) {
            return -1;
        }
        if (this.mPriority == another.mPriority) {
            // This tie-breaker applies only when both tasks have positive start position,
            // downloaded bytes and speed, which also keeps the divisions below from dividing by
            // zero.
            if(startPosition > 0 && downloadedBytes >0 && speed > 0
                    && another.startPosition>0 && another.downloadedBytes>0 && another.speed >0){
                // Integer division: downloaded 3000, start 1000 and speed 100 give 20; against
                // another task giving 40 this returns -1, so the smaller figure sorts first.
                long timeA = (downloadedBytes - startPosition)/speed;
                long timeB = (another.downloadedBytes - another.startPosition)/another.speed;
                if(timeA > timeB){
                    return 1;
                }else if(timeA < timeB){
                    return -1;
                } else{
                    return 0;
                }
            } else if (downloadedBytes == 0 && createTime > 0
                    && another.downloadedBytes == 0 && another.createTime > 0) {
                if (this.createTime > another.createTime) {
                    return 1;
                }
                if (this.createTime < another.createTime) {
                    return -1;
                }
            }
            return 0;
        }
        return 1;
    }

    /**
     * 设置优先级，范围为1~5，数值越大优先级越高
     */
    public void setPriority(int priority) {
        // Out-of-range values are clamped rather than rejected: 0 becomes 1 and 9 becomes 5.
        if (priority < 1) {
            priority = 1;
        } else if (priority > 5) {
            priority = 5;
        }
        mPriority = priority;
    }

    /**
     * 获取优先级
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * 设置TaskEvent监听器，用于接收下载发生的事件
     *
     * @param listener TaskEvent事件监听器
     */
    public void setListener(TaskEvent listener) {
        this.listener = listener;
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if another is not a BaseDownloadTask.
        return compareByPriority((BaseDownloadTask) another);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[mUri=").append(uri).append("]");
        builder.append("[mDownloadId=").append(downloadId).append("]");
        builder.append("[status=").append(mStatus).append("]");
        return builder.toString();
    }

}
