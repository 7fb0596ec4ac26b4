/*
 * Turns one diff response JSON into a Chunk whose payload holds comma-joined SQL value fragments
 * for batch database writes. parseDiffResponse walks each path entry of "entries" and sorts it.
 * Live entries go into insert tuples, optional FTS update tuples and, for non-directory files of
 * category 1 or 3, album tuples. Deleted entries go into path lists, fs_id lists and album-delete
 * paths. The StringBuilders are instance state, reused and cleared for each non-empty chunk, while
 * latestMtime and parseReported keep their values across all chunks one instance parses. A
 * non-zero errno throws instead of returning a Chunk.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.database.DatabaseUtils
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper
import com.baidu.netdisk.cloudfile.storage.db.SortNameHelper
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider
import com.baidu.netdisk.common.db.base.SearchFtsConfig
import com.baidu.netdisk.network.NetworkErrorHelper
import com.baidu.netdisk.utils.path.PathUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Tag("JsonDeserializer")
internal class DiffResponseDeserializer(private val dbHelper:CloudFileProviderHelper, private val from: String): JsonDeserializer<Chunk> {

    /**
     * toSortName supplies the value written to the sort-name column for each live entry.
     */
    private val nameConverter = SortNameHelper()

    /**
     * The builders below are cleared at the start of each non-empty chunk rather than recreated,
     * so one instance reuses them across chunks.
     */
    private val deletedIds by lazy { StringBuilder() }

    private val insertValues by lazy { StringBuilder() }

    private val deletedNames by lazy { StringBuilder() }

    private val updateValues by lazy { StringBuilder() }

    private val dirValues by lazy { StringBuilder() }

    /**
     * Despite its name, this collects the quoted paths of deleted album-eligible files.
     */
    private val ftsValues by lazy { StringBuilder() }

    /**
     * Scratch buffer: each use clears it, appends one escaped string and reads it back out.
     */
    private val ftsUpdateValues by lazy { StringBuilder() }

    /**
     * Resolved at construction, because the formatter initializers below read it immediately.
     */
    private val locale by lazy { Locale.getDefault() }

    /**
     * These formatters use the default time zone, so the same timestamp can give a different day
     * on another device.
     */
    private val yearFormatter = SimpleDateFormat("yyyy", locale)

    private val monthFormatter = SimpleDateFormat("MM", locale)

    private val dayFormatter = SimpleDateFormat("dd", locale)

    /**
     * A running maximum of server_mtime, starting at -1 and never reset, so it spans every chunk
     * this instance parses.
     */
    private var latestMtime = -1L

    /**
     * Gson calls this for each Chunk; all the work is delegated.
     */
    override fun deserialize(json: JsonElement?, type: Type, context: JsonDeserializationContext): Chunk {
        return parseDiffResponse(json, type, context)
    }

    /**
     * 解析差量回包，拼接出批量写库所需的 SQL 值片段
     */
    private fun parseDiffResponse(json: JsonElement?, type: Type, context: JsonDeserializationContext): Chunk {
        json ?: throw JSONException("json is null")
        val jsonObject = json.asJsonObject
        // A missing errno counts as success.
        val errorNo = jsonObject.get("errno")?.asInt ?: 0
        if (errorNo == 0) {
            var payload: ChunkPayload? = null
            val entriesElement = jsonObject.get("entries")
            // run lets an empty or malformed entries object exit early with return@run while still
            // reaching the statistics and the Chunk return, which then carries a null payload.
            run {
                if (entriesElement != null && entriesElement.isJsonObject) {
                    val entries = entriesElement.asJsonObject.entrySet()
                    if (entries.isEmpty()) {
                        return@run
                    }
                    // Each flag stays true until the first value of its kind is appended, which
                    // both suppresses the leading comma and later marks that list as empty.
                    var deletedFirst = true
                    var insertFirst = true
                    var dirFirst = true
                    var ftsFirst = true
                    deletedIds.setLength(0)
                    insertValues.setLength(0)
                    deletedNames.setLength(0)
                    updateValues.setLength(0)
                    dirValues.setLength(0)
                    ftsValues.setLength(0)
                    //FTS是否支持
                    val checkFts = SearchFtsConfig.checkFtsEnabled().d("文件名fts表是否存在")

                    // 遍历JSON，解析出增、删对应的拼接字符串
                    for (entry in entries) {
                        val path = entry.key
                        val fileInfoJson = entry.value.asJsonObject ?: continue
                        // appendEscapedSQLString wraps the text in single quotes and doubles any
                        // embedded quote, so a path like /a'b becomes '/a''b'.
                        DatabaseUtils.appendEscapedSQLString(ftsUpdateValues.setLength(0).let { ftsUpdateValues }, path)
                        val pathSql = ftsUpdateValues.toString()
                        val isDeleted = fileInfoJson.get("isdelete")?.asInt ?: 0
                        // An entry without fs_id is skipped entirely, including the latestMtime
                        // update.
                        val fsId = DatabaseUtils.sqlEscapeString(fileInfoJson.get("fs_id")?.asString ?: continue)
                        val isDir = fileInfoJson.get("isdir")?.asInt ?: 0
                        val category = fileInfoJson.get("category")?.asInt ?: 0
                        // Only non-directory entries of category 1 or 3 produce album rows or
                        // album deletes.
                        val needAddToAlbum = isDir == 0 && (category == 3 || category == 1)
                        val serverMtime = fileInfoJson.get("server_mtime")?.asLong ?: 0
                        if (isDeleted == 0) {
                            val serverFilename = fileInfoJson.get("server_filename")?.asString
                            DatabaseUtils.appendEscapedSQLString(ftsUpdateValues.setLength(0).let { ftsUpdateValues }, serverFilename)
                            val serverFileNameFtsSql = ftsUpdateValues.toString() //文件名FTS字段

                            var serverCtime = fileInfoJson.get("server_ctime")?.asLong ?: 0
                            val localCtime = fileInfoJson.get("local_ctime")?.asLong ?: 0
                            val localMtime = fileInfoJson.get("local_mtime")?.asLong ?: 0

                            val md5 = fileInfoJson.get("md5")?.takeIf { !it.isJsonNull }?.asString
                            // A missing or JSON-null md5 is written as the empty SQL literal ''.
                            val comma = if (md5 == null) "''" else DatabaseUtils.sqlEscapeString(md5)

                            val size = fileInfoJson.get("size")?.asLong ?: 0
                            val parentDir = PathUtils.getParent(path)
                            DatabaseUtils.appendEscapedSQLString(ftsUpdateValues.setLength(0).let { ftsUpdateValues }, parentDir)
                            val parentDirSql = ftsUpdateValues.toString()
                            DatabaseUtils.appendEscapedSQLString(ftsUpdateValues.setLength(0).let { ftsUpdateValues }, nameConverter.toSortName(serverFilename))
                            val sortCode = ftsUpdateValues.toString() //排序名字段

                            val sharId = fileInfoJson.get("share")?.asInt ?: -1
                            // share 为 -1 时不查询共享及收藏标记
                            val isCollectionOrPinFlag = sharId == -1
                            val realCategory = fileInfoJson.get("real_category")?.asString ?: ""
                            val realCategorySql = realCategory.takeIf { it.isNotEmpty() }
                                    ?.let {
                                        DatabaseUtils.appendEscapedSQLString(ftsUpdateValues.setLength(0).let { ftsUpdateValues }, it)
                                        ftsUpdateValues.toString()
                                    } ?: "''"

                            // FTS 更新值与公共字段共用的开头: (fs_id,文件名
                            val ftsSqlHead = "($fsId,$serverFileNameFtsSql"
                            // The tuple stays open with no closing parenthesis. sqlBody and album
                            // each append their own tail and close it, so both depend on this
                            // exact positional order.
                            val commonSql = StringBuilder()
                                    .append(ftsSqlHead).append(",")
                                    .append(pathSql).append(",")
                                    .append(parentDirSql).append(",")
                                    .append(sortCode).append(",")
                                    .append(comma).append(",")
                                    .append(size).append(",")
                                    .append(category).append(",")
                                    .append(serverCtime).append(",")
                                    .append(serverMtime).append(",")
                                    .append(localCtime).append(",")
                                    .append(localMtime)
                                    .toString()
                            // The full insert tuple; with share -1 the lookups through dbHelper
                            // are skipped.
                            val sqlBody = StringBuilder()
                                    .append(commonSql).append(",")
                                    .append(isDir).append(",")
                                    .append(sharId).append(",")
                                    .append(if (isCollectionOrPinFlag) 0 else dbHelper.getSharedRootFlag(sharId)).append(",")
                                    .append(if (isCollectionOrPinFlag) 0 else dbHelper.getCollectionFlag(sharId)).append(",")
                                    .append(fileInfoJson.get("server_atime")?.asLong ?: 0).append(",")
                                    .append(fileInfoJson.get("wpfile")?.asInt ?: 0).append(",")
                                    .append(fileInfoJson.get("pl")?.asInt ?: 0).append(",")
                                    .append(fileInfoJson.get("tkbind_id")?.asInt ?: 0).append(",")
                                    .append(realCategorySql)//real_category字段
                                    .append(')')
                                    .toString()
                            // This local shadows the field, which is why the appends below go
                            // through this.updateValues.
                            val updateValues = if (checkFts) "$ftsSqlHead)" else null

                            // A comma goes before every tuple but the first, so three live entries
                            // give (...),(...),(...).
                            if (insertFirst) {
                                insertFirst = false
                            } else {
                                insertValues.append(",")
                                if (updateValues != null) {
                                    this.updateValues.append(",")
                                }
                            }
                            // The FTS separator is tied to the insert separator; this works
                            // because checkFts is fixed for the whole loop.
                            insertValues.append(sqlBody)
                            if (updateValues != null) {
                                this.updateValues.append(updateValues)
                            }

                            if (needAddToAlbum) {
                                // A positive local_ctime replaces server_ctime for the album date
                                // and for the ctime column in the album tuple.
                                if (localCtime > 0) {
                                    serverCtime = localCtime
                                }
                                // Timestamps are in seconds, so 1600000000 becomes 1600000000000
                                // ms before formatting.
                                val date = Date(serverCtime * 1000)
                                val year = yearFormatter.format(date)
                                val month = monthFormatter.format(date)
                                val day = dayFormatter.format(date)
                                // The album tuple repeats the year, month and day values twice
                                // after the chosen ctime.
                                val album = StringBuilder()
                                        .append(commonSql).append(",")
                                        .append(serverCtime).append(",")
                                        .append(year).append(",")
                                        .append(month).append(",")
                                        .append(day).append(",")
                                        .append(year).append(",")
                                        .append(month).append(",")
                                        .append(day).append(')')
                                        .toString()
                                if (dirFirst) {
                                    dirFirst = false
                                } else {
                                    dirValues.append(",")
                                }
                                dirValues.append(album)
                            }
                        } else {
                            // Deleted entries share one first-flag between the path list and the
                            // fs_id list, keeping their comma positions aligned.
                            if (deletedFirst) {
                                deletedFirst = false
                            } else {
                                deletedIds.append(",")
                                if (checkFts) {
                                    deletedNames.append(",")
                                }
                            }

                            if (needAddToAlbum) {
                                if (ftsFirst) {
                                    ftsFirst = false
                                } else {
                                    ftsValues.append(",")
                                }
                                ftsValues.append(pathSql)
                            }

                            // Deletes are keyed by quoted path here and by escaped fs_id in
                            // deletedNames.
                            deletedIds.append(pathSql)
                            if (checkFts) {
                                deletedNames.append(fsId)
                            }
                        }
                        // Deleted entries count as well; for mtimes 100, 300 and 200 across
                        // chunks, latestMtime ends at 300. Nothing is recorded unless
                        // storageSuccess is true.
                        if (storageSuccess && serverMtime > 0 && serverMtime > latestMtime) {
                            latestMtime = serverMtime
                        }
                    }

                    // Each list becomes null when it got no entries, so a chunk of only deletions
                    // has a null insert fragment.
                    val sqlsInsert = if (insertFirst) null else insertValues.toString()
                    val sqlsDeleted = if (deletedFirst) null else deletedIds.toString()
                    // updateValues here is the builder field, since the local copy went out of
                    // scope with the loop.
                    val sqlsFtsUpdate = if (!insertFirst && checkFts) updateValues.toString() else null
                    val sqlsFtsDeleted = if (!deletedFirst && checkFts) deletedNames.toString() else null
                    val sqlsAlbum = if (dirFirst) null else dirValues.toString()
                    val sqlAlbumDeleted = if (ftsFirst) null else ftsValues.toString()

                    payload = ChunkPayload(sqlsInsert, sqlsDeleted, sqlsFtsUpdate, sqlsFtsDeleted, sqlsAlbum, sqlAlbumDeleted)
                }
            }

            //存储成功且非 HAS_MORE 拉取时，每个实例只上报一次解析统计
            if (storageSuccess && from != "HAS_MORE" && !parseReported) {
                // Set before recording, so later chunks from the same instance skip both records.
                parseReported = true
                CommonDBStatisticsProvider.getStatistics().record("file_diff_parse_all2", from)
                // A null payload means the entries were absent, not an object, or empty.
                if (payload == null) {
                    CommonDBStatisticsProvider.getStatistics().record("file_diff_parse_empty2", from)
                }
            }
            // A missing has_more or reset is read as false; latestMtime is the instance-wide
            // maximum, not one limited to this chunk.
            return Chunk(payload, jsonObject.get("cursor")?.asString, jsonObject.get("has_more")?.asBoolean ?: false, jsonObject.get("reset")?.asBoolean
                    ?: false, latestMtime)
        } else {
            throw NetworkErrorHelper.buildRemoteException(errorNo.d("errno"), jsonObject.get("errmsg")?.asString.d("errorMessage"), null)
        }
    }

    private var parseReported = false

    /**
     * Read once per instance, so a later change in DiffConfig does not reach an instance already
     * in use.
     */
    private val storageSuccess by lazy { DiffConfig.isSuccessful() }

}
