// Stand-in for the SQLite Android bindings (org.sqlite.database.sqlite): thrown in place of the
// framework's android.database.sqlite.SQLiteException by the stand-in SQLiteDatabase.
package org.sqlite.database.sqlite;

import org.sqlite.database.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
