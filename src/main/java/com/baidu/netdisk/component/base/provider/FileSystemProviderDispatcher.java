/*
 * Routes content provider calls from FileSystemProvider to one of six table-specific providers.
 * The constructor builds a cloud-file provider and a map of five others keyed by path name. All
 * six share the same openable and per-thread transaction flag. registerUriMatchers lets each
 * provider add its URIs to one shared matcher. Every query, write and notify call picks a provider
 * from the URI path in getContentProvider and forwards the match code unchanged, while close()
 * reaches only the cloud-file provider.
 */
package com.baidu.netdisk.component.base.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileDbProvider;
import com.baidu.netdisk.db.IContentProvider;
import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.fileclassfication.db.ClassficationProvider;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.transfer.storage.db.download.DownloadTaskProvider;
import com.baidu.netdisk.tv.audio.core.recorder.AudioRecordProvider;
import com.baidu.netdisk.tv.core.video.VideoRecorderContentProvider;
import com.baidu.netdisk.tv.recent.storage.db.RecentProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileSystemProviderDispatcher {
    private static final String TAG = "FileSystemProviderDispatcher";
    /**
     * The keys are the path segments compared in getContentProvider, and HashMap order decides
     * which entry is checked first.
     */
    private Map<String, IContentProvider> contentProviders = new HashMap<String, IContentProvider>();
    private final CloudFileDbProvider cloudFileContentProvider;
    private boolean hasInitMap = false;
    public FileSystemProviderDispatcher(IOpenable openable, ThreadLocal<Boolean> inTransaction) {
        cloudFileContentProvider = new CloudFileDbProvider(openable, inTransaction);
        // hasInitMap is always false inside the constructor, so the map is filled exactly once per
        // instance.
        if (!hasInitMap) {
            initContentProviders(openable, inTransaction);
        }
    }

    private void initContentProviders(IOpenable openable, ThreadLocal<Boolean> inTransaction) {
        hasInitMap = true;
        contentProviders.put("downloadtasks", new DownloadTaskProvider(openable, inTransaction));
        contentProviders.put("recent_record", new RecentProvider(openable, inTransaction));
        contentProviders.put("video_recorder", new VideoRecorderContentProvider(openable, inTransaction));
        contentProviders.put("audio_recorder", new AudioRecordProvider(openable, inTransaction));
        contentProviders.put("classfication_record", new ClassficationProvider(openable, inTransaction));
    }

    void registerUriMatchers(String authority, UriMatcher uriMatcher) {
        // Cloud-file URIs are registered through a static method. The mapped providers then add
        // theirs in map iteration order.
        CloudFileDbProvider.addCloudFileUris(authority, uriMatcher);
        Iterator iter = contentProviders.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            KernelLog.d(TAG, "onCreate Key = " + (String) entry.getKey() + ", Value = " + entry.getValue());
            ((IContentProvider)entry.getValue()).registerUris(authority, uriMatcher);
        }
    }


    private String getFirstPathSegment(Uri uri) {
        List<String> paths = uri.getPathSegments();
        // Expects at least one path segment; an empty path makes get(0) throw
        // IndexOutOfBoundsException.
        return paths.get(0);
    }

    private String getSecondPathSegment(Uri uri) {
        List<String> paths = uri.getPathSegments();
        // Returns null for a single-segment path, and null matches no key.
        return paths.size() > 1 ? paths.get(1) : null;
    }

    private IContentProvider getContentProvider(Uri uri) {
        IContentProvider dbProvider = null;
        String path = getFirstPathSegment(uri);
        String transferPath = getSecondPathSegment(uri);
        // A first segment of "cloudfiles" selects the cloud-file provider without consulting the
        // map.
        if ("cloudfiles".equals(path)) {
            dbProvider = cloudFileContentProvider;
        } else {
            Iterator iter = contentProviders.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                KernelLog.d(TAG, "getContentProvider Key = " + (String) entry.getKey() + ", Value = " + entry.getValue());
                String contractPath = ((String) entry.getKey()).toString();
                // Each key is compared with the first segment and then with the second, and the
                // first entry matching either wins. For "/recent_record/5" the first segment
                // selects RecentProvider; for "/x/downloadtasks" the second segment selects
                // DownloadTaskProvider. If the two segments name different keys, HashMap order
                // decides which one is used.
                if (contractPath.equals(path)) {
                    dbProvider = (IContentProvider) entry.getValue();
                    break;
                } else if (contractPath.equals(transferPath)) {
                    dbProvider = (IContentProvider) entry.getValue();
                    break;
                }
            }
        }

        if (dbProvider == null) {
            // A URI whose first two segments name no provider, such as "databases", throws here
            // instead of returning null.
            throw new UnsupportedOperationException(
                    "Unknown uri: " + uri);
        }

        return dbProvider;
    }

    Cursor query(int sUriMatchCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, String[] projection, String where,
                 String[] whereArgs, String sortOrder) {
        return getContentProvider(uri).query(sUriMatchCode, resolver, db, uri, projection, where, whereArgs, sortOrder);
    }

    int update(int sUriMatchCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values, String where, String[] whereArgs) {
        return getContentProvider(uri).update(sUriMatchCode, resolver, db, uri, values, where, whereArgs);
    }

    Uri insert(int sUriMatchCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values) {
        return getContentProvider(uri).insert(sUriMatchCode, resolver, db, uri, values);
    }

    int bulkInsert(int sUriMatchCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] values) {
        return getContentProvider(uri).bulkInsert(sUriMatchCode, resolver, db, uri, values);
    }

    int delete(int sUriMatchCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, String where, String[] whereArgs) {
        return getContentProvider(uri).delete(sUriMatchCode, resolver, db, uri, where, whereArgs);
    }

    void notifyInsert(int sUriMatchCode, ContentResolver resolver, Uri uri, ContentValues values) {
        getContentProvider(uri).notifyInsert(sUriMatchCode, resolver, uri, values);
    }

    void notifyUpdate(int sUriMatchCode, ContentResolver resolver, Uri uri, ContentValues values) {
        getContentProvider(uri).notifyUpdate(sUriMatchCode, resolver, uri, values);
    }

    void notifyDelete(int sUriMatchCode, ContentResolver resolver, Uri uri) {
        getContentProvider(uri).notifyDelete(sUriMatchCode, resolver, uri);
    }

    void close() {
        // Only the cloud-file provider is closed; the five mapped providers are not touched.
        cloudFileContentProvider.close();
    }
}
