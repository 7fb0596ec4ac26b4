package com.torsavio.autodata;

/**
 * @describe: SQLite ON CONFLICT clauses
 */
public interface Conflict {

}
