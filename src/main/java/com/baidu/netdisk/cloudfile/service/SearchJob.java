/*
 * Runs one search request through CloudFileApi and passes the outcome to the ResultReceiver.
 * execute collects the query from the intent, swaps in the safe-box directory for type 0, and
 * calls searchFiles; a negative total becomes code 2. Key and JSON exceptions are logged inside
 * searchFiles and turned into -1, while RemoteException and IOException reach execute and go to
 * the network and IO error helpers.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.secondpwd.SecondPwdInfoCatchHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 * Runs one file search and reports the total to the receiver: code 1 with the count under
 * "com.torsavio.RESULT", code 2 on failure.
 */
class SearchJob extends OnceExecuteJob {

    private static final String TAG = "SearchJob";

    private final Intent intent;
    private final ResultReceiver resultReceiver;
    private final Context context;
    private final String mUid;
    private final String bduss;
    /**
     * Task type read in execute and passed on to CloudFileApi.searchFiles; defaults to 1.
     */
    private int mType;

    public SearchJob(Context context, Intent extra, ResultReceiver receiver, String bduss, String uid) {
        super("SearchJob");
        this.context = context;
        intent = extra;
        resultReceiver = receiver;
        this.bduss = bduss;
        mUid = uid;
    }

    @Override
    protected void execute() {

        // 获取本目录请求参数。
        String filename = intent.getStringExtra("com.baidu.netdisk.EXTRA_FILE_NAME");

        // -1 when the caller sets no category.
        int category = intent.getIntExtra("com.baidu.netdisk.EXTRA_CATEGORY", -1);

        boolean isDir = intent.getBooleanExtra("extra_filter_dir", false);

        mType = intent.getIntExtra("com.baidu.netdisk.EXTRA_TASK_TYPE", 1);

        String directory = intent.getStringExtra("extra_search_dir");

        // Type 0 ignores any extra_search_dir and searches the directory returned by
        // SecondPwdInfoCatchHelper.
        if (mType == 0) {

            SecondPwdInfoCatchHelper helper = new SecondPwdInfoCatchHelper();

            directory = helper.getSafeBoxDir();

        }

        try {

            // 执行Search请求。
            int total = searchFiles(filename, category, isDir, directory, true);

            // The search has already run by the time a missing receiver is detected, so a null
            // receiver only discards the result.
            if (resultReceiver == null) {

                return;

            }

            // A total of 0 still counts as success and is sent with code 1.
            if (total >= 0) {

                // 成功时返回拿到的云端文件总数。
                Bundle resultData = new Bundle();

                resultData.putInt("com.torsavio.RESULT", total);

                resultReceiver.send(1, resultData);

            } else {

                resultReceiver.send(2, Bundle.EMPTY);

            }

        } catch (RemoteException e) {

            Logger2.w(TAG, "", e);

            // Network failures are not sent as code 2 here; the error helper decides what the
            // receiver gets.
            NetworkErrorHelper.notifyError(e, resultReceiver);

        } catch (IOException e) {

            Logger2.w(TAG, "", e);

            ServiceErrorHandler.handleIOException(e, resultReceiver);

        }

    }

    /**
     * recusivefirst is true at the only call site, in execute.
     */
    private int searchFiles(String filename, int category, boolean isDir, String directory, boolean recusivefirst)
        throws RemoteException, IOException {

        try {

            CloudFileApi fileApi = new CloudFileApi(bduss, mUid);

            // 执行Search请求。
             return fileApi.searchFiles(filename, category, isDir, directory, recusivefirst, mType,
             context.getContentResolver());

        } catch (KeyManagementException e) {

            Logger2.e(TAG, "", e);

        } catch (UnrecoverableKeyException e) {

            Logger2.e(TAG, "", e);

        } catch (NoSuchAlgorithmException e) {

            Logger2.e(TAG, "", e);

        } catch (KeyStoreException e) {

            Logger2.e(TAG, "", e);

        } catch (JSONException e) {

            Logger2.e(TAG, "", e);

        }

        // Reached only after one of the caught exceptions; execute reports it as code 2 when a
        // receiver exists.
        return -1;
    }

}
