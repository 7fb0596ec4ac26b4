/*
 * Reads and writes safe-box file rows through the content resolver using SafeBoxContract URIs,
 * scoped by the bduss given to the constructor and held by the SecondPwdProviderHelper superclass.
 * isOperatingState looks up one file's state column by server path, and isOperating interprets
 * that value, counting only 1 as operating. buildFolderInsert turns folder metadata into a
 * ContentProviderOperation through the shared buildOperation, so callers can apply it in a batch.
 */
package com.baidu.netdisk.secondpwd.safebox.storage;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.secondpwd.base.storge.SecondPwdProviderHelper;

/**
 * 保险箱provider帮助类
 */
public class SafeBoxProviderHelper extends SecondPwdProviderHelper {

    private static final String[] projection = new String[] {
            "_id",
            "fid",
            "state",
            "isdir",
            "file_size",
            "server_ctime",
            "server_mtime",
            "client_ctime",
            "client_mtime",
            "server_path",
            "file_name",
            "file_md5",
            "file_property",
            "parent_path",
            "file_category"
    };

    /**
     * Only state 1 counts as operating; 0, which isOperatingState returns when it finds no row,
     * does not.
     */
    public static boolean isOperating(int state) {
        if (1 == state) {
            return true;
        }
        return false;
    }

    public SafeBoxProviderHelper(String bduss) {
        super(bduss);
    }

    /**
     * Returns 0 when the resolver gives no cursor or the cursor has no row, so a file that is not
     * found reads as not operating; otherwise returns the first row's state.
     */
    public int isOperatingState(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(
                SafeBoxContract.SafeBoxFiles.getServerPathUri(path, bduss),
                new String[]{"state"}, null, null, null);
        if (cursor == null) {
            Logger2.d("SafeBoxProviderHelper", "isOperatingState cursor is null");
            return 0;
        }
        // The finally block closes the cursor on every path, including the early return of 0.
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(cursor.getColumnIndex("state"));
        } finally {
            cursor.close();
        }
    }

    /**
     * md5 is added only when it is non-empty, and size only when it is zero or more, so passing
     * null and -1 leaves file_md5 and file_size out of the operation.
     */
    private ContentProviderOperation buildOperation(String serverPath, String filename, boolean isDir,
                                                    int category, int property, String fid,
                                                    long ctime, long mtime, long clientCTime, long clientMtime,
                                                    String md5, long size, String parentPath,
                                                    ContentProviderOperation.Builder Builder) {
        Builder.withValue("server_path", serverPath)
                .withValue("parent_path", parentPath)
                .withValue("file_name", filename)
                .withValue("isdir", isDir)
                .withValue("file_category", category)
                .withValue("file_property", 0)
                .withValue("server_ctime", ctime)
                .withValue("server_mtime", mtime)
                .withValue("client_ctime", clientCTime)
                .withValue("client_mtime", clientMtime)
                .withValue("fid", fid);
        if (!TextUtils.isEmpty(md5)) {
            Builder.withValue("file_md5", md5);
        }

        if (size >= 0) {
            Builder.withValue("file_size", size);
        }
        // Marks this operation as a point where the provider may yield while applying a batch.
        return Builder.withYieldAllowed(true).build();
    }

    /**
     * Folders pass isDir true, category -1, a null md5 and size -1, so neither file_md5 nor
     * file_size is set; the insert targets the directory URI of parent_path, which gets a trailing
     * separator appended if it lacks one.
     */
    public ContentProviderOperation buildFolderInsert(String serverPath, String file_name,
                                                      String fid, long create_time,
                                                      long modify_time, long clientCTime,
                                                      long clientMtime, String parent_path) {
        Logger2.d("SafeBoxProviderHelper",
                "parentPath:" + parent_path + ", serverPath:" + serverPath + ", fileName:" + file_name);
        return buildOperation(serverPath, file_name, true, -1, -1,
                fid, create_time, modify_time, clientCTime, clientMtime, null, -1, parent_path
                , ContentProviderOperation.newInsert(SafeBoxContract.SafeBoxFiles.getDirectoryUri(parent_path, bduss)));
    }

}
