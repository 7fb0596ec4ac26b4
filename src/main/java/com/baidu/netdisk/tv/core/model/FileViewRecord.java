/*
 * Holds a file name with two long timestamps; the constructor sets all three fields, and since
 * there are no setters the getters only read them.
 */
package com.baidu.netdisk.tv.core.model;

public class FileViewRecord {

    private String fileName;

    private long viewTime;

    private long mtime;


    public FileViewRecord(String fileName, long viewTime, long mtime) {
        this.fileName = fileName;
        this.viewTime = viewTime;
        this.mtime = mtime;
    }

    public String getFileName() {
        return fileName;
    }

    public long getViewTime() {
        return viewTime;
    }

    public long getMtime() {
        return mtime;
    }

}
