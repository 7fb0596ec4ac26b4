/*
 * Receives priority-dialog requests, either through direct interface calls or through intents
 * routed to onHandle, and turns each into an insert or delete job run on jobExecutor with
 * mContext. onHandle unpacks PriorityDialogInfo parcelables from intent extras under fixed keys,
 * then calls the same methods as direct callers.
 */
package com.baidu.netdisk.prioritydialog.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.prioritydialog.logic.job.DeletePriorityDialogJob;
import com.baidu.netdisk.prioritydialog.logic.job.InsertPriorityDialogJob;
import com.baidu.netdisk.prioritydialog.model.PriorityDialogInfo;
import com.torsavio.kotlin.service.IHandlable;

import java.util.ArrayList;

public final class PriorityDialogService implements IPriorityDialog, IHandlable<IPriorityDialog> {

    private Context mContext;

    private JobExecutor jobExecutor;

    @Override
    public void insertDialogs(ArrayList<PriorityDialogInfo> dialogInfo, boolean jumpQueue) {
        jobExecutor.execute(new InsertPriorityDialogJob(mContext, dialogInfo, jumpQueue));
    }

    @Override
    public void deleteDialog(PriorityDialogInfo dialogInfo) {
        jobExecutor.execute(new DeletePriorityDialogJob(mContext, dialogInfo));
    }

    @Override
    public void onHandle(Intent extra) {
        // Intents with no action, or with an action other than the two below, are ignored.
        String action = extra.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.baidu.netdisk.prioritydialog.logic.ACTION_INSERTPRIORITYDIALOG": {
                try {
                    // The PriorityDialogInfo class must be loadable by the extras' class loader
                    // before parcelables are read. A failure here, including extras being null, is
                    // swallowed, and reading continues.
                    ClassLoader classLoader = extra.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        extra.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(PriorityDialogInfo.class.getName());
                } catch (Throwable t) {

                }
                ArrayList<Parcelable> parcelables = extra.getParcelableArrayListExtra("__java.util.ArrayList<com.baidu.netdisk.prioritydialog.model.PriorityDialogInfo>__dialogInfo");
                // Each element is cast to PriorityDialogInfo, so any other Parcelable in the list
                // throws ClassCastException.
                ArrayList<PriorityDialogInfo> dialogInfos = new ArrayList<>(parcelables.size());
                for (Parcelable eachInstance : parcelables) {
                    dialogInfos.add((PriorityDialogInfo) eachInstance);
                }
                // The "__boolean__append" extra, defaulting to false, is passed in as the
                // jumpQueue flag.
                insertDialogs(dialogInfos, extra.getBooleanExtra("__boolean__append", false));
                break;
            }
            case "com.baidu.netdisk.prioritydialog.logic.ACTION_DELETEPRIORITYDIALOG": {
                try {
                    ClassLoader classLoader = extra.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        extra.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(PriorityDialogInfo.class.getName());
                } catch (Throwable t) {

                }
                // Whatever is stored under this key is cast and handed to the delete job, null
                // included.
                deleteDialog((PriorityDialogInfo) extra.getParcelableExtra("__com.baidu.netdisk.prioritydialog.model.PriorityDialogInfo__dialogInfo"));
                break;
            }
            default:
                break;
        }
    }
}
