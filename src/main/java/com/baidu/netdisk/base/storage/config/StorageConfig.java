/*
 * Holds the SYSTEM_LIMIT settings as one object shared by the whole process. On first use
 * getInstance reads the stored JSON body through ServerConfigKey, the String constructor passes it
 * to init, and init has Gson build a second object before copying it field by field onto this one.
 * On the way, fallbackHttpsDuration is clamped to its lower bound. Any parse problem is logged and
 * the initializers stand, except that unexpected exceptions escape in debug mode. Readers access
 * the public fields directly, and getInstance never rebuilds the object once it exists.
 */
package com.baidu.netdisk.base.storage.config;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped server limits read from the SYSTEM_LIMIT config. Each initializer is the value used
 * when a key is absent or the config cannot be parsed. Fields are public and mutable on one shared
 * instance. A JSON null for a primitive key leaves its default.
 */
public class StorageConfig {
    /**
     * Keys are matched against the server JSON exactly as written, including spellings such as
     * "visiable", "perserved" and "cup". Changing a key string makes that field fall back to its
     * default.
     */
    /** How many cloud thumbnails are preloaded at most (LIMIT of the preload query); -1: no limit. */
    @SerializedName("thumbnail_preload_limit")
    public int thumbnailPreloadLimit = -1;
    /**
     * Like the other -1 defaults, -1 is simply the value held until the server sends one; nothing
     * in this class gives it a meaning or checks its range.
     */
    @SerializedName("android_album_backup_interval")
    public int androidAlbumBackupInterval = -1;
    @SerializedName("android_file_backup_interval")
    public int androidFileBackupInterval = -1;
    @SerializedName("android_calllog_server_perserved")
    public int androidCalllogServerPreserved = -1;
    @SerializedName("dlna_visiable")
    public int dlnaVisible = -1;
    @SerializedName("activation_code_visiable")
    public int activationCodeVisible = -1;
    @SerializedName("qr_code_visiable")
    public int qrCodeVisible = -1;
    /**
     * Starts at 1 while relate_to_route starts at -1. Of the tvbox keys, dlna and activation code
     * also start at 1, and qr code at -1.
     */
    @SerializedName("relate_to_tvbox")
    public int relateToTvbox = 1;
    @SerializedName("relate_to_route")
    public int relateToRoute = -1;
    /**
     * Has a built-in text default that is the same text as the default of
     * dlnaSupportPartneredDeviceInfo; the two keys are read independently.
     */
    @SerializedName("support_partnered_tvbox_info")
    public String supportPartneredTvboxInfo = "目前仅支持小米盒子内测版1.3.46d及以上版本";
    @SerializedName("tvbox_dlna_visiable")
    public int tvboxDlnaVisible = 1;
    @SerializedName("tvbox_activation_code_visiable")
    public int tvboxActivationCodeVisible = 1;
    @SerializedName("tvbox_qr_code_visiable")
    public int tvboxQrCodeVisible = -1;
    /**
     * The route variants all start at -1, while the tvbox ones mix 1 and -1, so check each default
     * before assuming a pattern.
     */
    @SerializedName("route_dlna_visiable")
    public int routeDlnaVisible = -1;
    @SerializedName("route_activation_code_visiable")
    public int routeActivationCodeVisible = -1;
    @SerializedName("route_qr_code_visiable")
    public int routeQrCodeVisible = -1;

    @SerializedName("dlna_support_partnered_device_info")
    public String dlnaSupportPartneredDeviceInfo = "目前仅支持小米盒子内测版1.3.46d及以上版本";
    /**
     * With no initializer, these three Strings stay null when their keys are absent, so readers
     * see null, not an empty string.
     */
    @SerializedName("support_partnered_device_info")
    public String supportPartneredDeviceInfo;
    @SerializedName("support_partnered_device_dialog")
    public String supportPartneredDeviceDialog;
    @SerializedName("support_partnered_route_info")
    public String supportPartneredRouteInfo;

    /**
     * Array fields need a JSON array of strings. A lone string sent instead makes the whole parse
     * fail, and every field then keeps its default. An absent key leaves null.
     */
    @SerializedName("not_send_immediately_type")
    public String[] notSendImmediatelyType;
    /**
     * Elements are Strings, so a number list such as [1, 2] still parses, giving "1" and "2".
     */
    @SerializedName("not_send_immediately_version")
    public String[] notSendImmediatelyVersion;
    @SerializedName("array_scan_file_suffix")
    public String[] arrayScanFileSuffix;

    /**
     * Plain longs with no initializer, so 0 when absent. A value such as 3000000000 fits here, but
     * the same value sent for an int key would abort the whole parse.
     */
    @SerializedName("diff_frequency")
    public long diffFrequency;
    @SerializedName("search_diff_frequency")
    public long searchDiffFrequency;

    @SerializedName("list_frequency")
    public long listFrequency;
    @SerializedName("google_play_channel")
    public String googlePlayChannel;

    /**
     * This is an int, not a boolean, so the server must send a number; true or false here makes
     * the whole parse fail.
     */
    @SerializedName("polling_enable")
    public int pollingEnable = 1;
    /**
     * Starts at 0, unlike polling_enable and cloudp2p_push_enable, which start at 1.
     */
    @SerializedName("run_in_back_enable")
    public int runInBackEnable = 0;
    @SerializedName("run_in_back_polling_time")
    public long runInBackPollingTime = -1;
    /**
     * Both polling times are longs that start at -1 and are copied without adjustment.
     */
    @SerializedName("push_polling_time")
    public long pushPollingTime = -1;
    @SerializedName("cloudp2p_push_enable")
    public int cloudp2pPushEnable = 1;

    /**
     * These three keys are camelCase, unlike the snake_case keys around them, and must be sent
     * exactly that way to match.
     */
    @SerializedName("coefficientHigh")
    public int coefficientHigh = 1;
    @SerializedName("coefficientMiddle")
    public int coefficientMiddle = 1;
    @SerializedName("coefficientLow")
    public int coefficientLow = 2;

    /**
     * Both file manager limits default to 1000, while the separate manage_file_limit key defaults
     * to 2000.
     */
    @SerializedName("filemanager_limit")
    public int filemanagerLimit = 1000;
    @SerializedName("filemanager_vip_limit")
    public int filemanagerVipLimit = 1000;

    @SerializedName("upload_video_stats")
    public int uploadVideoStats = 1;
    @SerializedName("tf_value")
    public int tfValue = -1;
    @SerializedName("mediaplay_cache")
    public int mediaplayCache = -1;

    @SerializedName("video_ad_error_bg")
    public String videoAdErrorBg;

    /**
     * A boolean among int neighbours such as upload_video_stats, so the server must send true or
     * false for this key.
     */
    @SerializedName("file_transmit_stats")
    public boolean fileTransmitStats = true;
    /**
     * 52428800 bytes is 50 * 1024 * 1024, i.e. 50 MiB.
     */
    @SerializedName("limit_download_file_size")
    public long limitDownloadFileSize = 52428800;
    /**
     * 400 and the 0.9f below are plain numbers to this class, and init copies them without scaling
     * or range checks.
     */
    @SerializedName("limit_download_threshold")
    public long limitDownloadThreshold = 400;
    /**
     * A float, so a value such as 0.75 is kept as sent; an int field given 0.75 would abort the
     * parse instead.
     */
    @SerializedName("limit_download_percentage")
    public float limitDownloadPercentage = 0.9f;
    @SerializedName("up_download_speed_time")
    public long upDownloadSpeedTime = 120;

    /**
     * This boolean and the int buy_vip_via_cloud_unzip_type below are separate keys with separate
     * defaults, false and 0.
     */
    @SerializedName("buy_normal_vip_via_cloud_unzip_enabled")
    public boolean buyNormalVipViaCloudUnzipEnabled = false;
    @SerializedName("p2p_enabled")
    public boolean p2pEnabled = true;

    @SerializedName("buy_vip_via_cloud_unzip_type")
    public int buyVipViaCloudUnzipType = 0;

    /**
     * These four ints have no initializer, so an absent key leaves them at 0.
     */
    @SerializedName("time_a")
    public int timeLimit;

    @SerializedName("max_a")
    public int maxCount;

    @SerializedName("interval_a")
    public int intervalLimit;

    @SerializedName("network_a")
    public int networkLimit;

    /**
     * The field names differ from their keys, so a search for org_a or smo_a will not turn up
     * orgEnabled or smoEnabled.
     */
    @SerializedName("org_a")
    public boolean orgEnabled = false;

    @SerializedName("smo_a")
    public boolean smoEnabled = false;

    @SerializedName("check_enable_video_h265_by_cpu")
    public boolean checkEnableVideoH265ByCpu = false;

    /**
     * An int, so the server must send a whole number such as 4; 4.5 would make the whole parse
     * fail.
     */
    @SerializedName("video_h265_min_cup_core")
    public int videoH265MinCpuCore = 4;

    /**
     * The key holds a doubled underscore. It must stay that way to match the server key.
     */
    @SerializedName("video_h265__min_cup_frequency")
    public float videoH265MinCpuFrequency = 1.3f;

    /**
     * The model list below stays null when absent even if this flag is true, so readers must
     * handle both together.
     */
    @SerializedName("check_enable_video_h265_by_model")
    public boolean checkEnableVideoH265ByModel = false;

    /**
     * Null unless sent; unlike the channel lists further down, it has no built-in entries.
     */
    @SerializedName("video_h265_models")
    public String[] videoH265Models;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which fits in int before it is widened to long.
     */
    @SerializedName("overdue_lose_efficacy_time")
    public long overdueLoseEfficacyTime = 60 * 60 * 1000; // 超时失效毫秒值，默认60分钟

    @SerializedName("https_enable")
    public boolean httpsEnable = true; // https总开关

    @SerializedName("https_special_enable")
    public boolean httpsSpecialEnable = false; // https特殊开关

    @SerializedName("https_upload_enable")
    public boolean httpsUploadEnable = false; // https上传开关

    @SerializedName("default_locatedownload_https_enable")
    public boolean defaultLocateDownloadHttpsEnable = false; // 默认下载链接是否https

    @SerializedName("https_log_system_enable")
    public boolean httpsLogSystemEnable = false; // 输出https相关系统日志开关

    @SerializedName("fallback_https_enable")
    public boolean fallbackHttpsEnable = true; // 备份域名开关

    @SerializedName("fallback_https_max_times")
    public int fallbackHttpsMaxTimes = 30; // 备份域名最大次数

    /**
     * init raises any parsed value below 20 * 60 = 1200 to 1200. Only this default and direct
     * no-argument construction bypass that clamp.
     */
    @SerializedName("fallback_https_duration")
    public long fallbackHttpsDuration = 43200; // 评估时长，最小值1200

    @SerializedName("fallback_https_disable_list")
    public String[] fallbackHttpsDisableList;

    @SerializedName("pcsdata_enable_https")
    public boolean pcsdataEnableHttps = true; // pcsdata域名是否开启https

    /**
     * The three host defaults sit under separate keys, so a server that sends only pcs_domain
     * changes that one and keeps the other two.
     */
    @SerializedName("pcsdata_domain")
    public String pcsdataDomain = "panpic.cloud.example"; // pcsdata域名

    @SerializedName("pcs_domain")
    public String pcsDomain = "pcs.cloud.example"; // pcs域名

    @SerializedName("pcs_data_domain")
    public String pcsDataDomain = "pcsdata.cloud.example"; // pcs数据域名

    @SerializedName("is_https_statistics_enabled")
    public boolean isHttpsStatisticsEnabled = true; // 是否开启https统计

    @SerializedName("video_hls_local_cache_enable")
    public boolean videoHlsLocalCacheEnable = false;
    @SerializedName("video_long_connection_enable")
    public boolean videoLongConnectionEnable = false;

    @SerializedName("is_statistics_result_upload_enabled")
    public boolean isStatisticsResultUploadEnabled = true; // 统计结果上传开关

    @SerializedName("is_image_download_fallback_https_enabled")
    public boolean isImageDownloadFallbackHttpsEnabled = true; // 是否开启图片下载https降级

    @SerializedName("is_prevent_enter_wallet_without_stoken") // 是否在没有stoken时阻止进入钱包
    public boolean isPreventEnterWalletWithoutStoken = false;

    @SerializedName("is_logout_not_back_to_login")
    public boolean isLogoutNotBackToLogin = false;

    @SerializedName("is_permission_check_enabled") // 权限检测开关，默认开启
    public boolean isPermissionCheckEnabled = true;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 is computed in int. Anything past 2,147,483,647 (about 24.8
     * days) would overflow before widening to long, so longer spans need an L as in the fields
     * below.
     */
    @SerializedName("permission_check_time_limit") // 权限检测时间限制，默认1天
    public long permissionCheckTimeLimit = 24 * 60 * 60 * 1000;

    @SerializedName("manage_file_limit")
    public int manageFileLimit = 2000;

    @SerializedName("is_send_immediately") //立即传输开关
    public boolean isSendImmediately = false;

    @SerializedName("hide_phone_clean_in_discovery") // 是否隐藏发现页[清理优化]
    public boolean hidePhoneCleanInDiscovery = false;

    @SerializedName("hide_app_game_ranking_in_discovery") // 是否隐藏发现页[应用排行]
    public boolean hideAppGameRankingInDiscovery = false;

    @SerializedName("phone_clean_plugin_clean_mode") // 手机清理是否使用插件模式
    public boolean phoneCleanPluginCleanMode = false;

    /**
     * Held as one String. A JSON number for this key is still accepted as text, but a JSON array
     * fails the whole parse.
     */
    @SerializedName("ignore_report_stats_op") // 不统计有这些op参数的日志
    public String ignoreReportStatsOp = "1001";

    /**
     * The sample rate and the two factors below are ints that default to 1; a fraction such as 0.5
     * would abort the parse.
     */
    @SerializedName("https_statistics_sample_rate") // https统计打点采样率，1倍概率
    public int httpsStatisticsSampleRate = 1;

    @SerializedName("https_statistics_sample_svip_factor") // https统计打点采样率,svip-1倍系数
    public int httpsStatisticsSampleSvipFactor = 1;

    @SerializedName("https_statistics_sample_vip_factor") // https统计打点采样率,vip-1倍系数
    public int httpsStatisticsSampleVipFactor = 1;

    @SerializedName("is_start_security_app") // 安全管家对接开关
    public boolean isStartSecurityApp = false;

    @SerializedName("is_show_security_scan_notification") // 安全管家扫描文件结果提示开关
    public boolean isShowSecurityScanNotification = false;

    @SerializedName("is_p2p_sdk_use_dynamic_so") // p2p sdk使用动态链接库开关
    public boolean isP2pSdkUseDynamicSo = false;

    @SerializedName("minos_agent_enabled") // Minos Agent开关
    public boolean minosAgentEnabled = true;

    @SerializedName("backup_system_apps") // 备份系统应用开关
    public boolean backupSystemApps = true;

    /**
     * Defaults to 3 with no lower bound applied, so 0 or a negative value passes straight through.
     */
    @SerializedName("full_app_backup_interval") // 备份app全量备份频率
    public int fullAppBackupInterval = 3;

    @SerializedName("check_real_name_certification") // 校验实名认证开关
    public boolean checkRealNameCertification = true;

    @SerializedName("album_backup_polling_lock_limit") // 相册备份轮训锁
    public int albumBackupPollingLockLimit = 2;

    @SerializedName("check_space_recycle") // 校验空间回收站
    public boolean checkSpaceRecycle = false;

    @SerializedName("is_show_safe_box_header") // 是否显示保险箱header
    public boolean isShowSafeBoxHeader = true;

    @SerializedName("is_show_card_package_header") // 是否显示卡包header
    public boolean isShowCardPackageHeader = true;

    @SerializedName("is_card_package_add_volume_show") // 是否显示卡包单独添加卷按钮
    public boolean isCardPackageAddVolumeShow = false;

    /**
     * The L is required because 30 days is 2,592,000,000 ms, above Integer.MAX_VALUE. 30 * 24 * 60
     * * 60 = 2,592,000 still fits in int, and the 1000L makes the last multiplication long.
     */
    @SerializedName("card_package_one_btn_import_limit_time") // 卡包一键导入限制时长
    public long cardPackageOneBtnImportLimitTime = 30 * 24 * 60 * 60 * 1000L;// 默认30天

    @SerializedName("is_show_new_version_guide")
    public boolean isShowNewVersionGuide = false;

    @SerializedName("check_new_image_tip")
    public boolean checkNewImageTip = false;

    /**
     * Default is 5 * 365 = 1825.
     */
    @SerializedName("check_new_image_interval")
    public int checkNewImageInterval = 5 * 365;

    /**
     * Defaults to 6 and is copied unchecked, so a server value of 0 reaches readers as 0.
     */
    @SerializedName("image_loader_thread_count")
    public int imageLoaderThreadCount = 6;

    /**
     * These arrays have non-null defaults, but an explicit JSON null for an array or String key
     * replaces the default with null. Readers must handle null here as well.
     */
    @SerializedName("disable_phone_clean_channel_list")
    public String[] disablePhoneCleanChannelList = new String[]{"1001192h"};

    /** 不启用动态插件的渠道 */
    @SerializedName("disable_plugin_channels")
    public String[] disablePluginChannels;

    /**
     * Two built-in entries, which a server array replaces outright rather than extends.
     * disablePluginChannels, just above, has no initializer and is null when absent.
     */
    @SerializedName("disable_app_game_ranking_channel_list")
    public String[] disableAppGameRankingChannelList = new String[]{"1001192h", "1001190i"};
    /**
     * The two Singkil strings stay null unless sent, and the boolean between them defaults to
     * false.
     */
    @SerializedName("bind_singkil_wap_url")
    public String bindSingkilWapUrl;
    @SerializedName("show_singkil_notice_message")
    public boolean showSingkilNoticeMessage = false;
    @SerializedName("singkil_notice_message")
    public String singkilNoticeMessage;
    @SerializedName("is_show_modify_image_tag") // 是否显示修改图标脚标
    public boolean isShowModifyImageTag = true;
    /**
     * This value and the four video ints after it all start at 1 and accept whole numbers only.
     */
    @SerializedName("plugin_upload_video_stats")
    public int pluginUploadVideoStats = 1;

    @SerializedName("upload_video_sdk_stutter")
    public int uploadVideoSdkStutter = 1;
    @SerializedName("allow_video_sdk_stutter")
    public int allowVideoSdkStutter = 1;
    @SerializedName("upload_video_frame_show")
    public int uploadVideoFrameShow = 1;
    @SerializedName("allow_video_frame_show")
    public int allowVideoFrameShow = 1;
    @SerializedName("show_transfer_dialog")
    public boolean showTransferDialog = false;
    @SerializedName("allow_keep_active_show")
    public boolean allowKeepActiveShow = false;

    @SerializedName("support_64bit_so")
    public boolean support64bitSo = false;

    @SerializedName("cloud_image_enabled")
    public boolean cloudImageEnabled = false;

    /**
     * Images at or above this size are not merged into the cloud image library; 52428800 bytes is
     * 50 MiB.
     */
    @SerializedName("max_image_size")
    public long maxImageSize = 52428800;

    /**
     * Same 52428800 default as maxImageSize and limitDownloadFileSize, but read from its own key,
     * so changing one leaves the others alone.
     */
    @SerializedName("file_size_limit")
    public long fileSizeLimit = 52428800;

    /**
     * 14 * 24 * 60 * 60 = 1,209,600 is computed in int, then * 1000L gives 1,209,600,000 as a
     * long.
     */
    @SerializedName("battery_privilege_guide_interval_time") // 省电引导界面出现间隔时间
    public long batteryPrivilegeGuideIntervalTime = 14 * 24 * 60 * 60 * 1000L; // 默认14天

    /**
     * volatile is what lets the double-checked lock in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile StorageConfig instance;

    /**
     * Builds the shared instance once per process. The stored config is read only on the first
     * successful call, so later changes to it are not seen by this instance. If the constructor
     * throws (debug mode only), instance stays null and the next call tries again.
     */
    public static StorageConfig getInstance() {
        // The unlocked first read lets callers skip synchronization once the instance exists.
        if (instance == null) {
            synchronized (StorageConfig.class) {
                // Checked again under the lock, because another thread may have built the instance
                // while this one waited.
                if (instance == null) {
                    // An empty stored body makes the String constructor skip init, so a device
                    // that has never received SYSTEM_LIMIT gets all initializers.
                    instance = new StorageConfig(ServerConfigKey.getConfig(ServerConfigKey.ConfigType.SYSTEM_LIMIT));
                }
            }
        }
        return instance;
    }

    /**
     * Gson calls this no-argument constructor, which runs the field initializers. Without it, Gson
     * would allocate the object without them, and absent keys would read as 0, false or null
     * instead of the defaults above.
     */
    public StorageConfig() {
    }

    /**
     * A null or empty config skips parsing and leaves every default in place.
     */
    public StorageConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            init(config);
        }
    }

    /**
     * Parses into a temporary object and copies its fields onto this one, so a parse failure
     * changes nothing. Only fields assigned below are taken from the config. A new field must also
     * be added to this list or it keeps its default.
     */
    private void init(String config) {
        // JsonSyntaxException and JsonIOException extend JsonParseException, so they must be
        // caught before it. All the specific cases only log at debug level and keep the defaults.
        try {
            // Default Gson settings: unknown keys are skipped, and static fields such as instance
            // take no part in parsing.
            Gson gson = new Gson();
            // getClass() makes Gson build the temporary through the no-argument constructor, with
            // the same defaults as this object.
            StorageConfig tmp = gson.fromJson(config, getClass());
            // fromJson returns null when the input holds no JSON value, e.g. only whitespace.
            if (null != tmp) {
                // Keys absent from the JSON leave tmp at its initializers, so copying them gives
                // this object the values it already had.
                thumbnailPreloadLimit = tmp.thumbnailPreloadLimit;
                androidAlbumBackupInterval = tmp.androidAlbumBackupInterval;
                androidFileBackupInterval = tmp.androidFileBackupInterval;
                androidCalllogServerPreserved = tmp.androidCalllogServerPreserved;
                dlnaVisible = tmp.dlnaVisible;
                activationCodeVisible = tmp.activationCodeVisible;
                qrCodeVisible = tmp.qrCodeVisible;
                supportPartneredDeviceInfo = tmp.supportPartneredDeviceInfo;
                supportPartneredDeviceDialog = tmp.supportPartneredDeviceDialog;
                relateToTvbox = tmp.relateToTvbox;
                relateToRoute = tmp.relateToRoute;

                supportPartneredTvboxInfo = tmp.supportPartneredTvboxInfo;
                tvboxDlnaVisible = tmp.tvboxDlnaVisible;
                tvboxActivationCodeVisible = tmp.tvboxActivationCodeVisible;
                tvboxQrCodeVisible = tmp.tvboxQrCodeVisible;

                supportPartneredRouteInfo = tmp.supportPartneredRouteInfo;
                routeDlnaVisible = tmp.routeDlnaVisible;
                routeActivationCodeVisible = tmp.routeActivationCodeVisible;
                routeQrCodeVisible = tmp.routeQrCodeVisible;

                dlnaSupportPartneredDeviceInfo = tmp.dlnaSupportPartneredDeviceInfo;

                // The copy order differs from the declaration order; each assignment stands alone,
                // so the order has no effect.
                diffFrequency = tmp.diffFrequency;
                searchDiffFrequency = tmp.searchDiffFrequency;
                listFrequency = tmp.listFrequency;
                googlePlayChannel = tmp.googlePlayChannel;

                pollingEnable = tmp.pollingEnable;
                runInBackEnable = tmp.runInBackEnable;
                runInBackPollingTime = tmp.runInBackPollingTime;
                pushPollingTime = tmp.pushPollingTime;
                cloudp2pPushEnable = tmp.cloudp2pPushEnable;

                filemanagerVipLimit = tmp.filemanagerVipLimit;
                filemanagerLimit = tmp.filemanagerLimit;
                manageFileLimit = tmp.manageFileLimit;

                uploadVideoStats = tmp.uploadVideoStats;
                fileTransmitStats = tmp.fileTransmitStats;
                limitDownloadFileSize = tmp.limitDownloadFileSize;
                limitDownloadThreshold = tmp.limitDownloadThreshold;
                limitDownloadPercentage = tmp.limitDownloadPercentage;
                upDownloadSpeedTime = tmp.upDownloadSpeedTime;

                tfValue = tmp.tfValue;
                mediaplayCache = tmp.mediaplayCache;

                coefficientHigh = tmp.coefficientHigh;
                coefficientMiddle = tmp.coefficientMiddle;
                coefficientLow = tmp.coefficientLow;

                buyNormalVipViaCloudUnzipEnabled = tmp.buyNormalVipViaCloudUnzipEnabled;
                p2pEnabled = tmp.p2pEnabled;
                // The https switches are not checked against one another, so httpsUploadEnable may
                // end up true while httpsEnable is false.
                httpsEnable = tmp.httpsEnable;
                httpsSpecialEnable = tmp.httpsSpecialEnable;
                httpsUploadEnable = tmp.httpsUploadEnable;
                defaultLocateDownloadHttpsEnable = tmp.defaultLocateDownloadHttpsEnable;
                httpsLogSystemEnable = tmp.httpsLogSystemEnable;
                fallbackHttpsEnable = tmp.fallbackHttpsEnable;
                fallbackHttpsMaxTimes = tmp.fallbackHttpsMaxTimes;
                // The lower bound is 20 * 60 = 1200. A server value of 600 becomes 1200, while
                // 43200 is kept.
                fallbackHttpsDuration = Math.max(tmp.fallbackHttpsDuration, 20 * 60);
                // Arrays are taken by reference from tmp, which is dropped when init returns, so
                // this object holds the only reference.
                fallbackHttpsDisableList = tmp.fallbackHttpsDisableList;
                pcsdataEnableHttps = tmp.pcsdataEnableHttps;
                pcsdataDomain = tmp.pcsdataDomain;
                pcsDomain = tmp.pcsDomain;
                pcsDataDomain = tmp.pcsDataDomain;
                isHttpsStatisticsEnabled = tmp.isHttpsStatisticsEnabled;

                buyVipViaCloudUnzipType = tmp.buyVipViaCloudUnzipType;

                // Here the field names differ from their JSON keys, for example maxCount comes
                // from max_a; the copy works by field name.
                maxCount = tmp.maxCount;
                networkLimit = tmp.networkLimit;
                intervalLimit = tmp.intervalLimit;
                timeLimit = tmp.timeLimit;

                orgEnabled = tmp.orgEnabled;
                smoEnabled = tmp.smoEnabled;

                checkEnableVideoH265ByCpu = tmp.checkEnableVideoH265ByCpu;
                videoH265MinCpuCore = tmp.videoH265MinCpuCore;
                videoH265MinCpuFrequency = tmp.videoH265MinCpuFrequency;

                checkEnableVideoH265ByModel = tmp.checkEnableVideoH265ByModel;
                videoH265Models = tmp.videoH265Models;

                overdueLoseEfficacyTime = tmp.overdueLoseEfficacyTime;
                videoHlsLocalCacheEnable = tmp.videoHlsLocalCacheEnable;
                videoLongConnectionEnable = tmp.videoLongConnectionEnable;

                isStatisticsResultUploadEnabled = tmp.isStatisticsResultUploadEnabled;
                isImageDownloadFallbackHttpsEnabled = tmp.isImageDownloadFallbackHttpsEnabled;
                isPreventEnterWalletWithoutStoken = tmp.isPreventEnterWalletWithoutStoken;
                isLogoutNotBackToLogin = tmp.isLogoutNotBackToLogin;
                isPermissionCheckEnabled = tmp.isPermissionCheckEnabled;
                permissionCheckTimeLimit = tmp.permissionCheckTimeLimit;
                notSendImmediatelyType = tmp.notSendImmediatelyType;
                notSendImmediatelyVersion = tmp.notSendImmediatelyVersion;
                isSendImmediately = tmp.isSendImmediately;
                hidePhoneCleanInDiscovery = tmp.hidePhoneCleanInDiscovery;
                phoneCleanPluginCleanMode = tmp.phoneCleanPluginCleanMode;
                hideAppGameRankingInDiscovery = tmp.hideAppGameRankingInDiscovery;
                ignoreReportStatsOp = tmp.ignoreReportStatsOp;
                httpsStatisticsSampleRate = tmp.httpsStatisticsSampleRate;
                httpsStatisticsSampleSvipFactor = tmp.httpsStatisticsSampleSvipFactor;
                httpsStatisticsSampleVipFactor = tmp.httpsStatisticsSampleVipFactor;
                isStartSecurityApp = tmp.isStartSecurityApp;
                isShowSecurityScanNotification = tmp.isShowSecurityScanNotification;
                arrayScanFileSuffix = tmp.arrayScanFileSuffix;
                isP2pSdkUseDynamicSo = tmp.isP2pSdkUseDynamicSo;
                minosAgentEnabled = tmp.minosAgentEnabled;
                backupSystemApps = tmp.backupSystemApps;
                fullAppBackupInterval = tmp.fullAppBackupInterval;
                checkRealNameCertification = tmp.checkRealNameCertification;
                albumBackupPollingLockLimit = tmp.albumBackupPollingLockLimit;
                checkSpaceRecycle = tmp.checkSpaceRecycle;

                checkNewImageTip = tmp.checkNewImageTip;
                checkNewImageInterval = tmp.checkNewImageInterval;
                videoAdErrorBg = tmp.videoAdErrorBg;
                imageLoaderThreadCount = tmp.imageLoaderThreadCount;
                disablePhoneCleanChannelList = tmp.disablePhoneCleanChannelList;
                disablePluginChannels = tmp.disablePluginChannels;
                disableAppGameRankingChannelList = tmp.disableAppGameRankingChannelList;
                bindSingkilWapUrl = tmp.bindSingkilWapUrl;
                showSingkilNoticeMessage = tmp.showSingkilNoticeMessage;
                singkilNoticeMessage = tmp.singkilNoticeMessage;
                isShowSafeBoxHeader = tmp.isShowSafeBoxHeader;
                isShowCardPackageHeader = tmp.isShowCardPackageHeader;
                isCardPackageAddVolumeShow = tmp.isCardPackageAddVolumeShow;
                cardPackageOneBtnImportLimitTime = tmp.cardPackageOneBtnImportLimitTime;
                isShowNewVersionGuide = tmp.isShowNewVersionGuide;
                isShowModifyImageTag = tmp.isShowModifyImageTag;
                pluginUploadVideoStats = tmp.pluginUploadVideoStats;
                uploadVideoSdkStutter = tmp.uploadVideoSdkStutter;
                allowVideoSdkStutter = tmp.allowVideoSdkStutter;
                uploadVideoFrameShow = tmp.uploadVideoFrameShow;
                allowVideoFrameShow = tmp.allowVideoFrameShow;
                showTransferDialog = tmp.showTransferDialog;
                allowKeepActiveShow = tmp.allowKeepActiveShow;
                batteryPrivilegeGuideIntervalTime = tmp.batteryPrivilegeGuideIntervalTime;
                support64bitSo = tmp.support64bitSo;
                cloudImageEnabled = tmp.cloudImageEnabled;
                maxImageSize = tmp.maxImageSize;
                fileSizeLimit = tmp.fileSizeLimit;
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON, a top-level array such as [], or a type mismatch such as true for an
            // int key all end up here, leaving every field at its initializer.
            Logger2.d("CfgConfigSystemLimit", "init.JsonSyntaxException.e:" + e.getMessage());
        } catch (JsonIOException e) {
            Logger2.d("CfgConfigSystemLimit", "init.IOException.e:" + e.getMessage());
        } catch (NullPointerException e) {
            Logger2.d("CfgConfigSystemLimit", "init.NullPointerException.e:" + e.getMessage());
        } catch (JsonParseException e) {
            Logger2.d("CfgConfigSystemLimit", "init.JsonParseException.e:" + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger2.d("CfgConfigSystemLimit", "init.IllegalArgumentException.e:" + e.getMessage());
        } catch (Exception e) {
            Logger2.w("CfgConfigSystemLimit", "配置项初始化错误", e);
            // An unexpected exception is rethrown only in debug mode, so it escapes the
            // constructor and getInstance. Otherwise it is logged with its stack trace and the
            // defaults remain. The plain rethrow compiles without a throws clause because the try
            // block throws only unchecked exceptions.
            if (Logger2.isDebugMode()) {
                throw e;
            }
        }
    }
}
