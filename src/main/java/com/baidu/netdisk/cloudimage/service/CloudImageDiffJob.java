/*
 * Runs the incremental sync of cloud album images by filling in the hooks of CloudImageDiffParser:
 * how a page of changes is fetched, where the cursor is kept and what happens when a diff
 * completes. AppConfig flags choose between a legacy diff and a newer quick diff. saveAlbumConfig
 * switches to the newer one once a config reports newVersion, dropping the old cursor. The static
 * sIsRunning flag is set when a job is built and cleared on cancel or when the parser releases its
 * lock, and isRunning exposes it to callers. After a completed diff, the job may start a full diff
 * and a merge of cloud images with videos.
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
 * 云相册diff类
 */
public class CloudImageDiffJob extends CloudImageDiffParser {

    /**
     * Read from first_to_diff_image in loadCachedAlbumConfig.
     */
    private boolean firstToDiff;

    /**
     * When true, shouldSkipDiff neither fetches the album config nor skips the diff.
     */
    protected boolean fullDiff = false;

    public CloudImageDiffJob(JobServiceRequest request, boolean fullDiff, boolean isRefresh) {
        super("CloudImageDiffParser", request, isRefresh);
        this.fullDiff = fullDiff;
        sIsRunning = true;
    }

    /**
     * The flag is volatile so that a read on another thread sees the latest write; it is shared by
     * all instances.
     */
    private static volatile boolean sIsRunning = false;

    @Override
    public void cancel() {
        super.cancel();
        sIsRunning = false;
    }

    @Override
    protected boolean shouldSkipDiff() {
        // Because isAlbumConfigValid returns true in this class, this method returns false, but
        // the config is still fetched for non-full diffs.
        if (!fullDiff && !isAlbumConfigValid(fetchAlbumConfig(bduss, mUid))) {
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
            return true;
        }
        return false;
    }

    @Override
    protected AlbumConfigResponse loadCachedAlbumConfig() {
        AppConfig appConfig = AppConfig.getInstance();
        firstToDiff = appConfig.getBoolean("first_to_diff_image");
        // With the new diff enabled and first_to_diff_image false, this returns a locally built
        // config whose only set field is newVersion.
        if (appConfig.getBoolean("album_config_new_diff_open") && !firstToDiff) {
            AlbumConfigResponse oldConfig = new AlbumConfigResponse();
            oldConfig.newVersion = true;
            return oldConfig;
        } else {
            // In every other case, first_to_diff_image is cleared and committed, and null is
            // returned.
            appConfig.putBoolean("first_to_diff_image", false);
            appConfig.commit();
        }
        return null;
    }

    @Override
    protected boolean isAlbumConfigValid(AlbumConfigResponse res) {
        return true;
    }

    @Override
    protected void saveAlbumConfig(AlbumConfigResponse res) {
        KernelLog.d("CloudImageDiffParser", "image diff saveAlbumConfig:" + res.newVersion);
        AppConfig appConfig = AppConfig.getInstance();
        // Once the new diff is on, nothing is changed or committed here.
        if (appConfig.getBoolean("album_config_new_diff_open")) {
            return;
        }
        if (res.newVersion) {
            // Removing the cursor and the success flag makes the next fetch start with no stored
            // cursor, and lets onDiffComplete treat the next completion as the first.
            appConfig.remove("cloud_image_diff_cursor");
            appConfig.remove("is_diff_cloud_image_success");
            appConfig.putBoolean("first_open_new_diff", true);
            appConfig.putBoolean("album_config_new_diff_open", true);
        }
        appConfig.commit();
    }

    @Override
    protected void notifyDiffDone(Context context, ResultReceiver receiver) {
        // Uses the job's own context and receiver fields rather than the parameters, and passes
        // true as the second argument.
        CloudImageDelegate.startImageDiff(mContext.getApplicationContext(), true, resultReceiver);
    }

    @Override
    protected void releaseDiffLock() {
        sIsRunning = false;
    }

    @Override
    protected Pair<String, Boolean> fetchDiffPage(Context context, String localCursor,
                                                  String bduss, String uid) throws RemoteException, IOException {
        // Holds the page result so that diffWithFallback can write it from inside the synchronized
        // call.
        AtomicReference<Pair<String, Boolean>> result = new AtomicReference<>();
        try {
            CloudImageFetcher imageFetcher = new CloudImageFetcher(bduss, uid);
            if (AppConfig.getInstance().getBoolean("album_config_new_diff_open")) {
                // There are three paths. If diffState marks an image diff as running,
                // diffWithFallback runs with the stored cursor under the class lock. Otherwise
                // quickDiff runs with localCursor. With the new diff off, the legacy diff runs.
                if (diffState.isDiffing("image")) {
                    if (isCancelled()) {
                        return null;
                    }
                    KernelLog.d("CloudImageDiffParser", "开始图片quick diff:" + hashCode());
                    // Locking on the class object keeps two jobs in the same process from running
                    // this fallback at once.
                    synchronized (CloudImageDiffJob.class) {
                        diffWithFallback(context, AppConfig.getInstance().getString(getCursorKey()),
                                result, imageFetcher, "image", "is_diff_cloud_image_success",
                                "CLOUD_IMAGE");
                    }
                } else {
                    result.set(imageFetcher.quickDiff(context, localCursor, startTime, nextCursor("CLOUD_IMAGE")));
                }
            } else {
                result.set(imageFetcher.diff(context, localCursor, startTime, nextCursor("CLOUD_IMAGE")));
            }
            // Checked key-store and JSON errors are logged and yield null; RemoteException and
            // IOException pass to the caller.
            return result.get();
        } catch (KeyManagementException e) {
            KernelLog.e("CloudImageDiffParser", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e("CloudImageDiffParser", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e("CloudImageDiffParser", e.getMessage(), e);
        } catch (KeyStoreException e) {
            KernelLog.e("CloudImageDiffParser", e.getMessage(), e);
        } catch (JSONException e) {
            KernelLog.e("CloudImageDiffParser", e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected String getCursorKey() {
        return "cloud_image_diff_cursor";
    }

    @Override
    public String getTag() {
        return "CloudImageDiffParser";
    }

    @Override
    protected String getCancelAction() {
        return "com.baidu.netdisk.action.cancel_cloud_image_quick_diff";
    }

    @Override
    protected String getDiffType() {
        return "image";
    }

    @Override
    protected void saveCursor(String cursor) {
        AppConfig.getInstance().putString("cloud_image_diff_cursor", cursor);
        // The first saved cursor also marks the first success and sets the prepare status to 2.
        if (!AppConfig.getInstance().getBoolean("has_diffed_cloud_image_success")) {
            AppConfig.getInstance().putBoolean("has_diffed_cloud_image_success", true);
            AppConfig.getInstance().putInt("cloud_image_prepare_status", 2);
        }
        AppConfig.getInstance().commit();
    }

    @Override
    protected void onDiffComplete() {
        AppConfig appConfig = AppConfig.getInstance();
        // Only the first completion since the flag was cleared refreshes the album and notifies
        // observers of the media URI.
        if (!appConfig.getBoolean("is_diff_cloud_image_success")) {
            appConfig.putBoolean("is_diff_cloud_image_success", true);
            CloudFileBaseImageHolder.getImage().refreshAlbum();
            mContext.getContentResolver().notifyChange(
                    CloudImageContract.CloudImageUris.getCloudMediaFilesUri(bduss), null);
        }
        // Recorded on every completion, not just the first.
        appConfig.putLong("last_image_diff_time", System.currentTimeMillis());
        AppConfig.getInstance().commit();

        // A full diff follows only once person faces have been fetched.
        if (appConfig.getBoolean("config_get_person_face_finish", false)) {
            CloudImageDelegate.startFullDiff(mContext, null);
        }
        startMergeImageAndVideo();
    }

    private void startMergeImageAndVideo() {
        KernelLog.d("CloudImageDiffParser", "MG DBG startMergeImageAndVideo");
        if (CloudFileBaseServerConfigHolder.getServerConfig().getConfig().cloudImageEnabled) {
            // A merge runs only when cloud images are enabled, DiffConfig reports success, and
            // either the images are not yet merged or album videos should be merged.
            if (DiffConfig.isSuccessful()
                    && (!DiffConfig.hasMergedToCloudImage() || DiffConfig.shouldMergeAlbumVideo())) {
                // The diffType depends on the case: not merged with a video merge wanted gives 2,
                // not merged alone gives 0, and already merged with a video merge wanted gives 1.
                // Cases 2 and 1 also wait for the cloud video diff to succeed, so an already
                // merged album with a video merge pending and no video success returns without
                // merging.
                int diffType;
                if (!DiffConfig.hasMergedToCloudImage() && DiffConfig.shouldMergeAlbumVideo()) {
                    if (!AppConfig.getInstance().getBoolean("is_diff_cloud_video_success")) {
                        KernelLog.d("CloudImageDiffParser", "MG DBG video diff not finish, stop");
                        return;
                    }
                    diffType = 2;
                } else if (!DiffConfig.hasMergedToCloudImage()) {
                    diffType = 0;
                } else {
                    if (!AppConfig.getInstance().getBoolean("is_diff_cloud_video_success")) {
                        KernelLog.d("CloudImageDiffParser", "MG DBG video diff not finish, stop");
                        return;
                    }
                    diffType = 1;
                }
                CloudFileServiceHelper.mergeCloudImage(mContext, bduss, mUid, diffType);
                return;
            }
        }
        KernelLog.d("CloudImageDiffParser", "MG DBG no need to merge cloud image and video, stop");
    }

    /**
     * Reads the static flag, so the result reflects whichever instance last was built, cancelled
     * or released its lock.
     */
    public static boolean isRunning() {
        return sIsRunning;
    }

}
