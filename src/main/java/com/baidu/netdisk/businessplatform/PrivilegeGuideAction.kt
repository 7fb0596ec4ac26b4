/*
 * Handles what the user does in the privilege guide dialog. Close, dismiss and action clicks are
 * passed on to the optional IDialogGuideCallback and reported through UBCStatistics, tagged with a
 * scene name and an orientation string. A click first asks PackageControlContext whether the
 * channel forbids payment: if it does, the guide closes; if not, the pay cashier page opens. The
 * cashier product key comes from getPayProductKey, which maps the string returned by
 * getSceneTrackKey. The two mappings therefore have to change together, or keys fall through to
 * the default.
 */
package com.baidu.netdisk.businessplatform

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.business.extension.filterNotNullArgs
import com.baidu.netdisk.business.guide.IDialogGuideCallback
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfig
import com.baidu.netdisk.businessplatform.io.model.PrivilegeProductConfig
import com.baidu.netdisk.businessplatform.io.model.PrivilegeSceneType
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_package_control.PackageControlContext
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

/**
 * 用户权益引导弹窗Action
 *
 */
@Tag("PrivilegeGuideAction")
class PrivilegeGuideAction(
    private val activity: FragmentActivity,
    private val sceneType: PrivilegeSceneType,
    private val subSceneType: String,
    private val from: String?,
    val guideCallback: IDialogGuideCallback?
) {

    private var isPortrait: Boolean = false

    /**
     * Reports the close twice: once as the 9195 guide event, which is skipped when the scene has
     * no track key, and always as the 8382 click event. It then notifies the callback.
     */
    fun onClose(privilegeConfig: PrivilegeConfig?) {
        reportGuideClose()
        guideCallback?.onClose()
        // The last two arguments are the scene name and the orientation. For example, a FILE_CLEAN
        // scene gives "fileclean" and "landscape" when isPortrait is false.
        UBCStatistics.reportEvent("8382", "netdisk_main", "clk", getSceneStatName(), "close_clk", getOrientation())
        "privilege_guide_close".filterNotNullArgs(
            sceneType.value,
            subSceneType
        )

    }

    /**
     * Dismiss only forwards to the callback and reports nothing.
     */
    fun onDismiss() {
        guideCallback?.onDismiss()
    }

    fun onActionClicked(
        privilegeProductConfig: PrivilegeProductConfig?,
        privilegeConfig: PrivilegeConfig?,
        dialog: Dialog?,
        showSvipGuide: Boolean,
        payNotify: Boolean,
        isSafeClass: Boolean
    ) {
        d("onClick:" + dialog + " isshow:" + dialog?.isShowing + " ")
        // The payment check runs first, and the click below is reported whatever the check's
        // result is.
        checkChannelPayForbid(privilegeProductConfig, dialog)
        // When privilegeProductConfig is null, the safe call yields null, and Kotlin string
        // concatenation turns that into "null_clk".
        UBCStatistics.reportEvent("8382", "netdisk_main", "clk", getSceneStatName(), privilegeProductConfig?.action + "_clk", getOrientation())
        "privilege_guide_click".filterNotNullArgs(
            sceneType.value,
            subSceneType,
            privilegeProductConfig?.action + "_clk",
        )
    }

    /**
     * Compares the scene's value field, not the enum instance, and gives a track key only for the
     * TV scenes. Every other scene gets an empty string, which reportGuideEvent uses to skip
     * reporting.
     */
    fun getSceneTrackKey(): String {
        return when (sceneType.value) {
            PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_PLAY_SPEED.value -> "video_speed"
            // TV_RESOLUTION with subSceneType "tv_resolution_frame_color" gives "video_hdr"; any
            // other subtype gives "video_quality".
            PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_RESOLUTION.value -> {
                when (subSceneType) {
                    "tv_resolution_frame_color" -> "video_hdr"
                    else -> "video_quality"
                }
            }

            // An audio subtype not listed here, or an empty one, falls back to
            // "videoAudioEffect_enhance".
            PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_AUDIO_EFFECT.value -> {
                when (subSceneType) {
                    "tv_audio_effect_surround" -> "videoAudioEffect_dolby"
                    "tv_audio_effect_bass" -> "videoAudioEffect_bassboost"
                    else -> "videoAudioEffect_enhance"
                }
            }

            PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TV_AI_SUBTITLE.value -> "auto_subtitle"
            else -> ""
        }
    }

    /**
     * Each branch returns directly from the function. An empty track key (any non-TV scene) or an
     * unknown one takes the else branch, so the cashier opens with "tvsvip".
     */
    fun getPayProductKey(): String {
        return when (getSceneTrackKey()) {
            "videoAudioEffect_bassboost" -> {
               return "videoAudioEffect_bassboost_guide"
            }
            "auto_subtitle" -> {
               return "auto_subtitle_guide"
            }

            "videoAudioEffect_dolby" -> {
              return  "videoAudioEffect_dolby_guide"
            }
            "video_quality" -> {
              return "video_definition"
            }
            "videoAudioEffect_enhance" -> {
                return "videoAudioEffect_enhance_guide"
            }
            "video_hdr" -> {
              return "aichaoqing2"
            }
            "video_speed" -> {
                return "videoplayback"
            }
            else -> "tvsvip"
        }
    }

    private fun reportGuideEvent(type: String, eventId: String) {
        val trackKey = getSceneTrackKey()
        // Scenes without a TV track key are never sent to event 9195, so display, click and close
        // events for them are dropped here.
        if (trackKey.isEmpty()) {
            return
        }
        UBCStatistics.reportEvent("9195", "netdisk_main", type, "tv_privilege_guide", eventId, trackKey)
    }

    fun reportGuideDisplay() {
        reportGuideEvent("dis", "privilege_guide_dis")
    }

    fun reportGuideClick() {
        reportGuideEvent("clk", "privilege_guide_clk")
    }

    private fun reportGuideClose() {
        reportGuideEvent("clk", "privilege_guide_close")
    }

    /**
     * Unlike getSceneTrackKey, this compares enum instances and checks the listed sceneTypes
     * before subSceneType. It looks at subSceneType only when no sceneType matches. An unlisted
     * subtype passes through as is: "frame_art" becomes "video_hdr", while "xyz" stays "xyz".
     */
    private fun getSceneStatName(): String {
        return when {
            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_FOLDER_BACKUP ->
                "folder_backup"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_FILE_CLEAN ->
                "fileclean"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_RECYCLEBIN ->
                "recyclebin"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_AUTO_SUBTITLE ->
                "auto_subtitle"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_PROJECTION_DEFINITION ->
                "projection_definition"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_PARALLEL_DOWNLOAD ->
                "parallel_download"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_PARALLEL_BACKUP ->
                "parallel_backup"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_HIDDEN_QUOTA ->
                "hidden_quota"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_AI_SCAN ->
                "idphoto"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_QUOTA ->
                "quota_pay"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_WENKU_FILE ->
                "wenku_doc"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_UNZIP ->
                "unzip"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_TRANSFER ->
                "transfer_file"

            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_VIDEO_ORIGINAL_BACKUP ->
                "video_backup"

            // The OTHER scene is reported under the name "search".
            sceneType == PrivilegeSceneType.PRIVILEGE_GUIDE_SCENE_OTHER ->
                "search"

            subSceneType == "speed_play" ->
                "video_speed"

            subSceneType == "video_resolution" ->
                "video_quality"

            subSceneType == "video_mark" ->
                "video_marker"

            subSceneType == "audio_mode" ->
                "audio_mode"

            subSceneType == "frame_art" ->
                "video_hdr"

            subSceneType == "vocal_enhancement" ->
                "videoAudioEffect_dolby"

            subSceneType == "stereo_surround" ->
                "videoAudioEffect_enhance"

            else ->
                subSceneType
        }
    }

    /**
     * Depends only on isPortrait; any value other than portrait is reported as "landscape".
     */
    private fun getOrientation(): String {
        return if (isPortrait) {
            "portrait"
        } else {
            "landscape"
        }
    }


    /**
     * 检查渠道包是否禁止支付
     */
    private fun checkChannelPayForbid(
        privilegeProductConfig: PrivilegeProductConfig?,
        dialog: Dialog?
    ) {
        // The lambda gets true when the channel forbids payment. In that case the guide closes
        // through the callback, and does nothing at all if guideCallback is null. Otherwise the
        // cashier opens with the product key mapped from the current scene.
        PackageControlContext.channelPayIsForbid {
            if (it) {
                guideCallback?.onClose()
            } else {
                PersonalCenterContext.pagePaycashier(activity, getPayProductKey())
            }
        }
    }
}
