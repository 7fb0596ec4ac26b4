/*
 * Runs the video side of the cloud album diff through the same CloudImageDiffParser hooks as
 * ImageDiffJob. It has its own static running flag, its own cursor key and the CLOUD_VIDEO fetch
 * stream. saveCursor persists each page's cursor and marks the first video diff. onDiffComplete
 * records completion and then starts an image frequency diff. isRunning reports whether a video
 * diff job is live.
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
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class VideoDiffJob extends CloudImageDiffParser {
    /**
     * Separate from ImageDiffJob's flag, so an image job and a video job track their running state
     * independently. Every VideoDiffJob instance shares this one flag.
     */
    private static volatile boolean sIsRunning;

    public VideoDiffJob(final JobServiceRequest request, final boolean resetImageConfig, final boolean isSendResult) {
        super("VideoDiffJobTV", request, isSendResult);
        // Constructing any video job marks video diffs as running, even if an earlier job has not
        // finished.
        sIsRunning = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cleared only after the base cancel has run.
        sIsRunning = false;
    }

    @Override
    protected boolean shouldSkipDiff() {
        // When suppressed, the suspension is recorded, any receiver gets result code 2 with an
        // empty bundle, and true marks this run as skipped.
        if (DiffSuppressor.isSuppressingDiff()) {
            DiffSuppressor.recordDiffSuspended();
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            Logger2.w("VideoDiffJobTV", getClass().getName() + " diff job has been suspended");
            return true;
        }
        return false;
    }

    @Override
    protected void notifyDiffDone(Context context, ResultReceiver rs) {
        // Unlike the image job, this starts the next video diff with the context and receiver it
        // is given.
        CloudImageDelegate.startVideoDiffJob(context, true, rs);
    }

    @Override
    protected void releaseDiffLock() {
        // Clears the same flag that cancel clears.
        sIsRunning = false;
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    @Override
    public String getTag() {
        return "VideoDiffJobTV";
    }

    @Override
    protected boolean isAlbumConfigValid(AlbumConfigResponse config) {
        // Every album config response is reported as invalid.
        return false;
    }

    @Override
    protected String getDiffType() {
        return "image";
    }

    @Override
    protected String getCursorKey() {
        return "album_video_diff_cursor";
    }

    @Override
    protected String getCancelAction() {
        return null;
    }

    @Override
    protected Pair<String, Boolean> fetchDiffPage(Context context, String cursor, String bduss, String deviceId) throws RemoteException,
            IOException {
        // Key store, TLS setup and JSON failures are logged and give a null return; of the checked
        // exceptions, only RemoteException and IOException propagate.
        try {
            CloudImageFetcher fetcher = new CloudImageFetcher(bduss, deviceId);
            // The next cursor comes from the CLOUD_VIDEO stream, where the image job uses
            // CLOUD_IMAGE.
            return fetcher.fetchVideoDiff(context, cursor, startTime, nextCursor("CLOUD_VIDEO"));
        } catch (KeyManagementException e) {
            Logger2.e("VideoDiffJobTV", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("VideoDiffJobTV", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("VideoDiffJobTV", e.getMessage(), e);
        } catch (KeyStoreException e) {
            Logger2.e("VideoDiffJobTV", e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.e("VideoDiffJobTV", e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void saveCursor(String nextCursor) {
        // The cursor is saved on every page; the first-success flag is set once, with no prepare
        // status as on the image side, and one commit persists both writes.
        AppConfig.getInstance().putString("album_video_diff_cursor", nextCursor);
        if (!AppConfig.getInstance().getBoolean("has_diffed_cloud_video_success")) {
            AppConfig.getInstance().putBoolean("has_diffed_cloud_video_success", true);
        }
        AppConfig.getInstance().commit();
    }

    @Override
    protected void onDiffComplete() {
        AppConfig appConfig = AppConfig.getInstance();
        final boolean isDiffSuccess = appConfig.getBoolean("is_diff_cloud_video_success");
        // The album is refreshed only on the first completed video diff; ImageDiffParser reads
        // this flag to gate its video statistics.
        if (!isDiffSuccess) {
            appConfig.putBoolean("is_diff_cloud_video_success", true);
            CloudFileBaseImageHolder.getImage().refreshAlbum();
        }
        appConfig.putLong("last_video_diff_time", System.currentTimeMillis());
        // The flag and time are committed before the frequency diff starts, which runs with the
        // application context, no receiver and false.
        appConfig.commit();
        CloudImageDelegate.startImageFrequencyDiff(BaseApplication.mContext, null, false);
    }
}
