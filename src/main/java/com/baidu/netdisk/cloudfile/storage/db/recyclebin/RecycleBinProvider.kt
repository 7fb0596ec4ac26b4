/*
 * Serves the recycle bin table through a content provider whose database helper is opened lazily
 * per uid and dropped when the account changes. Writes first require the bduss in the URI to equal
 * the current account's, then run on the files URI and notify both that URI and the album URI. An
 * update on the databases URI closes the helper. The batch hooks end the transaction and close
 * when the account has logged out.
 */
package com.baidu.netdisk.cloudfile.storage.db.recyclebin

import android.content.ContentValues
import android.content.OperationApplicationException
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider
import com.baidu.netdisk.component.base.provider.ProviderContract
import com.baidu.netdisk.db.BaseContentProvider
import com.baidu.netdisk.db.DatabaseHelper
import com.baidu.netdisk.db.SelectionBuilder
import com.baidu.netdisk.kernel.logging.Logger2
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("RecycleBinProvider")
class RecycleBinProvider: BaseContentProvider() {

    private var helper: DatabaseHelper? = null

    private val uriMatcher = buildUriMatcher()

    private val lock = Any()

    /**
     * Codes: 1 files, 2 album_files, 3 databases; any other URI gives NO_MATCH.
     */
    private fun buildUriMatcher(): UriMatcher {
        val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        val authority = CloudFileContract.RecycleBinFiles.recycleBinAuthority
        uriMatcher.addURI(authority, "files", 1)
        uriMatcher.addURI(authority, "album_files", 2)
        uriMatcher.addURI(authority, "databases", 3)
        return uriMatcher
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun getOpenHelper(): DatabaseHelper? {
        // Returns null without a uid. A helper is built only when a bduss exists, and that is
        // checked again under the lock so that two threads cannot both build one. Once set, the
        // same helper is returned until close clears it, whatever the current uid.
        val userinfo = CommonDBAccountProvider.getAccount().getUid()
        if (TextUtils.isEmpty(userinfo)) {
            d("userinfo is empty")
            return null
        }

        val localBduss = CommonDBAccountProvider.getAccount().getBduss()
        if (helper == null && !TextUtils.isEmpty(localBduss)) {
            synchronized(lock) {
                val bduss = CommonDBAccountProvider.getAccount().getBduss()
                if (helper == null && !TextUtils.isEmpty(bduss)) {
                    helper = RecycleBinDbHelper(context, userinfo)
                }
            }
        }
        return helper
    }

    override fun onInsertNotify(uri: Uri, contentValues: ContentValues?) {
        // Notification is skipped while the base class's mThreadInTransaction reports true for
        // this thread.
        if (mThreadInTransaction?.get() == true) {
            return
        }

        context?.contentResolver?.notifyChange(uri, null, false)
    }

    override fun onUpdateNotify(uri: Uri, contentValues: ContentValues?) {
        if (mThreadInTransaction?.get() == true) {
            return
        }

        context?.contentResolver?.notifyChange(uri, null, false)
    }

    override fun onDeleteNotify(uri: Uri) {
        if (mThreadInTransaction?.get() == true) {
            return
        }

        context?.contentResolver?.notifyChange(uri, null, false)
    }

    override fun onInsert(uri: Uri, contentValues: ContentValues?): Uri? {

        // Every path, including logout, null values and a missing database, returns the same
        // recycle bin URI, so the result does not show whether a row was written.
        val uriBduss = ProviderContract.getBdussFromUri(uri)
        if (!isLogin(uriBduss)) {
            d("insert logout")
            return CloudFileContract.RecycleBinFiles.getRecycleBinUri(uriBduss)
        }

        if (contentValues == null) {
            return CloudFileContract.RecycleBinFiles.getRecycleBinUri(uriBduss)
        }

        val db = openHelper ?: return CloudFileContract.RecycleBinFiles.getRecycleBinUri(uriBduss)
        val database = db.writableDatabase ?: return CloudFileContract.RecycleBinFiles.getRecycleBinUri(uriBduss)

        // A row whose fid already exists replaces the old one, through the table's conflict
        // clause.
        d(database.insert("recycle_bin_files", null, contentValues), "onInsert")
        onInsertNotify(uri, contentValues)
        onInsertNotify(CloudFileContract.RecycleBinFiles.getRecycleBinAlbumUri(uriBduss), contentValues)

        return CloudFileContract.RecycleBinFiles.getRecycleBinUri(uriBduss)
    }

    override fun onDelete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val uriBduss = ProviderContract.getBdussFromUri(uri)
        if (!isLogin(uriBduss)) {
            d("insert logout")
            return -1
        }

        val db = openHelper ?: return -1
        val database = db.writableDatabase ?: return -1
        val match = uriMatcher.match(uri)
        // Only the files URI passes here; other codes make buildSimpleSelection throw rather than
        // return null.
        val builder = buildSimpleSelection(uri, match) ?: return -1
        val count = d(builder.where(selection, *(selectionArgs ?: emptyArray())).delete(database), "onDelete")
        onDeleteNotify(uri)
        onDeleteNotify(CloudFileContract.RecycleBinFiles.getRecycleBinAlbumUri(uriBduss))

        return count
    }

    override fun onUpdate(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        if (contentValues == null) {
            return -1
        }

        val uriBduss = ProviderContract.getBdussFromUri(uri)
        if (!isLogin(uriBduss)) {
            d("insert logout")
            return -1
        }

        val db = openHelper ?: return -1
        val database = db.writableDatabase ?: return -1
        val match = uriMatcher.match(uri)

        // the databases uri asks to close the current database
        if (3 == match) {
            this.close()
            d("close db")
            onUpdateNotify(uri, contentValues)
            // Returns 1 as the count and notifies only the databases URI.
            return 1
        }

        val builder = buildSimpleSelection(uri, match) ?: return -1
        val count = d(builder.where(selection, *(selectionArgs ?: emptyArray())).update(database, contentValues), "onUpdate")
        onUpdateNotify(uri, contentValues)
        onUpdateNotify(CloudFileContract.RecycleBinFiles.getRecycleBinAlbumUri(uriBduss), contentValues)

        return count
    }

    override fun onBeforeApply(db: SQLiteDatabase?, uri: Uri?) {
        if (db == null) {
            this.close()
            return
        }

        val uriBduss = if (uri != null) ProviderContract.getBdussFromUri(uri) else null
        val bduss = CommonDBAccountProvider.getAccount().getBduss()
        // Aborts when the account has no bduss, or when the URI carries a bduss that differs from
        // it; a URI without one passes while an account is logged in. The helper is closed before
        // throwing, so the next access reopens for the current uid.
        if (TextUtils.isEmpty(bduss) || (!TextUtils.isEmpty(uriBduss) && uriBduss != bduss)) {
            if (db.inTransaction()) {
                db.endTransaction()
            }
            this.close()
            throw OperationApplicationException("user is logout")
        }

        val match = if (uri != null) uriMatcher.match(uri) else -1
        // For the databases URI the transaction is ended up front, because that update closes the
        // helper.
        if (match == 3 && db.inTransaction()) {
            db.endTransaction()
        }
    }

    override fun onAfterApply(db: SQLiteDatabase?, uri: Uri?): Boolean {
        // Returns false only for the databases URI, whose transaction onBeforeApply already ended.
        val match = uriMatcher.match(uri)
        return match != 3
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun onQuery(uri: Uri, projection: Array<String>?, selection: String?,
                         selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Queries check no bduss; they only need a helper, which requires a uid.
        val db = openHelper ?: return null
        val database = db.readableDatabase ?: return null
        var cursor: Cursor? = null
        val match = uriMatcher.match(uri)
        if (2 == match) {
            // The album URI ignores projection, selection, arguments and sort order, and returns
            // all columns of rows with file_category 1 or 3.
            cursor = database.rawQuery("SELECT * from recycle_bin_files where file_category = 1 OR file_category = 3", null)
        } else {
            cursor = buildSimpleSelection(uri, match)?.where(selection, *(selectionArgs ?: emptyArray()))?.query(database, projection, sortOrder)
        }
        val rs = context?.contentResolver
        // The cursor watches the queried URI, so the notifyChange calls in the write paths reach
        // it.
        rs?.run { cursor?.setNotificationUri(rs, uri) }
        return cursor
    }

    private fun buildSimpleSelection(uri: Uri, match: Int): SelectionBuilder? {
        // Album_files, databases and unmatched URIs throw UnsupportedOperationException here.
        when (match) {
            1 -> return SelectionBuilder().table("recycle_bin_files")
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }
    }

    private fun close() {
        if (helper == null) {
            return
        }
        helper?.close()
        // Clearing the field lets getOpenHelper build a new helper on the next access.
        helper = null
        Logger2.d("Space_Switching", "关闭上传数据库完成")
    }

    private fun isLogin(bduss: String?): Boolean {
        // True only when bduss is non-empty and equals the current account's bduss.
        return !TextUtils.isEmpty(bduss) && bduss == CommonDBAccountProvider.getAccount().getBduss()
    }
}
