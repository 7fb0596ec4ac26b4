/*
 * Runs one HTTP download request on a worker thread and repeats it until it completes or the retry
 * rules give up. run() drives executeWithRetry(), which loops over executeRequest().
 * executeRequest() performs the request through the ICommonRequestHandler, reacts to status codes
 * and interceptors, and hands the response to the RequestTask. executeWithRetry() turns the
 * exceptions thrown by executeRequest() into Range adjustments, CDN server switches, an SSL
 * fallback, retry strategies or plain retries. Retry counters, the downloaded position, strategy
 * state and optional RequestStats live in fields shared across attempts. When the loop gives up, a
 * ConnectException carrying every recorded failure trace reaches run(), which reports the failure
 * to the task.
 */
package com.baidu.down.loopj.android.http;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.down.common.intercepter.IIntercepter;
import com.baidu.down.common.intercepter.InterceptRequest;
import com.baidu.down.common.intercepter.InterceptResult;
import com.baidu.down.common.intercepter.ResponseInterceptor;
import com.baidu.down.loopj.android.http.exp.HandlerRetryException;
import com.baidu.down.loopj.android.http.exp.IntercepterException;
import com.baidu.down.loopj.android.http.exp.RetryStrategyException;
import com.baidu.down.loopj.android.request.handler.DefaultRequestHandler;
import com.baidu.down.loopj.android.request.handler.ICommonRequestHandler;
import com.baidu.down.loopj.android.request.handler.RedirectException;
import com.baidu.down.request.task.DownloadTask;
import com.baidu.down.request.taskmanager.ByteArrayInfo;
import com.baidu.down.request.taskmanager.OnFetchDataRequestListener;
import com.baidu.down.request.taskmanager.TaskItem;
import com.baidu.down.request.taskmanager.TaskManagerLocator;
import com.baidu.down.retry.HttpRetryStrategyHandler;
import com.baidu.down.retry.RetryLogger;
import com.baidu.down.retry.RetryStrategy;
import com.baidu.down.stats.RequestStats;
import com.baidu.down.utils.ThreadStatsUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.util.HashSet;
import java.util.TreeSet;

import javax.net.ssl.SSLException;
import javax.security.cert.CertificateException;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Internal class, representing the HttpRequest, done asynchronously
 */

public class AsyncHttpRequest implements Runnable {

    protected RequestTask task;
    public long requestElapsed;
    public boolean cancelled = false;

    /**
     * Attempts counted since the last 200/206 response. It is reset to 0 there, and the one-time
     * 404 path retry is allowed only while it is 0.
     */
    private int retryCount = 0;
    /**
     * Attempts counted over the request's whole life. It is never reset and is passed to
     * retryRequest next to retryCount.
     */
    private int totalRetryCount = 0;
    /**
     * Monitor used only to make the worker wait for an asynchronous CDN data fetch. The fetch
     * callback notifies it.
     */
    private final Object lock = new Object();
    /**
     * Set while a retry-strategy data fetch is outstanding. It is guarded by the DownloadTask's
     * monitor, and the worker waits in a loop until the callback clears it.
     */
    private boolean retryDataPending = false;
    /**
     * Highest file position reported by task.handleResponse. resolveRange(false) uses it as the
     * next Range start, and the end-of-data marker is built from it.
     */
    private long downloadedBytes = 0;
    /**
     * True only around the retryRequest calls. interruptWorker interrupts the worker thread only
     * inside that window.
     */
    private boolean canInterrupt = false;
    /**
     * Thread that entered run(), recorded so interruptWorker can reach it.
     */
    private Thread workerThread = null;

    /**
     * Failure code sent with sendFailureBytesMessage. It is -1 until set: 0 after an I/O or
     * null-pointer failure, 4 when the response interceptor denies the request, and 6 on a
     * suspected 302 hijack.
     */
    private int errorCode = -1;
    /**
     * Stays true until a 200/206 arrives or a retry strategy is started. The hijack check and
     * shouldUseStrategy depend on it.
     */
    private boolean firstAttempt = true;
    /**
     * Index of the next retry strategy to apply. At 0, nextRetryStrategy backs up the request
     * before changing it.
     */
    private int strategyIndex = 0;
    // 1-initial, 2-retrying with a strategy, 3-no strategy pending, 4-strategy result recorded
    private int retryState = 1;
    /**
     * Allows exactly one SSL fallback retry per request. isSslRetryable checks it, and it is
     * cleared before that retry.
     */
    private boolean sslRetryAllowed = true;

    /**
     * Stays null unless statsEnabled is set on the callback, so each use except setFirstByteTime
     * checks for null.
     */
    private RequestStats mStats = null;
    
    // retry with path on 404 for old Android versions
    private boolean pathRetry = false;

    /**
     * Taken from the DownloadTask, so strategy state and recorded results are shared with that
     * task.
     */
    public HttpRetryStrategyHandler retryHandler;
    /**
     * URLs seen since the last 200/206 response. It is seeded with the starting URL and passed to
     * handleRedirect.
     */
    private HashSet<String> visitedUrls;
    private ICommonRequestHandler requestHandler;
    /**
     * True when the handler is a RequestTask. It selects sendFailureBytesMessage (with errorCode)
     * over sendFailureMessage in run().
     */
    private boolean isTaskBased;

    /**
     * Casts the handler to RequestTask and takes the task's retry handler. Only the two-argument
     * constructor sets up visitedUrls, requestHandler and stats.
     */
    public AsyncHttpRequest(ResponseHandler task) {
        super();
        this.task = (RequestTask) task;
        if (task instanceof RequestTask) {
            isTaskBased = true;
        }
        retryHandler = this.task.downloadTask.retryHandler;
    }

    /**
     * When the retry handler already has a strategy ready, the first attempt runs with strategy 0
     * applied. firstAttempt is then false and retryState is 2, so the outcome is recorded as a
     * strategy result.
     */
    public AsyncHttpRequest(ICommonRequestHandler requestHandler, ResponseHandler task) {
        this(task);
        this.visitedUrls = new HashSet<String>();
        this.visitedUrls.add(requestHandler.getUrl());
        this.requestHandler = requestHandler;

        initStats();
        if (retryHandler.isStrategyReady()) {
            firstAttempt = false;
            retryState = 2;
            nextRetryStrategy();
        }
    }

    /**
     * resolve http ranges
     */
    private boolean resolveRange(boolean addRange) {
        // The numeric statuses are left unexplained here. In those states, and for non-RequestTask
        // handlers, no Range rewriting happens.
        if (!(task instanceof RequestTask) || task.downloadTask.mStatus == 1004
                || task.downloadTask.mStatus == 1006) {
            return false;
        }

        DownloadTask curTask = task.downloadTask;

        // Without a Range header there is no segment to continue, so no further request is needed.
        String range = requestHandler.getHeader("Range");
        if (range == null) {
            return false;
        }

        String rangeValue = "";
        range = range.trim();

        // Splits on '=' and '-'. For example, "bytes=100-199" gives ["bytes","100","199"], while
        // "bytes=100-" gives ["bytes","100"] because Java drops the trailing empty token, leaving
        // rangeTo empty.
        String[] rangesValues = range.split("[=-]");

        String rangeFrom;
        String rangeTo;

        if (rangesValues != null && rangesValues.length > 2) {
            rangeFrom = rangesValues[1].trim();
            rangeTo = rangesValues[2].trim();
        } else if (rangesValues != null && rangesValues.length > 1) {
            rangeFrom = rangesValues[1].trim();
            rangeTo = "";
        } else {
            rangeFrom = "";
            rangeTo = "";
        }

        long mRangeFrom = 0;
        long mRangeTo = 0;
        // An empty rangeTo makes the second parse throw after mRangeFrom is already set. The
        // segment lookups need only the start.
        try {
            mRangeFrom = Long.valueOf(rangeFrom);
            mRangeTo = Long.valueOf(rangeTo);
        } catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }
        
        // addRange true is the after-failure path: the next start is the segment's saved progress.
        // Otherwise it continues from the larger of downloadedBytes and the current start. For
        // example, with "bytes=0-999" and 500 bytes read, retryFrom is 500.
        long retryFrom = addRange ? curTask.segments.getSegmentProgress(mRangeFrom) : (downloadedBytes > mRangeFrom ? downloadedBytes : mRangeFrom);
        long originRageEnd = curTask.segments.getSegmentEnd(mRangeFrom);

        // An open-ended segment is resumed from its progress with no upper bound.
        if(originRageEnd == Long.MAX_VALUE) {
            retryFrom = curTask.segments.getSegmentProgress(mRangeFrom);
            rangeTo = "";
        }

        // Returns true only while bytes remain before the segment end. Continuing the earlier
        // example with end 1000, the header becomes "bytes=500-999". Once downloadedBytes reaches
        // 1000 it returns false and the loop stops.
        if (retryFrom < originRageEnd) {
            if (originRageEnd != Long.MAX_VALUE && TaskManagerLocator.getInstance(null).getTaskManager().getNetworkInfo().isWap()) {
                // limit the requested range to 300 KB on Wap Network
                long intervalRetryEnd = retryFrom + 307200L;
                // For example, with retryFrom 1000 and segment end 1,000,000, intervalRetryEnd is
                // 308200. Since 308199 < 1,000,000, rangeTo becomes 308198. Near the segment end,
                // rangeTo is end - 1 instead.
                rangeTo = String.valueOf(intervalRetryEnd - 1 < originRageEnd ? intervalRetryEnd - 2 : originRageEnd - 1);
            }
            rangeValue = "bytes=" + retryFrom + "-" + rangeTo;
            requestHandler.setHeader("Range", rangeValue);

            return true;
        }

        return false;
    }

    @Override
    public void run() {
        // Everything from here to the finish message runs on the calling thread, which must be the
        // worker. The thread is recorded so interruptWorker can reach it later.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        workerThread = Thread.currentThread();
        int threadStatsTag = TaskManagerLocator.getInstance(null).getTaskManager().getConfig().threadStatsTag;
        try {
            if (threadStatsTag != 0) {
                ThreadStatsUtils.setThreadStatsTag(threadStatsTag);
            }

            if (task != null)
                task.sendStartMessage();
            executeWithRetry();
            if (task != null)
                task.sendFinishMessage();

            // *request stats* successfully executed
            if(mStats != null) {
                // Stats report "c" when the task is stopped and the request was cancelled,
                // otherwise "s".
                if(task != null && !task.mRunning && cancelled) {
                    mStats.status = "c";
                } else {
                    mStats.status = "s";
                }
                mStats.endTime = SystemClock.elapsedRealtime();
            }
        } catch (HandlerCdnRedirectException ignore) {
            // down_logic: if handler throws this exception, do another retry, for task has changed cdn server.
            if(isCdnEnabled()) {
                ((CdnRequestTask)task).restartWithCdn();
            }
        } catch (Exception e) {
            // down_logic: catch runtime exception to avoid task run hang
            if(mStats != null) {
                mStats.status = "f";
                mStats.endTime = SystemClock.elapsedRealtime();
            }
            
            if (this.task != null) {
                task.sendFinishMessage();
                if (isTaskBased) {
                    task.sendFailureBytesMessage(e, null, errorCode);
                } else {
                    task.sendFailureMessage(e, null);
                }
            }
        } finally {
            // Cleared in finally so the tag never outlives this request on a pooled thread.
            if(threadStatsTag != 0) {
                ThreadStatsUtils.clearThreadStatsTag();
            }
        }
    }

    public void cancelRequest() {
        // Only an unset status is overwritten, so a request that already finished keeps "s" or
        // "f".
        if (mStats != null && TextUtils.isEmpty(mStats.status)) {
            mStats.status = "c";
            mStats.endTime = SystemClock.elapsedRealtime();
        }
        requestHandler.cancelRequest();
    }

    public void interruptWorker() {
        // Has effect only while a retryRequest call is running.
        if (canInterrupt && workerThread != null) {
            workerThread.interrupt();
        }
    }

    private void executeRequest() throws IOException, HandlerRedirectException, HandlerCdnRedirectException, RedirectException {
        // A cancelled request performs no network call at all.
        if (!cancelled) {
            try {
                long startTime = SystemClock.elapsedRealtime();
                requestHandler.execute(task, mStats, pathRetry);
                // reset pathRetry as soon as possible to avoid multi retry in this state.
                pathRetry = false;
                requestElapsed = SystemClock.elapsedRealtime() - startTime;

                // *request stats* request timing
                if(mStats != null) {
                    mStats.requestStartTime = startTime;
                    mStats.responseTime = SystemClock.elapsedRealtime();
                }

                // if 403 returned for a request with Range header, remove it and retry.
                // sometimes CDN Server will return 403 when a Request contains Range header.
                if (!isCdnEnabled() && requestHandler.getStatusCode() == HttpStatus.SC_FORBIDDEN && requestHandler.containsHeader("Range")) {
                    // remove Range header
                    requestHandler.removeHeader("Range");
                    throw new HandlerRetryException("403 with range");
                }

                // if request returns 412, remove "If-Match" header and retry.
                if (requestHandler.getStatusCode() == HttpStatus.SC_PRECONDITION_FAILED && requestHandler.containsHeader("If-Match")) {
                    // remove If-Match header
                    requestHandler.removeHeader("If-Match");
                    throw new HandlerRetryException("412 with If-Match");
                }
                
                // retry once with path on 404 below Android 5.0
                if(requestHandler.getStatusCode() == HttpStatus.SC_NOT_FOUND && Integer.parseInt(android.os.Build.VERSION.SDK) < android.os.Build.VERSION_CODES.LOLLIPOP && retryCount == 0) {
                    pathRetry = true;
                    retryCount++;
                    throw new HandlerRetryException("404 with path");
                }

                // response intercepter
                if (task.downloadTask.interceptors.containsKey("response")) {
                    IIntercepter intercepter = task.downloadTask.interceptors.get("response");
                    if (intercepter instanceof ResponseInterceptor) {
                        InterceptRequest interceptRequest = requestHandler.getInterceptRequest();
                        InterceptResult ret = ((ResponseInterceptor) intercepter).process(task.downloadTask.mContext, 
                                task.downloadTask.getTaskKey(), task.downloadTask.downloadId, interceptRequest);
                        // if intercepter deny request, throw IntercepterException to avoid retry.
                        if (ret != null && ret.action == 2) {
                            errorCode = 4;
                            throw new IntercepterException(ret.message);
                        }

                        // if intercepter pause request, pause immediately, avoid retry.
                        if (ret != null && ret.action == 1) {
                            task.downloadTask.pause();
                            return;
                        }

                        // on the first attempt, let the retry strategies handle it.
                        if (ret != null && ret.action == 4 && firstAttempt) {
                            //maybe hit 302 hijack
                            errorCode = 6;
                            throw new RetryStrategyException("302 hijack");
                        }
                    }
                }

                // On success the attempt counter and first-attempt flag reset. A strategy that
                // produced this success is recorded with result 3 and an "s" key, and retryState
                // moves to 4 so it is recorded only once.
                if (requestHandler.getStatusCode() == HttpStatus.SC_OK || requestHandler.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
                    retryCount = 0;
                    firstAttempt = false;

                    // *request stats* strategy retry result
                    if (retryState == 2) {
                        retryState = 4;
                        retryHandler.recordResult(3);
                        String strategyKey = RetryLogger.buildKey(requestHandler.getUrl(), "s", requestHandler.getHeader("host"));
                        retryHandler.recordStrategy(this.hashCode(), strategyKey);
                    }

                    // clear visitedUrl set when returns http 200-206
                    visitedUrls.clear();
                }

                // Redirect handling receives the URLs visited since the last success, so the
                // handler can see repeats in a redirect chain.
                if (requestHandler.getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY
                        || requestHandler.getStatusCode() == HttpStatus.SC_SEE_OTHER || requestHandler.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                    try {
                        requestHandler.handleRedirect(visitedUrls);
                    } catch (RedirectException e) {
                        throw e;
                    }
                }

                if (task != null) {
                    //http 503 return when server is busy
                    if (requestHandler.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE && isCdnEnabled()) {
                        try {
                            ((CdnRequestTask)task).switchCdnServer(requestHandler, this);
                            // down_logic: if task has changed cdn server, then do another retry
                            throw new HandlerCdnRedirectException();
                        } catch(IllegalArgumentException e) {
                            throw new HandlerRedirectException("Invalid uri: " + requestHandler.getUri(true));
                        }
                    }
                    // down_logic: when task is stopped, do not send message
                    if (!cancelled) {
                        // The position returned only ever raises downloadedBytes, so a smaller
                        // value cannot move the resume point backwards.
                        long position = task.handleResponse(requestHandler, this);
                        if (position > downloadedBytes) {
                            downloadedBytes = position;
                        }
                    }
                }

            } catch (IOException e) {
                // close the connection on connect time out
                if (e instanceof ConnectTimeoutException) {
                    requestHandler.closeConnection();
                }

                // I/O errors on a cancelled request are swallowed, so stopping does not trigger
                // retries.
                if (!cancelled) {
                    throw e;
                }
            }

        }
    }

    /**
     * Each pass runs one attempt. A successful attempt returns unless resolveRange asks for
     * another range. Failures either continue the loop, propagate a CDN change to run(), or clear
     * retry and end with a ConnectException built from the collected traces.
     */
    private void executeWithRetry() throws ConnectException, RedirectException {
        // collects the traces of the failed attempts for the final exception
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        // down_logic: retry on client errors, i.e. avoid stack over flow
        boolean retry = true;
        while (retry) {

            try {
                RequestTask mTask = task;
                DownloadTask curTask = mTask.downloadTask;
                // Before each retry, a "network" interceptor answering action 1 pauses the task
                // and ends the request.
                if (retryCount > 0) {
                    // down_logic: I/O exception action for network interceptor
                    if (curTask.interceptors != null &&
                            curTask.interceptors.containsKey("network")) {
                        IIntercepter intercepter = curTask.interceptors.get("network");
                        InterceptResult ret = intercepter.process(task.downloadTask.mContext, curTask.getTaskKey(), curTask.downloadId, null);
                        if (ret != null && ret.action == 1) {
                            curTask.pause();
                            return;
                        }
                    }
                }

                executeRequest();

                // After a successful attempt, another request follows if part of the segment is
                // still unfetched.
                if (!cancelled && (mTask == null || mTask.mRunning)) {
                    if (resolveRange(false)) {
                        continue;
                    }
                }

                // Unless the task was stopped by a cancel, a ByteArrayInfo with length -1 at the
                // final position tells the task the data ended. Otherwise the task is told to
                // retry.
                if (!(mTask != null && !mTask.mRunning && cancelled)) {
                    if (mTask instanceof RequestTask) {
                        ByteArrayInfo byteArrayInfo = TaskManagerLocator.getInstance(null).getTaskManager().getByteArrayInfoPool().obtainByteArrayInfo();
                        byteArrayInfo.filePosition = downloadedBytes;
                        byteArrayInfo.length = -1;
                        mTask.handleByteArrayInfo(byteArrayInfo);
                    }
                } else {
                    mTask.sendRetryMessage();
                }

                return;
            } catch (HandlerRetryException roe) {
                // down_logic: retry immediately, e.g. for 403 with range or 412 with If-Match
                retry = true;
            } catch (IOException e) {
                // Rewinds the Range to the segment's saved progress so the next attempt skips
                // bytes already stored.
                errorCode = 0;
                // down_logic: reset position from offset
                resolveRange(true);
                // down_logic: check and change CDN server if necessary
                e.printStackTrace(printWriter);
                printWriter.append("-----" + SystemClock.elapsedRealtime() + "-----\n");

                // When retryEnabled is false, the loop ends and the ConnectException is thrown
                // with the note appended.
                if (task.retryEnabled) {
                    // With the CDN in use, the handler is reset and the server switched. A changed
                    // server propagates to run(), which restarts on it. An unchanged server just
                    // repeats the loop.
                    if(isCdnEnabled()) {
                        requestHandler.reset();
                        ((CdnRequestTask)task).switchCdnServer(requestHandler, this);
                        if(requestHandler.hasCdnChanged()) {
                            // down_logic: task & request has changed cdn server, need further process
                            throw new HandlerCdnRedirectException();
                        }
                    } else {
                        if (isSslRetryable(e)) {
                            // down_logic: retry once with the SSL fallback of the request handler.
                            sslRetryAllowed = false;
                            requestHandler.setSslFallback(true);
                            continue;
                        }
                        
                        // down_logic: try custom retry strategy
                        AsyncHttpRequest mRequest = this;
                        // The first failure is reported with onFirstFailure. A failure while a
                        // strategy was already applied is recorded with an "f" key. In both cases
                        // further attempts run in strategy mode.
                        if (retryHandler.shouldUseStrategy(firstAttempt, e, strategyIndex)) {
                            if(firstAttempt) {
                                retryHandler.onFirstFailure(e);
                            } else {
                                String strategyKey = RetryLogger.buildKey(requestHandler.getUrl(), "f", requestHandler.getHeader("host"));
                                retryHandler.recordStrategy(mRequest.hashCode(), strategyKey);
                            }
                            
                            firstAttempt = false;
                            retryState = 2;

                            DownloadTask curTask = mRequest.task.downloadTask;
                            // The worker holds the task monitor while starting the fetch and waits
                            // on it until the callback clears retryDataPending. Because the
                            // monitor is reentrant, a callback on the same thread still completes.
                            // On success the callback applies the next strategy before the loop
                            // repeats. On failure it sets retryState to 3 so that no further
                            // strategy result is recorded.
                            synchronized (curTask) {
                                retryDataPending = true;
                                retryHandler.fetchRetryData(e, new HttpRetryStrategyHandler.OnFetchDataResultListener() {

                                    @Override
                                    public void onFetchResult(boolean success) {
                                        if (success) {
                                            nextRetryStrategy();
                                        } else {
                                            // retryState here is for record strategy retry result, the value 3 does not imply real result.
                                            // what really matters is also the retry result.
                                            retryState = 3;
                                        }
                                        synchronized (AsyncHttpRequest.this.task.downloadTask) {
                                            retryDataPending = false;
                                            AsyncHttpRequest.this.task.downloadTask.notify();
                                        }
                                    }
                                });
                                try {
                                    while (retryDataPending) {
                                        curTask.wait();
                                    }
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                continue;
                            }
                        }
                        
                        // down_logic: after retry finished, record message for debug
                        if (retryState == 2) {
                            retryHandler.recordResult(4);
                            String strategyKey = RetryLogger.buildKey(requestHandler.getUrl(), "f", requestHandler.getHeader("host"));
                            retryHandler.recordStrategy(this.hashCode(), strategyKey);
                        }
                        
                        // down_logic: do reset before failed or retry
                        requestHandler.reset();
                        // down_logic: I/O exception action for normal retry
                        canInterrupt = true;
                        // The handler decides whether to try again from the exception and both
                        // counters. A false result ends the loop, and the ConnectException is
                        // thrown.
                        retry = requestHandler.retryRequest(e, ++retryCount, ++totalRetryCount);
                        if(mStats != null) {
                            mStats.retryTimes++;
                        }
                        canInterrupt = false;

                        retryState = 3;

                        if (retry) {
                            if (task instanceof CdnRequestTask && ((CdnRequestTask) task).isCdnSupported()) {
                                CdnRequestTask cdnTask = (CdnRequestTask) task;
                                // When the CDN task needs fresh server data, the worker blocks on
                                // lock until the fetch callback, which may first update the
                                // server, notifies it. A changed server propagates to run().
                                if (cdnTask.needFetchCdnData() && !cancelled) {
                                    // fetch cdn data and wait for it before retrying
                                    ((CdnRequestTask) task).cdnRecord.status = 3;
                                    cdnTask.fetchCdnData(new OnFetchDataRequestListener() {

                                        @Override
                                        public void onFetchFinished(boolean success, TreeSet<TaskItem> items) {
                                            if (success) {
                                                ((CdnRequestTask) AsyncHttpRequest.this.task)
                                                        .updateCdnServer(AsyncHttpRequest.this.requestHandler, AsyncHttpRequest.this);
                                            }
                                            synchronized (AsyncHttpRequest.this.lock) {
                                                AsyncHttpRequest.this.lock.notify();
                                            }
                                        }
                                    });
                                    try {
                                        synchronized (lock) {
                                            lock.wait();
                                        }
                                        if (requestHandler.hasCdnChanged()) {
                                            throw new HandlerCdnRedirectException();
                                        }
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    printWriter.append("\n### cannot support range!");
                    retry = false;
                }
            } catch (NullPointerException e) {
                // A NullPointerException from the HTTP client is handled like an I/O failure: any
                // active strategy is recorded as failed, the handler is reset, the Range is
                // rewound, and the trace is recorded. The SSL fallback and strategy paths are not
                // tried here.
                errorCode = 0;
                // down_logic: do reset/retry action when HttpClient returns null response sometimes

                if (retryState == 2) {
                    retryHandler.recordResult(4);
                    String strategyKey = RetryLogger.buildKey(requestHandler.getUrl(), "f", requestHandler.getHeader("host"));
                    retryHandler.recordStrategy(this.hashCode(), strategyKey);
                }

                requestHandler.reset();

                resolveRange(true);
                IOException mException = new IOException("NPE in HttpClient" + e.getMessage());
                mException.printStackTrace(printWriter);
                printWriter.append("-----" + SystemClock.elapsedRealtime() + "-----\n");

                if (task.retryEnabled) {
                    if(isCdnEnabled()) {
                        ((CdnRequestTask)task).switchCdnServer(requestHandler, this);
                        if (requestHandler.hasCdnChanged()) {
                            // down_logic: task & request has changed cdn server, need further process
                            throw new HandlerCdnRedirectException();
                        }
                    } else {
                        canInterrupt = true;
                        retry = requestHandler.retryRequest(mException, ++retryCount, ++totalRetryCount);
                        if(mStats != null) {
                            mStats.retryTimes++;
                        }
                        canInterrupt = false;
                        retryState = 3;
                    }
                } else {
                    printWriter.append("\n### cannot support range!");
                    retry = false;
                }
            } catch (HandlerCdnRedirectException re) {
                // Raised by the 503 path in executeRequest. Only an actual server change leaves
                // the loop. Otherwise the loop repeats with retry unchanged.
                if(requestHandler.hasCdnChanged()) {
                    // down_logic: if task has changed cdn server with handler chain when retry finished, need further process
                    throw new HandlerCdnRedirectException();
                }
            }
        }

        // down_logic: retry times exceeded limits, then throw exception to notify caller
        throw new ConnectException(stringWriter.toString());
    }

    private boolean isCdnEnabled() {
        // CDN handling applies only to a CdnRequestTask that supports the CDN and whose mode is
        // not 2.
        return (task instanceof CdnRequestTask)
                && ((CdnRequestTask)task).isCdnSupported()
                && (((CdnRequestTask)task).getCdnMode() != 2);
    }

    private void nextRetryStrategy() {
        // The request is backed up once, before the first strategy changes it.
        if(strategyIndex == 0) {
            requestHandler.backupRequest();
        }
        // Consumes strategies in list order, one per call. Callers invoke it only after a ready
        // check or a successful data fetch. Each applied strategy counts as a retry in the stats.
        requestHandler.applyRetryStrategy((RetryStrategy) retryHandler.getRetryStrategies().get(strategyIndex++));
        if(mStats != null) {
            mStats.retryTimes++;
        }
    }

    /**
     * Whether an SSLException or CertificateException may be retried once with the SSL fallback.
     */
    private boolean isSslRetryable(Exception exception) {
        // Limited to DefaultRequestHandler, and to one fallback per request through
        // sslRetryAllowed.
        return ((exception instanceof SSLException || exception instanceof CertificateException)
                && sslRetryAllowed && requestHandler instanceof DefaultRequestHandler);
    }

    private static class HandlerCdnRedirectException extends RuntimeException {
        private static final long serialVersionUID = -5562528406378234456L;
    }

    private static class HandlerRedirectException extends RuntimeException {
        private static final long serialVersionUID = -4422626752285372402L;

        public HandlerRedirectException(String msg) {
            super(msg);
        }
    }
    
    public RequestStats getStats() {
        return mStats;
    }
    
    public void initStats() {
        // Stats exist only when enabled on the callback. They are registered with the callback and
        // stamped with creation time and network type.
        if(task.downloadTask.callback.statsEnabled) {
            mStats = new RequestStats();
            task.downloadTask.callback.addRequestStats(mStats);
            mStats.createTime = SystemClock.elapsedRealtime();
            mStats.networkType = task.downloadTask.callback.getNetworkType(task.downloadTask.mContext);
        }
    }
    
    public void setFirstByteTime(long time) {
        // Keeps the earliest value. -1 marks the field as not yet set.
        if(mStats.firstByteTime == -1) {
            mStats.firstByteTime = time;
        }
    }

}
