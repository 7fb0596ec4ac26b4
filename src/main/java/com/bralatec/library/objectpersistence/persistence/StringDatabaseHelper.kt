/*
 * Opens a SQLite database whose file name embeds the given name, at schema version 1, with one
 * table of key and value text rows ordered by an autoincrement _id. Write-ahead logging is
 * requested on every open.
 */
package com.bralatec.library.objectpersistence.persistence

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

class StringDatabaseHelper(context: Context, name: String) :
    SQLiteOpenHelper(
        context,
        "peanut_objectpersistence_${name}.db", null, 1
    ) {
    override fun onCreate(db: SQLiteDatabase) {
        // key has no unique constraint, so many rows may share one key.
        db.execSQL("CREATE TABLE IF NOT EXISTS list_string ( _id INTEGER not null PRIMARY KEY AUTOINCREMENT,  key TEXT not null, value TEXT not null)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        try {
            // A SQLiteException here is ignored and the database keeps its current journal mode.
            db.enableWriteAheadLogging()
        } catch (ignore: SQLiteException) {
        }
    }
}
