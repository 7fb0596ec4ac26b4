/*
 * Base for cloud image jobs. The constructor copies the context, receiver, bduss and uid out of
 * the request. It also decides once, at construction, whether a full image or video rediff must
 * follow the job. performExecute runs the subclass's execute only for the current account or a
 * forced job, sends remote and IO errors to the receiver, and then starts any needed rediffs in a
 * finally block. fetchAlbumConfig reads a cache hook first, then the network, and marks success in
 * AppConfig; subclasses override the three hooks to supply caching and forcing.
 */
package com.baidu.netdisk.cloudimage.service;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudimage.quickdiff.state.CloudImageDiffState;
import com.baidu.netdisk.cloudimage.diff.ImageDiffJob;
import com.baidu.netdisk.cloudimage.io.CloudImageFetcher;
import com.baidu.netdisk.cloudimage.io.model.AlbumConfigResponse;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportTask;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 * 云相册任务基类，统一处理任务执行中的异常，执行后按需重新进行图片和视频diff
 */
public abstract class CloudImageBaseJob extends BaseReportTask {

    /**
     * Compared with the current account's bduss before every run, so a job queued for an account
     * that has since changed does not execute.
     */
    protected final String bduss;
    protected CloudImageDelegate delegate;
    protected final ResultReceiver resultReceiver;

    /**
     * Fixed at construction from CloudImageDiffState, so a change in diff state between queueing
     * and running is not seen by this job.
     */
    private final boolean needImageDiff;
    private final boolean needVideoDiff;

    protected final Context mContext;
    protected final String mUid;

    /**
     * Defaults: priority 1, network requirement 200, repeat mode true.
     */
    public CloudImageBaseJob(String name, JobServiceRequest jobParams) {
        this(1, 200, true, name, jobParams);
    }

    public CloudImageBaseJob(int priority, int networkTypeRequire, boolean repeatMode, String name,
            JobServiceRequest jobParams) {
        super(priority, networkTypeRequire, repeatMode, name);
        mContext = jobParams.getContext();
        resultReceiver = jobParams.mResultReceiver;
        bduss = jobParams.mBduss;
        mUid = jobParams.mUid;
        delegate = new CloudImageDelegate();
        // isDiffJobType tests the runtime subclass even though it runs inside the super
        // constructor. Subclass fields are not yet assigned at that point, which is fine because
        // only the type is checked.
        if (isDiffJobType()) {
            needImageDiff = false;
            needVideoDiff = false;
        } else {
            CloudImageDiffState diffState = new CloudImageDiffState(mUid);
            needImageDiff = diffState.needImageDiff(mContext);
            needVideoDiff = diffState.needVideoDiff(mContext);
            Logger2.d("CloudImageDiffParser", this + " mNeedImageDiff:" + needImageDiff + ",mNeedVideoDiff:"
                    + needVideoDiff);
        }
    }

    /**
     * 判断是否为diff相关的Job，这类Job执行后不需要重新diff
     * 
     * @return true：不需要重新diff, false：其它Job类型
     */
    private boolean isDiffJobType() {
        // startFullImageDiff queues CloudImageDiffJob and startFullVideoDiff queues VideoDiffJob.
        // If those types were not listed, each finished diff could queue another diff in an
        // endless chain.
        if (this instanceof CloudImageDiffJob
                || this instanceof VideoDiffJob
                || this instanceof BabyFileScanJob
                || this instanceof DiffFrequencyJob
                || this instanceof VideoDiffFrequencyJob
                || this instanceof ImageDiffJob
                || this instanceof com.baidu.netdisk.cloudimage.diff.VideoDiffJob
                || this instanceof ImageTagSyncJob
                || this instanceof ModifyTagsConfigJob
                || this instanceof CheckThumbnailStatusJob
                || this instanceof AlbumConfigJob) {
            return true;
        }
        return false;
    }

    @Override
    protected final void performExecute() throws Exception {
        // Runs when bduss is non-empty and equals the signed-in account's, or when isForceRun is
        // true. Example: a job is created for account A and the user switches to B before it runs;
        // it then only logs "action cancel" and, because the finally block is inside this branch,
        // no rediff starts either.
        if (((!TextUtils.isEmpty(bduss)) && bduss.equals(AccountUtils.getInstance().getBduss()))
                || isForceRun()) {
            // Exceptions other than RemoteException and IOException propagate to the caller, but
            // the finally block still starts the rediffs.
            try {
                execute();
            } catch (RemoteException e) {
                // 返回任务错误信息
                Logger2.w(this.getName(), "", e);
                if (resultReceiver != null) {
                    NetworkErrorHelper.notifyError(e, resultReceiver);
                }
            } catch (IOException e) {
                // 返回任务错误信息
                Logger2.w(this.getName(), "", e);
                if (resultReceiver != null) {
                    ServiceErrorHandler.notifyErrorWithBundle(e, resultReceiver);
                }
            } finally {
                // Rediffs are started with no receiver, so their outcome is not reported to this
                // job's caller.
                if (needImageDiff) {
                    Logger2.d("CloudImageQuickDiffer", "rediff image");
                    CloudImageDelegate.startFullImageDiff(mContext, null);
                }
                if (needVideoDiff) {
                    Logger2.d("CloudImageQuickDiffer", "rediff video");
                    CloudImageDelegate.startFullVideoDiff(mContext, null);
                }
            }
        } else {
            Logger2.d("CloudImageJob", "action cancel");
        }
    }

    protected abstract void execute() throws Exception;

    /**
     * The parameters shadow the bduss field, so callers may pass another account. A cached
     * response is returned without touching AppConfig. Only a non-null network response sets
     * "check_album_config" to true and commits before saveAlbumConfig is called. Each listed
     * exception is logged and the method returns null, so callers cannot tell a failure from an
     * empty response.
     */
    protected AlbumConfigResponse fetchAlbumConfig(String bduss, String uid) {
        try {
            AlbumConfigResponse response = loadCachedAlbumConfig();
            if (response != null) {
                return response;
            }
            response = new CloudImageFetcher(bduss, uid).getAlbumConfig();
            if (response == null) {
                return null;
            }
            AppConfig appConfig = AppConfig.getInstance();
            appConfig.putBoolean("check_album_config", true);
            appConfig.commit();
            saveAlbumConfig(response);
            return response;
        } catch (KeyManagementException e) {
            Logger2.e("CloudImageJob", "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("CloudImageJob", "", e);
        } catch (UnsupportedOperationException e) {
            Logger2.e("CloudImageJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("CloudImageJob", "", e);
        } catch (KeyStoreException e) {
            Logger2.e("CloudImageJob", "", e);
        } catch (IOException e) {
            Logger2.e("CloudImageJob", "", e);
        } catch (JSONException e) {
            Logger2.e("CloudImageJob", "", e);
        } catch (RemoteException e) {
            Logger2.e("CloudImageJob", "", e);
        }
        return null;
    }

    /**
     * Default hook: no cache, so fetchAlbumConfig always goes to the network.
     */
    protected AlbumConfigResponse loadCachedAlbumConfig() {
        return null;
    }

    /**
     * Override to return true to run even when the stored bduss no longer matches the current
     * account.
     */
    protected boolean isForceRun() {
        return false;
    }

    /**
     * Default hook stores nothing; pair it with loadCachedAlbumConfig to make caching effective.
     */
    protected void saveAlbumConfig(AlbumConfigResponse response) {
    }
}
