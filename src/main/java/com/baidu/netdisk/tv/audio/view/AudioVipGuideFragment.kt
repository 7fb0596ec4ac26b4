/*
 * Shows a full-screen dialog that steers the user toward a paid upgrade when a playback speed or
 * clarity option is locked, and logs display and click events for it. The companion's svipGuide
 * decides whether to show it and passes the guide type and the chosen option name through fragment
 * arguments. onViewCreated reads them back to pick the texts, set up the pay button and log a
 * display. Two mapping helpers turn the option name, plus a display or click flag, into the label
 * that both logging methods send.
 */
package com.baidu.netdisk.tv.audio.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.platform.focus.withArguments
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.common.constant.AudioPlayResolution
import com.baidu.netdisk.tv.audio.core.common.constant.SpeedUpRate
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.d

import rubik.generate.context.netdisk_com_baidu_netdisk_tv_package_control.PackageControlContext
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

internal class AudioVipGuideFragment : DialogFragment() {

    companion object {

        /**
         * 权益状态为空或为0时展示引导弹窗，返回是否已展示
         */
        @JvmStatic
        internal fun svipGuide(
            activity: AudioPlayerActivity, type: String, argument: String, privilegeState: Int?
        ): Boolean {
            // A non-null, nonzero state means no guide is needed, so nothing is shown and false is
            // returned; for example, state 1 returns false, while null or 0 shows the dialog.
            if (privilegeState != null && privilegeState != 0) {
                return false
            }
            // A new fragment is built on each call, and the type and option name go into its
            // arguments under the same keys that onViewCreated reads back.
            AudioVipGuideFragment().apply {
                withArguments { putString(GUIDE_TYPE, type) }
                withArguments {
                    putString(
                        ARGUMENT_VALUE, argument
                    )
                }
            }.show(activity.supportFragmentManager, SVIP_FRAGMENT_TAG)
            return true
        }

        private const val SVIP_FRAGMENT_TAG = "audio_svip_fragment_tag"

        private const val GUIDE_TYPE = "guide_type"

        private const val ARGUMENT_VALUE = "argument_value"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than in the view callbacks.
        setStyle(STYLE_NORMAL, R.style.BaiduNetDiskFullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        "onCreateView".d()
        return inflater.inflate(R.layout.dialog_vip_guide_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing type falls back to "speed", so the speed branches run for it; "clarity" gets the
        // resolution texts, any other type the speed ones. Only "speed" and "clarity" produce
        // statistics, any other type records nothing.
        val guideType = arguments?.getString(GUIDE_TYPE) ?: "speed"
        view.findViewById<TextView>(R.id.guide_title).text = view.context.getString(
            if (guideType == "clarity") R.string.video_clarity_svip_guide else R.string.audio_speed_svip_guide)
        view.findViewById<TextView>(R.id.guide_subTitle).text = view.context.getString(
            if (guideType == "clarity") R.string.video_clarity_svip_guide_subtitle else R.string.audio_speed_svip_guide_subtitle)
        // Without an option name the titles still appear, but the button gets no listener and no
        // display event is logged.
        val argument = arguments?.getString(ARGUMENT_VALUE) ?: return
        val guideButton = view.findViewById<View>(R.id.guide_button)
        // When pay is forbidden the button is hidden outright; otherwise a click opens the
        // cashier, logs the click and closes the dialog.
        PackageControlContext.channelPayIsForbid { isForbid ->
            if (isForbid) {
                guideButton.visibility = View.GONE
            } else {
                guideButton.setOnClickListener {
                    val context = guideButton.context
                    PersonalCenterContext.pagePaycashier(
                        context, if (guideType == "speed") "audioplayback" else "audio_definition"
                    )
                    clickStatistic(guideType, argument)
                    // dismissAllowingStateLoss closes the dialog even if the host's state has
                    // already been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
        // The display event is logged whether or not the pay button ends up hidden.
        displayStatistic(guideType, argument)
    }

    /**
     * 弹窗显示时的UBC统计
     */
    private fun displayStatistic(guideType: String, argument: String) {
        // Both branches send the same event fields except the mapped label, with the account level
        // appended as a string.
        if (guideType == "speed") {
            UBCStatistics.onEvent(
                "5474", "home", "display", "audio_page", getSpeedStatisticArgument(argument), AccountInfo.getLevel().toString()
            )
        } else if (guideType == "clarity") {
            UBCStatistics.onEvent(
                "5474",
                "home",
                "display",
                "audio_page",
                getResolutionStatisticArgument(argument),
                AccountInfo.getLevel().toString()
            )
        }
    }

    /**
     * 付费点击的UBC统计
     */
    fun clickStatistic(guideType: String, argument: String) {
        // Mirrors displayStatistic but sends the "clk" action and asks the mappers for click
        // labels.
        if (guideType == "speed") {
            UBCStatistics.onEvent(
                "5474",
                "home",
                "clk",
                "audio_page",
                getSpeedStatisticArgument(argument, "click_type"),
                AccountInfo.getLevel().toString()
            )
        } else if (guideType == "clarity") {
            UBCStatistics.onEvent(
                "5474",
                "home",
                "clk",
                "audio_page",
                getResolutionStatisticArgument(argument, "click_type"),
                AccountInfo.getLevel().toString()
            )
        }
    }

    /**
     * Matches on the enum constant's name. For example, "DOUBLE" gives "beisu_fdis_2" by default
     * and "beisu_fclk_2" with "click_type". Any type other than "display_type" selects the click
     * label, and an unlisted name yields "", which is still sent.
     */
    private fun getSpeedStatisticArgument(argument: String, statisticType: String = "display_type"): String {
        return when (argument) {
            SpeedUpRate.ONE_POINT_FIVE.name -> if (statisticType == "display_type") "beisu_fdis_1.5" else "beisu_fclk_1.5"
            SpeedUpRate.ZERO_POINT_SEVEN_FIVE.name -> if (statisticType == "display_type") "beisu_fdis_0.75" else "beisu_fclk_0.75"
            SpeedUpRate.ZERO_POINT_FIVE.name -> if (statisticType == "display_type") "beisu_fdis_0.5" else "beisu_fclk_0.5"
            SpeedUpRate.DOUBLE.name -> if (statisticType == "display_type") "beisu_fdis_2" else "beisu_fclk_2"
            else -> ""
        }
    }

    /**
     * For example, "RESOLUTION_4K" gives "qingxi_fdis4k" for display and "qingxi_fclk4k" for
     * click. Any other name yields "".
     */
    private fun getResolutionStatisticArgument(argument: String, statisticType: String = "display_type"): String {
        return when (argument) {
            AudioPlayResolution.RESOLUTION_1080P.name -> if (statisticType == "display_type") "qingxi_fdis1080" else "qingxi_fclk1080"
            AudioPlayResolution.RESOLUTION_2K.name -> if (statisticType == "display_type") "qingxi_fdis2k" else "qingxi_fclk2k"
            AudioPlayResolution.RESOLUTION_4K.name -> if (statisticType == "display_type") "qingxi_fdis4k" else "qingxi_fclk4k"
            else -> ""
        }
    }

}
