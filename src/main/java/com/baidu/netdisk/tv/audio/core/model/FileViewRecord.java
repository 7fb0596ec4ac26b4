/*
 * Holds a file name and a view time, exposed only through getters; this class never assigns either
 * field.
 */
package com.baidu.netdisk.tv.audio.core.model;

public class FileViewRecord {

    private String fileName;
    private long viewTime;

    public String getFileName() {
        return fileName;
    }

    public long getViewTime() {
        return viewTime;
    }
}
