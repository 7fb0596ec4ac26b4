package com.torsavio.kotlin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Builds a table the way the priority dialog and job contracts do, then writes and queries it. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    private final Column typeColumn = new Column("type").type(Type.INTEGER)
            .constraint(new PrimaryKey(true, "REPLACE")).constraint(new NotNull());
    private final Column contentColumn = new Column("content").type(Type.TEXT).constraint(new NotNull());
    private final Column priorityColumn = new Column("priority", "0").type(Type.INTEGER).constraint(new NotNull());
    private final Table table = new Table("priority_dialog_database_info")
            .column(typeColumn).column(contentColumn).column(priorityColumn);
    private final Index priorityIndex = new Index("index_priority").table(table).columns(priorityColumn);

    private static ContentValues row(int type, String content) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("content", content);
        return values;
    }

    @Test
    public void createsInsertsAndQueriesWithParameters() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        table.create(db);
        priorityIndex.create(db);

        // the same type twice: REPLACE keeps the later row; a quote in a value stays a value
        db.execSQL(table.bulkInsert(new ContentValues[]{row(1, "first"), row(2, "it's"), row(1, "second")},
                SQLiteDatabase.CONFLICT_REPLACE));

        Cursor cursor = new SelectionBuilder().table(table)
                .where("type = ?", new String[]{"1"})
                .query(db, new String[]{"content", "priority"}, null, null, null, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("second", cursor.getString(0));
        assertEquals(0, cursor.getInt(1));
        cursor.close();

        int deleted = new SelectionBuilder().table(table).where("content = ?", new String[]{"it's"}).delete(db);
        assertEquals(1, deleted);
        Cursor rest = new SelectionBuilder().table(table).query(db, null, null, null, null, null);
        assertEquals(1, rest.getCount());
        rest.close();
        db.close();
    }
}
