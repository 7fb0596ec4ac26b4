/*
 * Packs files into one zip archive. ZipItem pairs each source file with its entry name, and zip
 * streams the readable items into the archive in list order through one 4 KB buffer.
 */
package com.baidu.searchbox.logsystem.util;

import android.text.TextUtils;

import com.baidu.android.util.io.Closeables;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 将文件打包
 *
 */
public class LogZipper {

    public static final class ZipItem {
        /**
         * the source file of item
         */
        public File file;

        /**
         * item name in the zip
         */
        public String entryName;

        public ZipItem(File file, String entryName) {
            this.file = file;
            // A null or empty name falls back to the file name, so File("/x/crash.log") with ""
            // gives the entry "crash.log".
            if (TextUtils.isEmpty(entryName)) {
                this.entryName = this.file.getName();
            } else {
                this.entryName = entryName;
            }
        }

        public ZipItem(File file) {
            this.file = file;
            this.entryName = file.getName();
        }
    }


    /**
     * 创建 Zip 压缩包文件
     *
     * @param zipFile 压缩文件
     * @param items   要打包的ZipItem列表
     */
    public static void zip(File zipFile, List<ZipItem> items) throws IOException {
        // The archive file must already exist, and it is then overwritten. A null file or a null
        // or empty item list returns without writing anything.
        if (zipFile == null || !zipFile.exists() || items == null || items.size() == 0) {
            return;
        }

        InputStream is = null;
        ZipOutputStream zipOut = null;
        try {
            byte[] buffer = new byte[1024 * 4];
            zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
            zipOut.setComment(zipFile.getName());

            ZipEntry entry = null;
            for (ZipItem item : items) {
                File f = item.file;
                is = null;
                try {
                    // Unreadable files are skipped with no entry. A file that fails to open is
                    // printed and skipped as well, because its stream is opened before
                    // putNextEntry.
                    if (!f.canRead()) {
                        continue;
                    }

                    is = new FileInputStream(f);
                    entry = new ZipEntry(item.entryName);
                    // putNextEntry closes the previous entry. A repeated entry name makes it
                    // throw, which ends the whole method with an IOException.
                    zipOut.putNextEntry(entry);
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, count);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    Closeables.closeSafely(is);
                }
            }
            zipOut.flush();
        } catch (FileNotFoundException e) {
            if (LogConfig.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            Closeables.closeSafely(zipOut);
        }
    }
}
