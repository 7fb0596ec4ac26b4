/*
 * Runs a one-time pass that turns each name returned by a subclass's cursor into a padded sort key
 * and writes all the keys back in one content-provider batch. Subclasses supply the cursor, the
 * column names, the URI, the authority, a type string and a completion hook. Two flags keyed by
 * type() gate the work: a persisted done flag in AppConfig and an in-memory running flag.
 * isPreCheckPassed only reads these flags. execute re-checks them and then sets the running flag
 * before touching any data.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.content.ContentProviderOperation
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.provider.BaseColumns
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.config.ConfigManager
import com.baidu.netdisk.db.cursor.CursorUtils
import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.i
import com.torsavio.kotlin.extension.v
import com.torsavio.kotlin.extension.w

@Tag("GenerateSortNameJob")
abstract class GenerateSortNameJob(protected val evidence: Evidence) : OnceExecuteJob("generateSortNameJob") {

    override fun execute() {
        i("[" + type() + "] Job start")
        //check evidence
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // The job proceeds only when the current account's uid and bduss are non-empty and both
        // equal the ones the job was built with. A job queued for another account therefore does
        // nothing.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty()
                || uid != evidence.uid || bduss != evidence.bduss) {
            e("[" + type() + "] Evidence invalid")
            return
        }

        //second check
        synchronized(GenerateSortNameJob::class) {
            if (AppConfig.getInstance().getBoolean(flagKeys.first, false)) {
                v("[" + type() + "] Last-check: Job has been done, return")
                return
            }

            if (ConfigManager.getMemoryConfig().get(flagKeys.second, false) as Boolean) {
                v("[" + type() + "] Last-check: Job duplicated, return")
                return
            }

            // Marks the job as running. The flag is cleared again after the rows have been
            // processed.
            ConfigManager.getMemoryConfig().put(flagKeys.second, true)
        }

        val start = System.currentTimeMillis()
        val cursor = queryCursor()

        // A missing or empty cursor counts as finished, and only this path persists the done flag.
        // The path with rows instead ends by clearing the running flag and calling onJobDone.
        if (cursor == null || cursor.count == 0 || !cursor.moveToFirst()) {
            recordJobDone(evidence)
            CursorUtils.close(cursor)
            d("[" + type() + "] Cursor empty")
            return
        }

        d("[" + type() + "] Cursor size: " + cursor.count)
        // Any Throwable raised while building or applying the batch is caught. The cursor is still
        // closed, the running flag cleared and onJobDone called, even when no row was updated.
        try {
            val operations = ArrayList<ContentProviderOperation>()
            do {
                operations.add(
                        buildUpdateOperation(
                                cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)),
                                cursor.getString(cursor.getColumnIndex(nameColumn))
                        )
                )
            } while (cursor.moveToNext())
            applyBatch(BaseApplication.mContext, operations)
        } catch (t: Throwable) {
            e(t)
            e(t.toString())
        }

        try {
            CursorUtils.close(cursor)
        } catch (t: Throwable) {
            e(t)
        }

        ConfigManager.getMemoryConfig().put(flagKeys.second, false)
        onJobDone()
        i("[" + type() + "] Job finished, cost: " + (System.currentTimeMillis() - start) + " ms")
    }

    /**
     * Performs the same two checks as execute but never sets the running flag, so a true result
     * does not reserve the job.
     */
    fun isPreCheckPassed(): Boolean {
        synchronized(GenerateSortNameJob::class) {
            if (AppConfig.getInstance().getBoolean(flagKeys.first, false)) {
                v("[" + type() + "] Pre-check: Job has been done, return")
                return false
            }

            if (ConfigManager.getMemoryConfig().get(flagKeys.second, false) as Boolean) {
                v("[" + type() + "] Pre-check: Job duplicated, return")
                return false
            }
        }
        i("[" + type() + "] Pre-check: run now")
        return true
    }

    /**
     * Persists the done flag only when an account is signed in and its bduss equals the job's
     * bduss.
     */
    private fun recordJobDone(evidence: Evidence) {
        val evidenceFromJob = evidence.bduss
        val accountUtils = AccountUtils.getInstance()
        if (accountUtils.uid.isNullOrEmpty() || accountUtils.bduss.isNullOrEmpty()) {
            return
        }

        val bdussFromCurrent = Evidence(accountUtils.uid, accountUtils.bduss).bduss
        if (evidenceFromJob != bdussFromCurrent) {
            w("[" + type() + "] Account changed, do not record job done")
            return
        }

        synchronized(GenerateSortNameJob::class) {
            AppConfig.getInstance().putBoolean(flagKeys.first, true)
        }
    }

    protected abstract fun queryCursor(): Cursor?

    private fun buildUpdateOperation(id: Int, name: String?): ContentProviderOperation {
        val builder = ContentProviderOperation.newUpdate(
                filesUri.buildUpon().appendQueryParameter("is_notify", false.toString()).build()
        )
        builder.withSelection(BaseColumns._ID + " = ?", arrayOf(id.toString()))
        builder.withValue(sortNameColumn, SortNameHelper().toSortName(name))

        return builder.build()
    }

    @Throws(OperationApplicationException::class, RemoteException::class)
    open fun applyBatch(context: Context, batch: ArrayList<ContentProviderOperation>): Boolean {
        if (batch.isEmpty()) {
            return false
        }

        // An empty list returns false without calling the resolver. Otherwise the caller's list is
        // cleared after the call, and the method returns true when any results came back.
        val results = context.contentResolver.applyBatch(authority, batch)
        batch.clear()

        return results.isNotEmpty()
    }

    protected abstract val nameColumn: String

    protected abstract val sortNameColumn: String

    protected abstract val filesUri: Uri

    protected abstract val authority: String

    protected abstract fun onJobDone()

    protected abstract fun type(): String

    /**
     * Recomputed on each access from type(). For cloud_file the pair is
     * (sort_name_generatedcloud_file, sort_name_processedcloud_file), holding the done flag and
     * then the running flag.
     */
    private val flagKeys: Pair<String, String>
        get() = Pair("sort_name_generated" + type(), "sort_name_processed" + type())
}
