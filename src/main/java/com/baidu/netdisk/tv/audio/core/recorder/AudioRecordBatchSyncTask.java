/*
 * Turns a set of audio play records into one batch of provider insert or update operations and
 * applies it. The package-visible fields have no constructor, so the caller must fill all five
 * before run, and run builds on whatever updateOperations already holds.
 */
package com.baidu.netdisk.tv.audio.core.recorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.baidu.netdisk.tv.audio.core.model.FileViewRecord;

import java.util.ArrayList;

/** 批量同步 */
class AudioRecordBatchSyncTask implements Runnable {
    LongSparseArray records;
    AudioProviderHelper providerHelper;
    ArrayList updateOperations;
    AudioPlayRecordManager recordManager;
    Context context;

    @Override
    public void run() {
        // Records with an empty file name are skipped. Each of the others adds exactly one
        // operation to updateOperations.
        for (int i = 0; i < records.size(); i++) {
            // Values are cast to FileViewRecord; the map's long keys are not used.
            FileViewRecord record = (FileViewRecord) records.valueAt(i);
            String audioName = record.getFileName();
            if (!TextUtils.isEmpty(audioName)) {
                // An existing local row for the same file name is updated with the view time;
                // otherwise a new row is inserted.
                if (recordManager.isLocalRecordExist(context, audioName)) {
                    providerHelper.addUpdateOperation(audioName, record.getViewTime(), updateOperations);
                } else {
                    providerHelper.addInsertOperation(audioName, record.getViewTime(), updateOperations);
                }
            }
        }

        // The whole batch runs in one applyBatch call, whose operations are applied in the order
        // they were added.
        recordManager.executeBatch(context, updateOperations);
    }
}
