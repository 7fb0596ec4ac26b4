/*
 * Works on local files by path string: it joins segments, deletes recursively, renames and copies
 * after first creating the target's parent folders, and counts the plain files in a folder. The
 * separator and the parent lookup come from the server-path PathUtils, so both share its "/"
 * rules. Null paths give false instead of an exception.
 */
package com.baidu.netdisk.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件路径与文件操作; 服务器路径的取父目录同 {@link com.baidu.netdisk.utils.path.PathUtils}.
 */
public class PathUtils {

    public static final String SEPARATOR = com.baidu.netdisk.utils.path.PathUtils.SEPARATOR;

    public static String getParentPath(String path) {
        return com.baidu.netdisk.utils.path.PathUtils.getParentPath(path);
    }

    /** 用 "/" 连接两段路径, 不重复分隔符. */
    public static String join(String parent, String child) {
        // An empty side returns the other side unchanged, so join(null, "b") is "b".
        if (parent == null || parent.isEmpty()) {
            return child;
        }
        if (child == null || child.isEmpty()) {
            return parent;
        }
        boolean a = parent.endsWith(SEPARATOR);
        boolean b = child.startsWith(SEPARATOR);
        // When both sides have a slash, one is dropped: "a/" + "/b" gives "a/b". Exactly one slash
        // gives plain concatenation, and no slash inserts "/".
        if (a && b) {
            return parent + child.substring(1);
        }
        return a || b ? parent + child : parent + SEPARATOR + child;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** 删除文件或目录 (连同其内容). */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete removes only empty directories; their
                    // results are ignored.
                    delete(child);
                }
            }
        }
        // Also true when the file was already gone, so deleting a missing path counts as success.
        return file.delete() || !file.exists();
    }

    public static boolean renameFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates missing parent folders, since renameTo does not create them.
            parent.mkdirs();
        }
        return new File(from).renameTo(target);
    }

    /** 复制文件, 成功返回 true. */
    public static boolean copyFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(to);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                // Creates the target's parent folders so FileOutputStream can open the target.
                parent.mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Any I/O failure, such as a missing source, returns false.
            return false;
        } finally {
            // Both streams are closed on every path, and failures are swallowed, so a failure on
            // one still lets the other close.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** 目录下的文件个数 (不含子目录, 不递归); 不是目录时为 0. */
    public static long getFileCount(File dir) {
        // A null dir or a non-directory makes listFiles yield null, so the count is 0.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        long count = 0;
        for (File f : files) {
            if (f.isFile()) {
                count++;
            }
        }
        return count;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
