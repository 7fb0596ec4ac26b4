/*
 * Fetches the album limits from the cloud API and passes the whole result to the caller's receiver
 * as code 1. It then stores the directory and file limits and the depth display flag in local
 * config. Remote and I/O failures go to shared error notifiers, but a JSON failure is only logged,
 * so in that case the receiver hears nothing.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.io.model.AlbumConfigureInformation;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;

import org.json.JSONException;

/**
 * 获取相册配置job
 */
public class AlbumConfigureJob extends BaseReportJob {
	private static final String TAG = "GetAlbumConfigureJob";

	private final String bduss;

	private final String mUid;

	private final ResultReceiver resultReceiver;

	private final Context mContext;

	private final Intent mIntent;

	public AlbumConfigureJob(Context context, Intent intent, ResultReceiver res, String bduss,
			String uid) {
		super(TAG);
		this.mContext = context;
		this.mIntent = intent;
		this.resultReceiver = res;
		this.bduss = bduss;
		this.mUid = uid;
	}

	@Override
	protected void performExecute() throws Exception {
		// The receiver is told before the values are stored, so a listener that reads the config
		// store as soon as it gets code 1 may still see the old limits.
		try {
			final AlbumConfigureInformation albumConfigureInformation = new CloudFileApi(bduss, mUid)
					.getAlbumConfigure();
			//发送同步执行结果
			if (resultReceiver != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("com.torsavio.RESULT", albumConfigureInformation);
				resultReceiver.send(1, bundle);
			}

			ConfigStore.getInstance().putInt("album_config_max_dir_number",
					albumConfigureInformation.maxDirNum);
			ConfigStore.getInstance().putInt("album_config_max_file_number",
					albumConfigureInformation.maxFileNum);
			// This commit persists both putInt calls together; the AppConfig boolean below is not
			// committed in this method.
			ConfigStore.getInstance().commit();

			AppConfig.getInstance().putBoolean("is_show_story_3d_depth", albumConfigureInformation.isShowDepth);

			// The logged values are read back from the store rather than taken from the response,
			// so they show what was actually persisted.
			KernelLog.d(TAG, "maxDirNum="
					+ ConfigStore.getInstance().getInt("album_config_max_dir_number"));
			KernelLog.d(TAG, "maxFileNum="
					+ ConfigStore.getInstance().getInt("album_config_max_file_number"));
		} catch (RemoteException e) {
			NetworkErrorHelper.notifyError(e, resultReceiver);
			KernelLog.d(TAG, "error=" + e.getMessage());
		} catch (IOException e) {
			CloudFileServiceLauncher.notifyIoError(e, resultReceiver);
			KernelLog.d(TAG, "error=" + e.getMessage());
		} catch (JSONException e) {
			KernelLog.d(TAG, "error=" + e.getMessage());
		}

	}
}
