/*
 * Copies a list of CloudFile objects into rows of an in-memory MatrixCursor and wraps it in a
 * CloudFileCursor built with CloudFile.FACTORY, so list data can be read as a cursor of files.
 */
@file:JvmName("CloudFileCursors")

package com.baidu.netdisk.tv.search.api

import android.database.MatrixCursor
import android.net.Uri
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor

private val COLUMNS = arrayOf(
    "_id",
    "file_category",
    "extent_tinyint7",
    "fid",
    "isdir",
    "client_ctime",
    "client_mtime",
    "file_md5",
    "server_path",
    "file_size",
    "file_name",
    "server_ctime",
    "server_mtime",
    "file_property",
    "state",
    "wp_file"
)

fun List<CloudFile>.toCursor(): CloudFileCursor<CloudFile> {
    val mc = MatrixCursor(COLUMNS)

    // Each row's values must follow the order of COLUMNS; _id is the list index (0, 1, 2…), not
    // the file id, and the path is URL-decoded.
    val values = mapIndexed { index, it ->
        arrayOf(
            index,
            it.category,
            it.extentTiny,
            it.id,
            it.isDir,
            it.localCTime,
            it.localMTime,
            it.md5,
            Uri.decode(it.path),
            it.size,
            it.filename,
            it.serverCTime,
            it.serverMTime,
            it.property,
            it.mFileStatus,
            it.wpFile
        )
    }

    values.forEach {
        mc.addRow(it)
    }

    return CloudFileCursor(mc, CloudFile.FACTORY)
}
