/*
 * Turns the current row of a cursor into a CloudFile, using column positions computed in advance
 * by CloudFileColumnIndexes. parse creates a fresh object, and fill copies into it every column
 * whose index is zero or more. Most fields are left untouched when their column is absent. The two
 * flag fields are always written. The owner UK falls back to the current account or to the path
 * when its column is absent. The cursor must already be positioned on a row.
 */
package com.baidu.netdisk.tv.audio.audiofile;

import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract;

public class CloudFileParser implements IFileParser {

    private CloudFileColumnIndexes columnIndexes;

    public CloudFileParser(CloudFileColumnIndexes columnIndexes) {
        this.columnIndexes = columnIndexes;
    }

    /**
     * Reads only the row the cursor is currently on, and does not move the cursor.
     */
    public CloudFile parse(Cursor cursor) {
        CloudFile cloudFile = new CloudFile();
        fill(cursor, cloudFile);
        return cloudFile;
    }

    /**
     * Can update an existing CloudFile. Most fields whose column is missing keep their previous
     * values, but the shared-root and collection flags are always overwritten.
     */
    public void fill(Cursor cursor, CloudFile cloudFile) {
        if (columnIndexes.getFileNameIndex() >= 0) {
            cloudFile.filename = cursor.getString(columnIndexes.getFileNameIndex());
        }

        if (columnIndexes.getIsDirIndex() >= 0) {
            cloudFile.isDir = cursor.getInt(columnIndexes.getIsDirIndex());
        }

        if (columnIndexes.getServerPathIndex() >= 0) {
            cloudFile.path = cursor.getString(columnIndexes.getServerPathIndex());
        }

        if (columnIndexes.getParentPathIndex() >= 0) {
            // The parent carries only its path; no other parent attribute is read here.
            cloudFile.setParent(new CloudFile(cursor.getString(columnIndexes.getParentPathIndex())));
        }

        if (columnIndexes.getFileSizeIndex() >= 0) {
            cloudFile.size = cursor.getLong(columnIndexes.getFileSizeIndex());
        }

        // The fid is read as text and parsed. The alternate fid is consulted only when the fid
        // column is absent. An empty value leaves the id unchanged. A non-numeric value such as
        // "abc" is logged and also leaves the id unchanged, and the remaining fields are still
        // filled because the catch covers only this block. A value of "12345" gives id 12345.
        try {
            if (columnIndexes.getFidIndex() >= 0) {
                String strId = cursor.getString(columnIndexes.getFidIndex());
                if (!TextUtils.isEmpty(strId)) {
                    cloudFile.id = Long.parseLong(strId);
                }
            } else if (columnIndexes.getAltFidIndex() >= 0) {
                String strId = cursor.getString(columnIndexes.getAltFidIndex());
                if (!TextUtils.isEmpty(strId)) {
                    cloudFile.id = Long.parseLong(strId);
                }
            }
        } catch (NumberFormatException e) {
            Logger2.debug("uiframe", "CloudFileParserHelper 解析id时转化数字错误: " + e.getMessage());
        }
        if (columnIndexes.getFileCategoryIndex() >= 0) {
            cloudFile.category = cursor.getInt(columnIndexes.getFileCategoryIndex());
        }

        if (columnIndexes.getFilePropertyIndex() >= 0) {
            cloudFile.property = cursor.getInt(columnIndexes.getFilePropertyIndex());
        }

        if (columnIndexes.getFileMd5Index() >= 0) {
            cloudFile.md5 = cursor.getString(columnIndexes.getFileMd5Index());
        }

        if (columnIndexes.getServerCTimeIndex() >= 0) {
            cloudFile.serverCTime = cursor.getLong(columnIndexes.getServerCTimeIndex());
        }

        if (columnIndexes.getServerMTimeIndex() >= 0) {
            cloudFile.serverMTime = cursor.getLong(columnIndexes.getServerMTimeIndex());
        }

        if (columnIndexes.getClientCTimeIndex() >= 0) {
            cloudFile.localCTime = cursor.getLong(columnIndexes.getClientCTimeIndex());
        }

        if (columnIndexes.getClientMTimeIndex() >= 0) {
            cloudFile.localMTime = cursor.getLong(columnIndexes.getClientMTimeIndex());
        }

        if (columnIndexes.getStateIndex() >= 0) {
            cloudFile.mFileStatus = cursor.getInt(columnIndexes.getStateIndex());
        }

        int isMySharedRootDirectoryIndex = columnIndexes.getIsMySharedRootDirectoryIndex();
        int fileIsCollectionIndex = columnIndexes.getFileIsCollectionIndex();
        // Only the value 1 counts as true. A value of 2, or a missing column, gives false.
        cloudFile.setMySharedRootDirectory(isMySharedRootDirectoryIndex >= 0 && cursor.getInt(isMySharedRootDirectoryIndex) == 1);
        cloudFile.setIsCollectionFile(fileIsCollectionIndex >= 0 && cursor.getInt(fileIsCollectionIndex) == 1);

        // Precedence for the owner: the owner_uk column when selected; otherwise the current
        // account's UK for my shared directories; otherwise the first id parsed from the path for
        // directories shared to me. If none of these applies, the owner is not set.
        int ownerUKIndex = columnIndexes.getOwnerUkIndex();
        if (ownerUKIndex >= 0) {
            cloudFile.setOwnerUK(cursor.getLong(ownerUKIndex));
        } else if (cloudFile.isMySharedDirectory()) {
            cloudFile.setOwnerUK(AccountUtils.getInstance().getCloudUk());

        } else if (cloudFile.isSharedToMeDirectory()) {
            cloudFile.setOwnerUK(ShareDirectoryContract.Directories.parseShareIds(cloudFile.path).first);
        }

        int groupIdIndex = columnIndexes.getGroupIdIndex();
        if (groupIdIndex >= 0) {
            cloudFile.mGid = cursor.getLong(groupIdIndex);
        }

        int imageStatusIndex = columnIndexes.getImageStatusIndex();
        if (imageStatusIndex >= 0) {
            // Only status 1 marks the image as ready; any other value sets it to not ready.
            cloudFile.setImageReady(cursor.getInt(imageStatusIndex) == 1);
        }

        int durationIndex = columnIndexes.getDurationIndex();
        Logger2.debug("CloudFileParserHelper", "duration index:" + durationIndex);
        // The duration is set only when the indexes were built with fromCursor, since the
        // constructor leaves this index at -1.
        if (durationIndex >= 0) {
            long duration = cursor.getLong(durationIndex);
            Logger2.debug("CloudFileParserHelper", "duration:" + duration);
            cloudFile.setVideoDuration(duration);
        }
    }

}
