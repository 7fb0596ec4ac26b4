/*
 * Turns TV-side user actions into UBC events. Each report method builds an ext that starts with
 * user_type, adds the keys for its case, and sends it once through UBCStatistics.reportEvent. Exit
 * and video-duration reports take two steps instead: the begin call opens a UBCStatistics flow and
 * returns a ReportFlow holding the bundle, page, source and ext. The matching end call adds any
 * closing keys and sends the whole payload as JSON text, and UBCStatistics adds the time elapsed
 * between the two calls.
 */
package com.baidu.netdisk.ubc

import android.os.Bundle
import android.util.Log
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.kernel.logging.Logger2
import org.json.JSONObject

/**
 * 电视端 UBC 事件上报工具类
 */
object TvUbcReporter {
    private const val TAG = "TvUbcReporter"

    // --- 页面相关 ---
    /**
     * 页面展示事件（PAGE_DISPLAY）
     * @param loginType 页面展示时的登录方式
     * @param playType 页面展示时的播放模式
     */
    fun reportPageDisplay(
        page: TvUbcPage,
        source: TvUbcPage? = null,
        loginType: TvUbcLoginType? = null,
        playType: TvUbcPlayType? = null,
    ) {
        // Optional keys are added only when given, so a call with neither loginType nor playType
        // sends just user_type.
        val ext = createBaseExt().apply {
            loginType?.let { put("login_type", it.value) }
            playType?.let { put("play_type", it.value) }
        }
        // A null source is sent as an empty string, like the events that have no source.
        sendEvent(TvUbcEvent.PAGE_DISPLAY, page.value, source?.value.orEmpty(), ext)
    }

    /**
     * 开始页面退出（PAGE_EXIT）
     */
    fun beginPageExit(page: TvUbcPage): ReportFlow.PageExitFlow {
        // The flow's start time is taken here, so the reported duration runs from this call to
        // endPageExit.
        val bundle = beginFlow(TvUbcEvent.PAGE_EXIT)
        return ReportFlow.PageExitFlow(bundle, page.value, "", createBaseExt())
    }

    /**
     * 结束页面退出（PAGE_EXIT）
     */
    fun endPageExit(flow: ReportFlow.PageExitFlow, exitType: TvUbcExitType? = null, playType: TvUbcPlayType? = null, duration: String? = null) {
        // Writes into the ext created at beginPageExit, so user_type reflects the account level at
        // begin time while these keys reflect end time; a repeated key overwrites the earlier
        // value.
        flow.ext.apply {
            // A null argument leaves its key out, so an exit ended with no arguments sends only
            // user_type in ext.
            exitType?.let { put("exit_type", it.value) }
            playType?.let { put("play_type", it.value) }
            duration?.let { put("duration", it) }
        }
        // Calling endFlow twice on one flow sends the same bundle twice; callers should end each
        // flow once.
        endFlow(flow)
    }

    // --- 页面操作相关 ---
    /**
     * 页面操作事件（PAGE_CLICK）— 用于文件浏览列表点击事件
     */
    fun reportFileClick(
        page: TvUbcPage,
        isFolder: Boolean,
        fileType: TvUbcFileType?,
        md5: String,
        tabContext: TabContext,
    ) {
        val ext = createBaseExt().apply {
            // click_type is always set; whether the item is a folder decides its value and which
            // keys follow.
            put("click_type", if (isFolder) TvUbcClickType.FOLDER.value else TvUbcClickType.FILE.value)
            // Folders get no file_type or md5, so a folder click never carries an md5 even when
            // one is passed.
            if (!isFolder) {
                fileType?.let { put("file_type", it.value) }
                // md5 is written even when empty, unlike the tab names below.
                put("md5", md5)
            }
            // Empty tab names are left out rather than sent as empty strings.
            if (tabContext.firstTab.isNotEmpty()) {
                put("first_tab_name", tabContext.firstTab)
            }
            if (tabContext.secondTab.isNotEmpty()) {
                put("second_tab_name", tabContext.secondTab)
            }
        }
        // File clicks carry no source.
        sendEvent(TvUbcEvent.PAGE_CLICK, page.value, "", ext)
    }

    /**
     * 页面操作事件（PAGE_CLICK）— 用于按钮点击事件
     */
    fun reportButtonClick(
        page: TvUbcPage,
        content: TvUbcClickContent,
        resolutionFrom: TvUbcResolution? = null,
        resolutionTo: TvUbcResolution? = null,
    ) {
        val ext = createBaseExt().apply {
            put("click_type", TvUbcClickType.BUTTON.value)
            put("click_content", content.value)
            // Each resolution key is written on its own, so passing only resolutionTo sends
            // resolution_to without resolution_from.
            resolutionFrom?.let { put("resolution_from", it.value) }
            resolutionTo?.let { put("resolution_to", it.value) }
        }
        // Button clicks also carry no source.
        sendEvent(TvUbcEvent.PAGE_CLICK, page.value, "", ext)
    }

    /**
     * 倍速切换事件
     */
    fun reportPlaySpeedChange(speedFrom: TvUbcPlaySpeed, speedTo: TvUbcPlaySpeed) {
        val ext = createBaseExt().apply {
            put("click_type", TvUbcClickType.BUTTON.value)
            put("click_content", TvUbcClickContent.PLAY_SPEED.value)
            // Both speeds are always sent, even when they are equal.
            put("play_speed_from", speedFrom.value)
            put("play_speed_to", speedTo.value)
        }
        // Player settings events always report the PLAYER page, whatever screen the change came
        // from.
        sendEvent(TvUbcEvent.PAGE_CLICK, TvUbcPage.PLAYER.value, "", ext)
    }

    /**
     * 音效切换事件
     */
    fun reportSoundEffectChange(soundEffectFrom: TvUbcSoundEffect, soundEffectTo: TvUbcSoundEffect) {
        val ext = createBaseExt().apply {
            put("click_type", TvUbcClickType.BUTTON.value)
            put("click_content", TvUbcClickContent.SOUND_EFFECT.value)
            put("sound_effect_from", soundEffectFrom.value)
            put("sound_effect_to", soundEffectTo.value)
        }
        // Same shape as the speed change, with sound_effect_from and sound_effect_to instead.
        sendEvent(TvUbcEvent.PAGE_CLICK, TvUbcPage.PLAYER.value, "", ext)
    }

    /**
     * 字幕开关切换事件
     */
    fun reportSubtitleToggle() {
        val ext = createBaseExt().apply {
            put("click_type", TvUbcClickType.BUTTON.value)
            // The toggle carries no on or off state, only that the button was pressed.
            put("click_content", TvUbcClickContent.SUBTITLE.value)
        }
        sendEvent(TvUbcEvent.PAGE_CLICK, TvUbcPage.PLAYER.value, "", ext)
    }

    /**
     * 字幕设置事件
     */
    fun reportSubtitleSetting(key: TvUbcSubtitleKey, subtitleFrom: String? = null, subtitleTo: String? = null) {
        val ext = createBaseExt().apply {
            put("click_type", TvUbcClickType.BUTTON.value)
            put("click_content", TvUbcClickContent.SUBTITLE_SETTING.value)
            // subtitle_key is always sent; the from and to values are free strings, written as
            // given when not null.
            put("subtitle_key", key.value)
            subtitleFrom?.let { put("subtitle_from", it) }
            subtitleTo?.let { put("subtitle_to", it) }
        }
        sendEvent(TvUbcEvent.PAGE_CLICK, TvUbcPage.PLAYER.value, "", ext)
    }

    /**
     * 设置按钮事件（FILE_SETTING）
     */
    fun reportSetting(key: TvUbcSettingKey, value: TvUbcSettingValue) {
        val ext = createBaseExt().apply {
            // Uses the generic key and value names, unlike the click events.
            put("key", key.value)
            put("value", value.value)
        }
        // Settings are always reported against the FILE page.
        sendEvent(TvUbcEvent.FILE_SETTING, TvUbcPage.FILE.value, "", ext)
    }

    // --- 其它事件 ---
    /**
     * 开始应用退出（APP_EXIT）
     */
    fun beginAppExit(): ReportFlow.AppExitFlow {
        // App exit has no page or source; both go out as empty strings.
        val bundle = beginFlow(TvUbcEvent.APP_EXIT)
        return ReportFlow.AppExitFlow(bundle, "", "", createBaseExt())
    }

    /**
     * 结束应用退出（APP_EXIT）
     */
    fun endAppExit(flow: ReportFlow.AppExitFlow) {
        // Adds nothing to the flow before sending it.
        endFlow(flow)
    }

    /**
     * 开始视频时长上报（VIDEO_DURATION），md5 为空时返回 null
     */
    fun beginVideoDuration(
        resolution: TvUbcResolution,
        md5: String,
        playType: TvUbcPlayType,
        subtitleStatus: TvUbcSubtitleStatus,
    ): ReportFlow.VideoDurationFlow? {
        // A blank md5 opens no flow at all, so callers must handle null and skip the matching
        // endVideoDuration.
        if (md5.isBlank()) {
            // Logged through Logger2, while the rest of this class logs with android.util.Log.
            Logger2.w(TAG, "Skip video duration flow: md5 is empty")
            return null
        }
        // All four keys are required here, so every duration event has them, plus user_type.
        val ext = createBaseExt().apply {
            put("resolution", resolution.value)
            put("md5", md5)
            put("play_type", playType.value)
            put("subtitle_status", subtitleStatus.value)
        }
        // Ext is built before the flow opens, so the flow's values are fixed at start;
        // endVideoDuration adds nothing to them.
        val bundle = beginFlow(TvUbcEvent.VIDEO_DURATION)
        // Page and source go out empty for this event.
        return ReportFlow.VideoDurationFlow(bundle, "", "", ext)
    }

    /**
     * 结束视频时长上报（VIDEO_DURATION）
     */
    fun endVideoDuration(flow: ReportFlow.VideoDurationFlow) {
        // Like endAppExit, this sends the flow unchanged.
        endFlow(flow)
    }

    // ------------------------------------------------------------------------
    // 统一的基础方法
    // ------------------------------------------------------------------------

    /**
     * 构建基础扩展信息
     */
    fun createBaseExt(): JSONObject = JSONObject().apply {
        // Every event carries user_type; it is read when the ext is created, not when it is sent.
        put("user_type", getUserType())
    }

    /**
     * 获取用户类型（按账号等级映射）
     */
    private fun getUserType(): String {
        // Level 1 maps to OTHER rather than a VIP tier; unknown levels, including negatives, fall
        // back to NORMAL.
        return when (AccountInfo.getLevel()) {
            0 -> TvUbcUserType.NORMAL
            1 -> TvUbcUserType.OTHER
            2 -> TvUbcUserType.SVIP
            else -> TvUbcUserType.NORMAL
        }.value
    }

    /**
     * 统一的事件发送方法
     */
    private fun sendEvent(
        event: TvUbcEvent,
        page: String,
        source: String,
        ext: JSONObject,
    ) {
        // Logged on every call, whatever StisticsLogic's debug flag is. The event then passes
        // through UBCStatistics.onEvent into the StisticsLogic queue, where it is dropped if
        // reporting is disabled.
        Log.d(TAG, "report: eventId=${event.id}, type=${event.type}, page=$page, value=${event.value}, source=$source, ext=${ext}")
        // The second argument is always an empty string here, matching the empty "from" that
        // endFlow writes.
        UBCStatistics.reportEvent(event.id, "", event.type, page, event.value, source, ext)
    }

    /**
     * 开始事件流
     */
    private fun beginFlow(event: TvUbcEvent): Bundle {
        // Because params is empty, the stored flow params are "{}", which comes back as an empty
        // flow_params object on the sent event.
        val params = JSONObject()
        Log.d(TAG, "beginFlow: eventId=${event.id}, type=${event.type}, value=${event.value}")
        // Flows open with empty params; all payload goes in at endFlow so end* calls can still add
        // to ext.
        return UBCStatistics.beginFlow(event.id, params)
    }

    /**
     * 结束事件流
     */
    private fun endFlow(flow: ReportFlow) {
        // Builds the same fields sendEvent passes one by one, so flow and one-shot events share a
        // shape.
        val e = flow.event
        // UBCStatistics.endFlow parses this text back, then adds id, flow_begin, duration and
        // time; a flow begun at 1000 ms and ended at 4500 ms gives a duration of 3500.
        val json = JSONObject()
        json.put("from", "")
        // type and value come from the event definition; page and source come from the flow.
        json.put("type", e.type)
        json.put("page", flow.page)
        json.put("value", e.value)
        json.put("source", flow.source)
        // ext is nested as an object, then the whole payload goes out as a string via toString.
        json.put("ext", flow.ext)
        Log.d(TAG, "endFlow: eventId=${e.id}, type=${e.type}, value=${e.value}, page=${flow.page}, source=${flow.source}, ext=${flow.ext}")
        // UBCStatistics builds a new object from this text, so later writes to flow.ext do not
        // change what was queued.
        UBCStatistics.endFlow(flow.bundle, json.toString())
    }
}
