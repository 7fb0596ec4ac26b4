/*
 * Shows a full-screen dialog prompting the user to pay for a speed or resolution feature, and
 * records display and click statistics for it. onViewCreated reads the "guide_type" and
 * "argument_value" arguments and picks the title and subtitle texts. It then asks
 * PackageControlContext whether payment is forbidden and, if not, attaches a click handler that
 * opens a cashier page, logs a click and dismisses the dialog. The "file_name" and "duration"
 * arguments are stored in fields before the display event is sent, so the display event and any
 * later click both see them. The companion's svipGuide takes a separate path, handing the guide to
 * a registered business guide service instead of this fragment.
 */
package com.baidu.netdisk.tv.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.constant.VideoSoundEffect
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IBusinessGuideService
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.d

import rubik.generate.context.netdisk_com_baidu_netdisk_tv_package_control.PackageControlContext
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

class VipGuideFragment : DialogFragment() {

    /**
     * Filled from arguments in onViewCreated and read later by the pay click and the
     * super-resolution statistics; both stay null if there are no arguments or "argument_value" is
     * missing.
     */
    private var name: String? = null
    private var duration: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the full-screen theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BaiduNetDiskFullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        d("onCreateView")
        return inflater.inflate(R.layout.dialog_vip_guide_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing guide type defaults to speed; every value other than "tv_playspeed" gets the
        // clarity texts, but statistics are only sent for "tv_playspeed" and "tv_resolution".
        val guideType = arguments?.getString("guide_type") ?: "tv_playspeed"

        view.findViewById<TextView>(R.id.guide_title).text =
            if (guideType == "tv_playspeed") {
                view.context.getString(R.string.video_speed_svip_guide)
            } else {
                view.context.getString(R.string.video_clarity_svip_guide)
            }
        view.findViewById<TextView>(R.id.guide_subTitle).text =
            if (guideType == "tv_playspeed") {
                view.context.getString(R.string.video_speed_svip_guide_subtitle)
            } else {
                view.context.getString(R.string.video_clarity_svip_guide_subtitle)
            }

        // Without "argument_value" the method returns here, so the button gets no handler, name
        // and duration are not read and no display event is sent.
        val argumentValue = arguments?.getString("argument_value") ?: return

        val button = view.findViewById<View>(R.id.guide_button)
        // Hide the pay button when the channel forbids payment
        PackageControlContext.channelPayIsForbid {
            // The callback receives true when payment is forbidden; the button is then hidden and
            // no handler is attached.
            if (it) {
                button.visibility = View.GONE
                return@channelPayIsForbid
            }
            button.setOnClickListener {
                val context = button.context
                // Super resolution opens the dedicated cashier with the file name and duration;
                // any other argument opens the general cashier with a source chosen by guide type.
                if (argumentValue == VideoPlayResolution.RESOLUTION_SUPER.name) {
                    PersonalCenterContext.pagePaycashiersuperres(context, name, duration, null)
                } else {
                    PersonalCenterContext.pagePaycashier(
                        context,
                        if (guideType == "tv_playspeed") {
                            "videoplayback"
                        } else {
                            "video_definition"
                        },
                    )
                }
                clickStatistic(guideType, argumentValue)
                dismissAllowingStateLoss()
            }
        }

        name = arguments?.getString("file_name")
        // getLong returns 0 when the key is absent, so duration is null only when the fragment has
        // no arguments.
        duration = arguments?.getLong("duration")

        // Must run after the fields are set, since the super-resolution display event passes name
        // and duration.
        displayStatistic(guideType, argumentValue)
    }

    /**
     * Speed guides log a speed label and resolution guides log a resolution label. For example,
     * RESOLUTION_4K gives "qingxi_fdis4k", while RESOLUTION_SUPER maps to an empty label and
     * additionally triggers the pay intro display event.
     */
    private fun displayStatistic(type: String, argument: String) {
        if (type == "tv_playspeed") {
            UBCStatistics.onEvent(
                "3763",
                "home",
                "display",
                "videoplayer",
                getSpeedStatisticArgument(argument),
                AccountInfo.getLevel().toString(),
            )
        } else if (type == "tv_resolution") {
            UBCStatistics.onEvent(
                "3763",
                "home",
                "display",
                "videoplayer",
                getResolutionStatisticArgument(argument),
                AccountInfo.getLevel().toString(),
            )
            if (argument == VideoPlayResolution.RESOLUTION_SUPER.name) {
                HomeUbcStats.payIntroDisplay(name, duration)
            }
        }
    }

    /**
     * Mirrors displayStatistic with the click label; for example, SpeedUpRate.DOUBLE with
     * "click_type" gives "beisu_fclk_2".
     */
    private fun clickStatistic(type: String, argument: String) {
        if (type == "tv_playspeed") {
            UBCStatistics.onEvent(
                "3763",
                "home",
                "clk",
                "videoplayer",
                getSpeedStatisticArgument(argument, "click_type"),
                AccountInfo.getLevel().toString(),
            )
        } else if (type == "tv_resolution") {
            UBCStatistics.onEvent(
                "3763",
                "home",
                "clk",
                "videoplayer",
                getResolutionStatisticArgument(argument, "click_type"),
                AccountInfo.getLevel().toString(),
            )
            if (argument == VideoPlayResolution.RESOLUTION_SUPER.name) {
                HomeUbcStats.payIntroClick(name, duration)
            }
        }
    }

    /**
     * Any statisticType other than "display_type" selects the click label; rates not listed here
     * yield an empty string.
     */
    private fun getSpeedStatisticArgument(
        argument: String?,
        statisticType: String = "display_type",
    ) =
        when (argument) {
            SpeedUpRate.ZERO_POINT_FIVE.name -> {
                if (statisticType == "display_type") "beisu_fdis_0.5" else "beisu_fclk_0.5"
            }
            SpeedUpRate.ZERO_POINT_SEVEN_FIVE.name -> {
                if (statisticType == "display_type") "beisu_fdis_0.75" else "beisu_fclk_0.75"
            }
            SpeedUpRate.ONE_POINT_FIVE.name -> {
                if (statisticType == "display_type") "beisu_fdis_1.5" else "beisu_fclk_1.5"
            }
            SpeedUpRate.DOUBLE.name -> {
                if (statisticType == "display_type") "beisu_fdis_2" else "beisu_fclk_2"
            }
            else -> ""
        }

    /**
     * Only 1080P, 2K and 4K have labels; RESOLUTION_SUPER and any other value yield an empty
     * string.
     */
    private fun getResolutionStatisticArgument(
        argument: String?,
        statisticType: String = "display_type",
    ) =
        when (argument) {
            VideoPlayResolution.RESOLUTION_1080P.name -> {
                if (statisticType == "display_type") "qingxi_fdis1080" else "qingxi_fclk1080"
            }
            VideoPlayResolution.RESOLUTION_2K.name -> {
                if (statisticType == "display_type") "qingxi_fdis2k" else "qingxi_fclk2k"
            }
            VideoPlayResolution.RESOLUTION_4K.name -> {
                if (statisticType == "display_type") "qingxi_fdis4k" else "qingxi_fclk4k"
            }
            else -> ""
        }

    companion object {
        // Shows the business guide unless the user already holds the privilege; returns whether it was shown
        @JvmStatic
        internal fun svipGuide(
            activity: VideoPlayerActivity,
            type: String,
            argument: String,
            privilegeState: Int?,
            name: String? = null,
            duration: Long? = 0L,
            closeCallback: (Boolean) -> Unit = {},
        ): Boolean {
            // A null or zero privilegeState means the privilege is not held, so the guide is
            // shown; any other value skips it.
            if (privilegeState != null && privilegeState != 0) {
                return false
            }
            (ServiceRegistry.getServices()["business_guide"] as? IBusinessGuideService)?.showBusinessGuide(
                activity,
                type,
                getGuideTag(type, argument),
                "",
                closeCallback,
                null,
            )
            // True is returned whether or not a service is registered under "business_guide",
            // because the safe cast and call simply skip a missing one.
            return true
        }

        /**
         * Speed guides never get a tag. Otherwise argument is matched against names from both
         * VideoPlayResolution and VideoSoundEffect, and unmatched values map to an empty tag.
         */
        private fun getGuideTag(type: String, argument: String): String {
            if (type == "tv_playspeed") return ""
            return when (argument) {
                VideoPlayResolution.RESOLUTION_SUPER.name -> "tv_resolution_frame_color"
                VideoSoundEffect.SURROUND.name -> "tv_audio_effect_surround"
                VideoSoundEffect.HEAVY_BASS.name -> "tv_audio_effect_bass"
                else -> ""
            }
        }
    }
}
