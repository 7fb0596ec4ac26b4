/*
 * Builds a WHERE clause one piece at a time and runs it against one table. Each where() call adds
 * its arguments in the same order as its placeholders, so values stay aligned with their question
 * marks. query() also rewrites the requested column names through the map() projection. All state
 * is kept until reset(), so reusing the builder for another statement without reset() carries the
 * old table, mappings and conditions over.
 */
package com.baidu.netdisk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼接 where 条件（多个条件以 AND 相连，参数按顺序收集）并对一张表执行查询、更新、删除
 */
public class SelectionBuilder {

    /**
     * Stays null until table() is called. Every statement method checks it first and throws
     * IllegalStateException if it is still null.
     */
    private String mTable = null;
    private final Map<String, String> mProjectionMap = new HashMap<String, String>();
    private final StringBuilder mSelection = new StringBuilder();
    private final ArrayList<String> mSelectionArgs = new ArrayList<String>();

    public SelectionBuilder reset() {
        mTable = null;
        mProjectionMap.clear();
        mSelection.setLength(0);
        mSelectionArgs.clear();
        return this;
    }

    /**
     * 追加一个条件，空条件被忽略；空条件带参数时抛出 IllegalArgumentException
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        // A null or empty condition adds nothing, so optional filters can be passed straight
        // through. Arguments without a condition are rejected because no placeholder would receive
        // them.
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments=");
            }
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // Example: where("a=? OR b=?", x, y) followed by where("c=?", z) gives (a=? OR b=?) AND
        // (c=?) with the arguments x, y, z. The parentheses keep the OR from spreading across the
        // AND.
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    public String getTable() {
        return mTable;
    }

    /**
     * 查询时把列名 fromColumn 映射为表达式 toClause（AS fromColumn）
     */
    public SelectionBuilder map(String fromColumn, String toClause) {
        // Example: map("n", "COUNT(*)") turns a requested column n into COUNT(*) AS n, so the
        // cursor still exposes it under the name n.
        mProjectionMap.put(fromColumn, toClause + " AS " + fromColumn);
        return this;
    }

    private void assertTable() {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    private void mapColumns(String[] columns) {
        if (columns == null) {
            return;
        }
        // Replaces entries in place, so the caller's array is changed. Names with no mapping are
        // left unchanged.
        for (int i = 0; i < columns.length; i++) {
            final String target = mProjectionMap.get(columns[i]);
            if (target != null) {
                columns[i] = target;
            }
        }
    }

    public String getSelection() {
        return mSelection.toString();
    }

    public String[] getSelectionArgs() {
        // Returns a new array on each call, in the order the where() calls added the arguments.
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return query(db, columns, null, null, orderBy, null);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String groupBy, String having, String orderBy,
                        String limit) {
        assertTable();
        mapColumns(columns);
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), groupBy, having, orderBy, limit);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }

    @Override
    public String toString() {
        return "SelectionBuilder[table=" + mTable + ", selection=" + getSelection()
                + ", selectionArgs=" + Arrays.toString(getSelectionArgs()) + "]";
    }
}
