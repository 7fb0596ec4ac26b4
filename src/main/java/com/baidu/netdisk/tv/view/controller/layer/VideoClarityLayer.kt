/*
 * Drives the resolution picker panel of the video player, which has one fixed item per resolution
 * tier. bindContentView inflates the panel at the bottom of the root layout, gets the player and
 * setting-panel ViewModels, styles the items and binds their click handlers. refreshItems asks
 * buildPanelTiers which tiers the current video offers. It then shows, styles and focus-chains
 * only those items. Start or switch messages and the setting panel's action stream store the
 * chosen resolution, then re-run the refresh and highlight the active item. Premium tiers pass
 * privilege and SVIP checks before a switch; other tiers ask the player ViewModel to switch
 * directly and show a toast.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.core.video2.AudioFeatureConfig
import com.baidu.netdisk.tv.core.video2.buildResolutionOptions
import com.baidu.netdisk.tv.core.common.constant.ClarityUtils
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.model.ResolutionTier
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.video.hdr.HdrSupport
import com.baidu.netdisk.tv.video.tracking.toTvUbcResolution
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.VipGuideFragment
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.videocontrolpanel.PanelLayoutHelper
import com.baidu.netdisk.tv.view.videocontrolpanel.VideoControlPanelItem
import com.baidu.netdisk.ubc.TvUbcClickContent
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.TvUbcReporter
import com.baidu.netdisk.xlog.XLogManager
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeContext

/**
 * Layer that owns the clarity panel view; it does nothing useful until bindContentView has run,
 * because every item and ViewModel reference stays null until then.
 */
@Tag("VideoClarityLayer")
class VideoClarityLayer(context: Context) : BaseLogicLayer(context) {

    /**
     * Last resolution received through messages 10001, 10002 or 10015; refreshItems checks whether
     * it is still offered, and reopening the panel re-highlights it.
     */
    private var selectedResolution: VideoPlayResolution? = null

    private var rootView: ViewGroup? = null
    /**
     * Before bindContentView, incoming messages never reach this field: refreshItems returns first
     * because playerViewModel is null, and updateActiveItem finds no items.
     */
    private lateinit var container: View

    /**
     * One item per tier, filled in by initView; allItems and itemPairs list them from 4K down to
     * 360P, and that order drives the focus chain and fallback choices.
     */
    private var item360p: VideoControlPanelItem? = null
    private var item480p: VideoControlPanelItem? = null
    private var item720p: VideoControlPanelItem? = null
    private var item1080p: VideoControlPanelItem? = null
    private var item2k: VideoControlPanelItem? = null
    private var item4k: VideoControlPanelItem? = null
    private var itemSuper: VideoControlPanelItem? = null

    /**
     * Source of the current VideoFile and of the resolution switch; stays null when the context is
     * not a VideoPlayerActivity.
     */
    private var playerViewModel: VideoPlayerViewModel? = null
    /**
     * Shared with the setting panel; it carries the open or close action, the focused clarity id,
     * the panel visibility and the isPanelShown focus flag.
     */
    private var settingPanelViewModel: VideoSettingPanelViewModel? = null

    override fun bindContentView(rootLayout: ViewGroup) {
        d("onInitLayerView")

        val layoutView =
            LayoutInflater.from(context).inflate(R.layout.video_clarity_panel, rootLayout, false)
        // container is assigned before initObserver because a LiveData observer can be called with
        // the current value right after registration, and onSettingAction reads container.
        container = layoutView
        initObserver()
        // 清晰度View
        rootView = rootLayout
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        // The bottom margin uses the shared wide size, so the panel sits above the edge by the
        // same amount as other control panels.
        lp.setMargins(0, 0, 0, PanelLayoutHelper.shared.wideSize)
        rootView?.addView(container, lp)
        // Outside a VideoPlayerActivity this returns here, after the panel was added; the items
        // then stay unstyled, hidden by no refresh and without click handlers.
        playerViewModel =
            ViewModelProvider(context as? VideoPlayerActivity ?: return)[VideoPlayerViewModel::class.java]
        initView()
        // 用当前视频信息刷新一轮档位
        refreshItems()
        bindClickListeners()
    }

    /** 空回调：不做任何处理。 */
    private val onNonVipCallback: (Boolean) -> Unit = { }

    /** 向图层组发送 10018 消息。 */
    private val onVipCallback: (Boolean) -> Unit = { _ ->
        Message().apply { what = 10018 }
            .also { mediaLayerGroup?.onLayerSendMessage(it) }
    }

    /**
     * SVIP guide callback chosen at click time: VIP accounts get the handler that sends message
     * 10018 to the layer group, everyone else the no-op.
     */
    private fun pickClarityCallback(): (Boolean) -> Unit {
        val isVip = AccountInfo.isVip()
        return if (isVip) onVipCallback else onNonVipCallback
    }

    /**
     * Only the three start and switch codes are handled; any other message is ignored.
     */
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10001,
            10002,
            10015 -> {
                // A message whose obj is not a VideoPlayResolution is dropped without changing
                // state.
                val resolution = msg.obj as? VideoPlayResolution ?: return
                logDebug("VideoClarityLayer----收到起播(切换)消息，resolution：$resolution")
                d("init resolution: $resolution")
                selectedResolution = resolution
                // The refresh runs before the highlight because updateActiveItem only activates
                // visible items, and visibility is set by the refresh.
                refreshItems()
                updateActiveItem(resolution)
            }
        }
    }


    /**
     * findViewById returns null for a missing id, so each `!!` throws if the layout lacks that
     * item.
     */
    private fun initView() {
        val ctx = context
        item360p = container.findViewById(R.id.resolution_360p)
        item360p!!.setContent(ctx.getString(R.string.r_360P))
        item480p = container.findViewById(R.id.resolution_480p)
        item480p!!.setContent(ctx.getString(R.string.r_480P))
        item720p = container.findViewById(R.id.resolution_720p)
        item720p!!.setContent(ctx.getString(R.string.r_720P))
        item1080p = container.findViewById(R.id.resolution_1080p)
        item1080p!!.setContent(ctx.getString(R.string.r_1080P))
        item1080p!!.setSvipCornerVisible(View.VISIBLE, cornerDrawable = R.drawable.video_ic_svip)
        item2k = container.findViewById(R.id.resolution_2k)
        item2k!!.setContent(ctx.getString(R.string.resolution_2k))
        item2k!!.setSvipCornerVisible(View.VISIBLE, cornerDrawable = R.drawable.video_ic_svip)
        item4k = container.findViewById(R.id.resolution_4k)
        item4k!!.setContent(ctx.getString(R.string.resolution_4k))
        item4k!!.setSvipCornerVisible(View.VISIBLE, cornerDrawable = R.drawable.video_ic_svip)
        itemSuper = container.findViewById(R.id.resolution_super)
        // The super item gets no label here; its text comes only from refreshItems, either as the
        // tier label or as an empty string under a frame image.
        itemSuper!!.setSvipCornerVisible(View.VISIBLE, true, R.drawable.video_ic_svip)

        // 会员档位使用金色描边与金色会员角标
        listOfNotNull(item4k, item2k, itemSuper, item1080p).forEach { item ->
            item.setGoldStyle(true)
            item.setSvipGoldCorner(
                R.drawable.video_ic_svip_gold,
                R.drawable.video_ic_svip_dark
            )
        }
        // 720P：金色描边 + 限时免费角标
        item720p?.apply {
            setGoldStyle(true)
            setLimitedFreeCorner(R.drawable.video_ic_free_limited)
        }

        // The two lowest tiers are the only items given the non-VIP focus style.
        listOfNotNull(item480p, item360p).forEach { it.setVipFocusStyle(false) }

        allItems().forEach { it.setScaleContentToBox(true) }

        PanelLayoutHelper.shared.applyHorizontalPadding(container.findViewById(R.id.resolutions))
        PanelLayoutHelper.shared.applyTextMargins(container.findViewById<TextView>(R.id.clarity_tips))
    }

    /**
     * Rebuilds the panel from the current video: item visibility, per-tier look, the focus chain,
     * the tip text, the super exposure stat and fallbacks for the selection and the focused id. It
     * returns at once when there is no video or no tier list.
     */
    private fun refreshItems() {
        val mediaInfo = playerViewModel?.videoFile?.value ?: return
        val tiers = buildPanelTiers() ?: return
        val tipsView = container.findViewById<TextView>(R.id.clarity_tips)

        // An item is visible only if its resolution appears in the tiers; ORIGIN has no item, so
        // an ORIGIN tier never shows anything.
        val visibleItems = itemPairs()
            .filter { (resolution, _) -> tiers.any { it.resolution == resolution } }
            .map { it.second }
        allItems().forEach { item ->
            val isVisible = visibleItems.contains(item)
            // Visibility is written only when it changes, which avoids needless layout passes on
            // repeated refreshes.
            if (isVisible && item.visibility != View.VISIBLE) {
                item.visibility = View.VISIBLE
            } else if (!isVisible && item.visibility != View.GONE) {
                item.visibility = View.GONE
            }
        }
        // itemFor returns null for ORIGIN, so such a tier is skipped.
        tiers.forEach { tier ->
            val item = itemFor(tier.resolution) ?: return@forEach
            // Gold tiers draw their label as a frame image, so the text is cleared first to avoid
            // showing both.
            if (tier.requiresGold) {
                item.setContent("")
                // 4K/2K 用专属框图；其余档按是否带首个标签选用 1080 或 720p 框图
                if (tier.resolution == VideoPlayResolution.RESOLUTION_4K) {
                    item.setFrameTitle(
                        null,
                        null,
                        null,
                        R.drawable.video_ic_frame_4k_default,
                        R.drawable.video_ic_frame_4k_selected,
                        R.drawable.video_ic_frame_4k_hover,
                    )
                } else if (tier.resolution == VideoPlayResolution.RESOLUTION_2K) {
                    item.setFrameTitle(
                        null,
                        null,
                        null,
                        R.drawable.video_ic_frame_2k_default,
                        R.drawable.video_ic_frame_2k_selected,
                        R.drawable.video_ic_frame_2k_hover,
                    )
                } else if (tier.spec != null) {
                    item.setFrameTitle(
                        R.drawable.video_ic_frame_small_default,
                        R.drawable.video_ic_frame_small_selected,
                        R.drawable.video_ic_frame_small_hover,
                        R.drawable.video_ic_frame_1080_default,
                        R.drawable.video_ic_frame_1080_selected,
                        R.drawable.video_ic_frame_1080_hover,
                    )
                } else {
                    item.setFrameTitle(
                        R.drawable.video_ic_frame_small_default,
                        R.drawable.video_ic_frame_small_selected,
                        R.drawable.video_ic_frame_small_hover,
                        R.drawable.video_ic_frame_720p_default,
                        R.drawable.video_ic_frame_720p_selected,
                        R.drawable.video_ic_frame_720p_hover,
                    )
                }
                item.setSubTags(tier.spec, tier.bitrate, tier.fps)
                // When tag is null, setSubContent is not called here, so the item keeps whatever
                // sub-content it showed before.
                tier.tag?.let { item.setSubContent(it) }
            } else {
                // 文字档：无框图、无标签
                item.setContent(tier.label)
                // Text tiers reset frames and sub tags, so an item that was a gold tier on an
                // earlier refresh loses its images.
                item.setFrameTitle(null, null)
                item.setSubTags(null, null, null)
                item.setSubContent(tier.tag)
            }
        }

        // Links each visible item to its neighbour in allItems order for D-pad left and right. For
        // visible [1080P, 720P, 480P]: 1080P goes right to 720P, 720P goes left to 1080P and right
        // to 480P, and 480P goes left to 720P. With zero or one visible item the range is empty
        // and nothing is linked.
        val currentVisibleItems = allItems().filter { it.visibility == View.VISIBLE }
        for (i in 0 until currentVisibleItems.size - 1) {
            val current = currentVisibleItems[i]
            val next = currentVisibleItems[i + 1]
            current.nextFocusRightId = next.id
            next.nextFocusLeftId = current.id
        }

        // The tip names the video's maximum resolution, not the one currently playing.
        tipsView.text = context.getString(R.string.clarity_tip, ClarityUtils.toDisplayName(mediaInfo.getMaxResolution()))

        val hasSuperLikeItem = tiers.any { it.resolution == VideoPlayResolution.RESOLUTION_SUPER }
        d("refresh super item: $hasSuperLikeItem")
        // The super-button exposure stat is sent on every refresh that offers the super tier,
        // including each time the panel opens.
        if (hasSuperLikeItem) {
            HomeUbcStats.buttonDisplay(mediaInfo.serverPath, mediaInfo.duration)
        }

        // If the stored resolution is no longer offered, the highlight moves to the tier matching
        // the video's max resolution, or else to the non-super tier with the highest value, or
        // else to the last tier. Example: stored 4K with tiers [1080P, 720P, 480P, 360P] and max
        // 1080P gives 1080P.
        val currentResolution = selectedResolution
        if (currentResolution != null) {
            val hasCurrent = tiers.any { it.resolution == currentResolution }
            if (!hasCurrent) {
                val target = tiers.find { it.resolution == mediaInfo.getMaxResolution() }
                val control = target ?: tiers.filter { it.resolution != VideoPlayResolution.RESOLUTION_SUPER }.maxByOrNull { it.resolution.value } ?: tiers.last()
                d("control max: ${control.resolution}")
                updateActiveItem(control.resolution)
            }
        }

        // -1 means no focus state yet; it matches no item, so the first visible item in allItems
        // order becomes the focused clarity id.
        val selectedId = settingPanelViewModel?.focusState?.value?.clarityId ?: -1
        if (allItems().find { it.id == selectedId }?.visibility != View.VISIBLE) {
            allItems().find { it.visibility == View.VISIBLE }?.let { updateSelectedSetting(it) }
        }
    }

    /**
     * Returns null when no video is loaded; otherwise it returns the tier list that
     * buildResolutionOptions derives from the max resolution, HDR support and the 4K flag.
     */
    private fun buildPanelTiers(): List<ResolutionTier>? {
        val mediaInfo = playerViewModel?.videoFile?.value ?: return null
        val maxResolution = mediaInfo.getMaxResolution()
        // The value passed as the 4K flag is the negation of AudioFeatureConfig.isTv4kEnabled().
        val is4kSupported = !AudioFeatureConfig.isTv4kEnabled()

        val tiers = buildResolutionOptions(
            maxResolution,
            HdrSupport.shared.isHdrSupported(),
            is4kSupported,
        )
        // The single log line records the raw inputs next to the resulting labels, so a wrong tier
        // set can be traced to its source.
        d("clarity panel source: fsid=${mediaInfo.fsid}, " +
            "rawResolution=${mediaInfo.mediaInfo?.resolution}, " +
            "w=${mediaInfo.getVideoWidth()}, h=${mediaInfo.getVideoHeight()}, " +
            "maxResolution=$maxResolution(${maxResolution.value}), " +
            "hdrSupported=${HdrSupport.shared.isHdrSupported()}, is4KSupported=$is4kSupported, " +
            "panelTiers=${tiers.map { it.label }}")
        return tiers
    }

    /**
     * The when covers every enum value, so adding a resolution forces a choice here; ORIGIN has no
     * item and updateActiveItem maps it to 4K before calling this.
     */
    private fun itemFor(resolution: VideoPlayResolution): VideoControlPanelItem? = when (resolution) {
        VideoPlayResolution.RESOLUTION_360P -> item360p
        VideoPlayResolution.RESOLUTION_480P -> item480p
        VideoPlayResolution.RESOLUTION_720P -> item720p
        VideoPlayResolution.RESOLUTION_1080P -> item1080p
        VideoPlayResolution.RESOLUTION_2K -> item2k
        VideoPlayResolution.RESOLUTION_4K -> item4k
        VideoPlayResolution.RESOLUTION_SUPER -> itemSuper
        VideoPlayResolution.RESOLUTION_ORIGIN -> null
    }

    /**
     * Items not yet bound are skipped; the 4K-to-360P order sets the focus chain and which visible
     * item counts as first.
     */
    private fun allItems(): List<VideoControlPanelItem> {
        return listOfNotNull(
            item4k,
            item2k,
            itemSuper,
            item1080p,
            item720p,
            item480p,
            item360p
        )
    }

    /**
     * Same order as allItems, paired with each item's resolution; findFallbackItem scans it front
     * to back.
     */
    private fun itemPairs(): List<Pair<VideoPlayResolution, VideoControlPanelItem>> = listOfNotNull(
        item4k?.let { VideoPlayResolution.RESOLUTION_4K to it },
        item2k?.let { VideoPlayResolution.RESOLUTION_2K to it },
        itemSuper?.let { VideoPlayResolution.RESOLUTION_SUPER to it },
        item1080p?.let { VideoPlayResolution.RESOLUTION_1080P to it },
        item720p?.let { VideoPlayResolution.RESOLUTION_720P to it },
        item480p?.let { VideoPlayResolution.RESOLUTION_480P to it },
        item360p?.let { VideoPlayResolution.RESOLUTION_360P to it }
    )

    /**
     * The SVIP guide and the privilege dialog both need the activity, so without a
     * VideoPlayerActivity no item gets a click handler.
     */
    private fun bindClickListeners() {
        val activity = context as? VideoPlayerActivity ?: return

        item360p?.setOnClickListener {
            Unit.also {
                logDebug("VideoClarityLayer----click r360Button")
                // The toast appears only when the ViewModel accepts the switch. The stat, closing
                // the panel (panelVisibility 0) and click tracking happen either way.
                if (playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_360P) == true) {
                    switchResolution(VideoPlayResolution.RESOLUTION_360P)
                }
                UBCStatistics.report(UBC_ID, "", "clk", "videoplayer", "qingxi_clk_360", AccountInfo.getLevel().toString())
                settingPanelViewModel?.panelVisibility?.value = 0
                trackResolutionClick(VideoPlayResolution.RESOLUTION_360P)
            }
        }
        item480p?.setOnClickListener {
            Unit.also {
                logDebug("VideoClarityLayer----click r480Button")
                if (playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_480P) == true) {
                    switchResolution(VideoPlayResolution.RESOLUTION_480P)
                }
                UBCStatistics.report(UBC_ID, "", "clk", "videoplayer", "qingxi_clk_480", AccountInfo.getLevel().toString())
                settingPanelViewModel?.panelVisibility?.value = 0
                trackResolutionClick(VideoPlayResolution.RESOLUTION_480P)
            }
        }
        item720p?.setOnClickListener {
            Unit.also {
                logDebug("VideoClarityLayer----click r720Button")
                if (playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_720P) == true) {
                    switchResolution(VideoPlayResolution.RESOLUTION_720P)
                }
                // From 720P upward the second report field is "home", while 360P and 480P send an
                // empty string.
                UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_720", AccountInfo.getLevel().toString())
                settingPanelViewModel?.panelVisibility?.value = 0
                trackResolutionClick(VideoPlayResolution.RESOLUTION_720P)
            }
        }
        item1080p?.setOnClickListener {
            val mediaInfo = playerViewModel?.videoFile?.value
            logDebug("VideoClarityLayer----click r1080Button")
            // Evaluation short-circuits: when the seven-day privilege check already showed its
            // dialog, the SVIP guide is not opened. Either one returning true means no switch;
            // instead message 10004 goes out and the panel closes. 1080P passes the HD and FHD
            // privilege flag.
            if (checkPrivilege(activity) || VipGuideFragment.svipGuide(
                    activity,
                    "tv_resolution",
                    VideoPlayResolution.RESOLUTION_1080P.name,
                    playerViewModel?.resolvePrivilege()?.amisHdAndFhdResolutionEnabled?.toInt(),
                    mediaInfo?.title,
                    mediaInfo?.duration,
                    pickClarityCallback()
                )
            ) {
                trackPrivilegeClick()
                Message().apply { what = 10004 }
                    .also { mediaLayerGroup?.onLayerSendMessage(it) }
                UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_1080", AccountInfo.getLevel().toString())
                settingPanelViewModel?.panelVisibility?.value = 0
                trackResolutionClick(VideoPlayResolution.RESOLUTION_1080P)
                return@setOnClickListener
            }
            // This path is reached only when both checks returned false.
            if (playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_1080P) == true) {
                switchResolution(VideoPlayResolution.RESOLUTION_1080P)
            }
            UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_1080", AccountInfo.getLevel().toString())
            settingPanelViewModel?.panelVisibility?.value = 0
            trackResolutionClick(VideoPlayResolution.RESOLUTION_1080P)
        }
        item2k?.setOnClickListener {
            val mediaInfo = playerViewModel?.videoFile?.value
            logDebug("VideoClarityLayer----click r2kButton")
            // 2K and 4K both pass the shared resolution2k4k privilege flag to the guide.
            if (checkPrivilege(activity) || VipGuideFragment.svipGuide(
                    activity,
                    "tv_resolution",
                    VideoPlayResolution.RESOLUTION_2K.name,
                    playerViewModel?.resolvePrivilege()?.resolution2k4k?.toInt(),
                    mediaInfo?.title,
                    mediaInfo?.duration,
                    pickClarityCallback()
                )
            ) {
                trackPrivilegeClick()
                Message().apply { what = 10004 }
                    .also { mediaLayerGroup?.onLayerSendMessage(it) }
                UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_2k", AccountInfo.getLevel().toString())
                settingPanelViewModel?.panelVisibility?.value = 0
                trackResolutionClick(VideoPlayResolution.RESOLUTION_2K)
                return@setOnClickListener
            }
            if (playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_2K) == true) {
                switchResolution(VideoPlayResolution.RESOLUTION_2K)
            }
            UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_2k", AccountInfo.getLevel().toString())
            settingPanelViewModel?.panelVisibility?.value = 0
            trackResolutionClick(VideoPlayResolution.RESOLUTION_2K)
        }
        item4k?.setOnClickListener {
            val mediaInfo = playerViewModel?.videoFile?.value
            logDebug("VideoClarityLayer----click r4kButton")
            if (checkPrivilege(activity) || VipGuideFragment.svipGuide(
                    activity,
                    "tv_resolution",
                    VideoPlayResolution.RESOLUTION_4K.name,
                    playerViewModel?.resolvePrivilege()?.resolution2k4k?.toInt(),
                    mediaInfo?.title,
                    mediaInfo?.duration,
                    pickClarityCallback()
                )
            ) {
                trackPrivilegeClick()
                Message().apply { what = 10004 }
                    .also { mediaLayerGroup?.onLayerSendMessage(it) }
                UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_4k", AccountInfo.getLevel().toString())
                settingPanelViewModel?.panelVisibility?.value = 0
                trackResolutionClick(VideoPlayResolution.RESOLUTION_4K)
                return@setOnClickListener
            }
            if (playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_4K) == true) {
                switchResolution(VideoPlayResolution.RESOLUTION_4K)
            }
            UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_4k", AccountInfo.getLevel().toString())
            settingPanelViewModel?.panelVisibility?.value = 0
            trackResolutionClick(VideoPlayResolution.RESOLUTION_4K)
        }
        itemSuper?.setOnClickListener {
            val mediaInfo = playerViewModel?.videoFile?.value
            logDebug("VideoClarityLayer----click rOriginButton")
            // The super tier passes its own privilege flag and also reports
            // HomeUbcStats.buttonClick on both the blocked path and the switch path.
            if (checkPrivilege(activity) || VipGuideFragment.svipGuide(
                    activity,
                    "tv_resolution",
                    VideoPlayResolution.RESOLUTION_SUPER.name,
                    playerViewModel?.resolvePrivilege()?.amisSuperResolutionEnabled?.toInt(),
                    mediaInfo?.title,
                    mediaInfo?.duration,
                    pickClarityCallback()
                )
            ) {
                trackPrivilegeClick()
                Message().apply { what = 10004 }
                    .also { mediaLayerGroup?.onLayerSendMessage(it) }
                UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_super", AccountInfo.getLevel().toString())
                HomeUbcStats.buttonClick(mediaInfo?.serverPath, mediaInfo?.duration)
                settingPanelViewModel?.panelVisibility?.value = 0
                trackResolutionClick(VideoPlayResolution.RESOLUTION_SUPER)
                return@setOnClickListener
            }
            if (playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_SUPER) == true) {
                // Only the super switch passes the VideoFile, so its toast can show a display name
                // that depends on the video.
                switchResolution(VideoPlayResolution.RESOLUTION_SUPER, mediaInfo)
            }
            UBCStatistics.report(UBC_ID, "home", "clk", "videoplayer", "qingxi_clk_super", AccountInfo.getLevel().toString())
            HomeUbcStats.buttonClick(mediaInfo?.serverPath, mediaInfo?.duration)
            settingPanelViewModel?.panelVisibility?.value = 0
            trackResolutionClick(VideoPlayResolution.RESOLUTION_SUPER)
        }
    }

    /**
     * Reports the pair of current and target resolutions; current is null when the player has no
     * clarity value yet.
     */
    private fun trackResolutionClick(target: VideoPlayResolution) {
        val mediaInfo = playerViewModel?.videoFile?.value
        val current = playerViewModel?.clarity?.value
            ?.let { it.toTvUbcResolution(mediaInfo) }
        TvUbcReporter.reportButtonClick(
            TvUbcPage.PLAYER,
            TvUbcClickContent.RESOLUTION_OPTION,
            current,
            target.toTvUbcResolution(mediaInfo)
        )
    }

    /**
     * Returns true only when the seven-day privilege has ended, showing its dialog at the same
     * time; a null result counts as not ended.
     */
    private fun checkPrivilege(activity: Activity): Boolean {
        val endCheck = PrivilegeContext.privilegeSevenDaysEndCheck() ?: false
        if (endCheck) {
            PrivilegeContext.privilegeSevenDaysDialog(activity, false)
        }
        return endCheck
    }

    /**
     * Clears the active state (0) on every item, then marks this one active (1). Focus is
     * requested at most once per isPanelShown cycle, and only while both the panel and the item
     * are visible.
     */
    private fun updateActiveState(item: VideoControlPanelItem) {
        d("switch active: ${item.getContent()}")
        logDebug("VideoClarityLayer----切换item的激活态，激活态时高亮显示，activeItem：${item.getContent()}")
        listOf(item360p, item480p, item720p, item1080p, item2k, item4k, itemSuper).forEach {
            it?.updateItemState(0)
        }
        item.updateItemState(1)
        val settingPanelVM = settingPanelViewModel ?: return
        // 面板锁定时不抢焦点
        if (settingPanelVM.isPanelShown) return
        if (container.visibility == View.VISIBLE && item.visibility == View.VISIBLE) {
            d("request focus: ${item.getContent()}")
            item.requestFocus()
            // Setting the flag keeps later refreshes or messages from moving focus again while the
            // panel is open.
            settingPanelVM.isPanelShown = true
        }
    }

    /**
     * Privilege stats use the fixed event id 9195 rather than UBC_ID.
     */
    private fun trackPrivilege(action: String, privilegeState: String) {
        UBCStatistics.report("9195", "netdisk_main", action, "tv_player", privilegeState, "video_resolution")
    }

    /**
     * Sent each time the panel changes from hidden to shown.
     */
    private fun trackPrivilegeDisplay() {
        trackPrivilege("dis", "privilege_dis")
    }

    /**
     * Sent only when a premium click is diverted to the privilege dialog or the SVIP guide.
     */
    private fun trackPrivilegeClick() {
        trackPrivilege("clk", "privilege_clk")
    }

    /**
     * The observer is bound to the activity's lifecycle, so it stops with the activity; no
     * settingPanelViewModel is set outside a VideoPlayerActivity.
     */
    private fun initObserver() {
        val activity = context as? VideoPlayerActivity ?: return
        val vm = ViewModelProvider(activity)[VideoSettingPanelViewModel::class.java]
        vm.panelMessage.observe(activity) { action: String? ->
            onSettingAction(action)
        }
        settingPanelViewModel = vm
    }

    private fun onSettingAction(action: String?) {
        // Only this exact action shows the panel; any other action, including null, hides it.
        val shouldShow = TextUtils.equals(action, "setting_clarity_action")
        if (shouldShow) {
            // Returning early when already visible keeps the display stat from being sent twice.
            if (container.visibility == View.VISIBLE) return
            container.visibility = View.VISIBLE
            trackPrivilegeDisplay()
            // Posting defers the refresh and highlight to a later pass of the main-thread queue,
            // after the container has been set visible, which updateActiveState checks before
            // requesting focus.
            container.post {
                refreshItems()
                selectedResolution?.let { updateActiveItem(it) }
            }
        } else {
            container.visibility = View.GONE
        }
    }

    /**
     * Shows the toast that matches the target tier; the resolution switch itself was already done
     * by the ViewModel. Without an Activity context, or without a registered "ui_framework"
     * service, no toast appears.
     */
    private fun switchResolution(resolution: VideoPlayResolution, mediaInfo: VideoFile? = null) {
        val activity = context as? Activity ?: return
        if (ClarityUtils.isSuperResolution(resolution)) {
            val uiService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
            // The super toast lasts 10000 ms, and its id is kept in pendingToastId, or -1 when the
            // service is missing.
            val toastId = uiService?.showVipToast(
                activity,
                "会员尊享帧彩映画特权，${ClarityUtils.toDisplayName(resolution, mediaInfo)}切换中...",
                ContextCompat.getDrawable(activity, R.drawable.svip_video_icon),
                10000L,
                false
            ) ?: -1
            playerViewModel?.pendingToastId = toastId
        } else if (resolution == VideoPlayResolution.RESOLUTION_1080P
            || resolution == VideoPlayResolution.RESOLUTION_2K
            || resolution == VideoPlayResolution.RESOLUTION_4K
        ) {
            val uiService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
            // 1080P, 2K and 4K get a 3000 ms VIP toast whose id is not kept.
            uiService?.showVipToast(
                activity,
                "会员尊享超清画质特权，${ClarityUtils.toDisplayName(resolution)} 切换中",
                ContextCompat.getDrawable(activity, R.drawable.svip_video_icon),
                3000L,
                false
            )
        } else {
            val uiService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
            // All other tiers get a plain timed toast of 3000 ms.
            uiService?.showTimedToast(activity, "正在为您切换至${ClarityUtils.toDisplayName(resolution)}，请稍候...", 3000L)
        }
    }

    /**
     * Makes the item for a resolution both the focused setting and the active item. ORIGIN is
     * treated as 4K, and a hidden target falls back to the closest visible item. Nothing changes
     * when no item is visible.
     */
    private fun updateActiveItem(resolution: VideoPlayResolution) {
        d("updateActiviteItem: $resolution")
        val useResolution = if (resolution == VideoPlayResolution.RESOLUTION_ORIGIN) VideoPlayResolution.RESOLUTION_4K else resolution
        val target = itemFor(useResolution)
        val activeItem = target?.takeIf { it.visibility == View.VISIBLE }
            ?: findFallbackItem(useResolution)
            ?: return
        updateSelectedSetting(activeItem)
        updateActiveState(activeItem)
    }

    /**
     * Picks the first visible non-super item, in itemPairs order, whose value is at or below the
     * requested one. If none matches, it picks the last visible item in that order; it returns
     * null only when no item is visible.
     */
    private fun findFallbackItem(resolution: VideoPlayResolution): VideoControlPanelItem? {
        val currentValue = resolution.value
        val visibleItems = itemPairs().filter { it.second.visibility == View.VISIBLE }
        val matchedItem = visibleItems.firstOrNull { (res, _) ->
            res != VideoPlayResolution.RESOLUTION_SUPER && res.value <= currentValue
        }?.second
        return matchedItem ?: visibleItems.lastOrNull()?.second
    }

    /**
     * Writes the item's id into focusState as clarityId, substituting the first visible item if
     * this one is hidden. It does nothing when the ViewModel or its current state is null.
     */
    private fun updateSelectedSetting(item: VideoControlPanelItem) {
        val settingItem = if (item.visibility == View.VISIBLE) item
        else allItems().find { it.visibility == View.VISIBLE } ?: return
        val liveState = settingPanelViewModel?.focusState ?: return
        val settingState = liveState.value ?: return
        // copy replaces only clarityId, so the other focus fields of the setting panel stay
        // unchanged.
        liveState.value = settingState.copy(clarityId = settingItem.id)
    }

    /**
     * Writes to the persistent XLog, unlike d(), which logs under the class tag.
     */
    private fun logDebug(msg: String) {
        XLogManager.log(msg)
    }

    companion object {
        /**
         * Event id used for every resolution click report in bindClickListeners.
         */
        private const val UBC_ID = "3763"
    }
}
