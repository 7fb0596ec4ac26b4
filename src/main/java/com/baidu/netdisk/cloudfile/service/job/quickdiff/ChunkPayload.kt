/*
 * Holds the six SQL value fragments produced for one diff chunk; each is null when that part is
 * absent or has already been written. The has-checks tell a writer which work remains, and the
 * setters let it null a part once it is written. The two String extensions wrap a fragment in the
 * action object that executes it.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * 一段diff结果拼出的 SQL 值片段：文件的插入、删除（路径），文件名 FTS 的插入、删除（fid），
 * 云图（相册）的插入、删除（路径）。已写入的部分置空，同一段不会写两次。
 */
class ChunkPayload(
        private var insertValues: String?,
        private var deletePaths: String?,
        private var ftsSql: String?,
        private var deleteFids: String?,
        private var imageInserts: String?,
        private var imageDeletes: String?
) {
    fun hasInsert(): Boolean = insertValues != null

    /**
     * True when either delete list is present, so a chunk with only fid deletes still counts as
     * having deletes.
     */
    fun hasDelete(): Boolean = deletePaths != null || deleteFids != null

    /**
     * True when either image fragment is present, independently of the file parts.
     */
    fun hasImage(): Boolean = imageInserts != null || imageDeletes != null

    fun getInsertValues(): String? = insertValues

    fun setInsertValues(values: String?) {
        insertValues = values
    }

    fun getDeletePaths(): String? = deletePaths

    fun setDeletePaths(paths: String?) {
        deletePaths = paths
    }

    fun getFtsSql(): String? = ftsSql

    fun setFtsSql(sql: String?) {
        ftsSql = sql
    }

    fun getDeleteFids(): String? = deleteFids

    fun setDeleteFids(fids: String?) {
        deleteFids = fids
    }

    fun getImageInserts(): String? = imageInserts

    fun setImageInserts(values: String?) {
        imageInserts = values
    }

    fun getImageDeletes(): String? = imageDeletes

    fun setImageDeletes(paths: String?) {
        imageDeletes = paths
    }
}

/**
 * 文件表插入值交给 provider 执行（CLOUD_FILE_SQL）
 */
fun String.fillValues(): CloudFileSqlValuesAction = CloudFileSqlValuesAction(this)

/**
 * 文件名 FTS 的插入值交给 FTS provider 执行（FTS_SQL）
 */
fun String.updateFts(store: DiffIndexStore, payload: ChunkPayload): FtsSqlAction = FtsSqlAction(this, store, payload)
