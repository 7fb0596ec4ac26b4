// Stand-in for the SQLite Android bindings (org.sqlite.database.sqlite): thrown in place of the
// framework's android.database.sqlite.SQLiteCantOpenDatabaseException by the stand-in SQLiteDatabase.
package org.sqlite.database.sqlite;

public class SQLiteCantOpenDatabaseException extends SQLiteException {
    public SQLiteCantOpenDatabaseException() {
    }

    public SQLiteCantOpenDatabaseException(String error) {
        super(error);
    }

    public SQLiteCantOpenDatabaseException(String error, Throwable cause) {
        super(error, cause);
    }
}
