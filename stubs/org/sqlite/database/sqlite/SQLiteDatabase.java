// Stand-in for the SQLite Android bindings (org.sqlite.database.sqlite.SQLiteDatabase): hands each
// call on to the framework's android.database.sqlite.SQLiteDatabase and rethrows the framework's
// SQLite errors as this package's exceptions, as the bindings do.
package org.sqlite.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.Callable;

public final class SQLiteDatabase {
    public static final int CONFLICT_NONE = android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
    public static final int CONFLICT_ROLLBACK = android.database.sqlite.SQLiteDatabase.CONFLICT_ROLLBACK;
    public static final int CONFLICT_ABORT = android.database.sqlite.SQLiteDatabase.CONFLICT_ABORT;
    public static final int CONFLICT_FAIL = android.database.sqlite.SQLiteDatabase.CONFLICT_FAIL;
    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** The framework database this one hands on to. */
    public android.database.sqlite.SQLiteDatabase getDelegate() {
        return db;
    }

    /**
     * Only three framework subclasses keep their own type here. Any other framework error, such as
     * a constraint or locked-database error, arrives as a plain SQLiteException, whereas the
     * bindings throw their own matching subclass for each.
     */
    static RuntimeException translate(android.database.sqlite.SQLiteException e) {
        SQLiteException out;
        if (e instanceof android.database.sqlite.SQLiteCantOpenDatabaseException) {
            out = new SQLiteCantOpenDatabaseException(e.getMessage(), e);
        } else if (e instanceof android.database.sqlite.SQLiteFullException) {
            out = new SQLiteFullException(e.getMessage(), e);
        } else if (e instanceof android.database.sqlite.SQLiteDiskIOException) {
            out = new SQLiteDiskIOException(e.getMessage(), e);
        } else {
            out = new SQLiteException(e.getMessage(), e);
        }
        return out;
    }

    private static <T> T call(Callable<T> body) {
        try {
            return body.call();
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    private static void run(Runnable body) {
        call(() -> {
            body.run();
            return null;
        });
    }

    public void execSQL(String sql) {
        run(() -> db.execSQL(sql));
    }

    public void execSQL(String sql, Object[] bindArgs) {
        run(() -> db.execSQL(sql, bindArgs));
    }

    /**
     * Returns the framework's SQLiteStatement rather than the bindings' own statement class, so
     * errors raised when the statement later runs are framework exceptions, not this package's.
     */
    public SQLiteStatement compileStatement(String sql) {
        return call(() -> db.compileStatement(sql));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        // Only the query call itself is translated. Failures while the returned cursor is read
        // later come straight from the framework, unlike the bindings, whose cursors throw this
        // package's exceptions.
        return call(() -> db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return call(() -> db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return call(() -> db.rawQuery(sql, selectionArgs));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return call(() -> db.insert(table, nullColumnHack, values));
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
            int conflictAlgorithm) {
        return call(() -> db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return call(() -> db.update(table, values, whereClause, whereArgs));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return call(() -> db.delete(table, whereClause, whereArgs));
    }

    public void beginTransaction() {
        run(db::beginTransaction);
    }

    public void beginTransactionNonExclusive() {
        run(db::beginTransactionNonExclusive);
    }

    public void setTransactionSuccessful() {
        run(db::setTransactionSuccessful);
    }

    public void endTransaction() {
        run(db::endTransaction);
    }

    public boolean inTransaction() {
        return call(db::inTransaction);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return call(db::isWriteAheadLoggingEnabled);
    }

    public boolean enableWriteAheadLogging() {
        return call(db::enableWriteAheadLogging);
    }

    public int getVersion() {
        return call(db::getVersion);
    }

    public String getPath() {
        return db.getPath();
    }

    public void close() {
        run(db::close);
    }
}
