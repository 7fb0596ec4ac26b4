/*
 * Schema step that creates share_directory_files_permission and ties it to root_directory and
 * share_directory_files through triggers: deleting a row removes matching and descendant
 * permission rows, a path update renames the matching row, and lower-priority inserts are dropped.
 * A view then joins root_directory rows with their permission code and source.
 */
package com.baidu.netdisk.sharedirectory.provider

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion

class PermissionSchemaUpgrade: IVersion {
    override fun upgrade(database: SQLiteDatabase) {
        // UNIQUE(server_path) ON CONFLICT REPLACE keeps one row per path, so an insert that passes
        // the check below replaces the stored row.
        database.execSQL("CREATE TABLE IF NOT EXISTS share_directory_files_permission(_id INTEGER PRIMARY KEY AUTOINCREMENT, fid BIGINT NOT NULL," +
                "server_path TEXT NOT NULL," +
                "permissions_priority INTEGER DEFAULT 0," +
                "permissions_code INTEGER DEFAULT 0, " +
                "permissions_source INTEGER DEFAULT 0, " +
                "UNIQUE(server_path) ON CONFLICT REPLACE)")
        // Deleting root directory /a with isdir=1 also removes /a/... permission and
        // share_directory_files rows, but not /ab, because the pattern needs the slash.
        database.execSQL("CREATE TRIGGER IF NOT EXISTS directories_delete_permission AFTER DELETE ON root_directory FOR EACH ROW " +
                "BEGIN DELETE FROM share_directory_files_permission WHERE server_path = old.server_path;" +
                " DELETE FROM share_directory_files_permission WHERE old.isdir=1 AND server_path LIKE old.server_path||'/%'; " +
                "DELETE FROM share_directory_files WHERE old.isdir=1 AND parent_path LIKE old.server_path||'/%';" +
                " END;")
        database.execSQL("CREATE TRIGGER IF NOT EXISTS sub_directories_delete_permission AFTER DELETE ON share_directory_files FOR EACH ROW " +
                "BEGIN DELETE FROM share_directory_files_permission WHERE server_path=old.server_path; " +
                "DELETE FROM share_directory_files_permission WHERE old.isdir=1 AND server_path LIKE old.server_path||'/%'; END;")
        // RAISE(IGNORE) skips the insert when the stored row has a strictly higher priority:
        // stored 2 and new 1 is ignored, while new 2 replaces it.
        database.execSQL("CREATE TRIGGER IF NOT EXISTS permission_insert_check BEFORE INSERT ON share_directory_files_permission FOR EACH ROW " +
                "BEGIN SELECT RAISE(IGNORE) " +
                "WHERE (SELECT permissions_priority FROM share_directory_files_permission WHERE server_path = new.server_path AND permissions_priority > new.permissions_priority )NOTNULL; END;")
        database.execSQL("CREATE TRIGGER IF NOT EXISTS root_permission_update AFTER UPDATE ON root_directory FOR EACH ROW " +
                "BEGIN UPDATE share_directory_files_permission SET server_path = new.server_path WHERE server_path = old.server_path; END;")
        // Both update triggers rewrite only the row whose path equals the old one; descendant
        // permission rows keep their paths.
        database.execSQL("CREATE TRIGGER IF NOT EXISTS sub_root_permission_update AFTER UPDATE ON share_directory_files FOR EACH ROW " +
                "BEGIN UPDATE share_directory_files_permission SET server_path = new.server_path WHERE server_path = old.server_path; END;")
        // The LEFT OUTER JOIN keeps root rows that have no permission, with per_path,
        // permissions_code and permissions_source left NULL.
        database.execSQL("CREATE VIEW root_file_permission_view AS " +
                "SELECT * FROM root_directory " +
                " LEFT OUTER JOIN " +
                "(SELECT server_path AS per_path,permissions_code,permissions_source FROM share_directory_files_permission) AS per ON (root_directory.server_path = per.per_path)")
    }
}
