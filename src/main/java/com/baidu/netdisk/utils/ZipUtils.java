/*
 * Extracts the entries of a zip archive into a folder, and gzip-compresses byte arrays. unzip
 * walks the entries in order, optionally keeping only those a ZipFileFilter accepts by name. It
 * skips any entry whose canonical path falls outside the target folder, creates missing parent
 * folders, and copies each file entry's bytes. gzip works fully in memory and reports failure by
 * returning null.
 */
package com.baidu.netdisk.utils;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * Callback that decides from an entry name, such as dir/a.txt, whether unzip extracts that
     * entry.
     */
    public static interface ZipFileFilter {
        public boolean accept(String fileName);
    }

    /**
     * Returns the destination folder. I/O failures propagate to the caller after the finally block
     * closes whatever is still open.
     */
    public static File unzip(final File archiveFile, final String outFolderPath, final ZipFileFilter filter) throws IOException {
        ZipFile zipFile = null;
        InputStream is = null;
        OutputStream os = null;
        File destinationFolder = new File(outFolderPath);
        Logger2.d("ZipUtils", " DP DBG priority upZipFile folderPath:" + outFolderPath);
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }
        try {
            zipFile = new ZipFile(archiveFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry = null;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                if (filter == null || filter.accept(entry.getName())) {
                    // Entry names are joined to the given folder path as they are, so names with
                    // .. segments can point elsewhere; the canonical check below catches that.
                    File f = new File(outFolderPath + File.separator + entry.getName());
                    // 跳过会解压到目标目录之外的条目
                    String destinationPath = destinationFolder.getCanonicalPath();
                    String entryPath = f.getCanonicalPath();
                    // Comparing against the path plus a separator keeps a sibling like /out2 from
                    // passing as inside /out. For example, entry ../x under /out resolves to /x
                    // and is skipped.
                    if (!entryPath.equals(destinationPath)
                            && !entryPath.startsWith(destinationPath + File.separator)) {
                        continue;
                    }
                    is = zipFile.getInputStream(entry);
                    if (!f.exists()) {
                        File parentFile = f.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // Directory entries that do not yet exist are created and need no copying,
                        // so the loop moves on.
                        if (entry.isDirectory()) {
                            f.mkdir();
                            continue;
                        } else {
                            f.createNewFile();
                        }
                    }
                    // Existing regular files are overwritten, since FileOutputStream truncates
                    // them; an existing directory is left untouched.
                    if (!f.isDirectory()) {
                        os = new FileOutputStream(f);
                        int count;
                        // A 1 MiB buffer is allocated for each file entry.
                        byte buf[] = new byte[1024 * 1024];
                        while ((count = is.read(buf)) > 0) {
                            os.write(buf, 0, count);
                        }
                        // Streams are closed and nulled per entry, so the finally block only
                        // closes those left open by an exception.
                        if (is != null) {
                            is.close();
                            is = null;
                        }

                        if (os != null) {
                            os.close();
                            os = null;
                        }
                    }
                }
            }
            return destinationFolder;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.e("ZipUtils", "", e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger2.e("ZipUtils", "", e);
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger2.e("ZipUtils", "", e);
                }
            }
        }
    }

    /**
     * 使用gzip进行压缩
     */
    public static final byte[] gzip(byte[] primData) {
        byte[] zipData = null;
        // Null input returns null without compressing.
        if (primData == null) {
            return null;
        }
        ByteArrayInputStream bais = null;
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream baos = null;
        try {
            // 建立gzip压缩输出流
            bais = new ByteArrayInputStream(primData);
            baos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(baos);

            // 压缩
            byte[] buf = new byte[1024];
            int num;
            while ((num = bais.read(buf)) != -1) {
                gzip.write(buf, 0, num);
            }
            // finish writes the gzip trailer into baos; reading the bytes before this call would
            // give an incomplete stream.
            gzip.finish();
            zipData = baos.toByteArray();
        } catch (IOException e) {
            // On failure zipData stays null, which is what the caller receives.
            Logger2.v("ZipUtils", e.getMessage(), e);
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
                if (gzip != null) {
                    gzip.close();
                }
            } catch (IOException e) {
                Logger2.v("ZipUtils", e.getMessage(), e);
            }
        }
        return zipData;
    }
}
