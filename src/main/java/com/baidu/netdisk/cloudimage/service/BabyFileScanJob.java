/*
 * Scans the cloud album for files tied to one person, copies them into the baby file table, then
 * picks a person and cover for the guide baby album. Progress lives in three AppConfig keys: a
 * started flag that blocks repeat runs, a finished flag and a finish time. execute resets these
 * when a finished scan is older than the server's reset interval. It then claims the started flag,
 * clears the old tables, inserts rows in batches through flushOperations and writes the guide
 * album. Any exception that reaches execute clears all three keys so that a later run starts over.
 */
package com.baidu.netdisk.cloudimage.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.base.storage.config.ScanConfig;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.filenum.storage.db.FileNumberContract;
import com.baidu.netdisk.kernel.KernelLog;

import java.util.ArrayList;

/**
 * 扫描云相册中包括孩子的全部文件
 *
 */
public class BabyFileScanJob extends CloudImageBaseJob {

    /**
     * Scan settings from the server: resetIntervalDays sets the reset interval, and maxCount is
     * passed into the query used for the guide album.
     */
    private final ScanConfig scanConfig;
    private final long resetIntervalMs;

    public BabyFileScanJob(JobServiceRequest request) {
        super("ScanBabyFileJob", request);
        scanConfig = CloudFileBaseServerConfigHolder.getServerConfig().getScanConfig();
        // Converts days to milliseconds, so 7 days gives 7 * 86,400,000 = 604,800,000 ms; the long
        // literal keeps the product in long arithmetic.
        resetIntervalMs = scanConfig.resetIntervalDays * 86400000L;
    }

    @Override
    protected void execute() throws Exception {
        // A reset only clears the flags; the started flag then reads false below, so the scan runs
        // again within this same call.
        if (shouldResetScan()) {
            KernelLog.d("ScanBabyFileJob", "reset scan config");
            AppConfig.getInstance().putBoolean("config_scan_baby_picture_finish", false);
            AppConfig.getInstance().putBoolean("config_once_scan_baby_file", false);
            AppConfig.getInstance().putLong("config_scan_baby_picture_finish_time", 0);
            AppConfig.getInstance().commit();
        }
        boolean isScanned = AppConfig.getInstance().getBoolean("config_once_scan_baby_file", false);
        if (isScanned) {
            KernelLog.d("ScanBabyFileJob", "already scan or scanning return");
            return;
        }
        // The flag is claimed and committed before any work, so another run that reads it returns
        // at once, even while this one is still scanning.
        AppConfig.getInstance().putBoolean("config_once_scan_baby_file", true);
        AppConfig.getInstance().commit();

        try {
            KernelLog.d("ScanBabyFileJob", "deleteGuideBabyData start");
            // Old rows are removed first so the inserts below do not pile onto rows from an
            // earlier scan.
            deleteGuideBabyData();
            KernelLog.d("ScanBabyFileJob", "deleteGuideBabyData end");
            KernelLog.d("ScanBabyFileJob", "saveBabyFiles start");
            saveBabyFiles("1001");
            KernelLog.d("ScanBabyFileJob", "saveBabyFiles end");
            KernelLog.d("ScanBabyFileJob", "saveGuideBabyAlbum start");
            saveGuideBabyAlbum();
            KernelLog.d("ScanBabyFileJob", "saveGuideBabyAlbum end");
            AppConfig.getInstance().putLong("config_scan_baby_picture_finish_time", System.currentTimeMillis());
            AppConfig.getInstance().putBoolean("config_scan_baby_picture_finish", true);
            AppConfig.getInstance().commit();
        } catch (Exception e) {
            KernelLog.d("ScanBabyFileJob", "", e);
            AppConfig.getInstance().putLong("config_scan_baby_picture_finish_time", 0);
            AppConfig.getInstance().putBoolean("config_scan_baby_picture_finish", false);
            AppConfig.getInstance().putBoolean("config_once_scan_baby_file", false);
            AppConfig.getInstance().commit();
        }
    }

    /**
     * Deletes every row of both tables for this account, since no selection is passed.
     */
    private void deleteGuideBabyData() {
        mContext.getContentResolver().delete(FileNumberContract.BabyFile.buildUri(bduss), null, null);
        mContext.getContentResolver().delete(FileNumberContract.GuideBabyAlbum.buildUri(bduss), null, null);
    }

    /**
     * Returns true only when the finished flag is set, a finish time above 0 is stored and more
     * than resetIntervalMs has passed since then; a scan finished at T with a 7-day interval
     * resets from T + 604,800,001 ms.
     */
    private boolean shouldResetScan() {
        AppConfig appConfig = AppConfig.getInstance();
        if (appConfig.getBoolean("config_scan_baby_picture_finish", false)) {
            long lastTimeMs = AppConfig.getInstance().getLong(
                    "config_scan_baby_picture_finish_time", 0);
            return lastTimeMs > 0
                    && System.currentTimeMillis() - lastTimeMs > resetIntervalMs;
        }
        return false;
    }

    private void saveBabyFiles(String personId) {
        Cursor babyFiles = mContext.getContentResolver().query(
                CloudImageContract.CloudImageUris.getBabyPersonFidUri(bduss, personId), null, null, null, null);
        try {
            if (babyFiles != null && babyFiles.moveToFirst()) {
                ArrayList<ContentProviderOperation> operations =
                        new ArrayList<ContentProviderOperation>();
                do {
                    // In this query's rows, column 0 holds the person id and column 1 the file id.
                    String personId1 = babyFiles.getString(0);
                    long fsId = babyFiles.getLong(1);
                    addBabyFileOperation(operations, personId1, fsId);
                } while (babyFiles.moveToNext());
                // Sends whatever remains after the in-loop flushes; an empty list returns at once.
                flushOperations(operations);
            }
        } finally {
            if (babyFiles != null) {
                babyFiles.close();
            }
        }
    }

    private void addBabyFileOperation(ArrayList<ContentProviderOperation> operations,
                                      String personId, long fsId) {
        // Rows with an empty person id, or a file id of 0 or below, are skipped.
        if (TextUtils.isEmpty(personId) || fsId <= 0) {
            return;
        }
        ContentProviderOperation operation = ContentProviderOperation
                .newInsert(FileNumberContract.BabyFile.buildUri(bduss))
                .withValue("baby_fid", fsId)
                .withValue("person_id", personId)
                .build();
        // The size is checked before adding, so a batch holds up to 301 operations: once the list
        // reaches 301, the next call flushes those 301 and starts the list again with its own
        // operation.
        if (operations.size() > 300) {
            flushOperations(operations);
        }
        operations.add(operation);
    }

    private void flushOperations(ArrayList<ContentProviderOperation> operations) {
        if (operations == null || operations.isEmpty()) {
            return;
        }
        KernelLog.d("ScanBabyFileJob", "flush start size:" + operations.size());
        try {
            mContext.getContentResolver().applyBatch(FileNumberContract.AUTHORITY, operations);
            // The list is cleared only when the batch succeeds; on failure it is kept and its
            // operations are sent again with the next flush.
            operations.clear();
        } catch (RemoteException e) {
            KernelLog.e("ScanBabyFileJob", "flush", e);
        } catch (OperationApplicationException e) {
            KernelLog.e("ScanBabyFileJob", "flush", e);
        }
        KernelLog.d("ScanBabyFileJob", "flush end");
    }

    /**
     * 取第一个人物及其封面，保存到引导页相册
     */
    private void saveGuideBabyAlbum() {
        String personId = null;
        // Only column 0 of the first row is used, as the person id; maxCount goes into the URI
        // that shapes this query.
        Cursor cursor = mContext.getContentResolver().query(
                FileNumberContract.BabyFile.buildMaxUri(bduss, scanConfig.maxCount),
                null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                personId = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        KernelLog.d("ScanBabyFileJob", "personId:" + personId);
        // When no person id is found, nothing is inserted and the guide table stays empty after
        // the earlier delete.
        if (!TextUtils.isEmpty(personId)) {
            String coverUrl = null;
            cursor = mContext.getContentResolver().query(
                    CloudImageContract.Person.getPersonUri(bduss),
                    new String[]{"cover_url"},
                    "person_id=?",
                    new String[]{personId}, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    coverUrl = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            ContentValues values = new ContentValues(2);
            values.put("person_id", personId);
            // If the person has no cover, the row is inserted with person_id only.
            if (!TextUtils.isEmpty(coverUrl)) {
                values.put("cover_url", coverUrl);
            }
            mContext.getContentResolver().insert(
                    FileNumberContract.GuideBabyAlbum.buildUri(bduss), values);
        }
    }
}
