/*
 * Declares the schema for a priority dialog table: its content URI, four non-null columns, the
 * table built from them, and an index on insert_time.
 */
package com.baidu.netdisk.prioritydialog.model;

import android.net.Uri;

import com.torsavio.kotlin.database.Column;
import com.torsavio.kotlin.database.Index;
import com.torsavio.kotlin.database.NotNull;
import com.torsavio.kotlin.database.PrimaryKey;
import com.torsavio.kotlin.database.Table;
import com.torsavio.kotlin.database.Type;

public interface PriorityDialogDatabaseInfoContract {

    public static final Uri contentUri = Uri.parse("content://com.baidu.netdisk.tv.prioritydialog.data/prioritydialog/content");

    public static final Column insertTimeColumn = new Column("insert_time").type(Type.BIGINT).constraint(new NotNull());

    /**
     * The type column is the primary key with REPLACE on conflict, so a table holds at most one
     * row per type and inserting the same type again overwrites the earlier row.
     */
    public static final Column typeColumn = new Column("type").type(Type.INTEGER).constraint(new PrimaryKey(true, "REPLACE")).constraint(new NotNull());

    public static final Column contentColumn = new Column("content").type(Type.TEXT).constraint(new NotNull());

    public static final Column priorityColumn = new Column("priority").type(Type.INTEGER).constraint(new NotNull());

    public static final Table priorityDialogTable = new Table("priority_dialog_database_info")
            .column(insertTimeColumn)
            .column(typeColumn)
            .column(contentColumn)
            .column(priorityColumn);

    /**
     * The index covers insert_time alone and is bound to the table above.
     */
    public static final Index insertTimeIndex = new Index("index_priority_dialog_database_info_insert_time")
            .table(priorityDialogTable)
            .columns(insertTimeColumn);
}
