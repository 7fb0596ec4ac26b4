/*
 * Resolves the file ids carried in the intent into CloudFile objects, looking each one up locally
 * first and asking the server only for the ids not found there. Local hits from the regular file
 * table or the safe-box table are collected in order, the misses go to one inherited getMeta call,
 * and the returned files are written back to local storage before the combined list is sent. The
 * receiver gets code 1 with the list under "com.torsavio.RESULT", or code 2 when the extra is
 * missing or nothing was resolved; remote and IO failures go to the shared error helpers.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.utils.path.FilePathUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据fsid获取文件基本信息。
 */
public class GetFileMetaByIdJob2 extends BaseCloudFileJob {

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;

    public GetFileMetaByIdJob2(final Context context, final Intent intent, final ResultReceiver resultReceiver, final String bduss, final String uid) {
        super("GetFileMetaByIdJob", bduss, uid);
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void execute() {
        if (!intent.hasExtra("com.baidu.netdisk.EXTRA_FILE_FSID")) {
            if (resultReceiver == null) {
                return;
            }
            resultReceiver.send(2, Bundle.EMPTY);
            return;
        }
        CloudFileProviderHelper helper = new CloudFileProviderHelper(bduss);
        // Only an ArrayList value is used; any other serializable type leaves requests null and is
        // handled like an empty list.
        Serializable temp = intent.getSerializableExtra("com.baidu.netdisk.EXTRA_FILE_FSID");
        ArrayList<String> requests = null;
        if (temp instanceof ArrayList<?>) {
            requests = (ArrayList<String>) temp;
        }

        // fs ids need to be process...
        if (requests == null || requests.size() == 0) {
            // right, it is a little weired, we response an SUCCESS event.
            if (resultReceiver != null) {
                // An empty id list counts as success, but the bundle is empty and carries no
                // result key.
                resultReceiver.send(1, Bundle.EMPTY);
            }
            return;
        }

        ArrayList<CloudFile> result = new ArrayList<CloudFile>();
        List<String> request = new ArrayList<String>();
        // Each id tries the regular file table, then the safe-box table; for ids a, b, c where a
        // and b are stored locally, result holds a and b and only c goes to the server.
        for (int i = 0, ii = requests.size(); i < ii; i++) {
            CloudFile file = helper.queryCloudFile(context, requests.get(i));
            if (file == null) {
                file = helper.querySafeBoxFile(context, requests.get(i));
            }
            if (file != null) {
                result.add(file);
            } else {
                request.add(requests.get(i));
            }
        }
        // Every id was found locally, so no network call is made.
        if (request.size() == 0) {
            if (resultReceiver == null) {
                return;
            }
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.torsavio.RESULT", result);
            resultReceiver.send(1, bundle);
            return;
        }
        try {
            final GetMetaResponse getMetaResponse = getMeta(request);
            if (getMetaResponse == null || getMetaResponse.info == null
                    || getMetaResponse.info.length == 0) {
                if (resultReceiver == null) {
                    return;
                }
                // When the server returns nothing, local hits still count as success; code 2 is
                // sent only if no id resolved at all.
                if (result.size() > 0) {
                    final Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("com.torsavio.RESULT", result);
                    resultReceiver.send(1, bundle);
                    return;
                }
                resultReceiver.send(2, Bundle.EMPTY);
                return;
            }
            // A null receiver returns here, before the database inserts, so fetched files are not
            // cached when nobody listens.
            if (resultReceiver == null) {
                return;
            }
            ArrayList<CloudFile> cloudFiles = new ArrayList<CloudFile>();
            ArrayList<CloudFile> shareDirectoryFiles = new ArrayList<CloudFile>();
            for (CloudFile file : getMetaResponse.info) {
                if (file != null) {
                    // A file with an empty path is still returned but never stored locally.
                    if (!TextUtils.isEmpty(file.path)) {
                        // 如果是共享下来的目录,则需要将文件信息插入到共享目录同步表
                        if (file.path.startsWith("/_pcs_.appdata/ent/sharedir/")) {
                            shareDirectoryFiles.add(file);
                        } else {
                            cloudFiles.add(file);
                        }
                    }
                    result.add(file);

                    // The parent is set on the same object already added to result, so the sent
                    // list carries it too.
                    String parentPath = FilePathUtils.getParentPath(file.getFilePath());
                    if (parentPath != null) {
                        file.setParent(new CloudFile(parentPath));
                    }
                }
            }
            if (!cloudFiles.isEmpty()) {
                helper.insertCloudFileArray(context, CloudFileContract.Files.getFilesUri(bduss),
                        cloudFiles.toArray(new CloudFile[]{}));
            }
            if (!shareDirectoryFiles.isEmpty()) {
                helper.insertShareDirectoryFiles(context, shareDirectoryFiles.toArray(new CloudFile[]{}));
            }

            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.torsavio.RESULT", result);
            // Local hits come first in request order, followed by server files in response order.
            resultReceiver.send(1, bundle);
        } catch (RemoteException e) {
            Logger2.w("GetFileMetaByIdJob", "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w("GetFileMetaByIdJob", "", e);
            ServiceErrorHandler.handleIoError(e, resultReceiver);
        }
    }
}
