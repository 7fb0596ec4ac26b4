/*
 * init is the only place in this class that writes the mutable fields. It copies the package
 * versionName into every version alias and into AppCommon.VERSION_DEFINED, keeps a device uid in
 * AppConfig, and records the first launch time. The channel fields are not written here, so they
 * keep their default. getApplication returns the application passed to init, and null before it.
 */
package com.baidu.netdisk.kernel.architecture;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.netdisk.config.AppConfig;

import java.util.UUID;

/**
 * 应用级常量: 包名、版本、渠道、设备标识等. 版本和设备相关的值在 init 后才是本机的值.
 * 调用方以多个名字读取同一个值 (如 VERSION / VERSION_NAME / versionName), 它们一起赋值.
 */
public class ArchitectureConstants {

    /**
     * 应用包名, 也是各 ContentProvider authority 的前缀 (与 AndroidManifest 的 package 一致).
     */
    public static final String PACKAGE_NAME = "com.baidu.netdisk";

    public static final String APP_ID = "1";
    public static final String APPID = APP_ID;

    /**
     * 请求签名用的密钥和盐, 由服务端约定.
     */
    public static final String SIGN_KEY = "netdisk_sign_key";
    public static final String SIGN_SALT = "netdisk_sign_salt";

    /**
     * 统计中支付页的页面名.
     */
    public static final String PAY_PAGE = "pay_page";

    /**
     * These defaults stay in place when the package version cannot be read.
     */
    private static final String DEFAULT_VERSION = "1.0.0";
    private static final String DEFAULT_CHANNEL = "0";

    public static String VERSION = DEFAULT_VERSION;
    public static String VERSION_NAME = DEFAULT_VERSION;
    public static String versionName = DEFAULT_VERSION;
    public static String version = DEFAULT_VERSION;
    public static String APP_VERSION = DEFAULT_VERSION;
    public static String appVersion = DEFAULT_VERSION;
    public static String clientVersion = DEFAULT_VERSION;

    public static String CHANNEL = DEFAULT_CHANNEL;
    public static String channel = DEFAULT_CHANNEL;
    public static String channelId = DEFAULT_CHANNEL;
    public static String CHANNEL_NUM = DEFAULT_CHANNEL;
    public static String FROM_CHANNEL = DEFAULT_CHANNEL;
    public static String PRODUCTID = DEFAULT_CHANNEL;

    /**
     * Empty until init assigns the device uid to all five aliases.
     */
    public static String DEVICE_ID = "";
    public static String deviceId = "";
    public static String DEVUID = "";
    public static String deviceUid = "";
    public static String devUid = "";

    /**
     * 设备型号, 用于查设备的展示名.
     */
    public static String deviceKey = Build.MODEL;

    public static String OAID = "";

    public static final String defaultMacAddress = "02:00:00:00:00:00";
    public static String DEVICE_ADDR = defaultMacAddress;

    /**
     * 首次启动的时间 (毫秒), init 前为 0.
     */
    public static long firstLaunchTime;

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * 由 Application 启动时调用: 读出本机版本, 取得或生成设备标识, 记下首次启动时间.
     */
    @SuppressLint("HardwareIds")
    public static void init(Application application) {
        sApplication = application;
        // Any failure reading the package info, or an empty versionName, leaves every version
        // alias at the default.
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                VERSION = VERSION_NAME = versionName = version = APP_VERSION = appVersion = clientVersion =
                        info.versionName;
                // AppCommon.VERSION_DEFINED takes a copy of VERSION_NAME when AppCommon loads, so
                // it is set here too in case AppCommon loaded earlier.
                AppCommon.VERSION_DEFINED = info.versionName;
            }
        } catch (Exception ignored) {
            // 取不到时保留默认版本
        }

        AppConfig config = AppConfig.getInstance();
        String uid = config.getString("architecture_device_uid");
        // The uid is generated once and stored, so later launches reuse it.
        if (TextUtils.isEmpty(uid)) {
            String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The ANDROID_ID is used when present, otherwise a random UUID. Example: a
            // 36-character UUID loses its 4 hyphens and is upper-cased to 32 hex digits.
            uid = (TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId).replace("-", "").toUpperCase();
            config.putString("architecture_device_uid", uid);
        }
        DEVICE_ID = deviceId = DEVUID = deviceUid = devUid = uid;

        firstLaunchTime = config.getLong("architecture_first_launch_time", 0L);
        // A stored value of 0 or less counts as the first launch; the current time is then stored
        // and stays fixed on later calls.
        if (firstLaunchTime <= 0) {
            firstLaunchTime = System.currentTimeMillis();
            config.putLong("architecture_first_launch_time", firstLaunchTime);
        }
        // One commit covers both the uid write and the launch-time write above.
        config.asyncCommit();
    }
}
