package com.torsavio.kotlin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.prioritydialog.model.PriorityDialogDatabaseInfoContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Builds the priority dialog table from its contract as PriorityDialogDatabaseHelper does, fills it
 * the way its ContentProvider bulk-inserts, and queries it with a SelectionBuilder.
 */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    private static ContentValues row(int type, String content, int priority) {
        ContentValues values = new ContentValues();
        values.put("insert_time", 1000L);
        values.put("type", type);
        values.put("content", content);
        values.put("priority", priority);
        return values;
    }

    @Test
    public void createsInsertsAndQueriesWithParameters() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Table table = PriorityDialogDatabaseInfoContract.priorityDialogTable;
        table.create(db);
        PriorityDialogDatabaseInfoContract.insertTimeIndex.create(db);

        // the same type twice: REPLACE on the type key keeps the later row; a quote stays a value
        db.execSQL(table.bulkInsert(new ContentValues[]{row(1, "first", 5), row(2, "it's", 3), row(1, "second", 7)},
                SQLiteDatabase.CONFLICT_REPLACE));

        Cursor cursor = new SelectionBuilder().table(table)
                .where("type = ?", new String[]{"1"})
                .query(db, new String[]{"content", "priority"}, null, null, null, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("second", cursor.getString(0));
        assertEquals(7, cursor.getInt(1));
        cursor.close();

        int deleted = new SelectionBuilder().table(table).where("content = ?", new String[]{"it's"}).delete(db);
        assertEquals(1, deleted);
        Cursor rest = new SelectionBuilder().table(table).query(db, null, null, null, null, null);
        assertEquals(1, rest.getCount());
        rest.close();
        db.close();
    }
}
