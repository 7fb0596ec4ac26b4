/*
 * Checks for a newer app version through ClientUpdater, downloads the APK into an external cache
 * directory, and reports the outcome either to caller-supplied callbacks or through an in-app
 * upgrade dialog. One lazily created instance registers a broadcast receiver for the updater's
 * progress, status and RSA-failure broadcasts. Check results and download events all go into one
 * MutableLiveData, which observeUpgrade maps onto onPrepare, onProgress, onSuccess and onError.
 * The updater callback picks a path: channels that cannot upgrade in-app get a store-guide dialog,
 * dialog mode shows a once-per-instance guide that downloads only after the user confirms, and
 * otherwise the download starts at once. The fields downloadDir, updateInfo, upgradeDialog and the
 * mode flags are shared by all of these paths.
 */
package com.baidu.netdisk.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.statistics.PeriodicReportTask;
import com.baidu.netdisk.tv.component.ApkInfo;
import com.baidu.netdisk.tv.component.UpgradeInfo;
import com.baidu.netdisk.tv.channel.ChannelConfig;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogCallback;
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogController;
import com.baidu.netdisk.ubc.UBCStatistics;
import com.baidu.netdisk.util.ToastHelper;
import com.baidu.netdisk.utils.StorageEnvironment;
import com.baidu.netdisk.utils.storage.DeviceStorageUtils;
import com.baidu.netdisk.versionupdate.VersionUpdateUtils;
import com.baidu.util.LogUtil;
import com.torsavio.kotlin.service.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateHelper {
    /**
     * 装包.apk 的文件后缀名
     */
    private static final String apkFileSuffix = File.separator + Uri.encode(AppContextHolder.applicationContext.getResources().getString(R.string.apk_file_name));
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile VersionUpdateHelper instance;
    private ClientUpdater clientUpdater;
    /**
     * Holds the three action strings that downloadReceiver compares against. An action added here
     * also needs a branch in onReceive.
     */
    private IntentFilter downloadFilter = new IntentFilter();
    /**
     * One stream is shared by every observer. Check results arrive through postValue from the
     * updater callback. The receiver uses setValue, because onReceive runs on the main thread.
     */
    private MutableLiveData<Result<UpgradeInfo>> resultLiveData;
    /**
     * The last update info. It is set by downloadUpdate and by dialog-mode onCompleted, and
     * showInstallDialog does nothing while it is null.
     */
    private ClientUpdateInfo updateInfo = null;
    /**
     * When true, onCompleted drops any update whose mIsForceUpdate is not "1", so observers get no
     * callback at all for that check.
     */
    private Boolean forceUpdate = false;
    /**
     * Selects the guide-dialog flow instead of downloading immediately. The receiver also reads it
     * to decide whether it drives upgradeDialog.
     */
    private boolean showDialogMode = false;
    /**
     * The controller created by showUpgradeGuide. The receiver updates its loading progress, shows
     * its error state or dismisses it.
     */
    private IUpgradeDialogController upgradeDialog;
    /**
     * Set when the user backgrounds the loading dialog, and cleared on confirm and retry. A FINISH
     * broadcast then skips launching the installer.
     */
    private boolean userExitedLoading = false;
	/**
	 * Set only after a guide has actually been shown, and never reset in this class, so a guide
	 * appears at most once per helper instance.
	 */
	private boolean guideShown = false;

    private VersionUpdateHelper() {
        resultLiveData = new MutableLiveData<>();
        // The receiver is registered on the application context, so it stays active for as long as
        // the singleton lives.
        initClientUpdater();
        KernelLog.d("VersionUpdateHelper", "VersionUpdateHelper");
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls lock-free, and the
     * second test inside the lock stops two threads from both constructing an instance.
     */
    public static VersionUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (VersionUpdateHelper.class) {
                if (instance == null) {
                    instance = new VersionUpdateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化apk下载的工具类
     */
    private void initClientUpdater() {
        KernelLog.d("VersionUpdateHelper", "initLCUpdate");
        // These strings must match the literals tested in downloadReceiver.onReceive exactly, or
        // those broadcasts are never delivered to it.
        downloadFilter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
        downloadFilter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
        downloadFilter.addAction("com.baidu.clientupdate.RSA.STATUS_FAIL");

        AppContextHolder.applicationContext.registerReceiver(downloadReceiver, downloadFilter);
        LogUtil.getInstance(AppContextHolder.applicationContext).setSysoLog(KernelLog.isDebug());
        clientUpdater = ClientUpdater.getInstance(AppContextHolder.applicationContext);
        String packageName = BaseApplication.getInstance().getPackageName();
        KernelLog.d("VersionUpdateHelper", "packageName:" + packageName);
        // The file provider authority is the runtime package name plus a fixed suffix, so it
        // follows the build's package name.
        clientUpdater.setFileProvider(packageName + ".nestdiskFileprovider");
        clientUpdater = ClientUpdater.getInstance(AppContextHolder.applicationContext);
        clientUpdater.setOsName("Baidunetdisk");
        clientUpdater.setTypeId("1");
        clientUpdater.setFrom(ArchitectureConstants.FROM_CHANNEL);
        // RSA verification is on. Its failures arrive as the STATUS_FAIL broadcast, which deletes
        // the cached APK.
        clientUpdater.setUseRSA(true);
        clientUpdater.setDownloadPublicKey(true);
        // CFG use is tied to the debug flag, so it is enabled only in debug builds.
        clientUpdater.setUseCFG(KernelLog.isDebug());
    }

    /**
     * Passed to checkUpdate by observeUpgrade. Every branch below either posts a Result or shows a
     * dialog, except the forced-only filter, which returns silently.
     */
    private IClientUpdaterCallback updaterCallback = new IClientUpdaterCallback() {
        @Override
        public void onFetched(JSONObject obj) {
        }

        @Override
        public void onCompleted(ClientUpdateInfo updateInfo, RuleInfo ruleInfo) {
            // 只要求强更时，忽略非强更的版本信息
            if (VersionUpdateHelper.this.forceUpdate && !TextUtils.equals(updateInfo.mIsForceUpdate, "1")) {
                return;
            }
            int vercode;
            try {
                // A non-numeric vercode posts an Operating result with progress 0 and an empty
                // ApkInfo. The observer treats progress 0 as the prepare step, so onPrepare
                // receives that empty info.
                vercode = Integer.parseInt(updateInfo.mVercode);
            } catch (NumberFormatException e) {
                KernelLog.e("VersionUpdateHelper", "onCompleted", e);
                resultLiveData.postValue(new Result.Operating<>(new UpgradeInfo(0, new ApkInfo("", ""), "")));
                return;
            }
            // Only a version that VersionUpdateUtils reports as newer leads to a dialog or a
            // download. Otherwise an error with no bundle is posted.
            boolean hasNewVersion = VersionUpdateUtils.isNewerVersion(updateInfo.mVername, vercode);
            if (hasNewVersion) {
                // A channel that cannot upgrade in-app gets the store-guide dialog. Observers are
                // told through an error whose JSON is {"msgId":"-1"}.
                if (!new ChannelConfig().isCanUpgradeChannel(ArchitectureConstants.FROM_CHANNEL)) {
                    // The top activity is captured here, before posting, so the dialog attaches to
                    // whatever activity was on top when the check completed.
                    Activity topActivity = new UpgradeDialogProxy().getTopActivity();
                    // Posted to the main looper so the dialog is built on the UI thread, whatever
                    // thread delivers onCompleted.
                    new Handler(Looper.getMainLooper()).post(() ->
                            showUpdateDialogOnUi(topActivity, updateInfo));
                    Bundle errorBundle = new Bundle();
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("msgId", "-1");
                    } catch (Exception e) {
                        KernelLog.e("VersionUpdateHelper", e.getMessage(), e);
                    }
                    errorBundle.putString("error_json_key", errorJson.toString());
                    resultLiveData.postValue(new Result.UnknownError<UpgradeInfo>(errorBundle));
                } else {
                    // Dialog mode stores the info and scans the cache on the current thread, which
                    // may hash whole files. Only the guide itself is posted to the UI thread.
                    if (showDialogMode) {
                        VersionUpdateHelper.this.updateInfo = updateInfo;
                        // hasCachedApk also sets downloadDir as a side effect.
                        boolean hasCachedApk = hasCachedApk(updateInfo);
                        Activity activity = new UpgradeDialogProxy().getTopActivity();
                        new Handler(Looper.getMainLooper()).post(() ->
                                showUpgradeGuideOnUi(activity, updateInfo, hasCachedApk));
                    } else {
                        // Progress 0 with the version code and name reaches observers as
                        // onPrepare. The download then starts without asking the user.
                        resultLiveData.postValue(new Result.Operating<>(
								new UpgradeInfo(0, new ApkInfo(updateInfo.mVercode, updateInfo.mVername), "")));
                        downloadUpdate(updateInfo);
                    }
                }
            } else {
                // Unlike the other error paths, this one carries no error bundle.
                resultLiveData.postValue(new Result.UnknownError<>());
            }
        }

        private void showUpdateDialogOnUi(Activity activity, ClientUpdateInfo updateInfo) {
            VersionUpdateHelper.this.showUpdateDialog(activity, updateInfo);
        }

        private void showUpgradeGuideOnUi(Activity activity, ClientUpdateInfo updateInfo, boolean hasCachedApk) {
            VersionUpdateHelper.this.showUpgradeGuide(activity, updateInfo, hasCachedApk);
        }

        // The updater's JSON is stored as a string under error_json_key. observeUpgrade parses it
        // back into a JSONObject for onError.
        @Override
        public void onError(JSONObject obj) {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("error_json_key", obj.toString());
            resultLiveData.postValue(new Result.UnknownError<UpgradeInfo>(errorBundle));
        }

        @Override
        public void onException(JSONObject obj) {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("error_json_key", obj.toString());
            resultLiveData.postValue(new Result.UnknownError<UpgradeInfo>(errorBundle));
        }
    };

    /**
     * Handles the three actions registered in initClientUpdater, updating the LiveData and, in
     * dialog mode, the upgrade dialog.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(intent.getAction())) {
                    int currentProgress = intent.getIntExtra("progress", 0);
                    Download download = (Download) intent.getSerializableExtra("download");
                    KernelLog.d("VersionUpdateHelper", "下载进度 :" + currentProgress);
                    // Only downloads whose source key contains this app's package name are
                    // reported, so other downloads announced by the same broadcast are ignored.
                    if (download.mSourceKey.contains(AppContextHolder.applicationContext.getPackageName())) {
                        KernelLog.d("VersionUpdateHelper", download.mFileName + " " + currentProgress + "%");
                        // A broadcast with progress 0 would reach observers as onPrepare with
                        // ApkInfo("", fileName). Any other value, for example 42, reaches
                        // onProgress(42).
                        resultLiveData.setValue(new Result.Operating<>(
								new UpgradeInfo(currentProgress,
										new ApkInfo("", download.mFileName), download.mSavedPath)));
                            // The loading view is updated only while the dialog is visible, so
                            // after the user dismisses it the progress goes only to the LiveData.
                            if (showDialogMode && upgradeDialog != null && upgradeDialog.isShowing()) {
                                upgradeDialog.showLoading(currentProgress);
                            }
                    }
                } else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(intent.getAction())) {
                    Download download = (Download) intent.getSerializableExtra("download");
                    KernelLog.d("VersionUpdateHelper", "下载状态改变: " + download.toString());
                    if (DownloadState.FINISH == download.getState()) {
                        KernelLog.d("VersionUpdateHelper", "DownloadState.FINISH");
                        // mSavedPath is treated as a directory, and its first listed entry is
                        // taken as the APK.
                        File installFile = new File(download.mSavedPath);
                        // A missing or empty directory ends handling with nothing posted, so
                        // observers see neither success nor an error.
                        if (!installFile.exists() || installFile.listFiles().length == 0) {
                            return;
                        }
                        String apkFilePath = installFile.listFiles()[0].getAbsolutePath();
                        if (TextUtils.isEmpty(apkFilePath)) {
                            return;
                        }
                        // Success always carries progress 100 and a null ApkInfo. The observer
                        // passes only the path to onSuccess.
                        resultLiveData.setValue(new Result.Success<>(
                                new UpgradeInfo(100, null, apkFilePath)));
                        // In dialog mode the installer is launched directly after the dialog is
                        // dismissed, unless the user backgrounded the loading dialog, in which
                        // case the file stays cached.
                        if (showDialogMode) {
                            if (upgradeDialog != null) {
                                upgradeDialog.dismiss();
                            }
                            if (userExitedLoading) {
                                KernelLog.d("VersionUpdateHelper", "FINISH but user exited loading, skip install");
                            } else {
                                clientUpdater.launchSystemInstalller(apkFilePath, download);
                            }
                        } else {
                            // Outside dialog mode the install waits for the user to confirm in the
                            // install dialog. These copies give the lambda effectively final
                            // values.
                            String finalApkFilePath = apkFilePath;
                            Download finalDownload = download;
                            showInstallDialog(new UpgradeDialogProxy().getTopActivity(), updateInfo,
                                    () -> VersionUpdateHelper.this.clientUpdater.launchSystemInstalller(finalApkFilePath, finalDownload));
                        }
                    } else if (DownloadState.FAILED == download.getState()) {
                        // A failed download deletes the cached APK file. showError(false) is the
                        // variant used for download failures, while RSA failure uses true.
                        KernelLog.d("VersionUpdateHelper", "下载失败: " + download.toString());
                        if (context != null) {
                            deleteCachedApk(context, false);
                        }
                        if (showDialogMode && upgradeDialog != null && upgradeDialog.isShowing()) {
                            upgradeDialog.showError(false);
                        }
                    }
                } else if ("com.baidu.clientupdate.RSA.STATUS_FAIL".equals(intent.getAction())) {
                    // An RSA verification failure deletes the cached APK. The user is told through
                    // the dialog's error state if it is showing, or otherwise through a toast.
                    if (context != null) {
                        Download download = (Download) intent.getSerializableExtra("download");
                        KernelLog.d("VersionUpdateHelper", "RSA验证失败: " + download.toString());
                        deleteCachedApk(context, false);
                    }
                    if (showDialogMode && upgradeDialog != null && upgradeDialog.isShowing()) {
                        upgradeDialog.showError(true);
                    } else {
                        ToastHelper.showToastText(AppContextHolder.applicationContext, "安装包存在被劫持风险，已删除");
                    }
                }
            } catch (Throwable err) {
                // Any Throwable, such as a missing or mistyped extra, is handed to
                // GaeaExceptionCatcher, so a bad broadcast never escapes onReceive.
                GaeaExceptionCatcher.handler(err);
            }
        }
    };

    /**
     * 获取apk包的保存路径
     */
    private File getApkCacheDir() {
        // Returns null when external storage is not mounted. Callers treat null as "no cache": no
        // download, no deletion and no cached match.
        if (!StorageEnvironment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // 路径 <外部存储>/Android/data/<包名>/cache/.apk
        File dataDir = new File(new File(DeviceStorageUtils.getExternalStorageDirectory(), "Android"), "data");
        // The path is built from the external storage root and the package name rather than from
        // Context.getExternalCacheDir.
        File cacheDir = new File(new File(dataDir, AppContextHolder.applicationContext.getPackageName()), "cache");
        File apkCacheDir = new File(cacheDir, ".apk");
        // The parent cache directory is created first, then the .apk subdirectory. Failure at
        // either step returns null.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            KernelLog.w("VersionUpdateHelper", "Unable to create external cache directory");
            return null;
        }
        if (!apkCacheDir.exists() && !apkCacheDir.mkdirs()) {
            KernelLog.w("VersionUpdateHelper", "unable to create dir=.apkcache directory");
            return null;
        }
        return apkCacheDir;
    }

    /**
     * 下载apk的方法
     */
    public void downloadApk(final ClientUpdateInfo updateInfo) {
        // The download runs inside a PeriodicReportTask named "downApk". performExecute hands the
        // info and the current downloadDir to the updater.
        new PeriodicReportTask("downApk") {

            @Override
            protected void performExecute() {
                // downloadDir is read when the task runs, so downloadUpdate must set it first. A
                // change before execution would redirect the download.
                clientUpdater.startDownload(updateInfo, downloadDir, true);
            }
        }.start();

    }

    /**
     * The absolute path of the APK cache directory. It is set by downloadUpdate and hasCachedApk,
     * or resolved lazily by deleteCachedApk.
     */
    private String downloadDir;

    /**
     * 删除已下载的的apk
     */
    public void deleteCachedApk(Context context, boolean checkCanceled) {
        // If no download or cache check has set downloadDir yet, it is resolved here. Without
        // mounted storage, nothing is deleted.
        if (TextUtils.isEmpty(downloadDir)) {
            File dir = getApkCacheDir();
            if (dir == null) {
                return;
            }
            downloadDir = dir.getAbsolutePath();
        }
        File f = new File(downloadDir);
        // Only the single file at downloadDir plus apkFileSuffix is deleted. Other files in the
        // directory, including those hasCachedApk may match, are left in place.
        File apk = new File(downloadDir + apkFileSuffix);
        if (!f.exists()) {
            return;
        }

        if (apk.exists()) {
            apk.delete();
        }
    }

    /**
     * Sets the mode flags, starts a check, and then subscribes to the shared LiveData. The flags
     * from the latest call apply to every later callback and broadcast.
     */
    public void observeUpgrade(LifecycleOwner lifecycleOwner,
                               final Function1 onPrepare,
                               final Function1 onProgress,
                               final Function1 onSuccess,
                               final Function1 onError,
                               Boolean forceUpdate,
                               Boolean showDialog) {
        KernelLog.d("VersionUpdateHelper", "initUpgrade:" + this.resultLiveData.hashCode());
        this.forceUpdate = forceUpdate;
        this.showDialogMode = Boolean.TRUE.equals(showDialog);
        // The check starts before the observer is attached. LiveData still delivers the latest
        // value to a new active observer, which means a value from an earlier run can also be
        // redelivered first.
        clientUpdater.checkUpdate(updaterCallback);
        // Each call adds one more observer to the same LiveData. Earlier observers keep receiving
        // values until their owners are destroyed.
        this.resultLiveData.observe(lifecycleOwner, result -> {
            if (result instanceof Result.Operating) {
                int progress = result.getData().getProgress();
                // Progress 0 marks the prepare step. The check result and a zero-progress
                // broadcast both land here, and onPrepare runs only when ApkInfo is non-null.
                if (progress == 0) {
                    KernelLog.d("VersionUpdateHelper", "prepare");//刚刚开始的时候
                    ApkInfo apkInfo = result.getData().getApkInfo();
                    if (apkInfo != null) {
                        onPrepare.invoke(apkInfo);
                    }
                } else {
                    KernelLog.d("VersionUpdateHelper", "progress:" + progress);//下载中
                    onProgress.invoke(progress);
                }
            } else if (result instanceof Result.Success){
                KernelLog.d("VersionUpdateHelper", "success"); //下载成功
                String saveFile =  result.getData().getApkPath();
                // A Success with an empty path is ignored, so onSuccess always receives a
                // non-empty path.
                if (!TextUtils.isEmpty(saveFile)) {
                    onSuccess.invoke(saveFile);
                }
            } else if (result instanceof Result.UnknownError){
                KernelLog.d("VersionUpdateHelper", "unknow error"); //出错
                try {
                    // The bundle's JSON string is parsed back into an object. A missing bundle, a
                    // missing key or bad JSON is only logged, and onError is skipped.
                    JSONObject obj = new JSONObject(result.getErrorData().getString("error_json_key"));
                    onError.invoke(obj);
                } catch (JSONException | NullPointerException e) {
                    KernelLog.e("VersionUpdateHelper", "unknow error",e);
                }
            }
        });
    }


    /**
     * 开始下载升级包
     *
     * @param info:需要下载的包的升级包信息
     */
    public void downloadUpdate(ClientUpdateInfo info) {
        // Without mounted storage, a long toast is shown and nothing is posted or downloaded.
        File apkCacheDir = getApkCacheDir();
        if (apkCacheDir == null) {
            ToastHelper.showLongToastRes(R.string.update_version_failed_mount_sdcard);
            return;
        }
        downloadDir = apkCacheDir.getAbsolutePath();
        KernelLog.d("VersionUpdateHelper", "downloadpath=" + downloadDir);
        // Remembered so the receiver's FINISH branch can pass it to showInstallDialog.
        updateInfo = info;
        downloadApk(info);
    }

    /**
     * 显示更新升级信息的dialog
     */
    public void showUpdateDialog(Activity activity, ClientUpdateInfo info) {
        // Builds the store-guide dialog for channels that cannot upgrade in-app. It returns
        // without effect for null info or a finishing or destroyed activity.
        if (info == null) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            // Activity.isDestroyed exists only from API 17, so the destroyed check is skipped on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
            // Continues only when shouldShowUpgrade returns false, in which case it reports an
            // exposure event first.
            if (!new UpgradeDialogProxy().shouldShowUpgrade(activity)) {
                UBCStatistics.reportEvent("3776", "home", "", "aboutme_page", "update_pop", "");

                // The two store-guide values come from ChannelConfig. The exit click moves the
                // task to the back, and mIsForceUpdate "1" selects the forced variant.
                Dialog upgradeDialog = new UpgradeDialogProxy().createUpgradeDialog(activity,
                        new ChannelConfig().getStoreGuide().getFirst(),
                        new ChannelConfig().getStoreGuide().getSecond(),
                        info.mChangelog,
                        (View v) -> {
                            try {
                                // moveTaskToBack failures are logged so the statistics event below
                                // is still reported.
                                activity.moveTaskToBack(true);
                            } catch (Throwable e) {
                                KernelLog.e("VersionUpdateHelper", e.getMessage(), e);
                            }
                            UBCStatistics.reportEvent("3776", "home", "", "aboutme_page", "update_pop_esc", "");

                        },
                        TextUtils.equals(info.mIsForceUpdate, "1"));
                if (upgradeDialog != null) {
                    upgradeDialog.show();
                }
            }
        }
    }

    /**
     * Defers the installer launch until the user confirms in the install dialog.
     */
    interface InstallAction {
        void install();
    }

    public void showInstallDialog(Activity activity, ClientUpdateInfo updateInfo, InstallAction installAction) {
        // The guard checks the field, not the parameter. The field supplies the force flag, while
        // the parameter supplies the changelog.
        if (this.updateInfo == null) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
            // As in showUpdateDialog, continues only when shouldShowUpgrade returns false.
            if (!new UpgradeDialogProxy().shouldShowUpgrade(activity)) {

                Dialog upgradeDialog = new UpgradeDialogProxy().createDialog(activity,
                        activity.getResources().getString(R.string.update_apk_dialog_title),
                        updateInfo.mChangelog,
                        (View v) -> installAction.install(),
                        TextUtils.equals(this.updateInfo.mIsForceUpdate, "1"));
                upgradeDialog.show();
            }
        }
    }

    /**
     * 展示新版本引导弹窗，每次启动只弹一次（guideShown）；用户确认后才开始下载并展示 loading，
	 * 下载完成后直接调起系统安装器。
     */
    private void showUpgradeGuide(Activity activity, ClientUpdateInfo info, boolean hasCachedApk) {
        // Guards against a missing, finishing or destroyed activity, the shouldShowUpgrade gate, a
        // guide already shown, and a dialog already visible.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (new UpgradeDialogProxy().shouldShowUpgrade(activity)) {
            return;
        }
        if (guideShown) {
            KernelLog.d("VersionUpdateHelper", "new upgrade guide already shown this launch, skip");
            return;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            KernelLog.d("VersionUpdateHelper", "upgrade dialog already showing, skip");
            return;
        }
        // Confirm and retry behave the same: they clear userExitedLoading, show loading at 0 and
        // start a fresh download. Dismiss backgrounds the download.
        IUpgradeDialogCallback callback = new IUpgradeDialogCallback() {
            @Override
            public void onUpgradeConfirm() {
                // Cleared so that a FINISH broadcast for this download launches the installer.
                userExitedLoading = false;
                if (upgradeDialog != null) {
                    upgradeDialog.showLoading(0);
                }
                downloadUpdate(info);
            }

            @Override
            public void onUpgradeCancel() {
                if (upgradeDialog != null) {
                    upgradeDialog.dismiss();
                }
            }

            @Override
            public void onUpgradeRetry() {
                userExitedLoading = false;
                if (upgradeDialog != null) {
                    upgradeDialog.showLoading(0);
                }
                downloadUpdate(info);
            }

            @Override
            public void onUpgradeDismiss() {
                // The download keeps running. When it finishes, the receiver sees this flag and
                // skips the installer.
                userExitedLoading = true;
                if (upgradeDialog != null) {
                    upgradeDialog.dismiss();
                }
                ToastHelper.showToastText(AppContextHolder.applicationContext, "后台更新中，下次启动时需要确认");
            }
        };
        // Replaces any earlier controller. From here on the receiver drives progress and errors on
        // this one.
        upgradeDialog = new UpgradeDialogProxy().createUpgradeController(activity, callback);
        // guideShown stays false on this early return, so a later check can try to show the guide
        // again.
        if (upgradeDialog == null) {
            return;
        }
        String changeLog = info != null && info.mChangelog != null ? info.mChangelog : "";
        // Only the label depends on the cache result. Confirming still calls downloadUpdate either
        // way.
        String buttonText = hasCachedApk ? "立即安装" : "立即升级";
        String versionName = info != null && info.mVername != null ? info.mVername : "";
        upgradeDialog.showGuide("发现新版本", changeLog, buttonText, versionName);
        upgradeDialog.show();
        guideShown = true;
    }

    /**
     * 检查本地缓存目录里是否已有与服务端元信息一致的 APK，
     * 有则按钮文案显示"立即安装"而非"立即升级"。
     */
    private boolean hasCachedApk(ClientUpdateInfo info) {
        // Returns true when some file under the APK cache directory parses as an APK matching the
        // server's metadata. It also sets downloadDir as a side effect.
        if (info == null) {
            return false;
        }
        File dir = getApkCacheDir();
        if (dir == null) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: cache dir null");
            return false;
        }
        downloadDir = dir.getAbsolutePath();
        List<File> candidates = new ArrayList<>();
        // A depth of 3 scans the cache directory and two nested levels. For example, dir/x/y/b.apk
        // is collected, but files in dir/x/y/z are not.
        collectCachedFiles(dir, 3, candidates);
        if (candidates.isEmpty()) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: no cached file under " + downloadDir);
            return false;
        }
        PackageManager pm = AppContextHolder.applicationContext.getPackageManager();
        // The first match wins. A candidate that throws while being checked is logged and skipped,
        // so the remaining candidates are still checked.
        for (File candidate : candidates) {
            try {
                if (matchesCachedApk(pm, candidate, info)) {
                    KernelLog.d("VersionUpdateHelper", "cacheCheck: matched cached apk -> " + candidate.getAbsolutePath());
                    return true;
                }
            } catch (Throwable t) {
                KernelLog.e("VersionUpdateHelper", "cacheCheck: parse candidate failed " + candidate, t);
            }
        }
        return false;
    }

    private void collectCachedFiles(File dir, int maxDepth, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Zero-length files are skipped, since they cannot be a usable APK.
            if (child.isFile() && child.length() > 0) {
                out.add(child);
            } else if (child.isDirectory() && maxDepth > 1) {
                collectCachedFiles(child, maxDepth - 1, out);
            }
        }
    }

    private boolean matchesCachedApk(PackageManager pm, File file, ClientUpdateInfo info) {
        // GET_SIGNATURES fills pkg.signatures, which the signature fallback below needs. A file
        // that does not parse as an APK returns null.
        PackageInfo pkg = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (pkg == null) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: not an apk/parse null -> " + file.getName());
            return false;
        }
        // The package name is compared only when the server supplies one.
        if (!TextUtils.isEmpty(info.mPackageName)
                && !TextUtils.equals(info.mPackageName, pkg.packageName)) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: package mismatch expect=" + info.mPackageName + " actual=" + pkg.packageName);
            return false;
        }
        int serverCode;
        try {
            serverCode = Integer.parseInt(info.mVercode);
        } catch (NumberFormatException e) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: bad server vercode=" + info.mVercode);
            return false;
        }
        // The version code must equal the server's exactly. For example, server "120" against an
        // archive with 119 fails.
        if (serverCode != pkg.versionCode) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: versionCode mismatch expect=" + serverCode + " actual=" + pkg.versionCode);
            return false;
        }
        if (!TextUtils.isEmpty(info.mVername)
                && !TextUtils.equals(info.mVername, pkg.versionName)) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: versionName mismatch expect=" + info.mVername + " actual=" + pkg.versionName);
            return false;
        }
        long serverSize = parseSize(info.mSize);
        // Size is checked only when the server size is over 1 MiB (1048576 bytes). A missing or
        // unparsable size gives 0 and skips the check.
        if (serverSize > 1024L * 1024L && file.length() != serverSize) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: size mismatch expect=" + serverSize + " actual=" + file.length());
            return false;
        }
        // A server MD5 takes priority and is compared case-insensitively. Without one, every
        // signature of the archive must also belong to the installed app.
        if (!TextUtils.isEmpty(info.mApkMd5)) {
            String actualMd5 = computeFileMd5(file);
            if (actualMd5 == null || !actualMd5.equalsIgnoreCase(info.mApkMd5)) {
                KernelLog.d("VersionUpdateHelper", "cacheCheck: apkMd5 mismatch expect=" + info.mApkMd5 + " actual=" + actualMd5);
                return false;
            }
        } else if (!signaturesMatchInstalled(pm, pkg)) {
            KernelLog.d("VersionUpdateHelper", "cacheCheck: signature not same as installed app");
            return false;
        }
        return true;
    }

    /**
     * Streams the file through MD5 in 8 KiB chunks and returns 32 lowercase hex characters. Any
     * failure returns null, which fails the match.
     */
    private String computeFileMd5(File file) {
        try (InputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x formats a negative byte as its unsigned value, so every byte gives exactly
                // two digits. For example, -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Throwable t) {
            KernelLog.e("VersionUpdateHelper", "computeFileMd5", t);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean signaturesMatchInstalled(PackageManager pm, PackageInfo apk) {
        try {
            if (apk.signatures == null || apk.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(AppContextHolder.applicationContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            Set<String> installedSigs = new HashSet<>();
            for (android.content.pm.Signature sig : installed.signatures) {
                installedSigs.add(sig.toCharsString());
            }
            for (android.content.pm.Signature sig : apk.signatures) {
                if (!installedSigs.contains(sig.toCharsString())) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            KernelLog.e("VersionUpdateHelper", "cacheCheck: compare installed signature failed", t);
            return false;
        }
    }

    /**
     * Trims and parses the size, so " 1234 " gives 1234. Empty or non-numeric input gives 0, which
     * matchesCachedApk treats as "no size to check".
     */
    private long parseSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        try {
            return Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
