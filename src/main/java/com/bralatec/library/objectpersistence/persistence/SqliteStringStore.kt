/*
 * Keeps one SQLite helper per id and runs reads, deletes and inserts on its list_string table of
 * key/value text rows. A caller builds a URI with buildKeyUri, and getHelper takes that URI's
 * first path segment as the helper id. Each operation first resolves the URI to a
 * StringDatabaseHelper and returns null or 0 when the segment is missing or the context has been
 * collected. The public operations are synchronized on the single store instance, so they run one
 * at a time.
 */
package com.bralatec.library.objectpersistence.persistence

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.SQLException
import android.net.Uri
import com.bralatec.library.objectpersistence.utils.throwIfEnabled
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import com.bralatec.library.objectpersistence.utils.CallerLocator

/**
 * The context is held weakly and is the application context, because getInstance is the only place
 * that builds a store.
 */
class SqliteStringStore private constructor(private val contextRef: WeakReference<Context>) {

    /**
     * Limit checked by trimHelpers before a new helper is added to the cache.
     */
    private val MAX_HELPERS = 10

    /**
     * Helpers keyed by the first path segment of the request URI.
     */
    private val helpers: ConcurrentHashMap<String, StringDatabaseHelper> = ConcurrentHashMap()

    companion object StoreCompanion {

        @Volatile
        private var instance: SqliteStringStore? = null

        // The first read skips the lock once an instance exists, and the second read inside the
        // lock stops two racing callers from both building one. The @Volatile field makes the
        // stored instance visible to other threads.
        fun getInstance(context: Context): SqliteStringStore = getCachedInstance() ?: synchronized(StoreCompanion) {
            getCachedInstance() ?: SqliteStringStore(WeakReference(context.applicationContext)).also {
                setInstance(it)
            }
        }

        private fun setInstance(store: SqliteStringStore) {
            instance = store
        }

        private fun getCachedInstance() = instance

        // For example, buildKeyUri("prefs") gives a URI whose only path segment is prefs, which
        // getHelper then uses as the helper id.
        fun buildKeyUri(primaryKey: String): Uri = Uri.parse("content://com.bralatec.library.objectpersistence.string/$primaryKey")

    }

    @Synchronized
    fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val helper = getHelper(uri) ?: return null
        return helper.readableDatabase.query(
                "list_string", projection, selection, selectionArgs, null, null, sortOrder).also {
            CallerLocator.callerLog { "query tableName=list_string projection=${projection?.joinToString(",")} " +
                    "selection=$selection selectionArgs=${selectionArgs?.joinToString(",")} sortOrder=$sortOrder count=${it?.count}" }
        }
    }

    @Synchronized
    fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val helper = getHelper(uri) ?: return 0
        // Gives 0 when there is no helper or no writable database; otherwise it gives the number
        // of rows the delete removed.
        return (helper.writableDatabase?.delete("list_string", selection, selectionArgs) ?: 0).also {
            CallerLocator.callerLog { "delete list_string $selection ${selectionArgs?.joinToString(",")} $it" }
        }
    }

    @Synchronized
    fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        return try {
            executeBulkInsert(uri, values)
        } catch (e: SQLException) {
            // If throwIfEnabled returns instead of throwing, execution goes on to the fallback
            // below.
            throwIfEnabled { e }
            // Fall back to inserting the rows one by one in a transaction
            insertInTransaction(uri, values)
        }
    }

    private fun insertInTransaction(uri: Uri, values: Array<ContentValues>): Int {
        val helper = getHelper(uri) ?: return 0
        helper.writableDatabase?.run {
            try {
                // The finally block ends the transaction whether or not an insert threw, and
                // endTransaction rolls the rows back unless setTransactionSuccessful was reached.
                beginTransactionNonExclusive()
                values.forEach {
                    insert("list_string", null, it)
                }
                setTransactionSuccessful()
            } finally {
                if (inTransaction()) {
                    endTransaction()
                }
            }
        }
        // Reports the number of rows given and does not check the insert results.
        return values.size
    }

    // Inserts all rows with a single multi-row INSERT statement
    private fun executeBulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        // An empty array builds no statement and returns 0.
        if (values.isNotEmpty()) {

            val sqlStatement = StringBuilder()
            sqlStatement.append("INSERT INTO ")
            sqlStatement.append("list_string")
            sqlStatement.append("(")
            sqlStatement.append("key")
            sqlStatement.append(",")
            sqlStatement.append("value")
            sqlStatement.append(") VALUES")

            values.forEachIndexed { index: Int, contentValues: ContentValues ->
                sqlStatement.append("(")
                // Each key and value is quoted and escaped by sqlEscapeString, so rows a=1 and b=2
                // build INSERT INTO list_string(key,value) VALUES('a','1'),('b','2').
                sqlStatement.append("${DatabaseUtils.sqlEscapeString(contentValues.getAsString("key"))},")
                sqlStatement.append("${DatabaseUtils.sqlEscapeString(contentValues.getAsString("value"))})")
                if (index < values.lastIndex) {
                    sqlStatement.append(",")
                }
            }

            getHelper(uri)?.writableDatabase?.execSQL(sqlStatement.toString())
        }
        return values.size
    }

    @Synchronized
    private fun getHelper(uri: Uri): StringDatabaseHelper? {
        val tableId: String? = if (uri.pathSegments.size > 0) uri.pathSegments[0] else null
        val context = contextRef.get()
        if (context == null || tableId.isNullOrEmpty()) return null
        // A new helper is built only on a cache miss and only after trimming, all inside this
        // synchronized method.
        if (helpers[tableId] == null) {
            trimHelpers()
            helpers[tableId] = StringDatabaseHelper(context, tableId)
        }
        return helpers[tableId]
    }

    // Closes and drops cached helpers while more than MAX_HELPERS are held
    private fun trimHelpers() {
        val iterator = helpers.iterator()
        // Entries are dropped in the map's iteration order, not by last use, and each helper is
        // closed before it is removed.
        while (iterator.hasNext() && helpers.size > MAX_HELPERS) {
            val entry = iterator.next()
            entry.value.close()
            iterator.remove()
        }
    }

}
