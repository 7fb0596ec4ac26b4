/*
 * Turns the cursor's current row into a CloudFile, reading only the columns whose positions in the
 * supplied CloudFileColumnIndexes are non-negative. parse creates a new CloudFile; fillFromCursor
 * fills an existing instance, including subclasses. The cursor must already sit on a row and have
 * the same column layout as the cursor the indexes came from. Fields whose column is absent keep
 * the value the CloudFile already had, except the shared-root and collection flags, which are set
 * on every call.
 */
package com.baidu.netdisk.tv.video;

import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract;

public class CloudFileParser implements IFileParser {
    private CloudFileColumnIndexes columnIndexes;

    public CloudFileParser(CloudFileColumnIndexes ind) {
        columnIndexes = ind;
    }

    /**
     * Reads the current row only; the cursor is not moved.
     */
    public CloudFile parse(Cursor cursor) {
        CloudFile file = new CloudFile();
        fillFromCursor(cursor, file);
        return file;
    }

    /**
     * 解析游标
     *
     * @param cursor 数据库游标
     * @param file   {@link CloudFile} 或其子类
     */
    public void fillFromCursor(Cursor cursor, CloudFile file) {
        if (columnIndexes.getFileNameIndex() >= 0) {
            file.filename = cursor.getString(columnIndexes.getFileNameIndex());
        }
        if (columnIndexes.getIsDirIndex() >= 0) {
            file.isDir = cursor.getInt(columnIndexes.getIsDirIndex());
        }
        if (columnIndexes.getServerPathIndex() >= 0) {
            file.path = cursor.getString(columnIndexes.getServerPathIndex());
        }
        if (columnIndexes.getParentPathIndex() >= 0) {
            file.setParent(new CloudFile(cursor.getString(columnIndexes.getParentPathIndex())));
        }
        if (columnIndexes.getFileSizeIndex() >= 0) {
            file.size = cursor.getLong(columnIndexes.getFileSizeIndex());
        }
        // The fallback column is read only when the fid position is negative, so a present but
        // empty fid leaves the id unchanged. For example, "12345" sets id to 12345, while "abc" is
        // logged and leaves id unchanged, and the rest of the row is still read.
        try {
            if (columnIndexes.getFidIndex() >= 0) {
                String fsid = cursor.getString(columnIndexes.getFidIndex());
                if (!TextUtils.isEmpty(fsid)) {
                    file.id = Long.parseLong(fsid);
                }
            } else if (columnIndexes.getFidFallbackIndex() >= 0) {
                String fsid = cursor.getString(columnIndexes.getFidFallbackIndex());
                if (!TextUtils.isEmpty(fsid)) {
                    file.id = Long.parseLong(fsid);
                }
            }
        } catch (NumberFormatException e) {
            Logger2.d("uiframe", "CloudFileParserHelper 解析id时转化数字错误: " + e.getMessage());
        }
        if (columnIndexes.getFileCategoryIndex() >= 0) {
            file.category = cursor.getInt(columnIndexes.getFileCategoryIndex());
        }
        if (columnIndexes.getFilePropertyIndex() >= 0) {
            file.property = cursor.getInt(columnIndexes.getFilePropertyIndex());
        }
        if (columnIndexes.getFileMd5Index() >= 0) {
            file.md5 = cursor.getString(columnIndexes.getFileMd5Index());
        }
        if (columnIndexes.getServerCtimeIndex() >= 0) {
            file.serverCTime = cursor.getLong(columnIndexes.getServerCtimeIndex());
        }
        if (columnIndexes.getServerMtimeIndex() >= 0) {
            file.serverMTime = cursor.getLong(columnIndexes.getServerMtimeIndex());
        }
        if (columnIndexes.getClientCtimeIndex() >= 0) {
            file.localCTime = cursor.getLong(columnIndexes.getClientCtimeIndex());
        }
        if (columnIndexes.getClientMtimeIndex() >= 0) {
            file.localMTime = cursor.getLong(columnIndexes.getClientMtimeIndex());
        }
        if (columnIndexes.getStateIndex() >= 0) {
            file.mFileStatus = cursor.getInt(columnIndexes.getStateIndex());
        }

        // These two flags are written every time: an absent column or any value other than 1 gives
        // false, which resets a reused CloudFile.
        int isMySharedRootIndex = columnIndexes.getIsMySharedRootDirectoryIndex();
        int isCollectionIndex = columnIndexes.getFileIsCollectionIndex();
        file.setMySharedRootDirectory(isMySharedRootIndex >= 0
                && cursor.getInt(isMySharedRootIndex) == 1);
        file.setIsCollectionFile(isCollectionIndex >= 0
                && cursor.getInt(isCollectionIndex) == 1);

        // Without an owner column, the owner is derived instead. A directory of my own share gets
        // the current account's uk, and a directory shared to me gets the first part of the ids
        // parsed from the path read above. Otherwise the owner is left unchanged.
        int ownerUkIndex = columnIndexes.getOwnerUkIndex();
        if (ownerUkIndex >= 0) {
            file.setOwnerUK(cursor.getLong(ownerUkIndex));
        } else {
            if (file.isMySharedDirectory()) {
                AccountUtils au = AccountUtils.getInstance();
                file.setOwnerUK(au.getCloudUk());
            } else if (file.isSharedToMeDirectory()) {
                file.setOwnerUK(ShareDirectoryContract.Directories.parseShareIds(file.path).first);
            }
        }

        int groupIdIndex = columnIndexes.getGroupIdIndex();
        if (groupIdIndex >= 0) {
            file.mGid = cursor.getLong(groupIdIndex);
        }
        int imageStatusIndex = columnIndexes.getImageStatusIndex();
        if (imageStatusIndex >= 0) {
            // The image counts as ready only when the stored value is exactly 1.
            file.setImageReady(cursor.getInt(imageStatusIndex) == 1);
        }

        // The position is -1 unless the indexes came from fromCursor or setDurationIndex, in which
        // case no duration is set.
        int durationIndex = columnIndexes.getDurationIndex();
        Logger2.d("CloudFileParserHelper","duration index:"+durationIndex);
        if (durationIndex >= 0) {
            long duration = cursor.getLong(durationIndex);
            Logger2.d("CloudFileParserHelper","duration:"+duration);
            file.setVideoDuration(duration);
        }
    }
}
