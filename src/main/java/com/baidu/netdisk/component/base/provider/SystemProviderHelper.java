/*
 * Asks the file system provider to close its database during a space switch. It does this by
 * applying a single update to the "databases" URI carrying this helper's bduss.
 */
package com.baidu.netdisk.component.base.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.baidu.netdisk.kernel.KernelLog;

import java.util.ArrayList;

public class SystemProviderHelper {

    private String bduss;

    public SystemProviderHelper(String bduss){
        this.bduss=bduss;
    }

    /**
     * 通过 databases Uri 发起更新，让文件系统 Provider 关闭数据库，用于空间切换
     */
    public void clearFileIds(Context context) {
        final ArrayList<ContentProviderOperation> operations
                = new ArrayList<ContentProviderOperation>(1);
        // The "fid" value is never stored, because the provider closes the database for this URI
        // and ignores the values.
        ContentProviderOperation operation = ContentProviderOperation.newUpdate(ProviderContract.DatabasesUri.getDatabasesUri(bduss))
                .withValue("fid", "empty").build();
        operations.add(operation);
        // Failures are only logged and not rethrown. This includes the
        // OperationApplicationException the provider throws when this bduss is no longer the
        // logged-in account.
        try {

            context.getContentResolver()
                    .applyBatch(ProviderContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            KernelLog.e("SystemProviderHelper","",e);
        }catch (OperationApplicationException e) {
            KernelLog.e("SystemProviderHelper","",e);
        }catch (Exception e) {
            KernelLog.e("SystemProviderHelper","closeDatabase",e);
        }
    }
}
