/*
 * Downloads one plugin file with an HTTP GET on its own thread, writes it under destDir and checks
 * its MD5 before reporting success. start() checks the url and directory and launches the worker.
 * download() streams the body to disk, reports progress and stores the total size in the task row.
 * verifyAndFinish() compares the hash, writes the local path into the row and reports the result.
 * The cancelled flag is both the stop signal read in the copy loop and the mark that this instance
 * is done, and it is set on each failure, pause and completion path.
 */
package com.baidu.netdisk.dynamic.base.transfer.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.hash.FileHashUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p/>
 * 插件专属传输器：通过 HttpURLConnection 下载单个插件文件。
 * <p/>
 * 状态写回均通过构造时传入的 ContentResolver + Uri 完成。
 */
public class PluginDownloadTransmitter {

    private static final String TAG = "PluginDownloadTransmitter";

    /**
     * The row id of this task. It appears in log lines and is the _id matched by both row updates.
     */
    private final int taskId;
    private final String destDir;
    private final String mFileName;
    private final String expectedMd5;
    private final String mUrl;
    /**
     * Content Uri whose rows hold size, offset_size and local_url for each task.
     */
    private final Uri mUri;
    private final ContentResolver contentResolver;
    /**
     * Receives progress through updateOffset and the outcome through onSuccess or handleFailure.
     * The value updateOffset returns can stop the download.
     */
    private final PluginDownloadStatusCallback callback;
    /**
     * Construction time. Every costMs in the logs counts from here, including any wait before
     * start().
     */
    private final long mStartTime = System.currentTimeMillis();

    private volatile boolean sizeSaved = false;
    private volatile boolean cancelled = false;
    private volatile Thread workerThread;

    public PluginDownloadTransmitter(int taskId, String destDir, String fileName, String expectedMd5, String url,
                             Uri uri, ContentResolver contentResolver, PluginDownloadStatusCallback callback) {
        this.taskId = taskId;
        this.destDir = destDir;
        this.mFileName = fileName;
        this.expectedMd5 = expectedMd5;
        this.mUrl = url;
        this.mUri = uri;
        this.contentResolver = contentResolver;
        this.callback = callback;
    }

    public void start() {
        File dir = new File(destDir);
        // Stays true when the directory already exists; otherwise it takes the result of mkdirs().
        boolean dirReady = true;
        if (!dir.exists()) {
            dirReady = dir.mkdirs();
        }
        // Despite the name, this holds bytes, and -1 means unknown. The log converts it to MB, so
        // 52,428,800 is logged as 50.
        long usableMB = -1;
        try {
            usableMB = dir.getUsableSpace();
        } catch (Exception t) {
            Logger2.w(TAG, " DP DBG DL_START getUsableSpace error", t);
        }
        Logger2.d(TAG, " DP DBG DL_START"
                + " taskId:" + taskId
                + " url:" + mUrl
                + " destDir:" + destDir
                + " fileName:" + mFileName
                + " expectMd5:" + expectedMd5
                + " dirReady:" + dirReady
                + " usableSpaceMB:" + (usableMB >= 0 ? usableMB / 1024 / 1024 : -1));

        // The directory is created before this check, so even an empty url can leave a new, empty
        // directory behind.
        if (TextUtils.isEmpty(mUrl)) {
            Logger2.e(TAG, " DP DBG DL_START abort: empty url, taskId:" + taskId);
            // terminate() runs before the callback on every failure path, so the instance already
            // counts as finished when the failure is reported.
            terminate();
            // The second handleFailure argument groups the cause. 2 means setup (no url or no
            // directory), 0 means an HTTP or I/O failure, and 3 means a hash mismatch.
            callback.handleFailure(-1, 2, null);
            return;
        }
        if (!dirReady) {
            Logger2.e(TAG, " DP DBG DL_START abort: destDir not ready, taskId:" + taskId + " destDir:" + destDir);
            terminate();
            callback.handleFailure(-1, 2, null);
            return;
        }
        // The download runs on its own named thread, so start() returns right away. Results arrive
        // only through the callback.
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "PluginDL-" + taskId);
        workerThread.start();
    }

    private void download() {
        // Joins the directory and file name without doubling the separator when destDir already
        // ends with one.
        String localPath = destDir.endsWith(File.separator)
                ? destDir + mFileName
                : destDir + File.separator + mFileName;
        File targetFile = new File(localPath);
        HttpURLConnection conn = null;
        BufferedInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The url goes through ServerAddress.apply before parsing. A malformed result throws
            // here and ends in the catch below with httpCode -1.
            URL url = new URL(com.baidu.netdisk.base.network.ServerAddress.apply(mUrl));
            conn = (HttpURLConnection) url.openConnection();
            // Redirects are followed inside the connection, so the code checked below belongs to
            // the final response.
            conn.setInstanceFollowRedirects(true);
            // Each timeout is 30 seconds: one for connecting and one for any single stalled read,
            // not for the whole download.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();

            int httpCode = conn.getResponseCode();
            // Only 200 counts as success. Any other code, including 206, is passed to the failure
            // callback as the first argument.
            if (httpCode != HttpURLConnection.HTTP_OK) {
                Logger2.e(TAG, " DP DBG DL_FAILED"
                        + " taskId:" + taskId
                        + " httpCode:" + httpCode
                        + " url:" + mUrl
                        + " costMs:" + (System.currentTimeMillis() - mStartTime));
                terminate();
                callback.handleFailure(httpCode, 0, null);
                return;
            }

            // getContentLength() returns an int, so a body larger than the int range reports -1
            // and its size is not stored.
            long contentLength = conn.getContentLength();
            // Size is stored at most once. A length of -1 (unknown) or 0 skips the write, and the
            // stored offset is reset to 0 along with it.
            if (!sizeSaved && contentLength > 0) {
                // The size write also sets offset_size to 0, so the row shows the download
                // starting again from zero.
                updateTaskSize(taskId, contentLength);
                sizeSaved = true;
            }
            Logger2.d(TAG, " DP DBG DL_PROGRESS first"
                    + " taskId:" + taskId
                    + " total:" + contentLength);

            inputStream = new BufferedInputStream(conn.getInputStream());
            // Any earlier file at the target path is removed before writing starts.
            if (targetFile.exists()) {
                // The return value of delete() is not checked. If the old file remains, opening
                // the FileOutputStream still truncates it.
                targetFile.delete();
            }
            outputStream = new FileOutputStream(targetFile);
            // Reads up to 32 KB at a time. A read may return fewer bytes, and only the bytes
            // actually read are written.
            byte[] buffer = new byte[32 * 1024];
            // Counts the bytes written so far and is what updateOffset receives. It is never
            // compared with contentLength, so a body that ends early still reaches the hash check.
            long currentPos = 0;
            int read;
            long lastProgressTime = 0L;
            while ((read = inputStream.read(buffer)) != -1) {
                // Cancellation is checked after each read and before that chunk is written. This
                // path returns without calling any callback.
                if (cancelled || Thread.currentThread().isInterrupted()) {
                    Logger2.d(TAG, " DP DBG DL_STOP taskId:" + taskId + "（被中断，停止下载）");
                    // Returning here still passes through finally, so the streams and connection
                    // are closed, but the partial file stays on disk.
                    return;
                }
                outputStream.write(buffer, 0, read);
                currentPos += read;
                long now = System.currentTimeMillis();
                // Progress is reported at most once every 500 ms. lastProgressTime starts at 0, so
                // the first chunk read always triggers a report.
                if (now - lastProgressTime >= 500) {
                    long elapsed = (now - mStartTime) / 1000;
                    // Speed is average bytes per second since this object was constructed, not
                    // since the first byte arrived. Elapsed is whole seconds floored to at least
                    // 1, so there is no division by zero. For example, 3,000,000 bytes at 2.4 s
                    // gives elapsed 2 and a speed of 1,500,000.
                    long speed = currentPos / Math.max(1, elapsed);
                    int res = callback.updateOffset(currentPos, speed);
                    // 回调返回 <= 0 表示任务已被删除或暂停
                    if (res <= 0) {
                        Logger2.d(TAG, " DP DBG DL_PAUSE onUpdate<=0 (任务被删/暂停)"
                                + " taskId:" + taskId
                                + " cur:" + currentPos
                                + " total:" + contentLength);
                        // The pause path sets the flag and returns without any outcome callback,
                        // and it leaves the partial file in place.
                        terminate();
                        return;
                    }
                    // Updated only after a report, so chunks that arrive within the 500 ms window
                    // are written but not reported.
                    lastProgressTime = now;
                }
            }
            outputStream.flush();
            // The stream is flushed and the flag set before hashing, so the hash is read from the
            // complete file.
            terminate();
            // Runs while the output stream is still open. The stream is closed in finally, after
            // the hash check.
            verifyAndFinish(localPath, targetFile);
        } catch (Exception e) {
            // Any exception, whether from connecting, reading or writing, removes the partial file
            // and reports httpCode -1 with group 0.
            Logger2.e(TAG, " DP DBG DL_FAILED"
                    + " taskId:" + taskId
                    + " exception:" + e
                    + " url:" + mUrl
                    + " costMs:" + (System.currentTimeMillis() - mStartTime), e);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            terminate();
            callback.handleFailure(-1, 0, null);
        } finally {
            // Runs on every path, including the early returns for a non-200 code, a pause and a
            // stop.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void verifyAndFinish(String localPath, File targetFile) {
        long fileLen = targetFile.exists() ? targetFile.length() : -1;
        // Reads the file back from localPath. A null or empty result can never pass the check
        // below.
        String localMd5 = FileHashUtil.getFileMd5(localPath);
        Logger2.d(TAG, " DP DBG DL_FINISH"
                + " taskId:" + taskId
                + " localPath:" + localPath
                + " fileLen:" + fileLen
                + " md5:" + localMd5
                + " expectMd5:" + expectedMd5
                + " costMs:" + (System.currentTimeMillis() - mStartTime));
        // Success requires a non-empty local hash that equals the expected one, ignoring case. A
        // null or different expected value always ends in failure code 3.
        if (!TextUtils.isEmpty(localMd5) && localMd5.equalsIgnoreCase(expectedMd5)) {
            // The comparison ignores case, so a lower-case local hash matches an upper-case
            // expected one.
            Logger2.d(TAG, " DP DBG DL_SUCCESS taskId:" + taskId + " localPath:" + localPath);
            // The local path is written to the task row before onSuccess, so a listener that reads
            // the row already sees it.
            updateLocalUrl(taskId, localPath);
            callback.onSuccess(null);
        } else {
            Logger2.e(TAG, " DP DBG DL_MD5_MISMATCH"
                    + " taskId:" + taskId
                    + " local:" + localMd5
                    + " expect:" + expectedMd5
                    + " fileLen:" + fileLen
                    + " fileExists:" + targetFile.exists()
                    + " localPath:" + localPath);
            // A file that fails the hash check is removed, so it never stays at the final path.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            callback.handleFailure(-1, 3, null);
        }
    }

    /**
     * Once set, the flag is never cleared, so an instance is single-use.
     */
    private synchronized void terminate() {
        cancelled = true;
    }

    private void updateTaskSize(int id, long size) {
        // Writes size and a zero offset_size in one update, so the row's progress restarts
        // whenever the size is recorded.
        ContentValues values = new ContentValues();
        values.put("size", size);
        values.put("offset_size", 0L);
        // Rows are matched by _id under the Uri given at construction.
        contentResolver.update(mUri, values, "_id=?", new String[]{String.valueOf(id)});
    }

    private void updateLocalUrl(int id, String localPath) {
        ContentValues values = new ContentValues();
        values.put("local_url", localPath);
        contentResolver.update(mUri, values, "_id=?", new String[]{String.valueOf(id)});
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
