/*
 * Serves the classification tables through a content provider interface, where URI code 1000 (the
 * classfication_record table) and code 1001 (the joined view) choose what each operation touches,
 * and other codes do nothing. Every code-1000 write passes through a notify method into
 * scheduleNotify, which defers a change notification by 500 ms through RefreshHandler. Pending
 * URIs live in resolverMap, shared by writing threads and the handler, so several writes to one
 * URI in that window end in a single notifyChange. Writes made while threadInTransaction is true
 * schedule none.
 */
package com.baidu.netdisk.fileclassfication.db

import android.content.ContentResolver
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Handler
import android.os.Message

import com.baidu.netdisk.db.DatabaseHelper
import com.baidu.netdisk.db.IContentProvider
import com.baidu.netdisk.db.IOpenable
import com.baidu.netdisk.kernel.android.ext.WeakReferenceHandler
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.Collections

@Tag("FileClassficationProviderInfo")
class ClassficationProvider(private val openable:IOpenable,private val threadInTransaction:ThreadLocal<Boolean>):IContentProvider {
    override fun getOpenHelper(): DatabaseHelper = openable.openHelper
    /**
     * Maps a URI string to the resolver to notify; an entry means a refresh for that URI is
     * pending until RefreshHandler removes it.
     */
    private val resolverMap: MutableMap<String, ContentResolver> = Collections.synchronizedMap(HashMap())
    private val handler:Handler = RefreshHandler(this);
    override
    fun query(code: Int, resolver: ContentResolver?, database: SQLiteDatabase?, uri: Uri?, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        when(code){
            1001 ->{
                "unnion_query selection:$selection".d()
                // Empty groupBy and having strings add no clause, just as the nulls in code 1000
                // do.
                val cursor = database?.query("v_classfication_file_image",
                        projection,
                        selection,
                        selectionArgs,
                        "",
                        "",
                        sortOrder
                )

                cursor?.setNotificationUri(resolver, uri)
                return cursor
            }
            1000 -> {
                val cursor: Cursor? = database?.query(
                        "classfication_record",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder,
                        null
                )
                cursor?.setNotificationUri(resolver, uri)
                return cursor
            }
            else -> {
                return null
            }
        }
    }

    override
    fun insert(code: Int, resolver: ContentResolver?, database: SQLiteDatabase?, uri: Uri?, values: ContentValues?): Uri? {
        when(code){
            // The row id from the replace-on-conflict insert is only logged; the caller gets back
            // the URI it passed in, not a row URI.
            1000 -> {
                "insert".d()
                (database?.insertWithOnConflict(
                        "classfication_record",
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_REPLACE)).d(
                        "insert"
                )
                notifyInsert(code,resolver,uri,values)
                return uri
            }
            else -> return null
        }
    }

    override
    fun bulkInsert(code: Int, resolver: ContentResolver?, database: SQLiteDatabase?, uri: Uri?, values: Array<out ContentValues>?): Int {
        when(code){
            1000 -> {
                if(values != null && database!=null) {
                    // Rows are inserted in multi-row INSERT statements of at most 999 / 5 rows each,
                    // keeping every statement within SQLite's default limit of 999 bound variables.
                    // Each argument array must hold five values per row in the same column order as
                    // its statement.
                    for (start in values.indices step 999 / 5) {
                        // 999 / 5 is 199 rows, or 995 variables; for 500 values the chunks are
                        // rows 0-198, 199-397 and 398-499. An empty array runs no statement.
                        val chunk = values.copyOfRange(start, minOf(start + 999 / 5, values.size))
                        database.execSQL(buildInsertStatement(chunk).d("bulkInsert"), buildInsertArgs(chunk))
                    }
                }
                // Notification is scheduled even when nothing was inserted, and the result is 0
                // whatever the row count.
                notifyInsert(code, resolver, uri, null)
                return 0
            }
            else -> return 0
        }
    }

    override
    fun delete(code: Int, resolver: ContentResolver?, database: SQLiteDatabase?, uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int {
        when(code){
            1000 -> {
                // A null database counts as 0 rows deleted, yet the notification still follows.
                val count: Int = database?.delete("classfication_record", selection, selectionArgs)?:0
                ("delete selection: "+selection+", args:"+selectionArgs?.get(0)).d()
                notifyDelete(code,resolver,uri)
                return count.d("delete")
            }
            else -> return 0
        }
    }

    override
    fun update(code: Int, resolver: ContentResolver?, database: SQLiteDatabase?, uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        when(code){
            1000 ->{
                val count: Int = database?.update("classfication_record",values,selection,selectionArgs)?:0
                notifyUpdate(code,resolver,uri,values)
                return count
            }
            else -> return 0
        }
    }

    override
    /**
     * Like notifyUpdate and notifyDelete, this ignores values and drops the call when resolver or
     * uri is null; otherwise all three hand off to scheduleNotify.
     */
    fun notifyInsert(code: Int, resolver: ContentResolver?, uri: Uri?, values: ContentValues?) {
        if(resolver == null || uri == null) return
        scheduleNotify(code, resolver, uri)
    }

    override
    fun notifyUpdate(code: Int, resolver: ContentResolver?, uri: Uri?, values: ContentValues?) {
        if(resolver == null || uri == null) return
        scheduleNotify(code, resolver, uri)
    }

    override
    fun notifyDelete(code: Int, resolver: ContentResolver?, uri: Uri?) {
        if(resolver == null || uri == null) return
        scheduleNotify(code, resolver, uri)
    }

    override
    fun registerUris(authority: String?, matcher: UriMatcher?) {
        if(matcher == null) return
        addUris(authority,matcher)
    }

    /**
     * Builds one placeholder group per row, so two rows give INSERT INTO classfication_record
     * (type,collection_name,cover_fsid,cover_path,display_name) VALUES (?,?,?,?,?),(?,?,?,?,?);
     * the table's ON CONFLICT REPLACE makes a repeated collection_name and type pair replace the
     * stored row.
     */
    private fun buildInsertStatement(values:Array<out ContentValues>): String {
        val builder = StringBuilder()
        builder.append("INSERT INTO ")
        builder.append("classfication_record")
        builder.append(" (")
        builder.append("type").append(",").append("collection_name")
                .append(",").append("cover_fsid")
                .append(",").append("cover_path").append(",").append("display_name")
                .append(") VALUES ")
        val imax = values.size-1
        for(i in 0..imax){
            builder.append("(")
            builder.append("?").append(",").append("?")
                    .append(",").append("?")
                    .append(",").append("?").append(",").append("?")
            builder.append(")")
            if(i != values.size-1){
                builder.append(",")
            }
        }
        return builder.toString()
    }

    private fun buildInsertArgs(values: Array<out ContentValues>): Array<Any?> {
        // Flattens values in the column order of buildInsertStatement; a missing key binds NULL,
        // which the NOT NULL columns reject, so the statement fails and none of that chunk's rows
        // are written.
        val args = ArrayList<Any?>(values.size * 5)
        for (value in values) {
            args.add(value.get("type"))
            args.add(value.get("collection_name"))
            args.add(value.get("cover_fsid"))
            args.add(value.get("cover_path"))
            args.add(value.get("display_name"))
        }
        return args.toTypedArray()
    }

    private fun addUris(authority: String?,matcher: UriMatcher){
        // UriMatcher matches on the path only, so query parameters such as bduss and is_notify on
        // the union URI do not change the code.
        matcher.addURI(authority,
                "classfication_record/content",
                1000)
        matcher.addURI(authority,
                "classfication_record/content/classfication_file_union",
                1001)
    }

    /**
     * Three inserts on one URI within 500 ms schedule one message, because the second and third
     * return at the pending check. The key is the full URI string with its query parameters, so
     * URIs that differ only in bduss are debounced separately.
     */
    private fun scheduleNotify(code: Int,resolver: ContentResolver,uri: Uri){
        // a refresh for this uri is already pending
        if (resolverMap[uri.toString()] != null) return
        // Inside a transaction no notification is scheduled, and none is queued for later.
        val inTransaction = threadInTransaction.get()
        if(!inTransaction && shouldNotify(code) ) {
            val uriStr = uri.toString()
            // Checks again atomically, since another thread may have added the same URI after the
            // first check.
            if (resolverMap.putIfAbsent(uriStr, resolver) != null) return
            "通知 >> 最近记录数据库变更，500毫秒后刷新 >> $uri".d()
            val message = Message.obtain()
            message.what = 100
            message.obj = uri.toString()
            // The message carries the URI as a string, the same key RefreshHandler removes.
            handler.sendMessageDelayed(message, 500)

        }
    }

    /**
     * Every code returns true, so only the transaction flag can suppress a notification.
     */
    fun shouldNotify(code: Int):Boolean{
        when(code) {
            1000 -> return true
            else -> return true
        }
    }

    class RefreshHandler(provider: ClassficationProvider):WeakReferenceHandler<ClassficationProvider>(provider){
        /**
         * Removes the entry before notifying, so a write after this point schedules a new refresh;
         * notifyChange passes no observer and false for syncToNetwork.
         */
        override fun handleMessage(provider: ClassficationProvider?, message: Message?) {
            message ?: return
            when(message.what) {
                100 -> {
                    val tnc = message.obj as? String ?: return
                    "刷新 >> 500毫秒已到 ，通知刷新 >> $tnc".d()
                    provider?.apply {
                        val value = resolverMap.remove(tnc)
                        value?.notifyChange(Uri.parse(tnc), null, false)
                    }
                }
            }
        }

    }
}
