// Stand-in for the SQLite Android bindings (org.sqlite.database.sqlite): thrown in place of the
// framework's android.database.sqlite.SQLiteDiskIOException by the stand-in SQLiteDatabase.
package org.sqlite.database.sqlite;

public class SQLiteDiskIOException extends SQLiteException {
    public SQLiteDiskIOException() {
    }

    public SQLiteDiskIOException(String error) {
        super(error);
    }

    public SQLiteDiskIOException(String error, Throwable cause) {
        super(error, cause);
    }
}
