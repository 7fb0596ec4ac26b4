/*
 * Runs the cloud video diff, supplying video-specific keys, config checks and page fetching to the
 * shared CloudImageDiffParser flow. A full run first asks the server for the album config and
 * stops, sending code 1 to the receiver, unless showVideo is set; incremental runs skip that
 * check. Pages come from diffWithFallback under a class-wide lock or from a direct fetch,
 * saveCursor stores progress, and onDiffComplete marks success and may request an image and video
 * merge. The static sIsRunning flag goes up in the constructor and down in cancel or
 * releaseDiffLock.
 */
package com.baidu.netdisk.cloudimage.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseImageHolder;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudfile.service.CloudFileServiceHelper;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudimage.common.CloudImageDiffParser;
import com.baidu.netdisk.cloudimage.io.CloudImageFetcher;
import com.baidu.netdisk.cloudimage.io.model.AlbumConfigResponse;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

/**
 * 云端视频 diff 任务
 */
public class VideoDiffJob extends CloudImageDiffParser {

    /**
     * Shared by every instance and volatile so other threads see each write; it is not a lock,
     * since the first cancel or releaseDiffLock clears it even if another job was constructed in
     * the meantime.
     */
    private static volatile boolean sIsRunning = false;

    protected boolean isIncremental = false;

    public VideoDiffJob(JobServiceRequest request, boolean isIncremental, boolean sendBroadcast) {
        super("VideoDiffJob", request, sendBroadcast);
        this.isIncremental = isIncremental;
        sIsRunning = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        sIsRunning = false;
    }

    /**
     * Only a full run checks: a null config or one with showVideo false sends code 1 with an empty
     * Bundle to resultReceiver when there is one, and returns true to skip the diff. Incremental
     * runs always return false.
     */
    @Override
    protected boolean shouldSkipDiff() {
        if (!isIncremental) {
            AlbumConfigResponse response = fetchAlbumConfig(bduss, mUid);
            if (!isAlbumConfigValid(response)) {
                if (resultReceiver != null) {
                    resultReceiver.send(1, Bundle.EMPTY);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isAlbumConfigValid(AlbumConfigResponse config) {
        return config != null && config.showVideo;
    }

    @Override
    protected String getDiffType() {
        return "video";
    }

    /**
     * Rebuilds a config from the stored album_video_diff_open flag instead of the network: true
     * yields a new response with only showVideo set, otherwise null, which isAlbumConfigValid
     * rejects.
     */
    @Override
    protected AlbumConfigResponse loadCachedAlbumConfig() {
        boolean localVideoSwitch = AppConfig.getPreferences().getBoolean(
                "album_video_diff_open", false);

        if (localVideoSwitch) {
            AlbumConfigResponse response = new AlbumConfigResponse();
            response.showVideo = true;
            return response;
        }
        return null;
    }

    /**
     * Only ever writes true, so a later config with showVideo false leaves a stored true in place;
     * the commit runs either way.
     */
    @Override
    protected void saveAlbumConfig(AlbumConfigResponse config) {
        AppConfig preference = AppConfig.getPreferences();
        if (config.showVideo) {
            preference.putBoolean("album_video_diff_open", true);
        }
        preference.commit();
    }

    /**
     * Must match the key saveCursor writes, because fetchDiffPage reads the stored cursor back
     * through this method.
     */
    @Override
    protected String getCursorKey() {
        return "album_video_diff_cursor";
    }

    @Override
    protected void notifyDiffDone(Context context, ResultReceiver receiver) {
        CloudImageDelegate.startVideoDiff(context, true, receiver);
    }

    @Override
    protected void releaseDiffLock() {
        sIsRunning = false;
    }

    /**
     * Returns the Pair placed in the holder, or null if the job is cancelled or one of the caught
     * security or JSON exceptions is logged; RemoteException and IOException reach the caller.
     */
    @Override
    protected Pair<String, Boolean> fetchDiffPage(Context context, String cursor, String baseUrl, String mirrorUrl)
            throws RemoteException, IOException {
        AtomicReference<Pair<String, Boolean>> pair = new AtomicReference<>();
        CloudImageFetcher fetcher = new CloudImageFetcher(baseUrl, mirrorUrl);
        try {
            if (diffState.contains("video")) {
                if (isCancelled()) {
                    return null;
                }
                // The lock on VideoDiffJob.class makes one instance's stored-cursor read and diff
                // finish before another instance's begin; the cursor argument is replaced by the
                // stored value, and the cancel check above runs before waiting on the lock.
                synchronized (VideoDiffJob.class) {
                    cursor = AppConfig.getPreferences().getString(getCursorKey());
                    diffWithFallback(context, cursor, pair, fetcher,
                            "video", "is_diff_cloud_video_success", "CLOUD_VIDEO");
                }
            } else {
                pair.set(fetcher.fetch(context, cursor, startTime,
                        nextCursor("CLOUD_VIDEO")));
            }
            return pair.get();
        } catch (KeyManagementException e) {
            KernelLog.e("VideoDiffJob", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e("VideoDiffJob", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e("VideoDiffJob", e.getMessage(), e);
        } catch (KeyStoreException e) {
            KernelLog.e("VideoDiffJob", e.getMessage(), e);
        } catch (JSONException e) {
            KernelLog.e("VideoDiffJob", e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void saveCursor(String cursor) {
        AppConfig.getPreferences().putString("album_video_diff_cursor", cursor);

        //标记是否diff过
        if (!AppConfig.getPreferences().getBoolean("has_diffed_cloud_video_success")) {
            AppConfig.getPreferences().putBoolean("has_diffed_cloud_video_success", true);
        }
        AppConfig.getPreferences().commit();
    }

    /**
     * Only the first completion, while is_diff_cloud_video_success is still false, sets it,
     * refreshes the album and notifies observers of this bduss's files URI; every completion
     * records last_video_diff_time, commits, then calls mergeImageAndVideo.
     */
    @Override
    protected void onDiffComplete() {
        AppConfig preference = AppConfig.getPreferences();
        //标记Diff是否成功
        if (!preference.getBoolean("is_diff_cloud_video_success")) {
            preference.putBoolean("is_diff_cloud_video_success", true);
            CloudFileBaseImageHolder.getImage().refreshAlbum();
            mContext.getContentResolver().notifyChange(CloudImageContract.CloudImageUris.getFilesUri(bduss), null);
        }
        preference.putLong("last_video_diff_time", System.currentTimeMillis());
        preference.commit();
        //合并图片与视频数据
        mergeImageAndVideo();
    }

    /**
     * Sends a merge request only when the server config enables cloud images, DiffConfig reports
     * success, and either no merge has happened yet or an album-video merge is wanted; otherwise
     * it logs that no merge is needed.
     */
    private void mergeImageAndVideo() {
        KernelLog.d("VideoDiffJob", "MG DBG startMergeImageAndVideo");
        //mergeType 为合并方式，需图片diff完成后才合并
        if (CloudFileBaseServerConfigHolder.getServerConfig().getConfig().cloudImageEnabled && DiffConfig.isSuccessful()) {
            if (!DiffConfig.hasMergedToCloudImage() || DiffConfig.shouldMergeAlbumVideo()) {
                int mergeType;
                // Not merged yet with an album-video merge wanted gives type 2, not merged yet
                // alone gives 0, and already merged with the merge wanted gives 1; types 2 and 0
                // first need is_diff_cloud_image_success, else the method logs and returns. For
                // example hasMergedToCloudImage true and shouldMergeAlbumVideo true skip the image
                // check and send 1.
                if (!DiffConfig.hasMergedToCloudImage() && DiffConfig.shouldMergeAlbumVideo()) {
                    if (!AppConfig.getPreferences().getBoolean("is_diff_cloud_image_success")) {
                        KernelLog.d("VideoDiffJob", "MG DBG image diff not finish, stop");
                        return;
                    }
                    mergeType = 2;
                } else if (!DiffConfig.hasMergedToCloudImage()) {
                    if (!AppConfig.getPreferences().getBoolean("is_diff_cloud_image_success")) {
                        KernelLog.d("VideoDiffJob", "MG DBG image diff not finish, stop");
                        return;
                    }
                    mergeType = 0;
                } else {
                    mergeType = 1;
                }
                CloudFileServiceHelper.mergeCloudImage(mContext, bduss, mUid, mergeType);
                return;
            }
        }
        KernelLog.d("VideoDiffJob", "MG DBG no need to merge cloud image and video, stop");
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    @Override
    protected String getCancelAction() {
        return "com.baidu.netdisk.action.cancel_cloud_video_quick_diff";
    }

    @Override
    public String getTag() {
        return "VideoDiffJob";
    }
}
