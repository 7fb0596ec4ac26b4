/*
 * Stores download task rows in SQLite. The constructor opens a writable database through
 * DbOpenHelper, and each method passes that handle with its arguments to DbAccess. addTask writes
 * uri, name, path and tasktype and returns DbAccess's insert result, which DownloadTaskManager
 * uses as the download id.
 */
package com.baidu.down.request.taskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.down.request.db.DbAccess;
import com.baidu.down.request.db.DbOpenHelper;

public class TaskDatabase {
    private Context mContext;
    private DbOpenHelper mDbOpenHelper;
    private SQLiteDatabase mWritableDb;
    private DbAccess mDbAccess;
    
    public TaskDatabase(Context context) {
        this.mContext = context;
        this.mDbOpenHelper = new DbOpenHelper(context);
        
        // An open failure is swallowed and mWritableDb stays null; that null handle is then passed
        // as is to every DbAccess call.
        try{
            mWritableDb = this.mDbOpenHelper.getWritableDatabase();
        }catch(SQLiteException e){
        }
        
        this.mDbAccess = new DbAccess(mContext);
    }
    
	public long addTask(String url,String name, String path, int tasktype) {
		ContentValues values = new ContentValues();
		values.put("uri", url);
		values.put("name", name);
		values.put("path", path);
		values.put("tasktype", tasktype);
		return this.mDbAccess.insert(mWritableDb,values);
	}

	public int removeTask(String where, String[] whereArgs) {
		return this.mDbAccess.delete(mWritableDb,where, whereArgs);
	}

	public int updateTask(ContentValues values, String where, String[] whereArgs) {
		return mDbAccess.update(mWritableDb,values, where, whereArgs);
	}
	
    /**
     * sortOrder comes before having in this signature and is passed to DbAccess in the same order.
     */
    public Cursor queryTasks(String[] projection, String where, String[] whereArgs, 
            String group, String sortOrder, String having) {
		return mDbAccess.query(mWritableDb,projection, where, whereArgs, group, sortOrder, having);
	}
}
