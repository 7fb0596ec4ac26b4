/*
 * Records a zip file's absolute path and, on each isSafe call, rereads the archive from disk
 * looking for entry names that contain "../". It answers false as soon as a non-directory entry
 * has such a name, or when the file cannot be opened or read, and true otherwise.
 */
package com.baidu.archive;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipPathChecker {
    private String path = null;

    public ZipPathChecker(File zipFile) {
        this.path = zipFile.getAbsolutePath();
    }

    /**
     * Entries are read in order and the loop stops at the first match: "img/../x.png" gives false,
     * while directory entries are not tested. Closing the zip stream also closes the streams
     * beneath it, so the second close has no further effect.
     */
    private boolean verifyEntries() {
        boolean result = true;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File zipFile = new File(path);

        ZipInputStream zipInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory() && zipEntry.getName().contains("../")) {
                    result = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public boolean isSafe() {
        return verifyEntries();
    }
}
