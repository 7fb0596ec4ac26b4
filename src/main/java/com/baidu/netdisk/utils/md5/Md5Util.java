/*
 * Offers a file's MD5 by path or by File object; every method forwards to FileHashUtil.getFileMd5.
 */
package com.baidu.netdisk.utils.md5;

import com.baidu.netdisk.utils.hash.FileHashUtil;

import java.io.File;

/**
 * 文件的 MD5 (小写十六进制), 读不出时为 null.
 */
public class Md5Util {

    public static String fileMd5(String path) {
        return FileHashUtil.getFileMd5(path);
    }

    public static String fileMd5(File file) {
        // A null File gives null; otherwise its path is hashed the same way as in the string
        // overload.
        return file == null ? null : FileHashUtil.getFileMd5(file.getPath());
    }

    public static String getFileMd5(String path) {
        return FileHashUtil.getFileMd5(path);
    }
}
