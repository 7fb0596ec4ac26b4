/*
 * Checks a SQLite database or a batch of ContentValues before a bulk insert: whether the engine's
 * version allows one INSERT with many VALUES rows, whether a row is the empty probe row, and
 * whether WAL is on for a non-exclusive transaction. The version check runs "select
 * sqlite_version()", compares the result part by part against 3.7.11, and caches the answer in a
 * static field that every later database shares.
 */
package com.baidu.netdisk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 批量插入（一条 INSERT 带多行 VALUES）的支持判断与探测
 */
public class DbUtils {

    /**
     * 一条 INSERT 带多行 VALUES 从 sqlite 3.7.11 起支持
     */
    private static final int[] MULTI_ROW_INSERT_VERSION = {3, 7, 11};

    /**
     * Stays null until a non-null database has been checked. It is volatile so other threads see
     * the cached answer.
     */
    private static volatile Boolean sMultiRowInsertSupported;

    /**
     * 数据库是否支持多行 INSERT；db 为 null 时无从判断，返回 true，由调用方继续判空
     */
    public static boolean isAvailable(SQLiteDatabase db) {
        if (db == null) {
            return true;
        }
        // The field is read once into a local, so the null check and the return see the same
        // value.
        Boolean supported = sMultiRowInsertSupported;
        if (supported == null) {
            supported = compareVersion(querySqliteVersion(db), MULTI_ROW_INSERT_VERSION) >= 0;
            sMultiRowInsertSupported = supported;
        }
        return supported;
    }

    /**
     * 空的一行：探测用的值，provider 收到时不写入
     */
    public static boolean isEmpty(ContentValues values) {
        return values == null || values.size() == 0;
    }

    /**
     * 探测 provider 是否支持批量插入：只带一行空值，provider 不支持时答 -2
     */
    public static ContentValues[] buildProbeValues() {
        return new ContentValues[]{new ContentValues()};
    }

    /**
     * 开启 WAL 的数据库才用非独占事务
     */
    public static boolean supportsNonExclusiveTransaction(SQLiteDatabase db) {
        return db != null && db.isWriteAheadLoggingEnabled();
    }

    private static String querySqliteVersion(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select sqlite_version()", null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Compares a dotted version numerically over the target's length, and missing or non-numeric
     * parts count as 0. For example, "3.8.2" against {3,7,11} gives 1 at 8 > 7, and "3.7" reads as
     * 3.7.0 and gives -1. A null version also gives -1, so isAvailable answers false.
     */
    private static int compareVersion(String version, int[] target) {
        if (version == null) {
            return -1;
        }
        final String[] parts = version.split("\\.");
        for (int i = 0; i < target.length; i++) {
            int value = 0;
            if (i < parts.length) {
                try {
                    value = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    value = 0;
                }
            }
            if (value != target[i]) {
                return value > target[i] ? 1 : -1;
            }
        }
        return 0;
    }
}
