/*
 * Builds and applies ContentProvider writes, deletes and reads for one account's cloud file rows,
 * file permission rows, share directory rows, search recognitions, recognition operators and
 * full-text search entries. Bulk writers first call canInsertRows, which sends a probe bulkInsert.
 * When the provider accepts bulk inserts they send one ContentValues array; otherwise they fall
 * back to a list of ContentProviderOperation built by the build* methods and applied through
 * applyBatchOperations. EnterpriseHelper.isEnterpriseMode and SearchFtsConfig decide whether
 * full-text entries are written and whether permission rows are flushed after a file insert. The
 * methods that return a CloudFile build it from the first cursor row, or return null, and close
 * the cursor themselves.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.netdisk.UbcLog;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.SearchRecognition;
import com.baidu.netdisk.cloudfile.io.model.SearchRecognitionOperator;
import com.baidu.netdisk.cloudfile.storage.db.searchfts.SearchFtsHelper;
import com.baidu.netdisk.cloudimage.io.model.CloudImageFileInfo;
import com.baidu.netdisk.common.db.base.SearchFtsConfig;
import com.baidu.netdisk.db.DbUriHelper;
import com.baidu.netdisk.db.DbUtils;
import com.baidu.netdisk.enterprise.EnterpriseHelper;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract;
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract;
import com.baidu.netdisk.transfer.storage.db.TransferContract;
import com.baidu.netdisk.utils.CollectionUtils;
import com.baidu.netdisk.utils.path.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CloudFileProviderHelper {
    private static final String TAG = "CloudFileProviderHelper";
    /**
     * Account name used by most URI builders here. queryCloudFileByPath and the share-mode branch
     * of flushFileOperations use AccountUtils.getInstance().getBduss() instead, and queryCloudFile
     * builds its URI from the fsid alone.
     */
    private String accountName;

    public CloudFileProviderHelper(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Builds an insert into the directory URI of parentPath for a row with isdir true. Passing
     * category and property -1, a null md5 and size -1 makes buildFileOperation write 0 to both
     * flag columns and leave file_md5 and file_size unset. The owner uk is the first share id
     * parsed from the path when the path is a share directory child, otherwise 0.
     * buildFileOperation writes owner_uk only when that value is positive.
     */
    public ContentProviderOperation createFileInsertOperation(String path, String fileName, String fid, long ctime, long mtime, long localCTime, long localMTime, String parentPath) {
        KernelLog.d(TAG, "parentPath:" + parentPath + ", serverPath:" + path + ", fileName:" + fileName);
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CloudFileContract.Files.getDirectoryUri(parentPath, this.accountName));
        return buildFileOperation(path, fileName, true, -1, -1, fid, ctime, mtime, localCTime, localMTime, null, -1L, parentPath, ShareDirectoryContract.Directories.isChildPath(path) ? ShareDirectoryContract.Directories.parseShareIds(path).first.longValue() : 0L, 0L, 0, 0, null, 0, builder);
    }

    /**
     * Inserts one permission row per file with a non-empty path into the default CloudFileContract
     * authority, changing each item's permissionsCode on the way. Returns false when no row was
     * kept or the batch result is empty. It also returns false when applyBatchOperations reports a
     * failure as a JSONException, which is logged here.
     */
    public boolean insertCloudFiles(Context context, Uri uri, CloudFile[] files) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(files.length);
        for (CloudFile item : files) {
            if (!TextUtils.isEmpty(item.path)) {
                // The code becomes 300 when the file's owner is the current account's uk, or when
                // both code and owner are 0 and the file's parent equals
                // EnterpriseHelper.getRootPath(). For example, owner 0 with code 0 and that parent
                // gives 300, while owner 0 with code 5 keeps 5.
                if (item.ownerId == AccountUtils.getInstance().getUk()) {
                    item.permissionsCode = 300;
                } else if (item.permissionsCode == 0 && item.ownerId == 0) {
                    if (TextUtils.equals(EnterpriseHelper.getRootPath(), PathUtils.getParentPath(item.path))) {
                        item.permissionsCode = 300;
                    }
                }
                // Rows from this path carry permissions_priority 2; flushFileOperations writes the
                // same columns with priority 1.
                operations.add(buildFileInsertOperation(String.valueOf(item.id), item.path, String.valueOf(item.permissionsCode), String.valueOf(item.permissionsSource), item.ownerId, 2, ContentProviderOperation.newInsert(uri)));
            }
        }
        try {
            return applyDefaultBatch(context, operations);
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Builds the same permission rows, with the same permissionsCode rule, as insertCloudFiles.
     * They go out as one bulkInsert when the probe shows the provider accepts bulk inserts.
     * Otherwise the list is turned into an array and handed to insertCloudFiles. Null items and
     * items with an empty path get no row in the bulk branch.
     */
    public void bulkInsertCloudFiles(Context context, Uri uri, List<CloudFile> fileList) {
        if (canInsertRows(context, uri)) {
            List<ContentValues> contentValuesList = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                CloudFile item = fileList.get(i);
                if (item != null && !TextUtils.isEmpty(item.path)) {
                    if (item.ownerId == AccountUtils.getInstance().getUk()) {
                        item.permissionsCode = 300;
                    } else if (item.permissionsCode == 0 && item.ownerId == 0) {
                        if (TextUtils.equals(EnterpriseHelper.getRootPath(), PathUtils.getParentPath(item.path))) {
                            item.permissionsCode = 300;
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("fid", String.valueOf(item.id));
                    values.put("server_path", item.path);
                    values.put("permissions_code", String.valueOf(item.permissionsCode));
                    values.put("permissions_source", String.valueOf(item.permissionsSource));
                    values.put("owner_uk", Long.valueOf(item.ownerId));
                    values.put("permissions_priority", (Integer) 2);
                    contentValuesList.add(values);
                }
            }
            // The array is sized from the kept rows, so every slot handed to bulkInsert holds
            // values.
            ContentValues[] contentValues = new ContentValues[contentValuesList.size()];
            contentValuesList.toArray(contentValues);
            context.getContentResolver().bulkInsert(uri, contentValues);
            return;
        }
        insertCloudFiles(context, uri, fileList.toArray(new CloudFile[fileList.size()]));
    }

    /**
     * Marks the operation yield-allowed, so a batch applied by the resolver may yield its
     * transaction after this step.
     */
    public ContentProviderOperation buildFileInsertOperation(String fid, String path, String permissionCode, String permissionSource, long ownerUk, int permissionsPriority, ContentProviderOperation.Builder builder) {
        builder.withValue("fid", fid);
        builder.withValue("server_path", path);
        builder.withValue("permissions_code", permissionCode);
        builder.withValue("permissions_source", permissionSource);
        builder.withValue("owner_uk", Long.valueOf(ownerUk));
        builder.withValue("permissions_priority", Integer.valueOf(permissionsPriority));
        return builder.withYieldAllowed(true).build();
    }

    /**
     * Inserts full file rows for every file with a non-empty path into whatever provider owns uri,
     * then writes their full-text entries through insertSearchFtsForFiles. The full-text step runs
     * only when the batch call did not throw. The return value is the batch result alone; a
     * failure surfaces as a logged JSONException and false is returned.
     */
    public boolean insertCloudFileArray(Context context, Uri uri, CloudFile[] files) {
        // Share mode is chosen by comparing the uri authority with the share directory authority;
        // only in that mode is an owner uk derived from a path.
        boolean isShareMode = ShareDirectoryContract.AUTHORITY.equals(uri.getAuthority());
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(files.length);
        long shareUk = 0;
        for (CloudFile item : files) {
            if (!TextUtils.isEmpty(item.path)) {
                // shareUk is parsed once, from the first file whose own owner uk is 0, and is then
                // reused for every later file. For example, with owners 0, 7, 0 all three files
                // get the share id parsed from the first path. With owner 7 placed first, that
                // file gets 0, which buildFileOperation then leaves out.
                if (isShareMode && shareUk == 0 && item.getOwnerUK() == 0) {
                    shareUk = ShareDirectoryContract.Directories.parseShareIds(item.getFilePath()).first;
                }
                operations.add(buildFileOperation(item.path, item.filename, CloudFileContract.isTypeOne(item.isDir), item.category, item.property, String.valueOf(item.id), item.serverCTime, item.serverMTime, item.localCTime, item.localMTime, item.md5, item.size, PathUtils.getParentPath(item.path), shareUk, item.wpFile, item.pl, item.tkbindId, item.realCategory, item.extentTiny, ContentProviderOperation.newInsert(uri)));
            }
        }
        try {
            boolean applyResult = applyBatchOperations(context, uri.getAuthority(), operations);
            insertSearchFtsForFiles(context.getContentResolver(), files);
            return applyResult;
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Inserts share directory rows, each into its own URI built from that file's path and this
     * account. file_property is fixed at 0 here, and owner_uk is taken from each file rather than
     * parsed from the path. Files with an empty path are skipped. Failures are logged and give
     * false.
     */
    public boolean insertShareDirectoryFiles(Context context, CloudFile[] files) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(files.length);
        for (CloudFile item : files) {
            if (!TextUtils.isEmpty(item.path)) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ShareDirectoryContract.Directories.buildServerPathUri(item.getFilePath(), this.accountName)).withValue("server_path", item.path).withValue("fid", Long.valueOf(item.id)).withValue("file_name", item.filename).withValue("parent_path", PathUtils.getParentPath(item.path)).withValue("isdir", Boolean.valueOf(CloudFileContract.isTypeOne(item.isDir))).withValue("server_ctime", Long.valueOf(item.serverCTime)).withValue("server_mtime", Long.valueOf(item.serverMTime)).withValue("file_md5", item.md5).withValue("file_size", Long.valueOf(item.size)).withValue("file_property", 0).withValue("owner_uk", Long.valueOf(item.getOwnerUK()));
                operations.add(builder.build());
            }
        }
        try {
            return applyBatchOperations(context, ShareDirectoryContract.AUTHORITY, operations);
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Writes a list of full file rows, preferring one bulkInsert and falling back to
     * insertCloudFileArray when the probe shows bulk inserts are refused. After either branch it
     * writes full-text entries outside enterprise mode when SearchFtsConfig enables them. It
     * always ends with flushFileOperations, which acts only in enterprise mode.
     */
    public void bulkInsertCloudFileList(Context context, Uri uri, List<CloudFile> fileList) {
        boolean isShareMode = ShareDirectoryContract.AUTHORITY.equals(uri.getAuthority());
        boolean isEnterpriseMode = EnterpriseHelper.isEnterpriseMode();
        if (canInsertRows(context, uri)) {
            // count marks the next free slot, so kept rows are packed at the front in list order
            // while null items and items with an empty path are passed over.
            ContentValues[] contentValues = new ContentValues[fileList.size()];
            int count = 0;
            long ownerUK = 0;
            for (int i = 0; i < fileList.size(); i++) {
                CloudFile item = fileList.get(i);
                if (item != null && !TextUtils.isEmpty(item.path)) {
                    ContentValues values = new ContentValues();
                    values.put("fid", String.valueOf(item.id));
                    values.put("server_path", item.path);
                    values.put("file_name", item.filename);
                    // isdir is stored here as the raw int, while the operation path stores the
                    // Boolean from CloudFileContract.isTypeOne.
                    values.put("isdir", Integer.valueOf(item.isDir));
                    values.put("file_category", Integer.valueOf(item.category));
                    values.put("file_property", Integer.valueOf(item.property));
                    values.put("wp_file", Integer.valueOf(item.wpFile));
                    values.put("pl", Integer.valueOf(item.pl));
                    values.put("tkbind_id", Integer.valueOf(item.tkbindId));
                    values.put("real_category", item.realCategory);
                    values.put("extent_tinyint7", Integer.valueOf(item.extentTiny));
                    // Property -1 writes 0 to both flag columns; any other value is tested bit by
                    // bit. For example, property 9 gives shared-root 1 and collection 1, and
                    // property 8 gives 0 and 1.
                    if (-1 == item.property) {
                        values.put("is_my_shared_root_directory", 0);
                    } else {
                        values.put("is_my_shared_root_directory", Integer.valueOf(getSharedRootFlag(item.property)));
                    }
                    if (-1 == item.property) {
                        values.put("file_is_collection", 0);
                    } else {
                        values.put("file_is_collection", Integer.valueOf(getCollectionFlag(item.property)));
                    }
                    values.put("parent_path", PathUtils.getParentPath(item.path));
                    // A null md5 is stored as an empty string here; buildFileOperation instead
                    // leaves file_md5 unset when md5 is empty.
                    values.put("file_md5", item.md5 == null ? "" : item.md5);
                    values.put("file_size", Long.valueOf(item.size));
                    values.put("server_ctime", Long.valueOf(item.serverCTime));
                    values.put("server_mtime", Long.valueOf(item.serverMTime));
                    values.put("client_ctime", Long.valueOf(item.localCTime));
                    values.put("client_mtime", Long.valueOf(item.localMTime));
                    // owner_uk is written only in share mode. In enterprise mode every row takes
                    // its own ownerId. Otherwise the first share id parsed from a path whose owner
                    // uk is 0 is kept and reused for all later rows, and rows before it get 0.
                    if (isShareMode) {
                        if (isEnterpriseMode) {
                            ownerUK = item.ownerId;
                        } else if (ownerUK == 0 && item.getOwnerUK() == 0) {
                            ownerUK = ShareDirectoryContract.Directories.parseShareIds(item.getFilePath()).first;
                        }
                        values.put("owner_uk", Long.valueOf(ownerUK));
                    }
                    // server_atime is left unset unless positive; buildFileOperationWithAtime
                    // instead falls back to the mtime.
                    if (item.serverATime > 0) {
                        values.put("server_atime", Long.valueOf(item.serverATime));
                    }
                    contentValues[count] = values;
                    count++;
                }
            }
            context.getContentResolver().bulkInsert(uri, contentValues);
        } else {
            insertCloudFileArray(context, uri, fileList.toArray(new CloudFile[fileList.size()]));
        }
        // Full-text entries are gated here because insertSearchFtsEntries itself checks neither
        // enterprise mode nor the FTS config.
        if (!isEnterpriseMode && SearchFtsConfig.checkFtsEnabled()) {
            insertSearchFtsEntries(context.getContentResolver(), fileList);
        }
        // Runs after both branches, so in enterprise mode permission rows follow every list
        // insert.
        flushFileOperations(context, uri, fileList);
    }

    /**
     * Wraps one file in a list; as with insertSearchFtsEntries, the caller must check enterprise
     * mode and the FTS config first.
     */
    public void insertSearchFtsEntry(ContentResolver cr, CloudFile file) {
        ArrayList<CloudFile> fileList = new ArrayList<>(1);
        fileList.add(file);
        insertSearchFtsEntries(cr, fileList);
    }

    /**
     * Sends all qualifying names as one row whose FTS_SQL value is a comma-separated list of
     * "(id,'name')" tuples, each name quoted by DatabaseUtils.sqlEscapeString. For example, ids 5
     * and 7 named a.txt and b's give (5,'a.txt'),(7,'b''s'). Any exception from the provider is
     * logged and swallowed, so callers get no failure signal.
     */
    public void insertSearchFtsEntries(ContentResolver cr, List<CloudFile> fileList) {
        if (fileList.isEmpty()) {
            return;
        }
        StringBuilder ftsSqlBuilder = new StringBuilder();
        boolean isFirst = true;
        for (CloudFile file : fileList) {
            if (file != null) {
                // Files with an empty path or an id of 0 or below get no tuple; isFirst puts a
                // comma before every tuple except the first one written.
                if (!TextUtils.isEmpty(file.path) && file.id > 0) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        ftsSqlBuilder.append(",");
                    }
                    ftsSqlBuilder.append("(");
                    ftsSqlBuilder.append(file.id);
                    ftsSqlBuilder.append(",");
                    ftsSqlBuilder.append(DatabaseUtils.sqlEscapeString(file.filename));
                    ftsSqlBuilder.append(")");
                }
            }
        }
        // When every file was filtered out, no provider call is made.
        if (ftsSqlBuilder.length() == 0) {
            return;
        }
        ContentValues[] contentValues = {new ContentValues(1)};
        contentValues[0].put("FTS_SQL", ftsSqlBuilder.toString());
        try {
            cr.bulkInsert(SearchFtsHelper.INSTANCE.buildNameUri(this.accountName), contentValues);
            KernelLog.d(TAG, "bulkInsert fts success");
        } catch (Exception e) {
            KernelLog.e(TAG, "insertSearchFts", e);
        }
    }

    /**
     * Builds the same tuples and the same single FTS_SQL row as insertSearchFtsEntries, but over
     * an array and with its own gate. Nothing is sent in enterprise mode, when FTS is disabled, or
     * for a null or empty array.
     */
    public void insertSearchFtsForFiles(ContentResolver cr, CloudFile[] files) {
        if (EnterpriseHelper.isEnterpriseMode() || !SearchFtsConfig.checkFtsEnabled() || files == null || files.length == 0) {
            return;
        }
        StringBuilder ftsSqlBuilder = new StringBuilder();
        boolean isFirst = true;
        for (CloudFile file : files) {
            if (file != null) {
                if (!TextUtils.isEmpty(file.path) && file.id > 0) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        ftsSqlBuilder.append(",");
                    }
                    ftsSqlBuilder.append("(");
                    ftsSqlBuilder.append(file.id);
                    ftsSqlBuilder.append(",");
                    ftsSqlBuilder.append(DatabaseUtils.sqlEscapeString(file.filename));
                    ftsSqlBuilder.append(")");
                }
            }
        }
        if (ftsSqlBuilder.length() == 0) {
            return;
        }
        ContentValues[] contentValues = {new ContentValues(1)};
        contentValues[0].put("FTS_SQL", ftsSqlBuilder.toString());
        try {
            cr.bulkInsert(SearchFtsHelper.INSTANCE.buildNameUri(this.accountName), contentValues);
            KernelLog.d(TAG, "bulkInsert fts success");
        } catch (Exception e) {
            KernelLog.e(TAG, "insertSearchFts", e);
        }
    }

    /**
     * Writes permission rows with permissions_priority 1 for each file with a non-empty path,
     * applied as one batch on the uri's authority. It does nothing when that authority is empty or
     * when enterprise mode is off. It also does nothing when the first list entry lies under
     * EnterpriseHelper.getPersonalDir(), and only that first entry is checked. Batch failures are
     * logged, not thrown.
     */
    private void flushFileOperations(Context context, Uri uri, List<CloudFile> fileList) {
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            return;
        }
        if (!EnterpriseHelper.isEnterpriseMode()) {
            return;
        }
        if (fileList.size() > 0 && fileList.get(0) != null && fileList.get(0).path.startsWith(EnterpriseHelper.getPersonalDir())) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(fileList.size());
        boolean isShareMode = ShareDirectoryContract.AUTHORITY.equals(authority);
        // Share mode uses the share directory permissions URI built from
        // AccountUtils.getInstance().getBduss() and omits owner_uk. Otherwise the cloud file
        // permissions URI for this account is used, and owner_uk comes from each file.
        Uri permissionsUri = isShareMode ? ShareDirectoryContract.FilePermissions.buildFilePermissionsUri(AccountUtils.getInstance().getBduss()) : CloudFileContract.FilePermissions.getFilePermissionsUri(this.accountName);
        for (CloudFile file : fileList) {
            if (file != null && !TextUtils.isEmpty(file.path)) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(permissionsUri).withValue("server_path", file.path).withValue("fid", Long.valueOf(file.id)).withValue("permissions_code", file.permissionsCode).withValue("permissions_source", file.permissionsSource).withValue("permissions_priority", 1);
                if (!isShareMode) {
                    builder.withValue("owner_uk", file.ownerId);
                }
                operations.add(builder.build());
            }
        }
        try {
            context.getContentResolver().applyBatch(authority, operations);
        } catch (RemoteException | SQLiteException | OperationApplicationException e) {
            KernelLog.e(TAG, "flush", e);
        }
    }

    // A probe insert; the provider answers -2 when bulk inserts are not supported for this uri.
    private boolean canInsertRows(Context context, Uri uri) {
        // The probe goes through bulkInsert itself, so each bulk writer makes one extra provider
        // call before its real insert.
        int result = context.getContentResolver().bulkInsert(uri, DbUtils.buildProbeValues());
        KernelLog.d(TAG, "canInsertRows " + result);
        return result != -2;
    }

    /**
     * Builds a delete on the RefreshFiles directory URI for path. It is non-yielding, so a batch
     * keeps its transaction across this step. Nothing is applied here.
     */
    public ContentProviderOperation buildDeleteByPathOperation(String path) throws RemoteException, OperationApplicationException {
        Uri uri = CloudFileContract.RefreshFiles.getRefreshDirectoryUri(path, this.accountName);
        return ContentProviderOperation.newDelete(uri).withYieldAllowed(false).build();
    }

    /**
     * Builds the same non-yielding delete, but on the plain Files directory URI for path rather
     * than the RefreshFiles one.
     */
    public ContentProviderOperation buildDeleteByPathPlainOperation(String path) throws RemoteException, OperationApplicationException {
        Uri uri = CloudFileContract.Files.getDirectoryUri(path, this.accountName);
        return ContentProviderOperation.newDelete(uri).withYieldAllowed(false).build();
    }

    /**
     * server_atime becomes serverATime when positive and serverMTime otherwise; for example, atime
     * 0 and mtime 1000 store 1000. The rest is done by buildFileOperation with realCategory null,
     * which is written as a null value.
     */
    public ContentProviderOperation buildFileOperationWithAtime(String path, String filename, boolean isDir, int category, int property, String fid, long serverCTime, long serverMTime, long localCTime, long localMTime, String md5, long size, String parentPath, long ownerUK, long serverATime, int wpFile, int pl, int tkbindId, int extentTinyint7, ContentProviderOperation.Builder builder) {
        if (serverATime > 0) {
            builder.withValue("server_atime", Long.valueOf(serverATime));
        } else {
            builder.withValue("server_atime", Long.valueOf(serverMTime));
        }
        return buildFileOperation(path, filename, isDir, category, property, fid, serverCTime, serverMTime, localCTime, localMTime, md5, size, parentPath, ownerUK, wpFile, pl, tkbindId, null, extentTinyint7, builder);
    }

    /**
     * Fills every file column on the given builder, so it serves inserts into any URI the caller
     * supplies. Some columns are conditional: file_md5 only for a non-empty md5, file_size only
     * for a size of 0 or more, and owner_uk only for a positive value. The two flag columns are
     * derived from property. The result is yield-allowed.
     */
    public ContentProviderOperation buildFileOperation(String path, String filename, boolean isDir, int category, int property, String fid, long serverCTime, long serverMTime, long localCTime, long localMTime, String md5, long size, String parentPath, long ownerUK, long wpFile, int pl, int tkbindId, String realCategory, int extentTinyint7, ContentProviderOperation.Builder builder) {
        builder.withValue("server_path", path).withValue("parent_path", parentPath).withValue("file_name", filename).withValue("isdir", Boolean.valueOf(isDir)).withValue("file_category", Integer.valueOf(category)).withValue("file_property", Integer.valueOf(property)).withValue("server_ctime", Long.valueOf(serverCTime)).withValue("server_mtime", Long.valueOf(serverMTime)).withValue("client_ctime", Long.valueOf(localCTime)).withValue("client_mtime", Long.valueOf(localMTime)).withValue("fid", fid).withValue("wp_file", Long.valueOf(wpFile)).withValue("pl", Integer.valueOf(pl)).withValue("tkbind_id", Integer.valueOf(tkbindId)).withValue("real_category", realCategory).withValue("extent_tinyint7", Integer.valueOf(extentTinyint7));
        if (!TextUtils.isEmpty(md5)) {
            builder.withValue("file_md5", md5);
        }
        if (size >= 0) {
            builder.withValue("file_size", Long.valueOf(size));
        }
        // Property -1 writes 0 for both flags; otherwise bit 0 and bit 3 decide them. For example,
        // property 1 gives shared-root 1 and collection 0.
        if (-1 == property) {
            builder.withValue("is_my_shared_root_directory", 0);
        } else {
            int sharedRootDirectory = getSharedRootFlag(property);
            builder.withValue("is_my_shared_root_directory", Integer.valueOf(sharedRootDirectory));
        }
        if (-1 == property) {
            builder.withValue("file_is_collection", 0);
        } else {
            int collectionFlag = getCollectionFlag(property);
            builder.withValue("file_is_collection", Integer.valueOf(collectionFlag));
        }
        if (ownerUK > 0) {
            builder.withValue("owner_uk", Long.valueOf(ownerUK));
        }
        return builder.withYieldAllowed(true).build();
    }

    /**
     * Writes rows holding only fid, server_path and parent_path. The bulk branch inserts into uri.
     * The fallback builds inserts on uri but applies them on the default CloudFileContract
     * authority, logging any failure and returning nothing.
     */
    public void insertFileParentPaths(Context context, Uri uri, List<CloudFile> fileList) {
        if (canInsertRows(context, uri)) {
            ContentValues[] contentValues = new ContentValues[fileList.size()];
            int count = 0;
            for (int i = 0; i < fileList.size(); i++) {
                CloudFile item = fileList.get(i);
                if (item != null && !TextUtils.isEmpty(item.path)) {
                    ContentValues values = new ContentValues();
                    values.put("fid", String.valueOf(item.id));
                    values.put("server_path", item.path);
                    values.put("parent_path", PathUtils.getParentPath(item.path));
                    contentValues[count] = values;
                    count++;
                }
            }
            context.getContentResolver().bulkInsert(uri, contentValues);
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(fileList.size());
        for (CloudFile item : fileList) {
            if (item != null && !TextUtils.isEmpty(item.path)) {
                operations.add(buildParentPathOperation(uri, item.path, String.valueOf(item.id), PathUtils.getParentPath(item.path)));
            }
        }
        try {
            applyDefaultBatch(context, operations);
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
        }
        // applyBatchOperations clears the list only after a successful batch; this clear also
        // empties it after a failure.
        operations.clear();
    }

    /**
     * Builds a minimal yield-allowed insert holding only the two path columns and fid.
     */
    private ContentProviderOperation buildParentPathOperation(Uri uri, String path, String fid, String parentPath) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("server_path", path).withValue("parent_path", parentPath).withValue("fid", fid);
        return builder.withYieldAllowed(true).build();
    }

    /**
     * Logs a UbcLog event, then builds a delete with no selection, so applying it removes every
     * row behind this account's files URI.
     */
    public ContentProviderOperation buildClearCacheOperation() {
        UbcLog.logInfo("cloudfile_base", "104001", "Clear cloud file");
        Uri uri = CloudFileContract.Files.getFilesUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).build();
    }

    /**
     * Logs the caller's stack trace at error level under the diff_checker tag. It then builds a
     * delete of every file row whose server_path is not under the /_pcs_.appdata/ent/personal/
     * prefix.
     */
    public ContentProviderOperation buildClearEnterpriseAllOperation() {
        KernelLog.e("diff_checker", "调用了 -> 清除企业全员Tab的文件缓存" + Log.getStackTraceString(new Throwable()));
        Uri uri = CloudFileContract.Files.getFilesUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).withSelection("server_path NOT LIKE '/_pcs_.appdata/ent/personal/%'", null).build();
    }

    /**
     * Counterpart of the previous method: after the same stack-trace logging, it deletes only the
     * file rows under the /_pcs_.appdata/ent/personal/ prefix.
     */
    public ContentProviderOperation buildClearEnterprisePersonalOperation() {
        KernelLog.e("diff_checker", "调用了 -> 清除企业个人Tab的文件缓存" + Log.getStackTraceString(new Throwable()));
        Uri uri = CloudFileContract.Files.getFilesUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).withSelection("server_path LIKE '/_pcs_.appdata/ent/personal/%'", null).build();
    }

    /**
     * Targets the account's file permissions URI with no selection, so applying it deletes all
     * rows behind that URI.
     */
    public ContentProviderOperation buildDeleteAllFilesOperation() {
        Uri uri = CloudFileContract.FilePermissions.getFilePermissionsUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).build();
    }

    /**
     * Builds a selection-free delete of all rows behind the account's search recognition URI.
     */
    public ContentProviderOperation buildDeleteRecognitionOperation() {
        Uri uri = CloudFileContract.Search.getSearchRecognitionUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).build();
    }

    /**
     * Applies on CloudFileContract.AUTHORITY regardless of the URIs inside the operations.
     */
    boolean applyDefaultBatch(Context context, ArrayList<ContentProviderOperation> operations) throws JSONException {
        return applyBatchOperations(context, CloudFileContract.AUTHORITY, operations);
    }

    /**
     * Returns false without a provider call for an empty list or an empty authority. On success it
     * empties the caller's list and returns true only when the result array is non-empty.
     * RemoteException, SQLiteException and OperationApplicationException are logged and rethrown
     * as JSONException with the same message, so callers catch a single checked type. The list is
     * left intact in that case.
     */
    boolean applyBatchOperations(Context context, String authority, ArrayList<ContentProviderOperation> operations) throws JSONException {
        if (operations.isEmpty() || TextUtils.isEmpty(authority)) {
            return false;
        }
        ContentProviderResult[] results = null;
        try {
            results = context.getContentResolver().applyBatch(authority, operations);
            operations.clear();
        } catch (RemoteException e) {
            KernelLog.e(TAG, "flush", e);
            throw new JSONException(e.getMessage());
        } catch (SQLiteException e2) {
            KernelLog.e(TAG, "flush", e2);
            throw new JSONException(e2.getMessage());
        } catch (OperationApplicationException e3) {
            KernelLog.e(TAG, "flush", e3);
            throw new JSONException(e3.getMessage());
        }
        if (results == null || results.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * Deletes on the file permissions URI, not the files URI, limited by the server_path IN
     * selection. The empty argument array matches a selection with no placeholders.
     */
    private ContentProviderOperation buildDeleteByPathsOperation(List<String> paths) {
        Uri uri = CloudFileContract.FilePermissions.getFilePermissionsUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).withSelection(buildServerPathInSelection(paths), new String[0]).build();
    }

    /**
     * Deletes the permission rows for the given paths in a one-operation batch on the default
     * authority; provider exceptions propagate to the caller.
     */
    public void deleteFilesByPaths(Context context, List<String> paths) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);
        operations.add(buildDeleteByPathsOperation(paths));
        context.getContentResolver().applyBatch(CloudFileContract.AUTHORITY, operations);
    }

    /**
     * When the list holds the exact string "/", logs a UbcLog event with at most the first 1000
     * characters of the current stack trace. Any exception from that logging is swallowed, so the
     * delete is still built. The delete is on the files URI for every listed server_path.
     */
    public ContentProviderOperation buildDeletePathsOperation(List<String> paths) {
        try {
            if (paths != null && paths.contains("/")) {
                String stackTrace = Log.getStackTraceString(new RuntimeException());
                StringBuilder sb = new StringBuilder();
                sb.append("Deleting root path! ");
                sb.append(stackTrace.length() >= 1000 ? stackTrace.substring(0, 1000) : stackTrace);
                UbcLog.logInfo("cloudfile_base", "104001", sb.toString());
            }
        } catch (Exception e) {
        }
        Uri uri = CloudFileContract.Files.getFilesUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).withSelection(buildServerPathInSelection(paths), new String[0]).build();
    }

    /**
     * Applies two deletes with the same server_path IN selection in one batch on the default
     * authority. File rows go first, then the download task file rows from TransferContract.
     * Provider exceptions propagate.
     */
    public void deleteFilesAndDownloadTasks(Context context, List<String> paths) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);
        operations.add(buildDeletePathsOperation(paths));
        Uri uri = TransferContract.DownloadTaskFiles.buildDownloadTaskFilesUri(this.accountName);
        operations.add(ContentProviderOperation.newDelete(uri).withSelection(buildServerPathInSelection(paths), new String[0]).build());
        context.getContentResolver().applyBatch(CloudFileContract.AUTHORITY, operations);
    }

    /**
     * Runs a one-operation batch on the default authority using the is_notify variant of the path
     * delete; exceptions propagate.
     */
    public void deleteFilesByPathsNotify(Context context, List<String> paths, boolean isNotify) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);
        operations.add(buildDeletePathsNotifyOperation(paths, isNotify));
        context.getContentResolver().applyBatch(CloudFileContract.AUTHORITY, operations);
    }

    /**
     * Adds is_notify to the files URI as the query parameter string "true" or "false", keeping the
     * same selection as buildDeletePathsOperation.
     */
    public ContentProviderOperation buildDeletePathsNotifyOperation(List<String> paths, boolean isNotify) {
        try {
            if (paths != null && paths.contains("/")) {
                String stackTrace = Log.getStackTraceString(new RuntimeException());
                if (stackTrace.length() >= 1000) {
                    stackTrace.substring(0, 1000);
                }
            }
        } catch (Exception e) {
        }
        Uri uri = CloudFileContract.Files.getFilesUri(this.accountName);
        Uri uri2 = uri.buildUpon().appendQueryParameter("is_notify", String.valueOf(isNotify)).build();
        return ContentProviderOperation.newDelete(uri2).withSelection(buildServerPathInSelection(paths), new String[0]).build();
    }

    /**
     * Deletes file rows whose fid is in ids with a direct resolver delete. The target is the files
     * URI carrying is_notify and tagged "cloudimage" by DbUriHelper.withTag; for example, ids 3
     * and 9 give fid IN (3,9). More than 10000 ids logs a UbcLog event first. Outside enterprise
     * mode, the matching full-text entries are removed through SearchFtsHelper.deleteFtsAsync.
     */
    public void deleteFilesByIdsNotify(Context context, List<Long> ids, boolean isNotify) {
        if (ids != null && ids.size() > 10000) {
            UbcLog.logInfo("cloudfile_base", "104001", "Deleting " + ids.size() + " files once by server paths");
        }
        Uri notifyUri = CloudFileContract.Files.getFilesUri(this.accountName).buildUpon().appendQueryParameter("is_notify", String.valueOf(isNotify)).build();
        Uri delUri = DbUriHelper.withTag(notifyUri, "cloudimage");
        context.getContentResolver().delete(delUri, "fid IN (" + TextUtils.join(",", ids) + ")", null);
        if (!EnterpriseHelper.isEnterpriseMode()) {
            SearchFtsHelper.INSTANCE.deleteFtsAsync(context, this.accountName, ids);
        }
    }

    /**
     * Works the same as deleteFilesByIdsNotify, except that the files URI carries no is_notify
     * parameter.
     */
    public void deleteFilesByIdsNoNotify(Context context, List<Long> ids) {
        if (ids != null && ids.size() > 10000) {
            UbcLog.logInfo("cloudfile_base", "104001", "Deleting " + ids.size() + " files once by server paths");
        }
        Uri uri = CloudFileContract.Files.getFilesUri(this.accountName);
        Uri delUri = DbUriHelper.withTag(uri, "cloudimage");
        context.getContentResolver().delete(delUri, "fid IN (" + TextUtils.join(",", ids) + ")", null);
        if (!EnterpriseHelper.isEnterpriseMode()) {
            SearchFtsHelper.INSTANCE.deleteFtsAsync(context, this.accountName, ids);
        }
    }

    /**
     * Sets state_is_refreshing on the RefreshFiles state URI and returns the int result. It calls
     * CloudFileDbProvider.updateRefreshingState directly rather than going through the
     * ContentResolver.
     */
    private int updateRefreshingState(Context context, String path, boolean isRefreshing) {
        ContentValues values = new ContentValues(1);
        values.put("state_is_refreshing", Boolean.valueOf(isRefreshing));
        Uri uri = CloudFileContract.RefreshFiles.getRefreshDirectoryStateUri(path, this.accountName);
        return CloudFileDbProvider.updateRefreshingState(uri, values, this.accountName);
    }

    /**
     * Reads the state column of the row for path. Returns 0 when the cursor is null or has no row,
     * and closes the cursor in finally.
     */
    public int getOperatingState(Context context, String path) {
        Uri uri = CloudFileContract.Files.getServerPathUri(path, this.accountName);
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"state"}, null, null, null);
        if (cursor == null) {
            KernelLog.d(TAG, "isOperatingState cursor is null");
            return 0;
        }
        try {
            return !cursor.moveToFirst() ? 0 : cursor.getInt(cursor.getColumnIndex("state"));
        } finally {
            cursor.close();
        }
    }

    /**
     * Uses the same pattern for state_is_refreshing on the RefreshFiles state URI: a stored true
     * reads back as a non-zero int, and a missing row as 0.
     */
    public int getRefreshingState(Context context, String path) {
        Uri uri = CloudFileContract.RefreshFiles.getRefreshDirectoryStateUri(path, this.accountName);
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"state_is_refreshing"}, null, null, null);
        if (cursor == null) {
            KernelLog.d(TAG, "isOperatingState cursor is null");
            return 0;
        }
        try {
            return !cursor.moveToFirst() ? 0 : cursor.getInt(cursor.getColumnIndex("state_is_refreshing"));
        } finally {
            cursor.close();
        }
    }

    /**
     * Discards the int returned by updateRefreshingState; stopRefreshing below mirrors it with
     * false.
     */
    public void startRefreshing(Context context, String path) throws RemoteException, OperationApplicationException {
        updateRefreshingState(context, path, true);
    }

    public void stopRefreshing(Context context, String path) throws RemoteException, OperationApplicationException {
        updateRefreshingState(context, path, false);
    }

    /**
     * Queries by fsid with a URI that takes no account name. Returns the first row as a CloudFile.
     * Returns null when the cursor is null or empty, or when createFormCursor throws, which is
     * logged. The cursor is closed in finally even on the early return.
     */
    public CloudFile queryCloudFile(Context context, String fsid) {
        Uri qeuryUri = CloudFileContract.Files.getFsidFilesUri(fsid);
        Cursor cursor = context.getContentResolver().query(qeuryUri, CloudFileContract.Query.queryColumns, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return new CloudFile().createFormCursor(cursor);
                }
            } catch (Exception e) {
                KernelLog.e(TAG, e.getMessage(), e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Does the same single-row read against the safe box fsid URI for this account, using the safe
     * box projection.
     */
    public CloudFile querySafeBoxFile(Context context, String fsid) {
        Uri qeuryUri = SafeBoxContract.SafeBoxFiles.buildFsidUri(fsid, this.accountName);
        Cursor cursor = context.getContentResolver().query(qeuryUri, SafeBoxContract.FileProjection.projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return new CloudFile().createFormCursor(cursor);
                }
            } catch (Exception e) {
                KernelLog.e(TAG, e.getMessage(), e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Does the same single-row read by server path, but builds the URI from
     * AccountUtils.getInstance().getBduss() instead of the accountName field.
     */
    public CloudFile queryCloudFileByPath(Context context, String serverPath) {
        Uri qeuryUri = CloudFileContract.Files.getServerPathUri(serverPath, AccountUtils.getInstance().getBduss());
        Cursor cursor = context.getContentResolver().query(qeuryUri, CloudFileContract.Query.queryColumns, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return new CloudFile().createFormCursor(cursor);
                }
            } catch (Exception e) {
                KernelLog.e(TAG, e.getMessage(), e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds server_path IN(...) with each path escaped and quoted by
     * DatabaseUtils.sqlEscapeString, then drops the trailing comma. For example, /a and /b's give
     * server_path IN('/a','/b''s').
     */
    private String buildServerPathInSelection(List<String> paths) {
        StringBuilder inSelection = new StringBuilder();
        inSelection.append("server_path");
        inSelection.append(" IN(");
        for (String path : paths) {
            inSelection.append(DatabaseUtils.sqlEscapeString(path));
            inSelection.append(",");
        }
        // Any comma found means at least one path was appended, and the final character is then
        // the comma added after the last path.
        int lastIndex = inSelection.lastIndexOf(",");
        if (lastIndex != -1) {
            inSelection.deleteCharAt(inSelection.length() - 1);
        }
        inSelection.append(")");
        return inSelection.toString();
    }

    /**
     * Returns up to 200 rows of _id and file_name whose file_sort_name is null, in _id order; the
     * limit rides inside the sort-order argument. The caller owns the cursor, which may be null,
     * and must close it.
     */
    public Cursor queryAllCloudFiles() {
        Uri uri = CloudFileContract.Files.getFilesUri(this.accountName);
        String[] projection = {"_id", "file_name"};
        String selection = "file_sort_name IS NULL";
        Cursor cur = BaseApplication.getInstance().getContentResolver().query(uri, projection, selection, null, "_id ASC limit 200");
        KernelLog.d(TAG, "queryAllCloudFiles cursor count: " + (cur == null ? "null" : Integer.valueOf(cur.getCount())));
        return cur;
    }

    /**
     * Deletes rows on the given URI whose fs_id is in fsIds; for example, 4 and 5 give fs_id IN
     * (4,5). Returns true only when at least one row was deleted.
     */
    public boolean deleteByFsIds(ContentResolver cr, Uri uri, List<Long> fsIds) {
        String selection = "(" + TextUtils.join(",", fsIds) + ")";
        return cr.delete(uri, "fs_id IN " + selection, null) > 0;
    }

    /**
     * Stores recognitions whose fsId and operator are 0 or more and whose text is non-empty, in
     * one bulkInsert when the probe allows it. Outside enterprise mode with FTS enabled, the same
     * ContentValues array is then sent to the full-text recognition URI, and failures are logged.
     * When bulk inserts are refused, insertSearchRecognitionArray does both writes.
     */
    public void insertSearchRecognitions(Context context, List<SearchRecognition> recognitions) {
        Uri uri = CloudFileContract.Search.getSearchRecognitionUri(this.accountName);
        if (canInsertRows(context, uri)) {
            ContentValues[] contentValues = new ContentValues[recognitions.size()];
            int count = 0;
            for (int i = 0; i < recognitions.size(); i++) {
                SearchRecognition recognition = recognitions.get(i);
                if (recognition != null && recognition.getFsId() >= 0 && recognition.getOperator() >= 0 && !TextUtils.isEmpty(recognition.getRecognitions())) {
                    ContentValues values = new ContentValues();
                    values.put("fid", String.valueOf(recognition.getFsId()));
                    values.put("operator_id", Integer.valueOf(recognition.getOperator()));
                    values.put("recognition_result", recognition.getRecognitions());
                    contentValues[count] = values;
                    count++;
                }
            }
            context.getContentResolver().bulkInsert(uri, contentValues);
            if (!EnterpriseHelper.isEnterpriseMode() && SearchFtsConfig.checkFtsEnabled()) {
                Uri ftsUri = SearchFtsHelper.INSTANCE.buildRecognitionUri(this.accountName);
                try {
                    context.getContentResolver().bulkInsert(ftsUri, contentValues);
                    return;
                } catch (Exception e) {
                    KernelLog.e(TAG, "insertSearchRecognitions", e);
                    return;
                }
            }
            return;
        }
        insertSearchRecognitionArray(context, recognitions.toArray(new SearchRecognition[recognitions.size()]));
    }

    /**
     * Builds the main insert list and, outside enterprise mode with FTS enabled, a parallel
     * full-text list from the same filtered recognitions. The main batch runs first on the default
     * authority. The full-text batch runs afterwards whatever the main result, with any exception
     * logged. Only the main batch result is returned, and a failure also gives false.
     */
    public boolean insertSearchRecognitionArray(Context context, SearchRecognition[] recognitions) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(recognitions.length);
        ArrayList<ContentProviderOperation> ftsOperations = new ArrayList<>(recognitions.length);
        boolean result = false;
        for (SearchRecognition recognition : recognitions) {
            if (recognition != null && recognition.getFsId() >= 0 && recognition.getOperator() >= 0 && !TextUtils.isEmpty(recognition.getRecognitions())) {
                operations.add(buildRecognitionInsertOperation(String.valueOf(recognition.getFsId()), recognition.getOperator(), recognition.getRecognitions()));
                if (!EnterpriseHelper.isEnterpriseMode() && SearchFtsConfig.checkFtsEnabled()) {
                    ftsOperations.add(buildSearchFtsRecognitionOperation(String.valueOf(recognition.getFsId()), recognition.getOperator(), recognition.getRecognitions()));
                }
            }
        }
        try {
            result = applyDefaultBatch(context, operations);
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
        }
        // applyBatchOperations returns false for an empty list, so this step makes no call when
        // nothing passed the filter.
        if (!EnterpriseHelper.isEnterpriseMode() && SearchFtsConfig.checkFtsEnabled()) {
            try {
                applyBatchOperations(context, SearchFtsHelper.INSTANCE.getAuthority(), ftsOperations);
            } catch (Exception e2) {
                KernelLog.e(TAG, "insertSearchRecognitions", e2);
            }
        }
        return result;
    }

    /**
     * Builds a yield-allowed insert of one recognition row into this account's search recognition
     * URI.
     */
    public ContentProviderOperation buildRecognitionInsertOperation(String fid, int operatorId, String recognitions) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CloudFileContract.Search.getSearchRecognitionUri(this.accountName));
        builder.withValue("fid", fid).withValue("operator_id", Integer.valueOf(operatorId)).withValue("recognition_result", recognitions);
        return builder.withYieldAllowed(true).build();
    }

    /**
     * Builds an insert of the same columns aimed at the full-text recognition URI, without yield
     * permission.
     */
    public ContentProviderOperation buildSearchFtsRecognitionOperation(String fid, int operatorId, String recognitions) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(SearchFtsHelper.INSTANCE.buildRecognitionUri(this.accountName));
        builder.withValue("fid", fid).withValue("operator_id", Integer.valueOf(operatorId)).withValue("recognition_result", recognitions);
        return builder.build();
    }

    /**
     * Returns null when no entry is kept. Each kept entry adds "fid = X and operator_id = Y". The
     * second string is the same selection for the FTS table.
     */
    public Pair<ContentProviderOperation, String> buildRecognitionDeletePair(ArrayList<SearchRecognition> recognitions) {
        // SQL AND binds tighter than OR, so each pair stays grouped. For example, entries (10,2),
        // (-1,3), (11,2) give fid = 10 and operator_id = 2 or fid = 11 and operator_id = 2, the
        // middle one dropped for its negative fid. A null or empty list returns before the URI is
        // built.
        StringBuilder deleteSelctionBuilder = new StringBuilder();
        if (CollectionUtils.isEmpty(recognitions)) {
            return null;
        }
        Uri uri = CloudFileContract.Search.getSearchRecognitionUri(this.accountName);
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(uri);
        StringBuilder ftsDeleteBuilder = new StringBuilder();
        for (int i = 0; i < recognitions.size(); i++) {
            long fid = recognitions.get(i).getFsId();
            int operatorId = recognitions.get(i).getOperator();
            if (fid >= 0 && operatorId >= 0) {
                // Entries after the first kept one are preceded by " or ".
                if (deleteSelctionBuilder.length() > 0) {
                    deleteSelctionBuilder.append(" or ");
                    ftsDeleteBuilder.append(" or ");
                }
                deleteSelctionBuilder.append("fid");
                deleteSelctionBuilder.append(" = ");
                deleteSelctionBuilder.append(fid);
                deleteSelctionBuilder.append(" and ");
                deleteSelctionBuilder.append("operator_id");
                deleteSelctionBuilder.append(" = ");
                deleteSelctionBuilder.append(operatorId);
                ftsDeleteBuilder.append("fid");
                ftsDeleteBuilder.append(" = ");
                ftsDeleteBuilder.append(fid);
                ftsDeleteBuilder.append(" and ");
                ftsDeleteBuilder.append("operator_id");
                ftsDeleteBuilder.append(" = ");
                ftsDeleteBuilder.append(operatorId);
            }
        }
        if (deleteSelctionBuilder.length() == 0) {
            return null;
        }
        String selction = deleteSelctionBuilder.toString();
        String ftsSelection = ftsDeleteBuilder.toString();
        ContentProviderOperation operation = builder.withSelection(selction, new String[0]).build();
        return Pair.create(operation, ftsSelection);
    }

    /**
     * Applies one batch on the default authority. With deletePrev, a delete of every operator row
     * sits at index 0, so the table is cleared before the new rows go in within the same batch.
     * Null operators and negative ids are skipped, and isEnable maps to 1 or 0. An empty list
     * returns false. If every entry is skipped, only the delete runs, or nothing at all without
     * deletePrev.
     */
    public boolean replaceSearchOperators(Context context, List<SearchRecognitionOperator> list, boolean deletePrev) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(list.size());
        if (deletePrev) {
            operations.add(0, buildDeleteOperatorsOperation());
        }
        for (SearchRecognitionOperator operator : list) {
            if (operator != null && operator.getOperatorId() >= 0) {
                operations.add(buildOperatorInsertOperation(operator.getOperatorId(), operator.getWeight(), operator.getDescription(), operator.isEnable() ? 1 : 0));
            }
        }
        try {
            return applyDefaultBatch(context, operations);
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Builds a yield-allowed insert of one operator row into this account's search operator URI.
     */
    public ContentProviderOperation buildOperatorInsertOperation(int operatorId, int weight, String description, int isEnable) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CloudFileContract.Search.getSearchOperatorUri(this.accountName));
        builder.withValue("operator_id", Integer.valueOf(operatorId)).withValue("weight", Integer.valueOf(weight)).withValue("description", description).withValue("is_enable", Integer.valueOf(isEnable));
        return builder.withYieldAllowed(true).build();
    }

    /**
     * Builds a selection-free delete of every row behind the search operator URI.
     */
    public ContentProviderOperation buildDeleteOperatorsOperation() {
        Uri uri = CloudFileContract.Search.getSearchOperatorUri(this.accountName);
        return ContentProviderOperation.newDelete(uri).build();
    }

    /**
     * Maps a CloudImageFileInfo to cloud image columns and only returns the values; the caller
     * decides where they are inserted.
     */
    public ContentValues buildCloudImageValues(CloudImageFileInfo cloudImageFileInfo) {
        ContentValues values = new ContentValues();
        values.put("fs_id", Long.valueOf(cloudImageFileInfo.fsId));
        values.put("file_md5", cloudImageFileInfo.md5);
        values.put("file_name", cloudImageFileInfo.filename);
        values.put("server_path", cloudImageFileInfo.path);
        values.put("image_width", Integer.valueOf(cloudImageFileInfo.getWidth()));
        values.put("image_height", Integer.valueOf(cloudImageFileInfo.getHeight()));
        values.put("file_category", Integer.valueOf(cloudImageFileInfo.category));
        values.put("duration", Long.valueOf(cloudImageFileInfo.duration));
        values.put("image_orientation", cloudImageFileInfo.orientation);
        return values;
    }

    /**
     * Finds the row for serverPath through a permission-aware URI. Paths under
     * /_pcs_.appdata/ent/sharedir/ query the share directories URI when EnterpriseHelper reports
     * serverPath as a share directory. Otherwise they query a server path permission URI given the
     * parent and its ancestor prefixes. Other paths query the parent's directory files URI with
     * IS_QUERY_PERMISSION=true and one PARENT_PATH_PERMISSION per prefix from
     * EnterpriseHelper.getRootPath(). Null comes back for no row or any exception.
     */
    public CloudFile getPermissionsFileByPath(Context context, String serverPath) {
        Uri uri;
        String dir = getParentPath(serverPath);
        KernelLog.d(TAG, "getPermissionsFileByPath parentPath:" + dir);
        if (serverPath.startsWith("/_pcs_.appdata/ent/sharedir/")) {
            List<String> list = splitPathPrefixes(dir, "/_pcs_.appdata/ent/sharedir/");
            if (EnterpriseHelper.INSTANCE.isShareDirectory(serverPath)) {
                uri = ShareDirectoryContract.Directories.buildDirectoriesUri(this.accountName);
            } else {
                uri = ShareDirectoryContract.Directories.buildServerPathPermissionUri(dir, this.accountName, list);
            }
        } else {
            List<String> list = splitPathPrefixes(dir, EnterpriseHelper.getRootPath());
            // Repeated appendQueryParameter calls add the same key once per prefix, in order from
            // the root prefix down.
            Uri.Builder builder = CloudFileContract.Files.getDirectoryFilesUri(dir, this.accountName).buildUpon().appendQueryParameter("IS_QUERY_PERMISSION", "true");
            for (String item : list) {
                builder.appendQueryParameter("PARENT_PATH_PERMISSION", item);
            }
            uri = builder.build();
        }
        KernelLog.d(TAG, "getPermissionsFileByPath uri: " + uri.toString());
        Cursor cursor = null;
        try {
            try {
                cursor = context.getContentResolver().query(uri, null, "server_path=?", new String[]{serverPath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return new CloudFile().createFormCursor(cursor);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the parent with its trailing slash. It returns "/" when the last slash is at index
     * 0, is the final character, or is absent. For example, /a/b/c.txt gives /a/b/, while /a,
     * /a/b/ and abc all give "/".
     */
    private String getParentPath(String serverPath) {
        int index = serverPath.lastIndexOf("/");
        if (index <= 0 || index >= serverPath.length() - 1) {
            return "/";
        }
        return serverPath.substring(0, index + 1);
    }

    /**
     * Lists prefix, then each cumulative path below it, taken from dir after prefix.length()
     * characters, so dir is expected to start with prefix. For example, prefix /r/ and dir /r/x/y/
     * give /r/, /r/x, /r/x/y. This holds because split drops the trailing empty segment and a
     * slash is appended only after each entry is recorded. A dir no longer than prefix yields just
     * the prefix.
     */
    public List<String> splitPathPrefixes(String dir, String prefix) {
        List<String> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder(prefix);
        list.add(sb.toString());
        if (dir.length() <= prefix.length()) {
            return list;
        }
        String[] dirs = dir.substring(prefix.length()).split("/");
        for (String item : dirs) {
            sb.append(item);
            list.add(sb.toString());
            sb.append("/");
        }
        return list;
    }

    /**
     * Compares exactly with 1, unlike the bit test in getSharedRootFlag: property 3 gives false
     * here but a shared-root flag of 1.
     */
    public static boolean isPropertyOne(int property) {
        return 1 == property;
    }

    /**
     * Tests bit 0 only; for example, 1, 3 and 9 give 1, while 8 gives 0.
     */
    public int getSharedRootFlag(int property) {
        return (property & 1) != 1 ? 0 : 1;
    }

    /**
     * Tests bit 3 (value 8) only; for example, 8 and 9 give 1, while 1 and 7 give 0.
     */
    public int getCollectionFlag(int property) {
        return (property & 8) != 8 ? 0 : 1;
    }

    /**
     * Compares exactly with 1; isCategoryThree below compares with 3 the same way.
     */
    public boolean isCategoryOne(int category) {
        return 1 == category;
    }

    public boolean isCategoryThree(int category) {
        return 3 == category;
    }
}
