/*
 * Holds a preloaded file's path and file name as public fields.
 */
package com.baidu.netdisk.preload;

/**
 * @Description 网盘自己的封装
 */
public class PreloadFileEntry implements IPreloadFileInfo {
    public String mPath;
    public String fileName;

    public PreloadFileEntry(String path, String fileName) {
        this.mPath = path;
        this.fileName = fileName;
    }

}
