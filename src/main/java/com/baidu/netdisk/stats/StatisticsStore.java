/*
 * Buffers JSON statistics records in memory and in a file, then posts the whole buffer as one
 * array. Public report methods all funnel into record or recordValue, which stamp key, type and
 * time and pass the line to add; add, flush and upload run on the set TaskExecutor or a private
 * daemon thread. The records list is the shared state, guarded by its own monitor, and load must
 * run before it is first touched so the file's lines come ahead of new ones.
 */
package com.baidu.netdisk.stats;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.executor.task.TaskExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.stats.upload.network.StatsUploader;
import com.baidu.netdisk.stats.upload.network.StatsUploaderFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一种统计的记录存储: 每条记录为一个 JSON 对象, 存在内存并逐行存入配置的文件 (进程重启后仍在);
 * 攒满 maxRecords 条、距上次上报超过 interval 分钟或 flush 时, 以 JSON 数组整批上报 (StatsUploader),
 * 成功后删去已上报的记录并发出配置的广播.
 */
public abstract class StatisticsStore {

    private static final String TAG = "StatisticsStore";

    /** 未设执行器时写文件和上报在这条后台线程上执行. */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "statistics-store");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Package-visible and set through setExecutor; when null, work falls back to DEFAULT_EXECUTOR.
     */
    TaskExecutor executor;

    protected final StatisticsConfig config;

    private final List<String> records = new ArrayList<String>();
    private boolean loaded;
    /**
     * Starts at construction, so the first timed upload comes one interval after the store is
     * created.
     */
    private long lastUploadTime = System.currentTimeMillis();

    protected StatisticsStore(StatisticsConfig config) {
        this.config = config;
    }

    public void setExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    /** 事件及其各列的值, 计数 1. */
    public void reportEvent(String event, String... columns) {
        record(event, columns, 1);
    }

    public void updateCount(String key, String... args) {
        record(key, args, 1);
    }

    public void updateCountValue(String key, int value, String... args) {
        record(key, args, value);
    }

    /** 只有名字的事件 (页面名等). */
    public void report(String key) {
        record(key, null, 1);
    }

    /** 一条带内容的记录 (内容多为 JSON 文本). */
    public void report(String key, String content) {
        recordValue(key, content);
    }

    public void reportStats(String key, String content) {
        recordValue(key, content);
    }

    public void reportKeyValue(String key, String value) {
        recordValue(key, value);
    }

    /** 把存下的记录全部上报. */
    public void flush() {
        run(this::upload);
    }

    protected void record(String key, String[] columns, int count) {
        try {
            JSONObject object = newRecord(key);
            // A null or empty columns array adds no values field, and null entries become empty
            // strings; for example updateCountValue("k", 5, "a", null) yields values ["a",""] and
            // count 5.
            if (columns != null && columns.length > 0) {
                JSONArray values = new JSONArray();
                for (String column : columns) {
                    values.put(column == null ? "" : column);
                }
                object.put("values", values);
            }
            object.put("count", count);
            add(object);
        } catch (JSONException e) {
            Logger2.w(TAG, "record " + key, e);
        }
    }

    protected void recordValue(String key, String value) {
        try {
            JSONObject object = newRecord(key);
            object.put("value", value == null ? "" : value);
            add(object);
        } catch (JSONException e) {
            Logger2.w(TAG, "record " + key, e);
        }
    }

    private JSONObject newRecord(String key) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("key", key == null ? "" : key);
        object.put("type", config.getType());
        // Whole seconds: 12,345 ms is stored as 12.
        object.put("time", System.currentTimeMillis() / 1000);
        return object;
    }

    private void add(JSONObject object) {
        final String line = object.toString();
        if (config.isLogger()) {
            Logger2.d(TAG, "record " + line);
        }
        // The file and buffer are touched only inside queued tasks, and the upload check runs
        // after the lock is released so the network call does not hold it.
        run(() -> {
            boolean due;
            synchronized (records) {
                // Loading first matters: appending the line to the file before a later load would
                // read it back and store it twice.
                load();
                records.add(line);
                append(line);
                // The long multiply avoids int overflow; with maxRecords 100 and interval 30 an
                // upload starts at the 100th record or once 30 minutes have passed since the last
                // attempt.
                due = records.size() >= config.getMaxRecords()
                        || System.currentTimeMillis() - lastUploadTime >= config.getInterval() * 60_000L;
            }
            if (due) {
                upload();
            }
        });
    }

    private void upload() {
        List<String> batch;
        synchronized (records) {
            load();
            // The clock restarts on every attempt, even when the buffer is empty or the upload
            // later fails.
            lastUploadTime = System.currentTimeMillis();
            if (records.isEmpty()) {
                return;
            }
            // Copied so the request is built and sent without holding the lock.
            batch = new ArrayList<String>(records);
        }
        // Each stored line is already a JSON object, so joining them gives an array such as
        // [{...},{...}].
        StringBuilder array = new StringBuilder("[");
        for (int i = 0; i < batch.size(); i++) {
            if (i > 0) {
                array.append(',');
            }
            array.append(batch.get(i));
        }
        array.append(']');
        StatsUploader uploader = new StatsUploaderFactory().createUploader(0);
        // A missing uploader or a failed report leaves every record in place for the next attempt.
        boolean success = uploader != null && uploader.reportStats(array.toString(), config.getKey());
        if (!success) {
            return;
        }
        synchronized (records) {
            // New records are only added at the end, so the first batch.size() entries are the
            // ones just sent; rewrite then replaces the file with what remains.
            records.subList(0, batch.size()).clear();
            rewrite();
        }
        if (!TextUtils.isEmpty(config.getSuccessAction())) {
            Context context = AppContextHolder.getApplicationContext();
            // setPackage limits the broadcast to this app's own receivers.
            context.sendBroadcast(new Intent(config.getSuccessAction()).setPackage(context.getPackageName()));
        }
    }

    private void run(Runnable task) {
        // Read once so a concurrent setExecutor cannot change it between the check and the call.
        TaskExecutor taskExecutor = executor;
        if (taskExecutor != null) {
            taskExecutor.execute(task);
        } else {
            DEFAULT_EXECUTOR.execute(task);
        }
    }

    private File file() {
        if (TextUtils.isEmpty(config.getFileName())) {
            return null;
        }
        return new File(AppContextHolder.getApplicationContext().getFilesDir(), config.getFileName());
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        File file = file();
        if (file == null || !file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines, such as one left by a trailing newline, are skipped; a read failure
                // keeps whatever lines were read before it.
                if (!line.isEmpty()) {
                    records.add(line);
                }
            }
        } catch (Exception e) {
            Logger2.w(TAG, "load " + file, e);
        }
    }

    private void append(String line) {
        write(java.util.Collections.singletonList(line), true);
    }

    private void rewrite() {
        write(records, false);
    }

    private void write(List<String> lines, boolean append) {
        File file = file();
        if (file == null) {
            return;
        }
        // With append true lines go to the end; false truncates the file first, which rewrite
        // relies on.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (Exception e) {
            Logger2.w(TAG, "write " + file, e);
        }
    }
}
