/*
 * Album row model built from a database cursor: the display name and cover path come from named
 * columns, and the embedded CloudFile is parsed from the same row.
 */
package com.baidu.netdisk.fileclassfication.data

import android.database.Cursor

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.ICursorCreator
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ClassficationAblum")
data class ClassficationAlbum(val displayName:String,val coverPath:String,val cloudFile:CloudFile):ICursorCreator<ClassficationAlbum>{
    /**
     * Ignores this instance's values and returns a new album read from the cursor's current row.
     */
    override fun createFormCursor(cursor: Cursor?): ClassficationAlbum {
        // Throws if the cursor is null; the non-null parse below assumes a positioned row.
        return parseCursor(cursor!!)
    }
    fun parseCursor(cursor: Cursor): ClassficationAlbum {
        // Columns are looked up by name on every call, so their order in the projection doesn't
        // matter; the cursor must already be positioned on a row.
        val displayNameIndex = cursor.getColumnIndex("display_name")
        // A missing column yields an empty name rather than failing, so partial projections still
        // build an album.
        val displayName =  (if (displayNameIndex > 0) cursor.getString(displayNameIndex) else "").d("displayName:")
        val coverPathIndex = cursor.getColumnIndex("cover_path")
        val coverPath = (if (coverPathIndex > 0) cursor.getString(coverPathIndex) else "").d("coverPath:")
        // The same row also supplies the file fields, so the cursor must carry both record and
        // file columns, as the union view does.
        val cloudFile = CloudFile().createFormCursor(cursor)
        return ClassficationAlbum(displayName,coverPath,cloudFile)
    }

}
