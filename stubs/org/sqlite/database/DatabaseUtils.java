// Stand-in for the SQLite Android bindings (org.sqlite.database): hands on to android.database.
package org.sqlite.database;

public class DatabaseUtils {
    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }
}
