/*
 * Base for one-shot cloud file jobs that carries the user's credential and uid and offers helpers
 * to fetch file metadata from the server. Each helper builds a new CloudFileMetaApi from bduss and
 * mUid and calls one of its fetch variants. Key and algorithm exceptions and JSON parsing failures
 * are logged and end in a null result, so callers must null-check. RemoteException and IOException
 * still reach the caller, except from getMetaSafely.
 */
package com.baidu.netdisk.cloudfile.service;

import com.baidu.netdisk.cloudfile.io.CloudFileMetaApi;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.json.JSONException;

/**
 * 操作云端文件的任务基类，持有公用的用户信息
 */
public abstract class BaseCloudFileJob extends OnceExecuteJob {

    /**
     * 用户的标识，用于请求服务器接口使用
     */
    protected final String bduss;

    /**
     * 百度用户Uid的ID
     */
    protected final String mUid;

    /**
     * The tag goes to OnceExecuteJob; bduss and uid stay fixed for the job's lifetime and are used
     * by every metadata request.
     */
    public BaseCloudFileJob(final String tag, final String bduss, final String uid) {
        super(tag);
        this.bduss = bduss;
        this.mUid = uid;
    }

    /**
     * 获取metas
     * @param fs_ids 文件列表
     * @return 文件信息
     * @throws RemoteException
     * @throws IOException
     */
    protected GetMetaResponse getMetaWithFlag(final List<String> fs_ids,
            final boolean thumb)
            throws RemoteException,
            IOException {
        // Forwards fs_ids and the thumb flag to getFileMetas; the five caught exception types all
        // log under the same tag and end in the null return below.
        try {
            return new CloudFileMetaApi(this.bduss, this.mUid).getFileMetas(fs_ids,
                            thumb);
        } catch (KeyManagementException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (UnrecoverableKeyException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (NoSuchAlgorithmException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (KeyStoreException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (JSONException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        }
        // Reached only after one of the caught exceptions; a normal call returns from inside the
        // try.
        return null;
    }

    /**
     * 获取文件的meta信息
     * @param fs_ids 文件列表
     * @return 文件信息
     * @throws RemoteException
     * @throws IOException
     */
    protected GetMetaResponse getMeta(final List<String> fs_ids)
            throws RemoteException,
            IOException {
        // Uses getFileMetasByFsids with the flag fixed to false; failures other than network and
        // I/O errors yield null.
        try {
            return new CloudFileMetaApi(this.bduss, this.mUid).getFileMetasByFsids(fs_ids,
                            false);
        } catch (KeyManagementException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (UnrecoverableKeyException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (NoSuchAlgorithmException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (KeyStoreException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (JSONException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        }
        return null;
    }
    
    
    /**
     * 获取metas
     * @param fsids  文件列表
     * @return 文件信息
     * @throws RemoteException
     * @throws IOException
     */
    protected GetMetaResponse getMetaWithSource(final List<String> fsids, String source)
            throws RemoteException,
            IOException {
        // Starts as null so that a caught failure returns null; the call passes false and the
        // caller's source to getFileMetasWithHidden.
        GetMetaResponse response = null;
        try {
            response = new CloudFileMetaApi(
                    this.bduss, this.mUid).getFileMetasWithHidden(fsids, false,
                    source);
        } catch (KeyManagementException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (UnrecoverableKeyException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (NoSuchAlgorithmException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (KeyStoreException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        } catch (JSONException exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        }
        return response;
    }
    
    /**
     * 获取文件的meta信息，出错时返回null
     * @param fsids 文件列表
     * @param uk uk
     * @throws RemoteException
     * @throws IOException
     */
    protected GetMetaResponse getMetaSafely(final List<String> fsids, final String uk)
            throws RemoteException,
            IOException {
        // Queries getFileMetasInEnterprise with the uk. Catching Exception also covers IOException
        // and every other Exception subtype, so such failures come back as null instead of being
        // thrown.
        try {
            return new CloudFileMetaApi(this.bduss, this.mUid).getFileMetasInEnterprise(
                            fsids, uk);
        } catch (Exception exception) {
            Logger2.e("BaseCloudFileJob", "", exception);
        }
        return null;
    }
}
