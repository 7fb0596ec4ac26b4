/*
 * Upgrade step that only creates the all-files filter view from AlbumAllViews.createAllFilterView
 * and logs before and after. Nothing catches a failure, so an exception from that statement
 * propagates out of upgrade.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * @ClassName: AlbumUpgrade9671
 * @Package com.baidu.netdisk.cloudimage.storage.db;
 */
public class AlbumUpgrade9671 implements IVersion {

    @Override
    public void upgrade(SQLiteDatabase db) {
        Logger2.d("Version9671", "9671版本，执行数据库升级操作");
        createCloudAlbumViews(db);
        Logger2.d("Version9671", "9671版本，数据库升级操作完毕");
    }

    private void createCloudAlbumViews(SQLiteDatabase db){
        Logger2.d("album_tag", "创建云图相关的视图");
        //创建云图的filter视图
        db.execSQL(AlbumAllViews.createAllFilterView);
        Logger2.d("album_tag", "创建云图相关的视图完毕");
    }
}
