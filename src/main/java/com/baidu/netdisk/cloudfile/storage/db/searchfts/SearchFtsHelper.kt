/*
 * Builds content URIs for the search FTS provider and runs queries and deletions against it
 * through a ContentResolver. Every URI carries the user's bduss as a query parameter under the
 * "name" or "recognition" path. Query results become SQL fragments for other queries: a quoted id
 * list from the name table and an OR clause of fid/operator pairs from the recognition table.
 * Deletions apply one comma-joined id string to both tables, and isFtsInSync compares the cloud
 * file count with the name-table count.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.common.db.base.SearchFtsConfig
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.torsavio.kotlin.database.extension.count
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.asSequence
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

object SearchFtsHelper {

    /**
     * Lazily built and shared, so each query reuses the same projection array.
     */
    private val rowIdProjection by lazy { arrayOf("ROWID") }

    private val fidOperatorProjection by lazy { arrayOf("fid", "operator_id") }

    fun getAuthority(): String {
        return ArchitectureConstants.PACKAGE_NAME + ".searchfts"
    }

    private fun getBaseUri(): String {
        return "content://${getAuthority()}"
    }

    private fun buildUri(subPath: String, bduss: String?): Uri {
        return Uri.parse(getBaseUri())
                .buildUpon()
                .appendPath(subPath)
                .appendQueryParameter("bduss", bduss)
                .build()
    }

    private fun getNameProjection(): Array<String> =
            rowIdProjection

    private fun getRecognitionProjection(): Array<String> =
            fidOperatorProjection

    fun buildNameUri(bduss: String?): Uri =
            buildUri("name", bduss)

    fun buildRecognitionUri(bduss: String?): Uri =
            buildUri("recognition", bduss)

    /**
     * Reads back the bduss parameter that buildUri appended.
     */
    fun getBdussFromUri(uri: Uri): String? {
        return Uri.decode(uri.getQueryParameter("bduss"))
    }

    /**
     * The same id string filters ROWID in the name table and fid in the recognition table, so both
     * tables are keyed by the same ids.
     */
    private fun deleteFromFtsTables(context: Context, bduss: String, rowIds: String) {
        context.contentResolver.delete(buildNameUri(bduss),
                "ROWID IN ($rowIds)",
                null)
        context.contentResolver.delete(buildRecognitionUri(bduss),
                "fid IN ($rowIds)",
                null)
    }

    /**
     * Does nothing when FTS is disabled, the list is null or empty, or bduss is null. Otherwise it
     * joins the ids and deletes them from within a PeriodicReportTask.
     */
    fun <T> deleteFtsAsync(context: Context?, bduss: String?, rowIds: List<T>?) {
        if (!SearchFtsConfig.checkFtsEnabled() || rowIds.isNullOrEmpty() || bduss == null) {
            return
        } else {
            // Example: listOf(3, 5) becomes "3,5", which is placed inside IN (...).
            val rowIdsStr = TextUtils.join(",", rowIds)
            object : PeriodicReportTask("delete-fts") {
                override fun performExecute() {
                    // A null context skips the deletion, and any exception is only logged.
                    context?.runCatching {
                        deleteFtsEntries(this, bduss, rowIdsStr)
                    }?.onFailure {
                        it.e()
                    }
                }
            }.start()
        }
    }

    fun deleteFtsEntries(context: Context, bduss: String, rowIds: String) {
        deleteFromFtsTables(context, bduss, rowIds)
    }

    /**
     * Returns the matching ROWIDs as a quoted list for an IN clause. Rows 7 and 9 give "'7','9'",
     * and no rows give "''". The result is null only when the query throws or yields no cursor.
     */
    @JvmStatic
    fun queryFileIds(context: Context?, bduss: String, query: String,
                     sortOrder: String?): String? {
        val builder = StringBuilder()
        builder.append("'")
        val cursor = runCatching {
            context?.contentResolver?.query(
                    buildNameUri(bduss),
                    getNameProjection(),
                    query,
                    null,
                    sortOrder, null)
        }.onFailure {
            it.e()
        }.getOrNull() ?: return null
        // The count is discarded, so a failure while reading leaves the ids gathered so far in the
        // result.
        runCatching {
            cursor.use {
                val count = it.count
                if (count > 0) {
                    it.asSequence().forEachIndexed { index, row ->
                        val fileId = row.getString(0)
                        if (index == 0) {
                            builder.append(fileId)
                        } else {
                            builder.append("','")
                                    .append(fileId)
                        }
                    }
                }
                count
            }
        }.onFailure {
            it.e()
        }.getOrDefault(-1)
        return builder.append("'").toString()
    }

    /**
     * Builds a WHERE fragment matching each returned fid/operator pair. Rows (a,1) and (b,2) give
     * "r.fid='a' AND r.operator_id=1 OR r.fid='b' AND r.operator_id=2"; because AND binds tighter
     * than OR, each pair stays grouped.
     */
    @Tag("queryRecognition")
    @JvmStatic
    fun queryRecognitionClause(context: Context?, bduss: String, query: String,
                               sortOrder: String?): String? {
        val builder = StringBuilder()
        val cursor = runCatching {
            context?.contentResolver?.query(
                    buildRecognitionUri(bduss),
                    getRecognitionProjection(),
                    query,
                    null,
                    sortOrder, null)
        }.onFailure {
            it.e()
        }.getOrNull()
        val fidCount = cursor?.let { recognitionCursor ->
            runCatching {
                recognitionCursor.use {
                    val count = it.count
                    if (count > 0) {
                        it.asSequence().forEachIndexed { index, row ->
                            val fid = row.getString(0)
                            val operatorId = row.getString(1)
                            if (index == 0) {
                                builder.append("r.fid='").append(fid)
                                        .append("' AND r.operator_id=").append(operatorId)
                            } else {
                                builder.append(" OR ")
                                        .append("r.fid='").append(fid)
                                        .append("' AND r.operator_id=").append(operatorId)
                            }
                        }
                    }
                    count
                }
            }.onFailure {
                it.e()
            }.getOrDefault(-1)
        }.d("fid count")
        // The result is null only when no cursor was obtained; no matching rows yield an empty
        // string.
        return when {
            fidCount == null -> null
            else -> builder.toString()
        }
    }

    /**
     * diff表总条数是否不多于fts表总条数
     */
    @Tag("checkFts")
    fun isFtsInSync(context: Context, bduss: String?) =
            CloudFileContract.Files.getFilesUri(bduss)
                    .count(context)
                    .d("diff总条数") <=
                    buildNameUri(bduss).count(context)
                            .d("fts总条数").toInt()


}
