// Stand-in for the SQLite Android bindings (org.sqlite.database.sqlite): thrown in place of the
// framework's android.database.sqlite.SQLiteFullException by the stand-in SQLiteDatabase.
package org.sqlite.database.sqlite;

public class SQLiteFullException extends SQLiteException {
    public SQLiteFullException() {
    }

    public SQLiteFullException(String error) {
        super(error);
    }

    public SQLiteFullException(String error, Throwable cause) {
        super(error, cause);
    }
}
