/*
 * Creates the schema behind the classification provider: the classfication_record table, an index
 * on its type column, and a view joining cloud file rows to records whose collection_name equals
 * the file's server_path. The same three steps run in the same order on first creation and in the
 * migration for versions 62 and 64. Every statement uses IF NOT EXISTS, so running it over an
 * existing schema leaves objects that are already there as they are.
 */
package com.baidu.netdisk.fileclassfication.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

import com.baidu.netdisk.db.DatabaseMigration
import com.baidu.netdisk.db.IDatabaseOpenable
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("FileClassficationDataBaseInfo")
class ClassficationDatabase(context: Context) :IDatabaseOpenable {

    override
    /**
     * The table comes before the index and the view, since both refer to classfication_record; a
     * null database makes every step a no-op.
     */
    fun onCreate(db: SQLiteDatabase?) {
        createTable(db)
        createIndexes(db)
        createView(db)
    }

    override
    fun getMigration(version: Int): DatabaseMigration? {
        // Only these two versions get a migration; any other version returns null, so nothing runs
        // for it here.
        if (version == 62 || version == 64) {
            return object : DatabaseMigration() {
                override fun onUpgrade(database: SQLiteDatabase) {
                    "upgrade handle".d()
                    createTable(database)
                    createIndexes(database)
                    createView(database)
                }
            }
        }else{
            return null
        }
    }


    private fun createTable(database: SQLiteDatabase?) {
        val CREATE_TABLE: String

        // A second row with the same collection_name and type replaces the first instead of
        // failing, so inserts act as upserts keyed on that pair; every other column is NOT NULL.
        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS classfication_record ("+
                BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "type INT NOT NULL,"+
                "collection_name TEXT NOT NULL,"+
                "cover_fsid TEXT NOT NULL,"+
                "cover_path TEXT NOT NULL,"+
                "display_name TEXT NOT NULL,"+
                "UNIQUE(collection_name ,type)"+
                " ON CONFLICT REPLACE)"

        "createTable:$CREATE_TABLE".d()
        database?.execSQL(CREATE_TABLE)
    }

    private fun createIndexes(database: SQLiteDatabase?) {
        "createIndexs".d()
        database?.execSQL("CREATE INDEX IF NOT EXISTS type ON classfication_record(type)")
    }

    private fun createView(database: SQLiteDatabase?) {
        // Each row is a v_cloud_file_ext file whose server_path equals a record's collection_name,
        // carrying that record's type, display_name and cover columns; a file matching records of
        // two types appears twice.
        val CREATE_VIEW: String ="CREATE VIEW IF NOT EXISTS v_classfication_file_image AS " + "SELECT " +
                "v_cloud_file_ext._id, v_cloud_file_ext.fid, v_cloud_file_ext.server_path, v_cloud_file_ext.file_name, " +
                "v_cloud_file_ext.isdir, " + "v_cloud_file_ext.state, " +
                "v_cloud_file_ext.file_category, v_cloud_file_ext.file_property, " +
                "v_cloud_file_ext.parent_path, v_cloud_file_ext.blocklist, " +
                "v_cloud_file_ext.file_md5, v_cloud_file_ext.s3_handle, " +
                "v_cloud_file_ext.file_size, v_cloud_file_ext.server_ctime, " +
                "v_cloud_file_ext.server_mtime, v_cloud_file_ext.client_ctime, " +
                "v_cloud_file_ext.client_mtime, v_cloud_file_ext.is_my_shared_root_directory, " +
                "v_cloud_file_ext.file_is_collection, v_cloud_file_ext.server_atime, " +
                "v_cloud_file_ext.wp_file, v_cloud_file_ext.pl, " +
                "v_cloud_file_ext.file_sort_name, v_cloud_file_ext.image_width, v_cloud_file_ext.image_height, v_cloud_file_ext.duration, classfication_record.type, classfication_record.display_name, classfication_record.cover_path, classfication_record.cover_fsid, classfication_record.collection_name " +
                " FROM v_cloud_file_ext INNER JOIN classfication_record ON v_cloud_file_ext.server_path = classfication_record.collection_name"

        CREATE_VIEW.d("v_classfication_file_image")
        database?.execSQL(CREATE_VIEW)
    }
}
