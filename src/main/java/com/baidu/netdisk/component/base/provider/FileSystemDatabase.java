/*
 * Opens one SQLite file per user and hands table creation and upgrades to several module schemas.
 * The constructor fills a map with five schema objects. onCreate runs the cloud-file schema first
 * and then each map entry. getUpgradable wraps the same set, cloud-file first, in a
 * DatabaseUpgrader. The map is filled in the constructor, so it is complete before either callback
 * can use it.
 */
package com.baidu.netdisk.component.base.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileDatabase;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.DatabaseUpgrader;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.fileclassfication.db.ClassficationDatabase;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.transfer.storage.db.download.DownloadTaskDatabaseInfo;
import com.baidu.netdisk.tv.audio.core.recorder.AudioDatabaseOpenable;
import com.baidu.netdisk.tv.core.video.VideoDatabaseInfo;
import com.baidu.netdisk.tv.recent.storage.db.RecentDatabaseSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileSystemDatabase extends DatabaseHelper {
    private static final String TAG = "FileSystemDatabase";
    /**
     * The keys are labels used only in log output. HashMap order means the five schemas after the
     * cloud-file one run in no fixed order, so none may rely on another's tables existing first.
     */
    private Map<String, IDatabaseOpenable> databaseInfos = new HashMap<String, IDatabaseOpenable>();
    private boolean hasInitMap = false;
    private final CloudFileDatabase cloudFileDatabase = new CloudFileDatabase();

    public FileSystemDatabase(Context context, String userInfo) {
        // The file name comes from the user info, and 70 is passed to DatabaseHelper as the
        // version.
        super(context, buildDatabaseFileName(userInfo), null, 70);
        // hasInitMap is still false at this point in every new instance, so the map is always
        // filled exactly once per object.
        if (!hasInitMap) {
            initDatabaseInfos(context);
        }
    }

    private void initDatabaseInfos(Context context) {
        hasInitMap = true;
        databaseInfos.put("DownloadTaskDatabaseInfo", new DownloadTaskDatabaseInfo(context));
        databaseInfos.put("RecentFileDatabaseInfo", new RecentDatabaseSchema(context));
        databaseInfos.put("VideoDatabaseInfo", new VideoDatabaseInfo(context));
        databaseInfos.put("AudioDatabaseInfo", new AudioDatabaseOpenable(context));
        databaseInfos.put("FileClassficationDataBaseInfo", new ClassficationDatabase(context));
    }

   static String buildDatabaseFileName(String userInfo) {
        KernelLog.d(TAG, "buildDatabaseFileName userinfo:" + userInfo);
        // Plain concatenation with no separator: user info "123" gives "123filelist.db", and null
        // gives "nullfilelist.db".
        return userInfo + "filelist.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        KernelLog.d(TAG, "onCreate database from version " + db.getVersion());
        cloudFileDatabase.onCreate(db);
        Iterator iter = databaseInfos.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            KernelLog.d(TAG, "onCreate Key = " + (String) entry.getKey() + ", Value = " + entry.getValue());
            ((IDatabaseOpenable)entry.getValue()).onCreate(db);
        }
    }

    @Override
    protected IUpgradable getUpgradable() {
        List<IDatabaseOpenable> openableList = new ArrayList<IDatabaseOpenable>();
        // The cloud-file schema is placed first in the list given to DatabaseUpgrader, the same
        // position it takes in onCreate.
        openableList.add(cloudFileDatabase);
        Iterator iter = databaseInfos.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            KernelLog.d(TAG, "getUpgrader Key = " + (String) entry.getKey() + ", Value = " + entry.getValue());
            openableList.add((IDatabaseOpenable)entry.getValue());
        }
        return new DatabaseUpgrader(openableList);
    }
}
