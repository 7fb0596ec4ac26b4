/*
 * Looks up, once per cursor, the column position of each cloud file attribute by column name, so
 * that rows can later be read by position without repeated name lookups. The constructor resolves
 * most positions and leaves the duration index at -1. The fromCursor factory also resolves the
 * "duration" column through setDurationIndex. Every index starts at -1, and Cursor.getColumnIndex
 * also returns -1 for a column the query did not select, so -1 always means "not available".
 * CloudFileParser reads a field only when its index is zero or more.
 */
package com.baidu.netdisk.tv.audio.audiofile;

import android.database.Cursor;

public class CloudFileColumnIndexes {
    /**
     * Defaults of -1 match what Cursor.getColumnIndex returns for a missing column, so an unbound
     * index reads as "column not selected".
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
    private int serverCTimeIndex = -1;
    private int serverMTimeIndex = -1;
    private int clientCTimeIndex = -1;
    private int clientMTimeIndex = -1;
    private int isMySharedRootDirectoryIndex = -1;
    private int fileIsCollectionIndex = -1;
    private int ownerUkIndex = -1;
    private int groupIdIndex = -1;
    private int imageStatusIndex = -1;
    private int durationIndex = -1;

    private int altFidIndex = -1;

    private int stateIndex = -1;

    /**
     * Binds every index except duration and the alternate fid, which keep -1 unless set
     * afterwards.
     */
    public CloudFileColumnIndexes(Cursor cursor) {
        bindColumnIndexes(cursor);
    }

    /**
     * Each lookup is independent, so a projection that selects only some columns leaves the rest
     * at -1. For example, a cursor with just file_name and isdir at positions 0 and 1 yields 0 and
     * 1 for those indexes and -1 for all the others.
     */
    private void bindColumnIndexes(Cursor cursor) {

        fileNameIndex = cursor.getColumnIndex("file_name");
        isDirIndex = cursor.getColumnIndex("isdir");
        serverPathIndex = cursor.getColumnIndex("server_path");
        parentPathIndex = cursor.getColumnIndex("parent_path");
        fileSizeIndex = cursor.getColumnIndex("file_size");
        fidIndex = cursor.getColumnIndex("fid");
        fileCategoryIndex = cursor.getColumnIndex("file_category");
        filePropertyIndex = cursor.getColumnIndex("file_property");
        fileMd5Index = cursor.getColumnIndex("file_md5");
        serverCTimeIndex = cursor.getColumnIndex("server_ctime");
        serverMTimeIndex = cursor.getColumnIndex("server_mtime");
        clientCTimeIndex = cursor.getColumnIndex("client_ctime");
        clientMTimeIndex = cursor.getColumnIndex("client_mtime");

        stateIndex = cursor.getColumnIndex("state");

        isMySharedRootDirectoryIndex = cursor.getColumnIndex("is_my_shared_root_directory");
        fileIsCollectionIndex = cursor.getColumnIndex("file_is_collection");

        ownerUkIndex = cursor.getColumnIndex("owner_uk");
        groupIdIndex = cursor.getColumnIndex("group_id");
        imageStatusIndex = cursor.getColumnIndex("image_status");
    }

    /**
     * The only way to change an index after construction; fromCursor uses it to add the duration
     * column.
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

    public int getServerCTimeIndex() {
        return serverCTimeIndex;
    }

    public int getServerMTimeIndex() {
        return serverMTimeIndex;
    }

    public int getClientCTimeIndex() {
        return clientCTimeIndex;
    }

    public int getClientMTimeIndex() {
        return clientMTimeIndex;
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

    public int getAltFidIndex() {
        return altFidIndex;
    }

    public int getStateIndex() {
        return stateIndex;
    }

    /**
     * Same as the constructor plus the duration lookup. A cursor without a "duration" column
     * yields durationIndex -1, so the parser then skips the video duration.
     */
    public static CloudFileColumnIndexes fromCursor(Cursor cursor) {
        CloudFileColumnIndexes indexesOwner = new CloudFileColumnIndexes(cursor);
        indexesOwner.setDurationIndex(cursor.getColumnIndex("duration"));
        return indexesOwner;
    }
}
