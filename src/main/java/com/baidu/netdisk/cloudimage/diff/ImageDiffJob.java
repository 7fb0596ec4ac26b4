/*
 * Runs the image side of the cloud album diff by supplying the image-specific hooks of
 * CloudImageDiffParser. shouldSkipDiff decides whether a run goes ahead, and fetchDiffPage pulls
 * one page through CloudImageFetcher. saveCursor persists progress after a page, and
 * onDiffComplete marks the first full sync and records its time. A static flag is set when a job
 * is constructed and cleared on cancel or when the lock is released, so isRunning tells other code
 * whether an image diff job is live.
 */
package com.baidu.netdisk.cloudimage.diff;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseImageHolder;
import com.baidu.netdisk.cloudimage.common.CloudImageDiffParser;
import com.baidu.netdisk.cloudimage.io.CloudImageFetcher;
import com.baidu.netdisk.cloudimage.io.model.AlbumConfigResponse;
import com.baidu.netdisk.cloudimage.service.CloudImageDelegate;
import com.baidu.netdisk.cloudimage.service.DiffSuppressor;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class ImageDiffJob extends CloudImageDiffParser {

    /**
     * Shared by every instance, so it reflects the latest event across all jobs: constructing any
     * job sets it, and cancelling or releasing any job clears it. Volatile, so isRunning called
     * from another thread sees the last write.
     */
    private static volatile boolean sIsRunning;

    public ImageDiffJob(final JobServiceRequest request, final boolean resetImageConfig, final boolean sendResult) {
        super("ImageDiffJobTV", request, sendResult);
        sIsRunning = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        // The flag is cleared only after the base cancel has run.
        sIsRunning = false;
    }

    @Override
    protected boolean shouldSkipDiff() {
        // When diffs are suppressed, the suspension is recorded and any receiver gets result code
        // 2 with an empty bundle; returning true marks this run as skipped.
        if (DiffSuppressor.isSuppressingDiff()) {
            DiffSuppressor.recordDiffSuspended();
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            Logger2.w("ImageDiffJobTV", getClass().getName() + " diff job has been suspended");
            return true;
        }
        return false;
    }

    @Override
    protected void notifyDiffDone(final Context context, final ResultReceiver rs) {
        // Starts the next image diff with the job's own application context and receiver; the
        // context and receiver passed in are not used here.
        CloudImageDelegate.startImageDiffJob(mContext.getApplicationContext(), true, resultReceiver);
    }

    @Override
    protected void releaseDiffLock() {
        // Clears the same static flag that cancel clears, so isRunning turns false on either path.
        sIsRunning = false;
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    @Override
    public String getTag() {
        return "ImageDiffJobTV";
    }

    @Override
    protected boolean isAlbumConfigValid(final AlbumConfigResponse response) {
        // Every album config response is reported as invalid, whatever it contains.
        return false;
    }

    @Override
    protected String getDiffType() {
        return "image";
    }

    @Override
    protected String getCursorKey() {
        return "cloud_image_diff_cursor";
    }

    @Override
    protected String getCancelAction() {
        return null;
    }

    @Override
    protected Pair<String, Boolean> fetchDiffPage(final Context context, final String cursor, final String bduss,
                                                  final String deviceId) throws RemoteException, IOException {
        // Key store, TLS setup and JSON failures are logged and turned into a null return instead
        // of an exception; of the checked exceptions, only RemoteException and IOException reach
        // the caller.
        try {
            CloudImageFetcher fetcher = new CloudImageFetcher(bduss, deviceId);
            // The stored cursor, the job's start time and the next cursor for the CLOUD_IMAGE
            // stream all go to the fetcher in one call.
            return fetcher.fetchImageDiff(context, cursor, startTime, nextCursor("CLOUD_IMAGE"));
        } catch (KeyManagementException e) {
            Logger2.e("ImageDiffJobTV", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("ImageDiffJobTV", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("ImageDiffJobTV", e.getMessage(), e);
        } catch (KeyStoreException e) {
            Logger2.e("ImageDiffJobTV", e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.e("ImageDiffJobTV", e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void saveCursor(final String nextCursor) {
        // The cursor is written on every page; the first-success flag and prepare status 2 are set
        // only once, and a single commit persists all of these writes together.
        AppConfig.getInstance().putString("cloud_image_diff_cursor", nextCursor);
        if (!AppConfig.getInstance().getBoolean("has_diffed_cloud_image_success")) {
            AppConfig.getInstance().putBoolean("has_diffed_cloud_image_success", true);
            AppConfig.getInstance().putInt("cloud_image_prepare_status", 2);
        }
        AppConfig.getInstance().commit();
    }

    @Override
    protected void onDiffComplete() {
        AppConfig appConfig = AppConfig.getInstance();
        // refreshAlbum runs only on the first completed diff, while this flag is still false;
        // ImageDiffParser reads the same flag when deciding whether to report sync statistics, and
        // a server reset removes it again.
        final boolean isDiffSuccess = appConfig.getBoolean("is_diff_cloud_image_success");
        if (!isDiffSuccess) {
            appConfig.putBoolean("is_diff_cloud_image_success", true);
            CloudFileBaseImageHolder.getImage().refreshAlbum();
        }
        // The completion time is recorded on every finished run, not only the first.
        appConfig.putLong("last_image_diff_time", System.currentTimeMillis());
        AppConfig.getInstance().commit();
    }
}
