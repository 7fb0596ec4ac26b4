/*
 * Runs the privilege query and the member-card query as jobs on a shared executor, driven by
 * Intents. onHandle picks the query from the Intent's action, prepares the extras' class loader,
 * and stores the Intent's ResultReceiver in a field. It then calls getPrivilege or getMemberCard,
 * which hand that receiver to the new job and clear the field. The field must therefore be set
 * immediately before each getter call. Results reach the caller through the receiver, not through
 * the return value.
 */
package com.baidu.netdisk.tv.privilege.repository;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.privilege.model.MemberCardData;
import com.baidu.netdisk.tv.privilege.model.PrivilegeData;
import com.baidu.netdisk.tv.privilege.repository.remote.MemberCardJob;
import com.baidu.netdisk.tv.privilege.repository.remote.QueryPrivilegeJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

public final class PrivilegeService implements IPrivilegeService,IHandlable<IPrivilegeService>{
    private final JobExecutor executor;
    private final Context mContext;

    public PrivilegeService(JobExecutor executor, Context context){
        this.executor = executor;
        this.mContext = context;
    }
    @Override
    public LiveData<Result<PrivilegeData>> getPrivilege(Evidence evidence,String sourceType){
        // The job is given whatever receiver onHandle stored just before this call, so the job
        // reports its result to the caller through that receiver.
        executor.execute(new QueryPrivilegeJob(mContext, evidence,  sourceType,mResultReceiver));
        // Clearing the field after each job means a receiver goes to one job only, and a later
        // direct call without onHandle passes null.
        mResultReceiver = null;
        // The LiveData the caller observes comes from the receiver's side, as built in
        // PrivilegeServiceProxy, not from this return.
        return null;
    }
    @Override
    public LiveData<Result<MemberCardData>> getMemberCard(Evidence evidence){
        executor.execute(new MemberCardJob(mContext, evidence,mResultReceiver));
        mResultReceiver = null;
        return null;
    }
    
    /**
     * Holds the receiver only between onHandle reading it from the Intent and the getter passing
     * it to a job.
     */
    private ResultReceiver mResultReceiver;
    
    @Override
    public void onHandle(android.content.Intent intent){
        String action = intent.getAction();
        if(action == null){
            return;
        }
        // An action other than these two matches no case, so nothing runs.
        switch (action) {
            case "com.baidu.netdisk.tv.privilege.repository.ACTION_QUERYPRIVILEGE":{
                	try {
        				// Any Throwable in this loader setup, including one from missing extras,
        				// is swallowed and the extras are still read below.
        				ClassLoader loader = intent.getExtras().getClassLoader();
        				if (loader == null) {
        					loader = getClass().getClassLoader();
        					intent.setExtrasClassLoader(loader);
        				}
        				// Loading both parcelable classes up front makes sure the chosen loader
        				// can resolve them before the extras are unparceled.
        				loader.loadClass(ResultReceiver.class.getName());
        				loader.loadClass(Evidence.class.getName());
            		} catch (Throwable t) {}
        				// The extra keys join the type name and the parameter name, and must match
        				// the keys PrivilegeServiceProxy writes.
        				mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                 
                getPrivilege(intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),intent.getStringExtra("__java.lang.String__sourceType"));
                break;
            }
            case "com.baidu.netdisk.tv.privilege.repository.ACTION_GETMEMBERCARD":{
                	try {
        				ClassLoader loader = intent.getExtras().getClassLoader();
        				if (loader == null) {
        					loader = getClass().getClassLoader();
        					intent.setExtrasClassLoader(loader);
        				}
        				loader.loadClass(ResultReceiver.class.getName());
        				loader.loadClass(Evidence.class.getName());
            		} catch (Throwable t) {}
        				// Same loader setup and receiver hand-off as the privilege case, without a
        				// sourceType argument.
        				mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                 
                getMemberCard(intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"));
                break;
            }
        }
    }
}
