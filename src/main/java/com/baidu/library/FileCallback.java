/*
 * Lets the library query and rename files by path string; some queries distinguish writable access
 * or cached hashes.
 */
package com.baidu.library;

public interface FileCallback {
    boolean isFileReady(String path, boolean writable);
    int     getFileStatus(String path, boolean writable);
    long    getFileSize(String path);
    String  getFilePath(String path);
    String  getFileType(String path);
    String  getFileHash(String path, boolean withCached);
    int     renameFile(String src_path, String dst_path);
}
