/*
 * Columns are added in the order addColumn() received them. If one statement throws, the clear is
 * skipped and the list still holds every column, including any that were already added.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 给已有的表加列：addColumn 记下要加的列，execute 逐列执行 ALTER TABLE ... ADD COLUMN 后清空
 */
public class TableBuilder {

    private final String mName;
    private final List<String> mColumns = new ArrayList<String>();

    public TableBuilder(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public TableBuilder addColumn(String name, String definition) {
        // The name and definition are joined with a space. For example, addColumn("size", "INTEGER
        // DEFAULT 0") gives ADD COLUMN size INTEGER DEFAULT 0.
        mColumns.add(name + " " + definition);
        return this;
    }

    public TableBuilder execute(SQLiteDatabase db) {
        for (String column : mColumns) {
            db.execSQL("ALTER TABLE " + mName + " ADD COLUMN " + column);
        }
        mColumns.clear();
        return this;
    }

    @Override
    public String toString() {
        return mName;
    }
}
