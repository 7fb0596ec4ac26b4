// Stand-in for the SQLite Android bindings (org.sqlite.database): the bindings' own SQL error.
package org.sqlite.database;

public class SQLException extends RuntimeException {
    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
