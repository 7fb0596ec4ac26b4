/*
 * Contract for a sub-provider that serves a set of URIs inside a host provider. It first registers
 * its URIs with the host's UriMatcher under an authority. Each query, insert, bulk insert, delete
 * and update then receives the matched code, the resolver and the shared database. The notify
 * methods take no database, so change notifications are sent apart from the writes themselves.
 */
package com.baidu.netdisk.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 挂在一个 provider 下、共用其数据库的子 provider；db 为 null 表示未登录或数据库不可用
 */
public interface IContentProvider {

    DatabaseHelper getOpenHelper();

    void registerUris(String authority, UriMatcher matcher);

    Cursor query(int code, ContentResolver resolver, SQLiteDatabase db, Uri uri, String[] projection,
                 String selection, String[] selectionArgs, String sortOrder);

    Uri insert(int code, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values);

    int bulkInsert(int code, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] values);

    int delete(int code, ContentResolver resolver, SQLiteDatabase db, Uri uri, String selection,
               String[] selectionArgs);

    int update(int code, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values,
               String selection, String[] selectionArgs);

    void notifyInsert(int code, ContentResolver resolver, Uri uri, ContentValues values);

    void notifyUpdate(int code, ContentResolver resolver, Uri uri, ContentValues values);

    void notifyDelete(int code, ContentResolver resolver, Uri uri);
}
