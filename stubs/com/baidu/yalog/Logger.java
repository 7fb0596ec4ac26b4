// Stand-in for the log SDK (com.baidu.yalog.Logger): one named log, appended to a file under the
// app's files folder (yalog/<name>.log), one line per entry.
package com.baidu.yalog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class Logger {
    private final String name;
    private final File file;

    Logger(Context context, String name) {
        this.name = name;
        File dir = context == null ? null : new File(context.getFilesDir(), "yalog");
        this.file = dir == null ? null : new File(dir, name.replaceAll("[^A-Za-z0-9_.-]", "_") + ".log");
    }

    public String getName() {
        return name;
    }

    public synchronized void write(String id, String tag, String content) {
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (Writer out = new FileWriter(file, true)) {
            out.write(System.currentTimeMillis() + "\t" + id + "\t" + tag + "\t" + content + "\n");
        } catch (IOException ignored) {
            // the entry is lost
        }
    }

    /** Entries are written at once, so there is nothing left to flush. */
    public void flush(boolean sync) {
    }
}
