/*
 * Exposes the privilege and member-card queries as LiveData-returning calls by wrapping each call
 * in an Intent for an in-process PrivilegeService. Each call creates a LiveResultReceiver that
 * unparcels the result under "com.torsavio.RESULT", puts it and the arguments into the Intent
 * under the keys onHandle reads, and calls onHandle directly. It returns the receiver's LiveData,
 * which gets a value once the job sends its result. Exceptions from onHandle are swallowed, and
 * then no value may ever arrive.
 */
package com.baidu.netdisk.tv.privilege.repository;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.privilege.model.MemberCardData;
import com.baidu.netdisk.tv.privilege.model.PrivilegeData;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class PrivilegeServiceProxy implements IPrivilegeService {
    private final PrivilegeService privilegeService;
    private final Context mContext;

    public PrivilegeServiceProxy(Context context, JobExecutor executor){
        this.mContext = context;
        // Each proxy owns its own service instance, so the receiver field inside it belongs to
        // this proxy alone.
        this.privilegeService = new PrivilegeService(executor, context);
    }

    @Override
    public LiveData<Result<PrivilegeData>> getPrivilege(Evidence evidence,String sourceType){
        Intent intent = new Intent("com.baidu.netdisk.tv.privilege.repository.ACTION_QUERYPRIVILEGE");
        // Reads the PrivilegeData parcel stored under "com.torsavio.RESULT". The bundle loader is set
        // first so the parcelable class can be found.
        LiveResultReceiver<PrivilegeData> resultReceiver = new LiveResultReceiver<PrivilegeData>(){

            @Override
            protected PrivilegeData getData(Bundle bundle){
                bundle.setClassLoader(PrivilegeData.class.getClassLoader());
                return bundle.getParcelable("com.torsavio.RESULT");
            }

        };
        // The receiver travels in the Intent because the service takes it from there and passes it
        // to the job.
        intent.putExtra("android.os.ResultReceiverresultReceiver",resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence",evidence);
        intent.putExtra("__java.lang.String__sourceType",sourceType);
        try{
            // Called directly rather than through the system, so the Intent is not serialized on
            // this path.
            privilegeService.onHandle(intent);
        } catch(Exception e){
        }
        // Returned even when onHandle failed.
        return resultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<MemberCardData>> getMemberCard(Evidence evidence){
        Intent intent = new Intent("com.baidu.netdisk.tv.privilege.repository.ACTION_GETMEMBERCARD");
        // Same pattern as getPrivilege, but for MemberCardData and with only the evidence
        // argument.
        LiveResultReceiver<MemberCardData> resultReceiver = new LiveResultReceiver<MemberCardData>(){

            @Override
            protected MemberCardData getData(Bundle bundle){
                bundle.setClassLoader(MemberCardData.class.getClassLoader());
                return bundle.getParcelable("com.torsavio.RESULT");
            }

        };
        intent.putExtra("android.os.ResultReceiverresultReceiver",resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence",evidence);
        try{
            privilegeService.onHandle(intent);
        } catch(Exception e){
        }
        return resultReceiver.asLiveData();
    }
}
