/*
 * One node of the offline monitor list. It maps JSON keys for FPS, startup and seconds-open
 * sampling and reporting onto fields. The seconds-open activity, the seconds-open and startup
 * settings and nodeKey are public. The version, node name and every FPS setting are private. All
 * thirteen values are joined into text by toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NetdiskOfflineMonitorItem(
    @SerializedName("android_seconds_open_activity")
    val androidSecondsOpenActivity: Long?,

    /**
     * 配置的版本
     */
    @SerializedName("cfg_version")
    private val version: Long,

    /**
     * FPS采集的阈值（单位ns）
     */
    @SerializedName("fps_collect_threshold_ns")
    private val fpsCollectThresholdNs: Long?,

    /**
     * FPS的最大抽样比例
     */
    @SerializedName("fps_max_sampling_radio")
    private val fpsMaxSamplingRadio: Long?,

    /**
     * FPS监控的pkg列表
     */
    @SerializedName("fps_monitor_pkg_list")
    private val fpsMonitorPkgList: String?,

    /**
     * FPS的单次上报条目上限
     */
    @SerializedName("fps_report_max_count")
    private val fpsReportMaxCount: Long?,

    /**
     * FPS的上报开关
     */
    @SerializedName("fps_report_open")
    private val fpsReportOpen: Long?,

    /**
     * FPS的上报周期
     */
    @SerializedName("fps_report_period")
    private val fpsReportPeriod: Long?,

    /**
     * 对应配置的节点唯一key
     */
    @SerializedName("node_key")
    val nodeKey: String,

    /**
     * 配置节点对应的名称
     */
    @SerializedName("node_name")
    private val nodeName: String,

    /**
     * 秒开的最大抽样比例
     */
    @SerializedName("seconds_open_max_sampling_radio")
    val secondsOpenMaxSamplingRadio: Long?,

    /**
     * 启动的最大抽样比例
     */
    @SerializedName("startup_max_sampling_radio")
    val startupMaxSamplingRadio: Long?,

    /**
     * 启动耗时的上报开关
     */
    @SerializedName("startup_report_open")
    val startupReportOpen: Long?
) {
    /**
     * The output includes the private fields, so the FPS settings, version and node name also show
     * up in this text.
     */
    override fun toString(): String {
        return "NetdiskOfflineMonitorItem(amisAndroidSecondsOpenActivity=$androidSecondsOpenActivity" +
            ", amisCfgVersion=$version, amisFpsCollectThresholdNs=$fpsCollectThresholdNs" +
            ", amisFpsMaxSamplingRadio=$fpsMaxSamplingRadio, amisFpsMonitorPkgList=$fpsMonitorPkgList" +
            ", amisFpsReportMaxCount=$fpsReportMaxCount, amisFpsReportOpen=$fpsReportOpen" +
            ", amisFpsReportPeriod=$fpsReportPeriod, amisNodeKey=$nodeKey, amisNodeName=$nodeName" +
            ", amisSecondsOpenMaxSamplingRadio=$secondsOpenMaxSamplingRadio" +
            ", amisStartupMaxSamplingRadio=$startupMaxSamplingRadio, amisStartupReportOpen=$startupReportOpen)"
    }
}
