/*
 * Serves a per-account full-text search database through content provider calls routed by URI: the
 * name, recognition and databases paths map to codes 1, 2 and 3, and from there to a table. Most
 * calls first run checkOpen, which opens the database lazily once an account name and bduss are
 * present and FTS is enabled. Writes are serialized on the provider's monitor, except on a thread
 * already inside applyBatch, which holds that monitor and marks the thread in a thread-local flag.
 * The databases path works as a control channel: deleting it closes the database, and updating it
 * reports whether indexing is complete. Most SQLite errors from the bundled library are reported
 * and rethrown as the platform SQLiteException.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider
import com.baidu.netdisk.common.db.base.SearchFtsConfig
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.kotlin.database.Column
import com.torsavio.kotlin.database.extension.select
import com.baidu.netdisk.cloudfile.storage.db.searchfts.DatabaseErrorReporter.reportDatabaseError
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.contentId
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.w
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteException

/**
 * Provider over the full-text search database that indexes file names and recognition results.
 */
@Tag("SearchFtsProvider")
internal class SearchFtsProvider : ContentProvider() {

    /**
     * Guards creation of openHelper in initDatabase, and is separate from the provider monitor
     * that serializes writes.
     */
    private val lock = Any()
    /**
     * Null until initDatabase succeeds, and null again after close; every operation skips database
     * work while it is null.
     */
    private var openHelper: SearchFtsDatabase? = null
    /**
     * Built on first use, so the authority is read only when the first URI is matched; unmatched
     * URIs give NO_MATCH (-1).
     */
    private val matcher: UriMatcher by lazy {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        val authority = SearchFtsHelper.getAuthority()
        matcher.addURI(authority, "name", 1)
        matcher.addURI(authority, "recognition", 2)
        matcher.addURI(authority, "databases", 3)
        matcher
    }
    /**
     * True only on the thread running applyBatch's operations, so their nested insert, update,
     * delete and bulkInsert calls skip taking the monitor again.
     */
    private val threadInTransaction: ThreadLocal<Boolean> = TransactionFlag()


    /**
     * Does no work here; the database is opened lazily by checkOpen or applyBatch on the first
     * call.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri,
                       projection: Array<out String>?,
                       selection: String?,
                       selectionArgs: Array<out String>?,
                       limit: String?): Cursor? {
        // Returns null when the URI's bduss belongs to another account or when no account name is
        // set.
        if (!checkOpen(SearchFtsHelper.getBdussFromUri(uri)))
            return null

        // A null projection stays null and becomes * in the SQL.
        val columns = projection?.joinToString(",")
        val matchType = matcher.match(uri)
        // selection is bound as the full-text match term rather than used as a WHERE clause, and
        // selectionArgs is ignored. For projection [fid, file_name], selection abc and limit "
        // LIMIT 10", code 1 gives SELECT fid,file_name FROM cloud_file_name_fts(?) LIMIT 10 with
        // args [abc]; limit is appended with no separator, so it must bring its own leading space.
        val query = when (matchType) {
            1 -> queryName(columns, selection) + (limit ?: "")
            // Recognition hits exclude any fid already matched by name. For selection abc this
            // yields ... WHERE fid NOT IN(SELECT ROWID FROM cloud_file_name_fts(?)), with abc
            // bound to both placeholders.
            2 -> "SELECT ${columns ?: "*"} FROM content_recognition_fts(?) " +
                    "WHERE fid NOT IN(${queryName("ROWID", "$selection")}) ${limit ?: ""}"
            else -> null
        }
        val args: Array<String>? = when (matchType) {
            1 -> selection?.let { arrayOf(it) }
            2 -> arrayOf("$selection", "$selection")
            else -> null
        }
        // Any failure, not only a SQLite one, is logged, turns FTS off through SearchFtsConfig and
        // is reported; the caller then gets null instead of an exception.
        return query?.run {
            runCatching {
                openHelper?.getReadableDatabase()?.rawQuery(query, args)
            }.onFailure {
                it.e()
                SearchFtsConfig.disableFts()
                reportDatabaseError(it, true, "query", "$matchType")
            }.getOrNull()
        }
    }

    /**
     * With a null selection the table is scanned plainly; otherwise it is queried as a
     * table-valued function with one bound match argument.
     */
    private fun queryName(projection: String?, selection: String?): String {
        val match = if (selection == null) "" else "(?)"
        return "SELECT ${projection ?: "*"} FROM cloud_file_name_fts$match"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // On the flagged thread applyBatch already holds this monitor, so the nested call goes
        // straight through.
        return if (threadInTransaction.get() == true) {
            onInsert(uri, values)
        } else {
            synchronized(this) {
                onInsert(uri, values)
            }
        }
    }

    private fun onInsert(uri: Uri, values: ContentValues?): Uri {
        if (!checkOpen(SearchFtsHelper.getBdussFromUri(uri)))
            // On an account mismatch the returned URI carries id -1; an unmatched URI is returned
            // unchanged.
            return contentId(uri, -1)

        "insert: $uri".d()
        val table = getTable(uri).d("table") ?: return uri
        val id = try {
            // CONFLICT_REPLACE overwrites any row with the same key; a null helper yields id -1.
            openHelper?.getWritableDatabase()?.insertWithOnConflict(table, null, values.d("values"), SQLiteDatabase.CONFLICT_REPLACE)
                    ?: -1L
        } catch (e: SQLiteException) {
            reportDatabaseError(e, true, "insert", "$table")
            e.e()
            // Errors from the bundled SQLite library are rethrown as the platform android.database
            // type, keeping only the message.
            throw android.database.sqlite.SQLiteException(e.message)
        }
        return contentId(uri, id.d("insert id"))
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return if (threadInTransaction.get() == true) {
            onDelete(uri, selection, selectionArgs)
        } else {
            synchronized(this) {
                onDelete(uri, selection, selectionArgs)
            }
        }
    }

    private fun onDelete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        "delete: $uri, $selection, $selectionArgs".d()
        // The databases path needs no account check: deleting it closes the database and returns
        // 1.
        val table = getTable(uri).d("delete") ?: return 0
        return when (table) {
            "TABLE_DATABASE" -> {
                close()
                1
            }
            else -> {
                if (!checkOpen(SearchFtsHelper.getBdussFromUri(uri)))
                    return -1

                try {
                    openHelper?.getWritableDatabase()?.delete(table, selection, selectionArgs) ?: 0
                } catch (e: SQLiteException) {
                    // A failure whose message mentions content_recognition_fts counts as zero rows
                    // deleted and is only logged as a warning, not reported.
                    if (e.message?.contains("content_recognition_fts") == true) {
                        0.also { "内容连接fts表不存在".w() }
                    } else {
                        reportDatabaseError(e, true, "delete", table)
                        e.e()
                        throw android.database.sqlite.SQLiteException(e.message)
                    }
                }
            }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return if (threadInTransaction.get() == true) {
            onUpdate(uri, values, selection, selectionArgs)
        } else {
            synchronized(this) {
                onUpdate(uri, values, selection, selectionArgs)
            }
        }
    }

    private fun onUpdate(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        if (!checkOpen(SearchFtsHelper.getBdussFromUri(uri)))
            // The account check runs before the table is matched, unlike in delete, so even the
            // databases path returns -1 for a foreign bduss.
            return -1

        val table = getTable(uri).d("update") ?: return 0
        return when (table) {
            "TABLE_DATABASE" -> {
                try {
                    // An update on the databases path works as a status probe: it returns 1 when
                    // the helper says indexing is complete, and 0 otherwise or when there is no
                    // helper.
                    if (openHelper?.isFtsComplete() == true) 1 else 0
                } catch (e: SQLiteException) {
                    reportDatabaseError(e, true, "update", table)
                    e.e()
                    throw android.database.sqlite.SQLiteException(e.message)
                }
            }
            else -> {
                try {
                    openHelper?.getWritableDatabase()?.update(table, values, selection, selectionArgs) ?: 0
                } catch (e: SQLiteException) {
                    // Unlike the other paths, this failure is rethrown without being reported or
                    // logged.
                    throw android.database.sqlite.SQLiteException(e.message)
                }
            }
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        return if (threadInTransaction.get() == true) {
            onBulkInsert(uri, values)
        } else {
            synchronized(this) {
                onBulkInsert(uri, values)
            }
        }
    }

    private fun onBulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        if (!checkOpen(SearchFtsHelper.getBdussFromUri(uri)))
            return -1

        val matchType = matcher.match(uri)
        // Name rows and recognition rows go to their own bulk methods on the helper; any other
        // code does nothing.
        when (matchType) {
            1 -> {
                try {
                    openHelper?.insertFileNameFts(values)
                } catch (e: SQLiteException) {
                    // On failure the key_database_local2 flag in ConfigStore is set to false
                    // before the error is reported.
                    ConfigStore.getInstance().putBoolean("key_database_local2", false)
                    reportDatabaseError(e, true, "bulkInsert", "$matchType")
                    e.e()
                    throw android.database.sqlite.SQLiteException(e.message)
                }
            }
            2 -> {
                try {
                    openHelper?.insertRecognitionFts(values)
                } catch (e: SQLiteException) {
                    ConfigStore.getInstance().putBoolean("key_database_local2", false)
                    reportDatabaseError(e, true, "bulkInsert", "$matchType")
                    e.e()
                    throw android.database.sqlite.SQLiteException(e.message)
                }
            }
        }
        // Returns 1 whatever the number of rows, and also for unmatched URIs or a missing helper.
        return 1
    }


    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        // Holds the provider monitor for the whole batch, which is what lets the flagged nested
        // calls skip locking.
        synchronized(this) {
            val userinfoStr = CommonDBAccountProvider.getAccount().getAccountName()
            // Only the account name is checked here, with no bduss from a URI, so the database may
            // be opened before any operation runs.
            if (!TextUtils.isEmpty(userinfoStr)) {
                initDatabase(userinfoStr)
            }

            var results = arrayOf<ContentProviderResult>()
            val writable = openHelper?.getWritableDatabase() ?: return results
            // If a transaction is already open on this connection, the batch joins it and leaves
            // beginning and ending it to its owner.
            val inTransaction = writable.inTransaction()
            try {
                if (!inTransaction) {
                    // With write-ahead logging, a non-exclusive transaction lets readers continue
                    // while the batch writes.
                    if (writable.isWriteAheadLoggingEnabled) {
                        writable.beginTransactionNonExclusive()
                    } else {
                        writable.beginTransaction()
                    }
                }
                threadInTransaction.set(true)
                // The sequence is lazy, so the isOpen filter is checked before each operation.
                // Once one operation closes the database through the databases path, the rest are
                // skipped and the results array is shorter than operations. Empty back-references
                // are passed, so no operation can refer to an earlier result.
                results = operations.asSequence().filter { writable.isOpen }
                        .map { it.apply(this, emptyArray(), 0) }.toList().toTypedArray()
                // Skipped when the batch closed the database, since close already committed the
                // open transaction.
                if (writable.isOpen)
                    writable.setTransactionSuccessful()
            } catch (e: SQLiteException) {
                reportDatabaseError(e, true, "applyBatch", operations.size.toString())
                e.e()
                throw android.database.sqlite.SQLiteException(e.message)
            } finally {
                try {
                    if (writable.isOpen && !inTransaction)
                        writable.endTransaction()
                } catch (e: SQLiteException) {
                    throw android.database.sqlite.SQLiteException(e.message)
                }
                // Cleared in finally so that a failed batch does not leave later calls on this
                // thread bypassing the monitor.
                threadInTransaction.set(false)
            }
            return results
        }
    }

    /**
     * Maps codes 1, 2 and 3 to the two FTS tables and the TABLE_DATABASE marker; anything else
     * gives null.
     */
    private fun getTable(uri: Uri): String? {
        val match = matcher.match(uri)
        return when (match) {
            1 -> {
                "cloud_file_name_fts"
            }
            2 -> {
                "content_recognition_fts"
            }

            3 -> {
                "TABLE_DATABASE"
            }

            else -> {
                null
            }
        }
    }

    private fun checkOpen(bduss: String?): Boolean {
        // An empty bduss in the URI skips the comparison and is accepted for the current account.
        if (!TextUtils.isEmpty(bduss) && bduss != CommonDBAccountProvider.getAccount().getBduss()) {
            "account invalid".e()
            return false
        }
        val userinfoStr = CommonDBAccountProvider.getAccount().getAccountName()
        if (TextUtils.isEmpty(userinfoStr)) {
            "userinfo is null".w()
            return false
        }
        // Returns true even when initDatabase creates nothing, for example with FTS disabled,
        // which leaves openHelper null.
        initDatabase(userinfoStr)
        return true
    }

    private fun initDatabase(userinfo: String?) {
        val bduss = CommonDBAccountProvider.getAccount().getBduss()
        // Double-checked: the outer test avoids the lock once a helper exists, and the inner test
        // stops two threads from both creating one.
        if (openHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized(lock) {
                if (openHelper == null && !TextUtils.isEmpty(bduss) && SearchFtsConfig.checkFtsEnabled()) {
                    "实例化数据库".d()
                    // Hands the helper two lambdas that open cursors over the account's file rows
                    // (fid, file_name) and recognition rows (recognition_result, fid,
                    // operator_id). bduss is captured at this point, so both lambdas keep reading
                    // the account that was current at creation.
                    openHelper = SearchFtsDatabase(context ?: BaseApplication.mContext, userinfo, {
                        val uri = CloudFileContract.Files.getFilesUri(bduss)
                        uri.select(Column("fid"), Column("file_name")).toCursor(context ?: BaseApplication.mContext)
                    }, {
                        val uri = CloudFileContract.Search.getSearchRecognitionUri(bduss)
                        uri.select(Column("recognition_result"),
                                Column("fid"), Column("operator_id"))
                                .toCursor(context ?: BaseApplication.mContext)
                    })
                }
            }
        }
    }

    private fun close() {
        // Any open transaction is committed first so pending batch writes are kept; a failure here
        // is only logged, and closing still goes ahead.
        runCatching {
            openHelper?.getWritableDatabase()?.let {
                if (it.inTransaction()) {
                    it.setTransactionSuccessful()
                    it.endTransaction()
                }
            }
        }.onFailure {
            it.e()
        }
        try {
            openHelper?.close()
            "关闭数据库".d()
        } catch (e: SQLiteException) {
            // If close throws, openHelper is not cleared, so later calls keep using the old
            // helper.
            throw android.database.sqlite.SQLiteException(e.message)
        }
        openHelper = null
    }

    /**
     * Marks the threads that are running inside the transaction opened by applyBatch.
     */
    private class TransactionFlag : ThreadLocal<Boolean>() {
        /**
         * Starts false, so get() never returns null, and threads that never ran applyBatch take
         * the monitor.
         */
        override fun initialValue(): Boolean = false
    }
}
