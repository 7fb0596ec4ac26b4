/*
 * Collects a view name, its columns, the source table and a filter through chained calls, then
 * builds and runs one CREATE VIEW IF NOT EXISTS statement. Because of IF NOT EXISTS, create()
 * leaves an existing view unchanged, so drop() has to run first for a new definition to take
 * effect.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 建一个单表视图：CREATE VIEW IF NOT EXISTS name AS SELECT columns FROM table [WHERE ...]
 */
public class ViewBuilder {

    private final String mName;
    private String[] mColumns;
    private String mFrom;
    private String mWhere;

    public ViewBuilder(String name) {
        mName = name;
    }

    public ViewBuilder columns(String... columns) {
        mColumns = columns;
        return this;
    }

    public ViewBuilder from(TableBuilder table) {
        mFrom = table.getName();
        return this;
    }

    public ViewBuilder where(String where) {
        mWhere = where;
        return this;
    }

    public ViewBuilder drop(SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS " + mName);
        return this;
    }

    public ViewBuilder create(SQLiteDatabase db) {
        final StringBuilder sql = new StringBuilder("CREATE VIEW IF NOT EXISTS ").append(mName).append(" AS SELECT ");
        // Null or empty columns select everything with *. Otherwise the columns are joined with
        // commas, so a and b give SELECT a,b.
        sql.append(mColumns == null || mColumns.length == 0 ? "*" : TextUtils.join(",", mColumns));
        sql.append(" FROM ").append(mFrom);
        if (!TextUtils.isEmpty(mWhere)) {
            sql.append(" WHERE ").append(mWhere);
        }
        db.execSQL(sql.toString());
        return this;
    }
}
