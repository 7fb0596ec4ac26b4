/*
 * Builds the SQLite schema for the second-password feature. It creates a user_info table, safe box
 * file list and search tables, card package list and type tables, eight per-card detail tables and
 * a card image table, plus six indexes on the file list. Every CREATE uses IF NOT EXISTS, so
 * running onCreate on a database that already has the tables leaves them unchanged. Every table
 * ends in a UNIQUE clause with ON CONFLICT REPLACE, so an insert whose key matches an existing row
 * deletes that row and adds the new one instead of failing. The schema version passed to the
 * superclass is 1.
 */
package com.baidu.netdisk.secondpwd.base.storge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IUpgradable;

public class SecondPwdDatabaseHelper extends DatabaseHelper {
    public SecondPwdDatabaseHelper(Context context) {
        super(context, null, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createUserInfoTable(db);
        createSafeBoxFileListTable(db);
        createSafeBoxSearchTable(db);
        createCardPackageListTable(db);
        createCardPackageTypeTable(db);
        createIdLicenseDetailTable(db);
        createDriverLicenseDetailTable(db);
        createDrivingLicenseDetailTable(db);
        createSocialSecurityCardTable(db);
        createPassportDetailTable(db);
        createHkMacaoPassDetailTable(db);
        createPropertyOwnershipTable(db);
        createRealEstateTable(db);
        createCardPackageImageInfoTable(db);

        // Indexes are created last because they need safe_box_file_list to exist.
        createIndexes(db);
    }

    private void createUserInfoTable(SQLiteDatabase db) {
        // safe_box_dir is NOT NULL, so an insert without it fails. SQLite treats NULLs as distinct
        // in UNIQUE, so two rows with the same safe_box_dir and a null card_package_dir are both
        // kept. Both status columns default to 0.
        String sql = "CREATE TABLE IF NOT EXISTS user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,init_status INTEGER NOT NULL DEFAULT 0,safe_box_dir TEXT NOT NULL,card_package_dir TEXT,email TEXT,mobile TEXT,face_id_init_status INTEGER NOT NULL DEFAULT 0,UNIQUE(safe_box_dir,card_package_dir) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createSafeBoxFileListTable(SQLiteDatabase db) {
        // server_path is the unique key. Saving a file whose server_path already exists replaces
        // that row, and the replacement gets a fresh _id from AUTOINCREMENT. file_category and
        // file_property default to -1, while isdir and state default to 0.
        String sql = "CREATE TABLE IF NOT EXISTS safe_box_file_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,fid TEXT not null,server_path TEXT not null,file_name TEXT not null,isdir INTEGER NOT NULL DEFAULT 0,state INTEGER NOT NULL DEFAULT 0,file_category INTEGER NOT NULL DEFAULT -1,file_property INTEGER NOT NULL DEFAULT -1,parent_path TEXT,blocklist TEXT,file_md5 TEXT,s3_handle TEXT,file_size INTEGER,server_ctime INTEGER,server_mtime INTEGER,client_ctime INTEGER,client_mtime INTEGER,file_sort_name TEXT,UNIQUE(server_path) ON CONFLICT REPLACE)";
        db.execSQL(sql);
    }

    private void createSafeBoxSearchTable(SQLiteDatabase db) {
        // Has the same columns and key as safe_box_file_list except file_sort_name, and no indexes
        // are created for it.
        String sql = "CREATE TABLE IF NOT EXISTS safe_box_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,fid TEXT not null,server_path TEXT not null,file_name TEXT not null,isdir INTEGER NOT NULL DEFAULT 0,state INTEGER NOT NULL DEFAULT 0,file_category INTEGER NOT NULL DEFAULT -1,file_property INTEGER NOT NULL DEFAULT -1,parent_path TEXT,blocklist TEXT,file_md5 TEXT,s3_handle TEXT,file_size INTEGER,server_ctime INTEGER,server_mtime INTEGER,client_ctime INTEGER,client_mtime INTEGER,UNIQUE(server_path) ON CONFLICT REPLACE)";
        db.execSQL(sql);
    }

    private void createCardPackageListTable(SQLiteDatabase db) {
        // A card is keyed by the pair (type, card_id). The same card_id under two different types
        // gives two separate rows.
        String sql = "CREATE TABLE IF NOT EXISTS card_package_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT not null,type INTEGER NOT NULL,card_id INTEGER NOT NULL,number TEXT,verify INTEGER,UNIQUE(type,card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createCardPackageTypeTable(SQLiteDatabase db) {
        // Holds one row per type value. count, addable, max_count and classification are all
        // required.
        String sql = "CREATE TABLE IF NOT EXISTS card_package_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT not null,type INTEGER NOT NULL,count INTEGER NOT NULL,addable INTEGER NOT NULL,max_count INTEGER NOT NULL,classification INTEGER NOT NULL,UNIQUE(type) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createIdLicenseDetailTable(SQLiteDatabase db) {
        // Each detail table keys on card_id alone, so saving a card's details again replaces its
        // single row. All other columns are nullable text.
        String sql = "CREATE TABLE IF NOT EXISTS id_license_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,exp_date TEXT,address TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createDriverLicenseDetailTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS driver_license_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,class_type TEXT,valid_from TEXT,valid_for TEXT,file_number TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createDrivingLicenseDetailTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS driving_license_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,engine_number TEXT,model TEXT,register_date TEXT,issue_date TEXT,vin TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createSocialSecurityCardTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS social_security_card_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,social_number TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createPassportDetailTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS passport_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,issue_date TEXT,exp_date TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createHkMacaoPassDetailTable(SQLiteDatabase db) {
        // Uses the same columns as passport_detail, including the issue and expiry dates.
        String sql = "CREATE TABLE IF NOT EXISTS HK_Macao_pass_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,issue_date TEXT,exp_date TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createPropertyOwnershipTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS property_ownership_certification_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,address TEXT,issue_date TEXT,area TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createRealEstateTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS real_estate_certification_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,name TEXT,full_number TEXT,location TEXT,unit_number TEXT,issue_date TEXT,UNIQUE(card_id) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createCardPackageImageInfoTable(SQLiteDatabase db) {
        // Keyed on (type, card_id, path_from, order_index), so one card can hold several images
        // with different order_index values. Because path_from is nullable and NULLs never match
        // in UNIQUE, rows with a null path_from are never replaced.
        String sql = "CREATE TABLE IF NOT EXISTS card_package_image_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,card_id INTEGER NOT NULL,type INTEGER NOT NULL,order_index INTEGER NOT NULL,path_from TEXT,fs_id TEXT,path TEXT,size INTEGER,md5 TEXT,url TEXT,UNIQUE(type,card_id,path_from,order_index) ON CONFLICT REPLACE)";

        db.execSQL(sql);
    }

    private void createIndexes(SQLiteDatabase db) {
        // All six indexes are on safe_box_file_list. FILE_SORT_NAME uses the one column that
        // safe_box_search does not have.
        db.execSQL("CREATE INDEX IF NOT EXISTS PARENT_PATH ON safe_box_file_list(parent_path)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_ID ON safe_box_file_list(fid)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_SERVER_PATH ON safe_box_file_list(server_path)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_NAME ON safe_box_file_list(file_name)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_SERVER_MTIME ON safe_box_file_list(server_mtime)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_SORT_NAME ON safe_box_file_list(file_sort_name)");
    }

    @Override
    protected IUpgradable getUpgradable() {
        // Returns null, so no IUpgradable object is handed to the base class alongside version 1.
        return null;
    }

}
