/*
 * Looks up, once per cursor, the position of each cloud-file column by its name and keeps those
 * positions so that rows can be read without repeated name lookups. The constructor binds the
 * fixed set of columns. fromCursor also looks up the "duration" column, which the constructor
 * leaves at -1. Every field starts at -1, and Cursor.getColumnIndex returns -1 for a column the
 * cursor lacks, so -1 means "absent" and readers test for a non-negative value before using a
 * position.
 */
package com.baidu.netdisk.tv.video;

import android.database.Cursor;

/**
 * 云端文件数据库列号管理器
 */
public class CloudFileColumnIndexes {
    /**
     * Each position stays -1 until bindColumns runs, and stays -1 afterwards when the cursor has
     * no such column.
     */
    private int fileNameIndex = -1;
    private int isDirIndex = -1;
    private int serverPathIndex = -1;
    private int parentPathIndex = -1;
    private int fileSizeIndex = -1;
    private int fidIndex = -1;
    private int fileCategoryIndex = -1;
    private int filePropertyIndex = -1;
    private int fileMd5Index = -1;
    private int serverCtimeIndex = -1;
    private int serverMtimeIndex = -1;
    private int clientCtimeIndex = -1;
    private int clientMtimeIndex = -1;
    private int isMySharedRootDirectoryIndex = -1;
    /**文件集合标志 */
    private int fileIsCollectionIndex = -1;

    private int ownerUkIndex = -1;

    private int groupIdIndex = -1;

    private int imageStatusIndex = -1;

    /**视频时长 */
    private int durationIndex = -1;

    /** 文件id备用列 */
    private int fidFallbackIndex = -1;

    private int stateIndex = -1;

    /**
     * Binds right away, so the positions only fit cursors with the same column layout as this one.
     */
    public CloudFileColumnIndexes(Cursor cursor) {
        bindColumns(cursor);
    }

    /**
     * Every lookup here yields the column's zero-based position or -1. The duration column is not
     * looked up here; only fromCursor or setDurationIndex fills it.
     */
    private void bindColumns(Cursor cursor){
        fileNameIndex = cursor.getColumnIndex("file_name");
        isDirIndex = cursor.getColumnIndex("isdir");
        serverPathIndex = cursor.getColumnIndex("server_path");
        parentPathIndex = cursor.getColumnIndex("parent_path");
        fileSizeIndex = cursor.getColumnIndex("file_size");
        fidIndex = cursor.getColumnIndex("fid");
        fileCategoryIndex = cursor.getColumnIndex("file_category");
        filePropertyIndex = cursor.getColumnIndex("file_property");
        fileMd5Index = cursor.getColumnIndex("file_md5");
        serverCtimeIndex = cursor.getColumnIndex("server_ctime");
        serverMtimeIndex = cursor.getColumnIndex("server_mtime");
        clientCtimeIndex = cursor.getColumnIndex("client_ctime");
        clientMtimeIndex = cursor.getColumnIndex("client_mtime");
        stateIndex = cursor.getColumnIndex("state");
        isMySharedRootDirectoryIndex = cursor.getColumnIndex("is_my_shared_root_directory");
        fileIsCollectionIndex = cursor.getColumnIndex("file_is_collection");
        ownerUkIndex = cursor.getColumnIndex("owner_uk");
        groupIdIndex = cursor.getColumnIndex("group_id");
        imageStatusIndex = cursor.getColumnIndex("image_status");
    }

    /**
     * Overrides the duration position. fromCursor uses this to add the one column the constructor
     * skips.
     */
    public void setDurationIndex(int durationIndex) {
        this.durationIndex = durationIndex;
    }

    public int getFileNameIndex() {
        return fileNameIndex;
    }
    public int getIsDirIndex() {
        return isDirIndex;
    }
    public int getServerPathIndex() {
        return serverPathIndex;
    }
    public int getParentPathIndex() {
        return parentPathIndex;
    }
    public int getFileSizeIndex() {
        return fileSizeIndex;
    }
    public int getFidIndex() {
        return fidIndex;
    }
    public int getFileCategoryIndex() {
        return fileCategoryIndex;
    }
    public int getFilePropertyIndex() {
        return filePropertyIndex;
    }

    public int getFileMd5Index() {
        return fileMd5Index;
    }

    public int getServerCtimeIndex() {
        return serverCtimeIndex;
    }

    public int getServerMtimeIndex() {
        return serverMtimeIndex;
    }

    public int getClientCtimeIndex() {
        return clientCtimeIndex;
    }

    public int getClientMtimeIndex() {
        return clientMtimeIndex;
    }

    public int getIsMySharedRootDirectoryIndex() {
        return isMySharedRootDirectoryIndex;
    }

    public int getFileIsCollectionIndex() {
        return fileIsCollectionIndex;
    }

    public int getOwnerUkIndex() {
        return ownerUkIndex;
    }

    public int getGroupIdIndex() {
        return groupIdIndex;
    }

    public int getImageStatusIndex() {
        return imageStatusIndex;
    }

    public int getDurationIndex() {
        return durationIndex;
    }

    public int getFidFallbackIndex() {
        return fidFallbackIndex;
    }

    public int getStateIndex() {
        return stateIndex;
    }

    /**
     * For example, a cursor with file_name at 0 and duration at 5 gives getFileNameIndex 0 and
     * getDurationIndex 5, while the constructor alone would report a duration position of -1.
     */
    public static CloudFileColumnIndexes fromCursor(Cursor cursor){
        CloudFileColumnIndexes ic = new CloudFileColumnIndexes(cursor);
        ic.setDurationIndex(cursor.getColumnIndex("duration"));
        return ic;
    }
}
