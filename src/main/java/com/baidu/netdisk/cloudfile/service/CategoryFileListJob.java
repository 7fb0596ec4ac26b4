/*
 * Pages through one category's file list from the server, 50 records per page ordered by time,
 * saving each page as it arrives and answering the receiver once, after the first page. execute
 * drives the loop, and requestCategoryFileList wraps one API call. Key-store, TLS setup and JSON
 * errors become -1 in that call, while remote and I/O errors reach execute's handlers. Paging
 * stops on an account change, a short page, a failed later page, or, for categories the helper
 * flags, once more than 1000 records have come back.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

class CategoryFileListJob extends OnceExecuteJob {
    private static final String TAG = "GetCategoryFileListJob";
    private final String bduss;
    private final String mUid;
    private final Context context;
    private final ResultReceiver resultReceiver;
    private final Intent intent;

    public CategoryFileListJob(Context context, Intent intent, ResultReceiver res, String bduss,
            String uid) {
        super(TAG);
        this.context = context;
        this.intent = intent;
        this.resultReceiver = res;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void execute() {
        // This is -1 when the intent has no category, and it is still passed unchanged to the
        // helper and the API.
        int category = intent.getIntExtra("com.baidu.netdisk.EXTRA_CATEGORY", -1);
        CloudFileProviderHelper helper = new CloudFileProviderHelper(bduss);
        boolean isCategoryThree = helper.isCategoryThree(category);
        boolean firstRequest = true;
        int requestTime = 1;
        int fileCount = 0;
        try {
            // 按时间排序分页拉取，每页50条
            while (true) {
                // The account is checked before every page, so a logout or account switch during
                // paging stops the job and nothing more is sent.
                if (bduss != null && !bduss.equals(AccountUtils.getInstance().getBduss())) {
                    KernelLog.d(TAG, "action cancel");
                    return;
                }
                int recordCount = requestCategoryFileList(category, requestTime++, 50, "time", true, true, -1);
                KernelLog.d(TAG, "getCategoryFileList 第" + requestTime + "次请求结束");
                // 首次请求之后先返回UI结果
                if (firstRequest) {
                    // Only the first page decides what the receiver gets: 1 for a count of zero or
                    // more, 2 for -1. Later pages send nothing on success or on -1.
                    if (recordCount >= 0 && resultReceiver != null) {
                        resultReceiver.send(1, Bundle.EMPTY);
                    } else if (resultReceiver != null) {
                        resultReceiver.send(2, Bundle.EMPTY);
                    }
                    firstRequest = false;
                    KernelLog.d(TAG, "getCategoryFileList 首次请求结束，返回UI结果，继续执行后续请求。");
                } else if (recordCount == -1) {
                    return;
                }
                // A first-page -1 also reaches this line; fileCount becomes -1, and the size check
                // below then ends the loop.
                fileCount += recordCount;
                // 已经取回超过1000条,就不要请求服务器了
                if (isCategoryThree && fileCount > 1000) {
                    KernelLog.d(TAG, "getCategoryFileList 只拉取1000张图片,后面由全量diff获取");
                    break;
                }
                // Any page with fewer than 50 records counts as the last one. A page of exactly 50
                // always triggers another request, which may return 0.
                if (50 != recordCount) {
                    break;
                }
            }
        } catch (RemoteException e) {
            KernelLog.w(TAG, "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            KernelLog.w(TAG, "", e);
            ServiceErrorHandler.handleIoError(e, resultReceiver);
        }
    }

    /**
     * 返回结果数量，失败时返回-1
     *
     * @throws com.baidu.netdisk.network.exception.RemoteException 后台返回错误。
     * @throws IOException  网络本身出错，无法连接等
     */
    private int requestCategoryFileList(int category, int pageNo, int pageSize, String orderBy, boolean isAsc
            , boolean saveDb, int privilege) throws RemoteException,
            IOException {
        // Each call builds a new CloudFileApi with this job's credentials and passes the resolver
        // and the saveDb flag straight to getCategoryCount.
        try {
            return new CloudFileApi(bduss, mUid).getCategoryCount(context.getContentResolver(),
                    category, pageNo, pageSize, orderBy, isAsc, saveDb, privilege);
        } catch (KeyManagementException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (UnrecoverableKeyException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (KeyStoreException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        }
    }

}
