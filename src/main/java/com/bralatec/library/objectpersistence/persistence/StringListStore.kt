/*
 * Stores ordered lists of strings through the SqliteStringStore singleton: the primary key selects
 * a URI and the second key is matched against the key column. putStrings serializes writers per
 * primary key, optionally deletes the rows for the second key, then bulk-inserts one row per
 * element. getStrings queries the rows ordered by _id and wraps the cursor in a list read on
 * demand.
 */
package com.bralatec.library.objectpersistence.persistence

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.bralatec.library.objectpersistence.utils.AbstractReadOnlyList
import com.bralatec.library.objectpersistence.utils.CallerLocator
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class StringListStore(private val context: Context) : IStringArrayLocal {
    /**
     * The Kotlin getOrPut on a ConcurrentMap uses putIfAbsent, so threads racing on a new primary
     * key end up sharing one lock; entries are never removed.
     */
    private val locks = ConcurrentHashMap<String, ReentrantLock>()

    /**
     * Reads rows on demand by moving the shared cursor; after close, count() is 0 and every get
     * returns null.
     */
    class CursorStringList(private val cursor: Cursor) :
        AbstractReadOnlyList<String?>(), Closeable {
        override fun count(): Int {
            return if (cursor.isClosed) 0 else cursor.count
        }

        // null stands for a closed cursor, an index moveToPosition rejects, a missing value column
        // or any error while reading.
        override fun get(index: Int): String? {
            return try {
                if (cursor.isClosed || !cursor.moveToPosition(index)) {
                    return null
                }
                val columnIndex = cursor.getColumnIndex("value")
                if (columnIndex >= 0) cursor.getString(columnIndex) else null
            } catch (ignore: Throwable) {
                null
            }
        }

        override fun close() {
            if (cursor.isClosed.not()) {
                cursor.close()
            }
        }

    }

    override fun getStrings(primaryKey: String, secondKey: String, descending: Boolean): AbstractReadOnlyList<String?>? {
        val sortOrder: String = if (descending) "_id desc" else "_id asc"
        val query =
            SqliteStringStore.getInstance(context).query(
                getUri(primaryKey), null, "key=?",
                arrayOf(secondKey), sortOrder
            ) ?: return null
        // Only a non-empty result is returned, and that hands the open cursor to the caller to
        // close; an empty result is closed here and reported as null.
        if (query.count >= 1) {
            val result = CursorStringList(query)
            if (CallerLocator.isEnable) {
                // joinToString calls get for every row, so each logged call walks the whole
                // cursor.
                Log.d("objectpersistence", "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: getString $primaryKey $secondKey $descending ${result.joinToString()}")
            }
            return result
        }
        query.close()
        return null
    }

    override fun putStrings(primaryKey: String, secondKey: String, value: List<String>, appendMode: Boolean) {
        val lock = locks.getOrPut(primaryKey) {
            ReentrantLock()
        }
        // Holding the lock makes the delete-then-insert sequence atomic against other putStrings
        // calls for the same primary key; getStrings takes no lock.
        lock.withLock {
            insertStrings(primaryKey, secondKey, value, appendMode)
        }
    }

    private fun insertStrings(
        primaryKey: String,
        secondKey: String,
        value: List<String>,
        appendMode: Boolean
    ) {
        val store = SqliteStringStore.getInstance(context)
        // Replace mode: putting ["a", "b"] over existing ["x"] leaves ["a", "b"], while append
        // mode leaves ["x", "a", "b"].
        if (!appendMode) {
            store.delete(getUri(primaryKey), "key = ?", arrayOf(secondKey))
        }
        val valuesArray = ArrayList<ContentValues>()
        // Rows are built in list order; getStrings reads them back by _id.
        value.forEach {
            val values = ContentValues()
            values.put("key", secondKey)
            values.put("value", it)
            valuesArray.add(values)
        }
        if (CallerLocator.isEnable) {
            Log.d("objectpersistence", "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: putStringInternal $primaryKey $secondKey $appendMode ${value.joinToString()}")
        }
        store.bulkInsert(getUri(primaryKey), valuesArray.toTypedArray())
    }

    private fun getUri(s: String): Uri {
        return SqliteStringStore.buildKeyUri(s)
    }


}
