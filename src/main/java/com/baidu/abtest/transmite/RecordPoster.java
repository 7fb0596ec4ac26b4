/*
 * Uploads record files in the background. enqueueRecords queues a directory and either starts a
 * single TransferThread or wakes the waiting one; the thread drains the queue, calling
 * uploadRecords for each directory, then waits up to 10 s and exits if nothing new arrived.
 * uploadRecords lists the filtered files, takes the client id from each file key's prefix, wraps
 * the file's JSON array into a gzipped Base64 payload and posts it through one shared
 * RecordTransmitter. Files are deleted on success or when the response asks for it, and the saver
 * stores the time of the last success.
 */
package com.baidu.abtest.transmite;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.abtest.ExperimentOptions;
import com.baidu.abtest.util.Logger;
import com.baidu.abtest.util.StatConstants;
import com.baidu.abtest.util.FileUtil;
import com.baidu.abtest.util.GzipUtil;
import com.baidu.abtest.config.ExperimentConfigSaver;
import com.baidu.abtest.statistic.FileFilter;
import com.baidu.abtest.transmite.response.TransmitResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordPoster {

    private Context mContext;

    private RecordTransmitter transmitter;

    /**
     * Guards transferThread so only one worker is started and the field is cleared when that
     * worker stops.
     */
    private final Byte[] lock = new Byte[0];

    private TransferThread transferThread;

    /**
     * Monitor the worker waits on; enqueueRecords notifies it to cut the 10 s wait short.
     */
    private final Object signal = new Object();

    /**
     * Directories waiting for upload, written by enqueueRecords callers and read by the worker
     * thread.
     */
    private ConcurrentLinkedQueue<String> pendingPaths;

    private FileFilter fileFilter;

    private ExperimentConfigSaver configSaver;

    public RecordPoster(Context context, ExperimentOptions options, FileFilter fileFilter) {
        this.mContext = context;
        this.fileFilter = fileFilter;
        this.transmitter = new RecordTransmitter(options);
        this.pendingPaths = new ConcurrentLinkedQueue<String>();
    }

    public void setConfigSaver(ExperimentConfigSaver configSaver) {
        this.configSaver = configSaver;
    }

    private void uploadRecords(String recordDir) {
        List<String> filePaths = FileUtil.getFilePaths(recordDir, fileFilter);
        boolean needUpdate = false;
        long lastUadtTime = StatConstants.DEFAULT_TIME;
        if (filePaths != null && !filePaths.isEmpty()) {
            for (String filePath : filePaths) {
                String fileName = FileUtil.getFileKey(filePath);
                if (!TextUtils.isEmpty(fileName)) {
                    // The client id is the key's text before the first '_'; e.g. "abc_123" gives
                    // "abc". Keys without '_' are skipped and their files kept.
                    int endIndex = fileName.indexOf("_");
                    if (endIndex != -1) {
                        String cid = fileName.substring(0, endIndex);
                        File file = new File(filePath);
                        String recordData = FileUtil.readFileContent(file, true);
                        recordData = buildRecordPayload(recordData, cid, fileName);
                        Logger.d("AncelDataPoster", " upload file data now : " + filePath + " clientId: " + cid);
                        if (!TextUtils.isEmpty(recordData)) {
                            transmitter.setRecords(recordData);
                            boolean deleteFile = true;
                            // transmit runs on the worker thread, so retries can block it for
                            // about 15 s of sleeps plus request time per file.
                            TransmitResponse response = (TransmitResponse) transmitter.transmit();
                            if (response != null) {
                                if (response.isSuccess()) {
                                    deleteFile = true;
                                    needUpdate = true;
                                    lastUadtTime = System.currentTimeMillis();
                                } else {
                                    // On a server-side failure the response decides whether the
                                    // file is discarded or kept for a later pass.
                                    deleteFile = response.shouldDelete();
                                }
                                if (deleteFile) {
                                    boolean isdeleteSucess = FileUtil.deleteFile(filePath);
                                    Logger.d("AncelDataPoster", " delete file : " + filePath + " success: " + isdeleteSucess);
                                }
                            } else {
                                // A null response (a stop, exhausted retries or an unparsable
                                // body) keeps the file for a later upload.
                                Logger.d("AncelDataPoster", " error occure  response null ");
                            }
                        } else {
                            Logger.d("AncelDataPoster", " get record data error, filePath: " + filePath);
                        }
                    } else {
                        Logger.d("AncelDataPoster", "can not find clientId ");
                    }
                }
            }
        } else {
            Logger.d("AncelDataPoster", " get upload file paths null ");
            return;
        }

        // The time of the last success in this pass is saved once, after all files.
        if (needUpdate && configSaver != null) {
            configSaver.saveUploadTime(lastUadtTime);
        }
    }

    private String buildRecordPayload(String recordDat, String cid, String key) {
        String filePayload = null;
        if (!TextUtils.isEmpty(recordDat)) {
            try {
                JSONObject recordObj = new JSONObject();

                // The file content must parse as a JSON array; otherwise null is returned and the
                // caller skips the file without deleting it.
                JSONArray logsObj = new JSONArray(recordDat);
                if (configSaver != null) {
                    recordObj.put("app_version", configSaver.getAppVersion());
                }
                // Resulting shape: {"app_version": ..., "v": 1, "cid": ..., "logs": [...]}, with
                // app_version present only when a saver is set.
                recordObj.put("v", 1);
                recordObj.put("cid", cid);
                recordObj.put("logs", logsObj);
                String recordStr = recordObj.toString();

                Logger.d("AncelDataPoster", "orignal record string : " + recordStr);

                // The first two bytes of the gzip output, the standard gzip magic number, are
                // overwritten with 'u' and '{' before Base64.DEFAULT encoding, which also inserts
                // line breaks.
                byte[] recordData = GzipUtil.gZip(recordStr.getBytes("utf-8"));
                // convert data head
                recordData[0] = 'u';
                recordData[1] = '{';
                filePayload = Base64.encodeToString(recordData, Base64.DEFAULT);

            } catch (JSONException e) {
                Logger.e("AncelDataPoster", " parse recordData error " + e);
            } catch (UnsupportedEncodingException e) {
                Logger.e("AncelDataPoster", " parse recordData error " + e);
            }
        }
        return filePayload;
    }

    public void enqueueRecords(String recordDir) {
        // Queued before taking the lock, so a worker that is still draining picks the directory up
        // even without the notify.
        pendingPaths.offer(recordDir);
        synchronized (lock) {
            if (transferThread == null) {
                transferThread = new TransferThread();
                transferThread.start();
            } else {
                synchronized (signal) {
                    signal.notifyAll();
                }
            }
        }
    }

    class TransferThread extends Thread {

        private boolean running = true;

        public TransferThread() {
        }

        public void run() {
            Logger.d("AncelDataPoster", " transfer thread start: " + running);
            while (running) {
                String recordDir = null;
                // Drains every queued directory; null or empty entries are logged and dropped.
                while (pendingPaths.peek() != null) {
                    recordDir = pendingPaths.poll();
                    if (!TextUtils.isEmpty(recordDir)) {
                        uploadRecords(recordDir);
                    } else {
                        Logger.d("AncelDataPoster", "recordDir is Empty");
                    }
                }
                synchronized (signal) {
                    try {
                        // wait 10s
                        signal.wait(10000L);
                    } catch (InterruptedException e) {

                        // On interrupt the worker clears its slot and exits; queued directories
                        // wait for the next enqueueRecords to start a new worker.
                        Logger.e("AncelDataPoster", "TransferThread exception ", e);

                        synchronized (lock) {
                            transferThread = null;
                        }
                        signal.notifyAll();
                        return;
                    }
                }

                // Nothing arrived during the wait, so transferThread is cleared and the next
                // enqueueRecords starts a fresh worker.
                if (pendingPaths.peek() == null) {
                    synchronized (lock) {
                        transferThread = null;
                    }
                    running = false;
                    Logger.d("AncelDataPoster", " task is emptey");
                } else {
                    Logger.d("AncelDataPoster", " task is not empty, go on working");
                }
            }
        }

    }

}
