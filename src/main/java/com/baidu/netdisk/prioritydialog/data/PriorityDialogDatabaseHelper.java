/*
 * Opens priority_dialog.db at version 1, creating the priority-dialog table and its insert-time
 * index on first creation and switching on write-ahead logging at each open. The upgrade and
 * downgrade hooks do nothing.
 */
package com.baidu.netdisk.prioritydialog.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.netdisk.prioritydialog.model.PriorityDialogDatabaseInfoContract;

final class PriorityDialogDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    PriorityDialogDatabaseHelper(Context context) {
        super(context, "priority_dialog.db", null, DATABASE_VERSION);
        this.context = context;
    }

    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        PriorityDialogDatabaseInfoContract.priorityDialogTable.create(db);
        PriorityDialogDatabaseInfoContract.insertTimeIndex.create(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        try {
            // If write-ahead logging cannot be enabled, the SQLiteException is swallowed and the
            // database stays in its current journal mode.
            db.enableWriteAheadLogging();
        } catch (SQLiteException ignore) {

        }
    }

    /**
     * An empty override stops the default SQLiteOpenHelper downgrade handling, which throws, so an
     * older version number opens the existing database unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int fromVersion, int toVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, final int toVersion) {
    }
}
