/*
 * Resolves one file's metadata by its fs id for a ResultReceiver, reading the local files table
 * first and asking the server only on a miss. The server call is chosen by space type: enterprise
 * uses getMetaSafely with the enterprise cid; otherwise getMetaWithSource runs when a file type is
 * given, and plain getMeta when none is. A non-empty server result is written to the files table
 * before its first entry is sent with code 1. Failures come back as code 2 or through the network
 * and I/O error helpers.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.NetworkSpaceType;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.utils.path.PathUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 以fileId获取文件信息
 * 
 */
public class GetFileMetaByIdJob extends BaseCloudFileJob {

    private static final String TAG = "GetFileMetaByIdJob";

    private final Context context;

    private final Intent intent;

    private final ResultReceiver resultReceiver;

    /**
     * 构造方法
     * 
     * @param context
     *        : Context
     * @param intent
     *        : Intent
     * @param resultReceiver
     *        : resultReceiver
     * @param bduss
     *        : bduss
     * @param mUid
     *        ：user id
     */
    public GetFileMetaByIdJob(final Context context, final Intent intent, final ResultReceiver resultReceiver, 
            String bduss, String mUid) {
        super("GetFileMetaByIdJob", bduss, mUid);
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void execute() {

        // Without an fs id extra nothing is looked up and the receiver gets failure code 2.
        if (!intent.hasExtra("com.baidu.netdisk.EXTRA_FILE_FSID")) {
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return;
        }

        CloudFileProviderHelper providerHelper = new CloudFileProviderHelper(bduss);
        String fileId = intent.getStringExtra("com.baidu.netdisk.EXTRA_FILE_FSID");
        // A local hit is sent as is with code 1, and no network call is made.
        CloudFile cloudFile = providerHelper.queryCloudFile(context, fileId);
        // Space type, cid and file type may be absent; a null space type falls to the
        // non-enterprise branch.
        NetworkSpaceType type = (NetworkSpaceType) intent.getSerializableExtra("extra_space_type");
        String cid = intent.getStringExtra("extra_enterprise_cid");
        String fileType = intent.getStringExtra("extra_file_type");
        if (cloudFile != null) {
            if (resultReceiver != null) {
                Bundle result = new Bundle(1);
                result.putParcelable("com.torsavio.RESULT", cloudFile);
                resultReceiver.send(1, result);
            }
            return;
        }
        try {
            ArrayList<String> fileIds = new ArrayList<String>(1);
            fileIds.add(fileId);
            GetMetaResponse response;
            if(type == NetworkSpaceType.ENTERPRISE) {
                //获取企业文件元信息
                response = getMetaSafely(fileIds, cid);
            }else {
                if (fileType != null) {
                    response = getMetaWithSource(fileIds, fileType);
                }else {
                    response = getMeta(fileIds);
                }
            }
            
            // For work-space files a response with errno 0 is sent back whole, without checking
            // info or writing to the database.
            if (type == NetworkSpaceType.WORK_SPACE) {
                if (response != null && response.errno == 0) {
                    if (resultReceiver != null) {
                        Bundle result = new Bundle();
                        result.putParcelable("com.torsavio.RESULT", response);
                        resultReceiver.send(1, result);
                    }
                    return;
                }
            }
            
            // Any other response without file entries sends code 2 with the response attached,
            // which may be null.
            if (response == null || response.info == null || response.info.length ==0) {
                
                if (resultReceiver != null) {
                    Bundle result = new Bundle();
                    result.putParcelable("com.torsavio.RESULT", response);
                    resultReceiver.send(2, result);
                }
                return;
            }

                // Every returned entry is stored, though only the first is sent back.
                providerHelper.insertCloudFileArray(context,
                        CloudFileContract.Files.getFilesUri(
                                bduss), response.info);
            
            if (resultReceiver != null) {
                // The parent is set from the file path's parent on the object being sent, after
                // the insert has run.
                response.info[0].setParent(new CloudFile(PathUtils.getParentPath(response.info[0].getFilePath())));

                Bundle result = new Bundle(1);
                result.putParcelable("com.torsavio.RESULT", response.info[0]);
                resultReceiver.send(1, result);
            }
        } catch (RemoteException e) {
            // This RemoteException is the network library's server error type, not Android's
            // binder exception.
            Logger2.w(TAG, "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w(TAG, "", e);
            ServiceErrorHandler.notifyIOError(e, resultReceiver);
        }
    }
}
