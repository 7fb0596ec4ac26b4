/*
 * Wraps a Cursor and forwards every Cursor call unchanged. While Logger.enable is set, it also
 * counts open wrappers per Uri in the shared cursorCounterOfUri map. Construction increments its
 * Uri's count, close() decrements it only when the wrapped cursor was still open, and isLeak()
 * reports whether that count is above zero. Each access to the map in this class is synchronized
 * on the map itself, so wrappers on different threads update the same counts consistently.
 */
package com.torsavio.kotlin.database

import android.content.ContentResolver
import android.database.CharArrayBuffer
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.net.Uri
import android.os.Bundle

import com.torsavio.kotlin.extension.Logger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault

@Tag("LeakMonitorableCursor")
class LeakMonitorableCursor(private val cursor: Cursor, private val uri: Uri) : Cursor {

    /**
     * Each new wrapper adds one to its Uri's count, starting from 0 when the Uri has no entry.
     */
    init {
        if (Logger.enable) {
            synchronized(cursorCounterOfUri) {
                cursorCounterOfUri[uri] = (cursorCounterOfUri[uri] ?: 0) + 1
                d("$uri : ${cursorCounterOfUri[uri]}", "init")
            }
        }
    }

    override fun close() {
        // Only count the close when the cursor was still open before this call
        val enable = if (Logger.enable) {
            // isClosed is read before closing so that a second close() does not decrement again;
            // if it throws, the error is logged with e() instead of escaping close().
            val either = try {
                success(cursor.isClosed)
            } catch (t: Throwable) {
                t.e()
                failure(t)
            }
            // True is the default for a failed check, so not() yields false there and the count is
            // left alone.
            either.successOrDefault(true).not()
        } else false
        // The wrapped cursor is closed whether or not counting applies.
        cursor.close()
        if (enable) {
            synchronized(cursorCounterOfUri) {
                // A missing entry reads as 1 and gives 0, so no negative count is stored; a count
                // of 2 becomes 1 and is kept, while a count of 1 becomes 0 and the entry is
                // removed.
                val cursorCounter = (cursorCounterOfUri[uri] ?: 1) - 1
                if (cursorCounter <= 0) {
                    cursorCounterOfUri.remove(uri)
                } else {
                    cursorCounterOfUri[uri] = cursorCounter
                }
                d("$uri : $cursorCounter", "close")
            }
        }
    }

    /**
     * The answer is per Uri, not per wrapper: with two cursors opened on one Uri and one of them
     * closed, the count is 1 and isLeak() is true on both.
     */
    fun isLeak(): Boolean {
        if (Logger.enable) {
            return synchronized(cursorCounterOfUri) {
                ((cursorCounterOfUri[uri] ?: 0) > 0)
            }.apply {
                d("$uri : $this", "isLeak")
            }
        }
        // With logging off no counts are kept, so no leak is reported.
        return false
    }

    /**
     * The members below delegate directly to the wrapped cursor, with no counting or checks.
     */
    override fun copyStringToBuffer(columnIndex: Int, buffer: CharArrayBuffer) =
        cursor.copyStringToBuffer(columnIndex, buffer)

    @Deprecated("Deprecated in Java")
    override fun deactivate() = cursor.deactivate()

    override fun getBlob(columnIndex: Int): ByteArray? = cursor.getBlob(columnIndex)

    override fun getColumnCount(): Int = cursor.columnCount

    override fun getColumnIndex(columnName: String): Int = cursor.getColumnIndex(columnName)

    override fun getColumnIndexOrThrow(columnName: String): Int = cursor.getColumnIndexOrThrow(columnName)

    override fun getColumnName(columnIndex: Int): String? = cursor.getColumnName(columnIndex)

    override fun getColumnNames(): Array<String> = cursor.columnNames

    override fun getCount(): Int = cursor.count

    override fun getDouble(columnIndex: Int): Double = cursor.getDouble(columnIndex)

    override fun getExtras(): Bundle? = cursor.extras

    override fun getFloat(columnIndex: Int): Float = cursor.getFloat(columnIndex)

    override fun getInt(columnIndex: Int): Int = cursor.getInt(columnIndex)

    override fun getLong(columnIndex: Int): Long = cursor.getLong(columnIndex)

    override fun getNotificationUri(): Uri? = cursor.notificationUri

    override fun getPosition(): Int = cursor.position

    override fun getShort(columnIndex: Int): Short = cursor.getShort(columnIndex)

    override fun getString(columnIndex: Int): String? = cursor.getString(columnIndex)

    override fun getType(columnIndex: Int): Int = cursor.getType(columnIndex)

    override fun getWantsAllOnMoveCalls(): Boolean = cursor.wantsAllOnMoveCalls

    override fun isAfterLast(): Boolean = cursor.isAfterLast

    override fun isBeforeFirst(): Boolean = cursor.isBeforeFirst

    override fun isClosed(): Boolean = cursor.isClosed

    override fun isFirst(): Boolean = cursor.isFirst

    override fun isLast(): Boolean = cursor.isLast

    override fun isNull(columnIndex: Int): Boolean = cursor.isNull(columnIndex)

    override fun move(offset: Int): Boolean = cursor.move(offset)

    override fun moveToFirst(): Boolean = cursor.moveToFirst()

    override fun moveToLast(): Boolean = cursor.moveToLast()

    override fun moveToNext(): Boolean = cursor.moveToNext()

    override fun moveToPosition(position: Int): Boolean = cursor.moveToPosition(position)

    override fun moveToPrevious(): Boolean = cursor.moveToPrevious()

    override fun registerContentObserver(observer: ContentObserver) = cursor.registerContentObserver(observer)

    override fun registerDataSetObserver(observer: DataSetObserver) = cursor.registerDataSetObserver(observer)

    /**
     * Deprecated members are forwarded as well, keeping the whole Cursor interface intact.
     */
    @Deprecated("Deprecated in Java")
    override fun requery(): Boolean = cursor.requery()

    override fun respond(extras: Bundle?): Bundle? = cursor.respond(extras)

    override fun setExtras(extras: Bundle?) = cursor.setExtras(extras)

    override fun setNotificationUri(cr: ContentResolver?, notifyUri: Uri?) =
        cursor.setNotificationUri(cr, notifyUri)

    override fun unregisterContentObserver(observer: ContentObserver) =
        cursor.unregisterContentObserver(observer)

    override fun unregisterDataSetObserver(observer: DataSetObserver) =
        cursor.unregisterDataSetObserver(observer)

}
