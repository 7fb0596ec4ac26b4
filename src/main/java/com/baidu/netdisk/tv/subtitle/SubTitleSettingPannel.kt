/*
 * Subtitle panel for the TV video player. It builds a horizontal list of subtitle choices from
 * three sources: the player's embedded tracks, external subtitle files fetched for the video's
 * server path, and an optional AI-subtitle entry. The chosen subtitle is sent to the player as a
 * Message through mediaLayerGroup. onVideoSubtitlePrepare starts an AI status query and an
 * external-list fetch; both are observed LiveData results that end in refreshSubtitleList, and
 * onPlayerSubtitlePrepared restores the last or a default embedded track. Player feedback arrives
 * in onPlayerChangeSubResult, gated by two flags so a result is acted on once per load. A
 * main-looper Handler polls AI status for SVIP users while generation is under way, and a detail
 * subview edits size, opacity and offset in SubtitleSettings.
 */
package com.baidu.netdisk.tv.subtitle

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.core.model.SubTitleInfo
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IBusinessGuideService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.subtitle.model.AiSubtitleResult
import com.baidu.netdisk.tv.video.CloudFileOperationHelper
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseMediaLayerGroup
import com.baidu.netdisk.tv.view.controller.layer.moresettings.BaseSettingPanel
import com.baidu.netdisk.tv.view.controller.layer.moresettings.CommonSettingItem
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.widget.lottie.SafeLottieAnimationView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.Result
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sets the inherited title, panel and defaultFocousView of BaseSettingPanel. defaultFocousView is
 * repointed whenever the visible content changes: the list, the empty item or the detail view.
 */
@Tag("SubTitleSettingPannel")
class SubTitleSettingPannel constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseSettingPanel(context, attrs) {

    /**
     * Either injected through the setter or replaced in startLoadSubs with the activity's
     * instance. It is used to cancel or schedule auto-hide and to close the panel by setting
     * panelVisibility to 0.
     */
    private var videoSettingPanelViewModel: VideoSettingPanelViewModel? = null

    /**
     * Taken from the activity in init when the context is a FragmentActivity. It supplies
     * videoFile and readSubtitleList(), the JSON text that parseInnerSub turns into embedded
     * tracks.
     */
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /**
     * Every Message to the player goes through this group; while it is null, each send in this
     * class does nothing.
     */
    private var mediaLayerGroup: BaseMediaLayerGroup? = null

    /**
     * Invoked as the last step of openSettingDetail, after the detail view is visible and
     * auto-hide is cancelled.
     */
    private var onEnterSettingDetail: (() -> Unit)? = null

    /**
     * External subtitles from loadExtSubs. The list is only replaced when a result is non-empty,
     * so an empty or failed reload keeps the previous entries until clearSubtitle.
     */
    private val extSubTitleList = ArrayList<SubTitleInfo>()

    private var recyclerView: RecyclerView? = null

    private var settingEntry: View? = null

    private var listGroup: View? = null

    private var settingDetailView: SubtitleSettingDetailView? = null

    /**
     * Rebuilt from the player's JSON at the start of every refreshSubtitleList.
     */
    private val innerSubTitleList = ArrayList<SubTitleInfo>()

    /**
     * Holds the same items in the same order as the adapter after a non-empty refresh.
     * onPlayerChangeSubResult indexes it with the adapter's selectedPosition.
     */
    private val allSubTitleList = ArrayList<SubTitleInfo>()

    /**
     * Starts at 1 and clearSubtitle resets it to 1. It becomes 5 when there is no video file, 4
     * when external subtitles are found and 3 when the external list is empty. updateUi keeps the
     * panel from auto-hiding while it is 1. postValue calls land on a later main-thread pass,
     * unlike the direct value assignment in startLoadSubs.
     */
    private var extSubtitleLoadingState = MutableLiveData(1)

    /**
     * The current video's serverPath, used as the lookup key for the external subtitle list.
     */
    private var videoPath = ""

    /**
     * When true, refreshSubtitleList moves lastSubtitle to the front of the non-AI part, or finds
     * it among the AI tracks, and selects it.
     */
    private var hasLastSubTitle = false

    /**
     * Forms a pair with hasGetVastLoadSubtitleSuccessResult. The success and failure branches of
     * onPlayerChangeSubResult need (false, true), and the -10101 branch needs (true, false).
     * Inside this class it is only assigned true; the setter is the only way it becomes false.
     */
    private var hasCancelLoadSubtitleResult = true

    /**
     * Set true once a load result has been handled, so repeated results for the same load are
     * ignored. It is reset to false by clearSubtitle, by onInsideSubtitleRefreshed and through the
     * setter.
     */
    private var hasGetVastLoadSubtitleSuccessResult = false

    /**
     * Chooses between the toast that names the loaded subtitle and the generic load-success toast.
     */
    private var isManualSubtitleSwitch = false

    /**
     * The subtitle to preselect. It is re-resolved against the fresh embedded list on every
     * refresh and cleared when a cancel is acknowledged.
     */
    private var lastSubtitle: SubTitleInfo? = null

    /**
     * Set by every refreshSubtitleList and consumed once by updateUi, which then moves focus into
     * the list.
     */
    var isListRefreshed = false

    /**
     * Last AI status code seen. It starts at 100 and clearSubtitle restores 100.
     * generateAiSubtitle treats 200 as generating, and 200 is also the fallback when an apply
     * result is neither done nor doing. The value is shown on the AI guide item.
     */
    private var aiSubtitleCurrentStatus = 100

    /**
     * Whether the AI guide item may be shown. For SVIP users, refreshSubtitleList also hides it
     * when an embedded AI track already exists.
     */
    private var showAiGuide = false

    /**
     * Limits the AI-guide display event to one per panel opening; onPanelOpened clears it.
     */
    private var hasReportedAutoSubtitleDisplay = false

    /**
     * Records a statistics event for the AI subtitle entry. The code passes "dis"/"privilege_dis"
     * when the item is shown and "clk"/"privilege_clk" when it is clicked.
     */
    private fun reportAutoSubtitleGuide(clickType: String, module: String) {
        UBCStatistics.recordEvent(
            "9195",
            "netdisk_main",
            clickType,
            "tv_player",
            module,
            "auto_subtitle"
        )
    }

    /**
     * True between ensureAiPolling and stopAiPolling. The runnable and the retry paths check it,
     * so a run that fires after a stop does nothing.
     */
    private var aiPolling = false

    /**
     * Counts runs of aiPollRunnable in the current polling session; ensureAiPolling and
     * stopAiPolling reset it to 0.
     */
    private var aiPollCount = 0

    /**
     * Bound to the main looper, so status queries and the list updates they trigger run on the UI
     * thread.
     */
    private val aiPollHandler = Handler(Looper.getMainLooper())

    /**
     * A run never reschedules itself; the next run is queued only by the status-result handlers
     * through scheduleAiPoll. The post-increment compares the old count, so runs 0 to 59 query and
     * the 61st run stops. With the 5000 ms delay, that is roughly five minutes of polling.
     */
    private val aiPollRunnable = Runnable {
        if (!aiPolling) return@Runnable
        if (aiPollCount++ >= 60) { stopAiPolling(); return@Runnable }
        queryAiSubtitleStatus(fromPolling = true)
    }


    /**
     * The view model is looked up before inflation, and initRecycleView runs before anything can
     * call refreshSubtitleList, which reads recyclerView.adapter.
     */
    init {
        if (context is FragmentActivity) {
            videoPlayerViewModel = ViewModelProvider(context).get(VideoPlayerViewModel::class.java)
        }
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(
            R.layout.layout_subtitle_setting,
            this
        )
        // title and panel are fields inherited from BaseSettingPanel and are filled from the
        // inflated layout.
        title = findViewById(R.id.subtitle_title)
        panel = findViewById(R.id.subtitle_container)
        orientation = VERTICAL

        // The loading animation is fetched remotely. showLoadingView and hideLoadingView only
        // toggle its visibility.
        val lottieView = findViewById<SafeLottieAnimationView>(R.id.loading_lottie)
        lottieView?.setAnimationFromUrl("https://static.cdn.example/amis/2026-7/1782964340920/subtitle_loading.json")

        initRecycleView()
        initSettingDetail()

        // The empty-state item offers no choices, so clicking it tags panelType as the subtitle
        // panel and then closes the panel through panelVisibility.
        val emptyView =
            findViewById<CommonSettingItem>(R.id.subtitle_notdata)
        emptyView.setOnClickListener {
            videoSettingPanelViewModel?.panelType = "subtitle_panel"
            videoSettingPanelViewModel?.panelVisibility?.value = 0
        }
    }

    /**
     * Plain accessors. Note that startLoadSubs overwrites whatever view model was set here with
     * the activity's own instance.
     */
    fun getVideoSettingPanelViewModel(): VideoSettingPanelViewModel? {
        return videoSettingPanelViewModel
    }

    fun setVideoSettingPanelViewModel(videoSettingPanelViewModel: VideoSettingPanelViewModel?) {
        this.videoSettingPanelViewModel = videoSettingPanelViewModel
    }

    fun getVideoPlayerViewModel(): VideoPlayerViewModel? {
        return videoPlayerViewModel
    }

    fun setVideoPlayerViewModel(videoPlayerViewModel: VideoPlayerViewModel?) {
        this.videoPlayerViewModel = videoPlayerViewModel
    }

    fun getMediaLayerGroup(): BaseMediaLayerGroup? {
        return mediaLayerGroup
    }

    fun setMediaLayerGroup(mediaLayerGroup: BaseMediaLayerGroup?) {
        this.mediaLayerGroup = mediaLayerGroup
    }

    fun getOnEnterSettingDetail(): (() -> Unit)? {
        return onEnterSettingDetail
    }

    fun setOnEnterSettingDetail(onEnterSettingDetail: (() -> Unit)?) {
        this.onEnterSettingDetail = onEnterSettingDetail
    }

    fun getHasLastSubTitle(): Boolean {
        return hasLastSubTitle
    }

    fun setHasLastSubTitle(hasLastSubTitle: Boolean) {
        this.hasLastSubTitle = hasLastSubTitle
    }

    /**
     * These two accessors expose the result-gating flags, so outside code can arm or disarm
     * onPlayerChangeSubResult.
     */
    fun getHasGetVastLoadSubtitleSuccessResult(): Boolean {
        return hasGetVastLoadSubtitleSuccessResult
    }

    fun setHasGetVastLoadSubtitleSuccessResult(hasGetVastLoadSubtitleSuccessResult: Boolean) {
        this.hasGetVastLoadSubtitleSuccessResult = hasGetVastLoadSubtitleSuccessResult
    }

    fun getHasCancelLoadSubtitleResult(): Boolean {
        return hasCancelLoadSubtitleResult
    }

    fun setHasCancelLoadSubtitleResult(hasCancelLoadSubtitleResult: Boolean) {
        this.hasCancelLoadSubtitleResult = hasCancelLoadSubtitleResult
    }



    /**
     * Wires the settings entry and the detail view. Each detail callback first stores the value in
     * SubtitleSettings and then forwards it to the player, so a later openSettingDetail binds the
     * same values.
     */
    private fun initSettingDetail() {
        listGroup = findViewById(R.id.subtitle_list_group)
        settingDetailView = findViewById(R.id.subtitle_setting_detail)
        settingEntry = findViewById<View>(R.id.subtitle_setting_entry)?.apply {
            setOnClickListener { openSettingDetail() }
        }
        // Converts 16dp and 8dp to pixels; at a density of 2.0 this gives 32 and 16.
        val paddingH = (16 * resources.displayMetrics.density).toInt()
        val paddingV = (8 * resources.displayMetrics.density).toInt()
        // Focus only swaps the padding, text color and left icon; the entry keeps its click
        // behaviour either way.
        settingEntry?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.setPadding(paddingH, paddingV, paddingH, paddingV)
            } else {
                v.setPadding(0, 0, 0, 0)
            }
            (v as? TextView)?.apply {
                setTextColor(ContextCompat.getColor(context, if (hasFocus) R.color.ui_color_gc4 else R.color.ui_color_gc47))
                setCompoundDrawablesWithIntrinsicBounds(if (hasFocus) R.drawable.icon_white_setting else R.drawable.icon_setting, 0, 0, 0)
            }
        }
        // Size, opacity and offset travel to the player as what codes 20018, 20019 and 20020, with
        // the value in arg1.
        settingDetailView?.apply {
            setOnSizeSelected { idx ->
                SubtitleSettings.sizeLevel = idx
                sendSubtitleSettingToPlayer(20018, idx)
            }
            setOnOpacitySelected { idx ->
                SubtitleSettings.bgOpacity = idx
                sendSubtitleSettingToPlayer(20019, idx)
            }
            setOnOffsetChanged { v ->
                SubtitleSettings.offsetMs = v
                sendSubtitleSettingToPlayer(20020, v)
            }
            // After reset, bind refreshes the detail controls first, and then all three defaults
            // are pushed to the player.
            setOnResetDefault {
                SubtitleSettings.reset()
                bind(SubtitleSettings.sizeLevel, SubtitleSettings.bgOpacity, SubtitleSettings.offsetMs)
                sendSubtitleSettingToPlayer(20018, SubtitleSettings.sizeLevel)
                sendSubtitleSettingToPlayer(20019, SubtitleSettings.bgOpacity)
                sendSubtitleSettingToPlayer(20020, SubtitleSettings.offsetMs)
            }
        }
    }

    fun isSettingDetailOpen(): Boolean = settingDetailView?.visibility == VISIBLE

    /**
     * Removes the detail view from its parent and returns it so a caller can host it elsewhere.
     * settingDetailView still references it, so open and close keep toggling that same view.
     */
    fun detachSettingDetailOverlay(): SubtitleSettingDetailView? {
        val view = settingDetailView ?: return null
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    /**
     * Binds the stored values before showing the view. Focus is posted so it runs after the view
     * is laid out, and cancelHide keeps the panel up while the user edits.
     */
    fun openSettingDetail() {
        val view = settingDetailView ?: return
        view.bind(SubtitleSettings.sizeLevel, SubtitleSettings.bgOpacity, SubtitleSettings.offsetMs)
        listGroup?.visibility = GONE
        view.visibility = VISIBLE
        // updateUi later re-requests defaultFocousView, so pointing it at the detail keeps focus
        // there.
        defaultFocousView = view.firstFocusView()
        view.post { view.firstFocusView()?.requestFocus() }
        videoSettingPanelViewModel?.cancelHide()
        onEnterSettingDetail?.invoke()
    }

    /**
     * Focus returns to the settings entry when it is visible, otherwise to the list. scheduleHide
     * then restarts auto-hide.
     */
    fun closeSettingDetail() {
        settingDetailView?.visibility = GONE
        listGroup?.visibility = VISIBLE
        val target = settingEntry?.takeIf { it.visibility == VISIBLE } ?: recyclerView
        defaultFocousView = target
        target?.post { target.requestFocus() }
        videoSettingPanelViewModel?.scheduleHide()
    }

    private fun sendSubtitleSettingToPlayer(what: Int, value: Int) {
        val msg = Message().apply {
            this.what = what
            arg1 = value
        }
        mediaLayerGroup?.onLayerSendMessage(msg)
    }


    /**
     * Only works inside VideoPlayerActivity. The AI status query and the external fetch run
     * independently, and each result calls refreshSubtitleList, so the list can be rebuilt more
     * than once per load in whatever order the responses arrive.
     */
    private fun startLoadSubs() {
        val activity = context as? VideoPlayerActivity ?: return
        videoSettingPanelViewModel =
            ViewModelProvider(activity)[VideoSettingPanelViewModel::class.java]
        videoSettingPanelViewModel?.cancelHide()
        val videoFile = ViewModelProvider(activity)[VideoPlayerViewModel::class.java].videoFile.value
        // With no video file, the list is built from embedded tracks alone, and the state becomes
        // 5.
        if (videoFile == null) {
            extSubtitleLoadingState.value = 5
            hideLoadingView()
            refreshSubtitleList()
            return
        }

        showLoadingView()

        videoPath = videoFile.serverPath

        queryAiSubtitleStatus(fromPolling = false)

        loadExtSubs()
    }

    /**
     * All work runs only while focus is inside the panel.
     */
    override fun updateUi() {
        super.updateUi()
        setPanelVisible()
        if (hasFocus()) {
            val loadingState = extSubtitleLoadingState.value
            if (loadingState != null && loadingState == 1) {
                videoSettingPanelViewModel?.cancelHide()
            }
            recyclerView?.apply {
                // Posted so it runs after the list has been laid out. It is skipped while the
                // detail view is open so focus is not pulled out of it.
                post {
                    if (isListRefreshed && !isSettingDetailOpen()) {
                        isListRefreshed = false
                        requestFocus()
                    }
                }
            }
            // Entered from the tabs (Up), the panel itself takes the focus: it goes on to the
            // panel's own focus view, so the entries can be chosen again.
            if (isFocused) {
                post { defaultFocousView?.requestFocus() }
            }
        }
    }

    /**
     * Builds this order: the "not show" item at 0, the optional AI guide at 1, the last non-AI
     * subtitle, the other embedded non-AI tracks, the external files, then embedded AI tracks
     * (SVIP only). Example for SVIP: embedded [A, B(ai)], external [X], last A. The AI guide is
     * hidden because B exists. [A, X] keeps A first with defaultIndex 1, "not show" is inserted,
     * and B is appended, giving [None, A, X, B] with index 1 on A.
     */
    private fun refreshSubtitleList() {
        isListRefreshed = true
        allSubTitleList.clear()
        innerSubTitleList.clear()
        videoPlayerViewModel?.let {
            innerSubTitleList.addAll(parseInnerSub(it.readSubtitleList()))
        }
        lastSubtitle = resolveInnerSubtitle(lastSubtitle, innerSubTitleList)
        d("Inner subs: ${innerSubTitleList.map { "${it.name}- ${it.format}" }}")
        d("Ext subs: ${extSubTitleList.map { "${it.name}- ${it.format}" }}")
        val emptyRootView =
            findViewById<CommonSettingItem>(R.id.subtitle_notdata)
        // For SVIP users, the guide needs showAiGuide and no embedded AI track. For everyone else,
        // showAiGuide alone decides.
        val isSvip = AccountInfo.isSVip()
        val hasEmbeddedAi = innerSubTitleList.any { it.isAi }
        val showAiEntry = if (isSvip) showAiGuide && !hasEmbeddedAi else showAiGuide
        // With nothing to list, the empty item takes focus, and the adapter and the settings entry
        // are hidden.
        if (innerSubTitleList.isEmpty() && extSubTitleList.isEmpty() && !showAiEntry) {
            // no internal subtitles or external subtitles, and no AI entry — show empty view
            d("list refreshed: empty (no inner/ext sub, no guide), show empty view", "AiSubtitleLog")
            emptyRootView.visibility = VISIBLE
            defaultFocousView = emptyRootView
            emptyRootView.requestFocus()
            recyclerView?.visibility = GONE
            (recyclerView?.adapter as? SubTitleAdapter)?.apply {
                subtitles = allSubTitleList
                notifyDataSetChanged()
            }
            settingEntry?.visibility = GONE
            hideLoadingView()
            return
        }

        // Non-SVIP users never see embedded AI tracks: they are dropped here and also filtered out
        // of innerSub.
        val aiSub = if (isSvip) innerSubTitleList.filter { it.isAi } else emptyList()
        val innerSub = innerSubTitleList.filter { !it.isAi }
        val mList = ArrayList<SubTitleInfo>().apply {
            addAll(innerSub)
            addAll(extSubTitleList)
        }
        val lastSub = lastSubtitle
        d("Last sub: ${lastSub?.name}- ${lastSub?.format}")
        val isLastAI = lastSub != null && lastSub.isAi
        var defaultIndex = 0
        // The match is by name, so every same-named entry is removed before lastSub goes to the
        // front. defaultIndex is 1 because "not show" will take index 0.
        if (hasLastSubTitle && lastSub != null && !isLastAI) {
            mList.removeAll { it.name == lastSub.name }
            mList.add(0, lastSub)
            defaultIndex = 1
        }

        // Always inserted at 0, so defaultIndex 0 selects it when no last subtitle applies.
        mList.add(
            0, SubTitleInfo(
                "",
                resources.getString(R.string.video_play_subtitle_title_notshow),
                "", "", 0, "", "", "", 0L, 0L, ""
            )
        )
        // The guide takes index 1, pushing a preselected last subtitle from 1 to 2. Non-SVIP
        // example: [None, AI, A, X] with defaultIndex 2.
        if (showAiEntry) {
            val aiItem = SubTitleInfo(
                null,
                resources.getString(R.string.subtitle_ai),
                null, null, 0, null, null, null, 0L, 0L, null,
                isAiGuide = true,
                aiStatus = aiSubtitleCurrentStatus
            )
            mList.add(1, aiItem)
            if (defaultIndex >= 1) defaultIndex++
        }
        // AI tracks start at insertPos. If mList had 4 items and the last subtitle is the second
        // AI track, defaultIndex becomes 5. If the name is not found, the index stays at the
        // earlier value.
        if (aiSub.isNotEmpty()) {
            val insertPos = mList.size
            mList.addAll(aiSub)
            if (hasLastSubTitle && isLastAI && lastSub != null) {
                val idx = aiSub.indexOfFirst { it.name == lastSub.name }
                if (idx >= 0) defaultIndex = insertPos + idx
            }
        }
        d("Full subs: ${mList.map { "${it.name}- ${it.format}" }}")

        d("selectedIndex=$defaultIndex", "AiSubtitleLog")
        allSubTitleList.addAll(mList)
        recyclerView?.visibility = VISIBLE
        emptyRootView.visibility = GONE
        settingEntry?.visibility = VISIBLE
        defaultFocousView = recyclerView
        when (val adapter = recyclerView?.adapter) {
            null -> return
            is SubTitleAdapter -> {
                adapter.subtitles = mList
                recyclerView?.apply {
                    // Removes the previous decoration so exactly one instance carries the current
                    // item count.
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                    addItemDecoration(SubTitleItemDecoration(32, mList.size))
                }
                // The chosen index is handed to the adapter through setExternalPosition and
                // confirmPosition before the data-change notification.
                adapter.setExternalPosition(defaultIndex)
                adapter.confirmPosition()
                adapter.notifyDataSetChanged()
            }
        }
        hideLoadingView()
    }

    /**
     * There are three branches. Result 0 and result below 0 apply while the flags are (false,
     * true). -10101 is itself negative, so it reaches the cancel branch only when the flags are
     * (true, false); with fresh flags it is handled as a failure.
     */
    fun onPlayerChangeSubResult(result: Int) {
        val activity = context as? VideoPlayerActivity ?: return
        val adapter = recyclerView?.adapter as? SubTitleAdapter
        if (result == 0 && !hasGetVastLoadSubtitleSuccessResult && hasCancelLoadSubtitleResult) {
            adapter?.confirmPosition()
            hasGetVastLoadSubtitleSuccessResult = true
            // loadSubtitleToPlayer stored the subtitle in videoFile.lastSubTitle before sending,
            // so it is read back here. The fallbacks are the adapter's selected item name and then
            // "".
            lastSubtitle = videoPlayerViewModel?.videoFile?.value?.lastSubTitle
            var name = lastSubtitle?.name
            if (name == null) {
                name = adapter?.subtitles?.getOrNull(adapter.selectedPosition)?.name
            }
            if (name == null) { name = "" }

            val title = if (isManualSubtitleSwitch)
                activity.resources.getString(R.string.video_play_subtitle_change_load_success, name)
            else
                activity.resources.getString(R.string.video_play_subtitle_load_success)
            (ServiceRegistry.getService<IUiFrameworkService>(
                "ui_framework"
            ))?.showTimedToast(activity, title, 3000)

            // Checks the selected index against the adapter's item count before reading
            // allSubTitleList. The event carries the index, the subtitle filePath, the video
            // serverPath and the account level.
            val itemCount = adapter?.itemCount ?: 0
            val selectIndex = adapter?.selectedPosition ?: -1
            if (itemCount > selectIndex && selectIndex >= 0) {
                val obj = JSONObject()
                obj.put("sub_index", selectIndex)
                obj.put("sub_name", allSubTitleList[selectIndex].filePath)
                val videoName = getVideoPlayerViewModel()?.videoFile?.value?.serverPath
                obj.put("video_name", videoName)
                UBCStatistics.recordEventWithExtra(
                    "3763",
                    "home",
                    "clk",
                    "videoplayer",
                    "subtitle_switch",
                    AccountInfo.getLevel().toString(),
                    obj
                )
                // The second event tells embedded from external using lastSubtitle.isInner.
                val isInneralSub = lastSubtitle?.isInner == true
                UBCStatistics.recordEvent("4733", "home", "", "", "subtitle_dis", if (isInneralSub) "from_embedded" else "from_external")

            }
        } else if (result < 0 && !hasGetVastLoadSubtitleSuccessResult && hasCancelLoadSubtitleResult) {
            adapter?.cancelSelection()
            hasGetVastLoadSubtitleSuccessResult = true
            (ServiceRegistry.getService<IUiFrameworkService>(
                "ui_framework"
            ))?.showTimedToast(
                activity,
                activity.resources.getString(R.string.video_play_subtitle_load_fail),
                3000
            )
        } else if (result == -10101 && hasGetVastLoadSubtitleSuccessResult && !hasCancelLoadSubtitleResult) {
            // Clearing lastSubtitle and hasLastSubTitle makes the next refresh preselect "not
            // show" at index 0.
            adapter?.confirmPosition()
            hasCancelLoadSubtitleResult = true
            lastSubtitle = null
            hasLastSubTitle = false

            (ServiceRegistry.getService<IUiFrameworkService>(
                "ui_framework"
            ))?.showTimedToast(
                activity,
                activity.resources.getString(R.string.video_play_subtitle_cannel_load),
                3000
            )
            val itemCount = adapter?.itemCount ?: 0
            val selectIndex = adapter?.selectedPosition ?: -1
            if (itemCount > selectIndex && selectIndex >= 0) {
                val obj = JSONObject()
                obj.put("sub_name", allSubTitleList[selectIndex].filePath)
                val videoName = getVideoPlayerViewModel()?.videoFile?.value?.serverPath
                obj.put("video_name", videoName)
                UBCStatistics.recordEventWithExtra(
                    "3763",
                    "home",
                    "clk",
                    "videoplayer",
                    "subtitle_canc",
                    AccountInfo.getLevel().toString(),
                    obj
                )
            }
        }
    }

    internal fun closeSettingsPanel() {
        videoSettingPanelViewModel?.panelVisibility?.value = 0
    }

    /**
     * Resets all per-video state. Polling stops first so a pending poll cannot refresh with stale
     * data. The detail view is hidden without moving focus or scheduling hide, unlike
     * closeSettingDetail.
     */
    fun clearSubtitle() {
        stopAiPolling()
        aiSubtitleCurrentStatus = 100
        showAiGuide = false
        extSubTitleList.clear()
        innerSubTitleList.clear()
        allSubTitleList.clear()
        val adapter = recyclerView?.adapter as? SubTitleAdapter
        adapter?.apply {
            subtitles = allSubTitleList
            notifyDataSetChanged()
        }
        extSubtitleLoadingState.postValue(1)
        videoPath = ""
        hasLastSubTitle = false
        hasCancelLoadSubtitleResult = true
        hasGetVastLoadSubtitleSuccessResult = false
        isManualSubtitleSwitch = false
        lastSubtitle = null
        findViewById<CommonSettingItem>(R.id.subtitle_notdata).visibility = GONE
        settingEntry?.visibility = GONE
        if (isSettingDetailOpen()) {
            settingDetailView?.visibility = GONE
            listGroup?.visibility = VISIBLE
        }
    }

    /**
     * Takes one of three paths: the "user_closed" id sends an empty external message, an embedded
     * track sends its name with what 20010, and an external file is downloaded first.
     * videoFile.lastSubTitle is set before each send so onPlayerChangeSubResult can read it back.
     */
    internal fun loadSubtitleToPlayer(subTitle: SubTitleInfo, isManualSwitch: Boolean = false) {
        val activity = context as? VideoPlayerActivity ?: return
        isManualSubtitleSwitch = isManualSwitch

        if (subTitle.id == "user_closed") {
            videoPlayerViewModel?.videoFile?.value?.lastSubTitle = subTitle
            sendSubtitleMessageToPlayer(false, "")
            // Close subtitle.
            return
        }
        if (subTitle.isInner) {
            videoPlayerViewModel?.videoFile?.value?.lastSubTitle = subTitle
            sendSubtitleMessageToPlayer(true, subTitle.name ?: "")
            // Inner subtitle, load subtitle directly.
            return
        }

        // Download external subtitle and load it.
        val accountUtils = AccountUtils.getInstance()
        // Without a uid, a bduss or a filePath, the call returns quietly with no toast.
        val uid = accountUtils.uid
        if (uid.isNullOrEmpty()) return
        val bduss = accountUtils.bduss
        if (bduss.isNullOrEmpty()) return
        val account = Evidence(accountUtils.uid, accountUtils.bduss)
        val fsidlist = arrayListOf(subTitle.filePath ?: return)
        val liveData =
            CloudFileOperationHelper.runFileOperation(activity, account, fsidlist)
        // Each call observes a new LiveData for the activity's lifetime. On success, the returned
        // string is sent as the external subtitle payload. On failure, a toast is shown and the
        // panel closes.
        liveData.observe(context as LifecycleOwner, { result ->
            if (result == null) {
                return@observe
            }

            if (result is Result.Success<*>) {
                val detailJson = result.data as String? ?: return@observe
                activity.let {
                    val viewModel = ViewModelProvider(it).get(
                        VideoPlayerViewModel::class.java
                    )
                    viewModel.videoFile.value?.lastSubTitle = subTitle
                    sendSubtitleMessageToPlayer(false, detailJson)
                }
            } else {
                ToastHelper.showLongToastRes(R.string.video_play_subtitle_load_fail)
                videoSettingPanelViewModel?.panelVisibility?.value = 0
            }
        })
    }

    /**
     * Forgets the stored last subtitle and tells the player to show no external subtitle.
     */
    fun clearSubtitleToPlayer() {
        val activity = context as? VideoPlayerActivity ?: return
        val viewModel = ViewModelProvider(activity).get(
            VideoPlayerViewModel::class.java
        )
        viewModel.videoFile.value?.lastSubTitle = null
        sendSubtitleMessageToPlayer(false, "")
    }

    /**
     * Only an explicit true picks 20010; false and null both send 20008. obj carries a track name,
     * a downloaded payload or "".
     */
    private fun sendSubtitleMessageToPlayer(isInner: Boolean?, subTitleUrl: String) {
        val outerMsgWhat = if (isInner == true) 20010
        else 20008
        val msg = Message().apply {
            what = outerMsgWhat
            obj = subTitleUrl
        }
        mediaLayerGroup?.onLayerSendMessage(msg)
    }

    /**
     * Needs a non-empty uid and bduss. The list is fetched for videoPath, and the result handler
     * is bound to the activity's lifecycle.
     */
    private fun loadExtSubs() {
        val activity = context as? VideoPlayerActivity ?: return
        val accountUtils = AccountUtils.getInstance()
        val uid = accountUtils.uid
        if (uid.isNullOrEmpty()) return
        val bduss = accountUtils.bduss
        if (bduss.isNullOrEmpty()) return
        val account = Evidence(accountUtils.uid, accountUtils.bduss)
        val getSubTitleDataService = GetSubTitleDataClient(
            activity.applicationContext,
            ServiceLocator.getJobExecutor()
        ).getSubTitleList(account, videoPath)
        getSubTitleDataService.observe(activity) { result ->
            loadExtSubsResult(
                result
            )
        }
    }

    /**
     * A non-empty list replaces extSubTitleList (state 4). An empty list keeps the previous
     * entries (state 3). A failed result leaves both the list and the state unchanged. Every path
     * ends in a rebuild.
     */
    private fun loadExtSubsResult(result: Result<*>?) {
        if (result is Result.Success<*>) {
            val arrayList = result.data as java.util.ArrayList<SubTitleInfo>?
            if (arrayList != null && arrayList.size != 0) {
                extSubTitleList.clear()
                extSubTitleList.addAll(arrayList)
                extSubtitleLoadingState.postValue(4)
                refreshSubtitleList()
                return
            }
            hideLoadingView()
            extSubtitleLoadingState.postValue(3)
            refreshSubtitleList()
            return
        }
        hideLoadingView()
        refreshSubtitleList()
    }

    /**
     * The adapter's itemClickListener ignores its argument and always runs generateAiSubtitle.
     */
    private fun initRecycleView() {
        recyclerView = findViewById(R.id.subtitle_recycler)
        recyclerView?.apply {
            adapter = SubTitleAdapter(this@SubTitleSettingPannel).apply {
                itemClickListener = { _ -> generateAiSubtitle() }
                // The display event is sent at most once until onPanelOpened clears the flag.
                aiGuideAttachedListener = {
                    if (!hasReportedAutoSubtitleDisplay) {
                        hasReportedAutoSubtitleDisplay = true
                        reportAutoSubtitleGuide(
                            "dis",
                            "privilege_dis"
                        )
                    }
                }
            }
            layoutManager = SubTitleLayoutManager(this@SubTitleSettingPannel.context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
        }
    }

    /**
     * The click event is logged before any check. Non-SVIP users get the business guide keyed
     * "tv_ai_subtitle". SVIP users apply only when the status is not 200 and the fsid is non-empty
     * and not "0"; the apply carries from "0".
     */
    private fun generateAiSubtitle() {
        reportAutoSubtitleGuide(
            "clk",
            "privilege_clk"
        )
        val isSvip = AccountInfo.isSVip()
        if (!isSvip) {
            val activity = context as? VideoPlayerActivity ?: return
            (ServiceRegistry.getService<IBusinessGuideService>(
                "business_guide"
            ))?.showBusinessGuide(
                activity,
                "tv_ai_subtitle",
                "",
                "",
                {},
                null
            )
            return
        }
        val activity = context as? VideoPlayerActivity ?: return
        val isGenerating = aiSubtitleCurrentStatus == 200
        if (isGenerating) {
            d("apply skipped: already generating", "AiSubtitleLog")
            ToastHelper.showLongToastRes(R.string.subtitle_ai_generating)
            return
        }

        val videoFile = videoPlayerViewModel?.videoFile?.value ?: return
        val fsid = videoFile.fsid.takeIf { it.isNotEmpty() && it != "0" } ?: return

        val accountUtils = AccountUtils.getInstance()
        val uid = accountUtils.uid
        if (uid.isNullOrEmpty()) return
        val bduss = accountUtils.bduss
        if (bduss.isNullOrEmpty()) return
        val account = Evidence(accountUtils.uid, accountUtils.bduss)

        d("apply start: fsid=$fsid, from=0", "AiSubtitleLog")
        val service = AiSubtitleClient(activity.applicationContext, ServiceLocator.getJobExecutor())
            .requestAiSubtitle(account, "apply", fsid, resolveOwnerUk(videoFile), "0")
        service.observe(activity) { result -> generateAiSubtitleResult(result) }
    }

    /**
     * Done: stores the status and asks the player to reload embedded tracks. Otherwise: shows the
     * guide, updates the item in place and starts polling. A failed call or a non-success response
     * only shows a toast.
     */
    private fun generateAiSubtitleResult(result: Result<*>?) {
        if (result !is Result.Success<*>) {
            d("apply failed: result=$result", "AiSubtitleLog")
            ToastHelper.showLongToastRes(R.string.video_play_subtitle_load_fail)
            return
        }
        val apiResult = result.data as? AiSubtitleResult
        if (apiResult?.isSuccess() == true) {
            d("apply success: currentStatus=${apiResult.currentStatus}, done=${apiResult.isDone()}, doing=${apiResult.isDoing()}", "AiSubtitleLog")
            if (apiResult.isDone()) {
                aiSubtitleCurrentStatus = apiResult.currentStatus
                requestRefreshPaninsideSubtitle()
            } else {
                // Not done yet: treated as generating unless the response reports its own doing status.
                aiSubtitleCurrentStatus = if (apiResult.isDoing()) apiResult.currentStatus else 200
                showAiGuide = true
                refreshAiGuideStatus()
                ensureAiPolling()
            }
        } else {
            d("apply failed: errno=${apiResult?.errno}, currentStatus=${apiResult?.currentStatus}", "AiSubtitleLog")
            ToastHelper.showLongToastRes(R.string.video_play_subtitle_load_fail)
        }
    }

    /**
     * Re-arms the once-per-opening AI-guide display report.
     */
    fun onPanelOpened() {
        hasReportedAutoSubtitleDisplay = false
    }

    private fun showLoadingView() {
        findViewById<SafeLottieAnimationView>(R.id.loading_lottie).visibility = VISIBLE
    }

    private fun hideLoadingView() {
        findViewById<SafeLottieAnimationView>(R.id.loading_lottie).visibility = GONE
    }

    /**
     * Expects a JSON array of objects with "title" and "language". Entries with either empty are
     * skipped, and "ai_sub" equal to YES in any case marks an AI track. Unparsable text yields an
     * empty list. The id is "inner_<title>_<language>", so "Eng" with "en" becomes "inner_Eng_en".
     */
    private fun parseInnerSub(innerSubJson: String?): List<SubTitleInfo> {
        d("Sub json: $innerSubJson")
        innerSubJson?.let {
            if (it.isEmpty()) {
                return ArrayList()
            }
            val jsonArray = runCatching { JSONArray(it) }.getOrNull() ?: return ArrayList()
            val subTitles = ArrayList<SubTitleInfo>()
            val len = jsonArray.length()
            if (len > 0) {
                repeat(len) {
                    val jsonObject = jsonArray.getJSONObject(it)
                    val title = jsonObject.getString("title")
                    val language = jsonObject.getString("language")
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(language)) {
                        val isAi = jsonObject.optString("ai_sub").equals("YES", ignoreCase = true)
                        val subTitleInfo = SubTitleInfo(
                            "inner_${title}_${language}",
                            title,
                            language,
                            title,
                            0,
                            title,
                            null,
                            title,
                            0L,
                            0L,
                            null,
                            isAi = isAi
                        )
                        subTitles.add(subTitleInfo)
                    }
                }
            }
            return subTitles
        }
        return ArrayList()
    }

    /**
     * Non-SVIP users get the AI guide item right away, before the status query returns.
     */
    fun onVideoSubtitlePrepare() {
        // SVIP users start with no guide and wait for the status result to decide.
        showAiGuide = !AccountInfo.isSVip()
        startLoadSubs()
    }

    /**
     * Restores the selection first so the rebuilt list can preselect it.
     */
    fun onPlayerSubtitlePrepared() {
        loadLastSubtitle()
        refreshSubtitleList()
    }

    /**
     * A stored last subtitle with a name is reloaded. Failing that, the first embedded track is
     * used, with preference for one whose format starts with "chi" or contains "zh" or "中文":
     * formats [eng, chi] pick index 1. With no embedded tracks, the adapter selects position 0.
     */
    private fun loadLastSubtitle() {
        val activity = context as? VideoPlayerActivity ?: return
        val viewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]
        val videoFile = viewModel.videoFile.value ?: return
        val merged = resolveInnerSubtitle(
            videoFile.lastSubTitle, parseInnerSub(viewModel.readSubtitleList())
        )
        if (merged != null && !TextUtils.isEmpty(merged.name)) {
            lastSubtitle = merged
            hasLastSubTitle = true
            loadSubtitleToPlayer(merged, isManualSwitch = false)
        } else {
            val playerViewModel = videoPlayerViewModel ?: return
            val innerSubJson = playerViewModel.readSubtitleList()
            val innerSubTitles = parseInnerSub(innerSubJson)
            if (innerSubTitles.isNotEmpty()) {
                var defaultSubtitleInfo = innerSubTitles.first()
                val chiSubIndex = innerSubTitles.indexOfFirst {
                    it.format?.startsWith("chi", true) == true
                            || it.format?.contains("zh", true) == true
                            || it.format?.contains("中文") == true
                }
                if (chiSubIndex >= 0) {
                    defaultSubtitleInfo = innerSubTitles[chiSubIndex]
                }
                lastSubtitle = defaultSubtitleInfo
                setHasLastSubTitle(true)
                loadSubtitleToPlayer(defaultSubtitleInfo, isManualSwitch = false)
            } else {
                val adapter = recyclerView?.adapter as? SubTitleAdapter
                adapter?.setExternalPosition(0)
                adapter?.confirmPosition()
            }
        }
    }

    // Paths under "/<share>" carry the owner's uk before the first '-';
    // otherwise the current user's uk is used.
    private fun resolveOwnerUk(videoFile: VideoFile): String {
        // Example: "/<share>12345-clip.mp4" leaves "12345-clip.mp4" after the 8-character prefix,
        // the dash is at 5, and the result is "12345". A missing or leading dash falls back to the
        // user's own uk.
        val serverPath = videoFile.serverPath
        if (serverPath.startsWith("/<share>")) {
            val rest = serverPath.substring(8)
            val dash = rest.indexOf('-')
            if (dash > 0) return rest.substring(0, dash)
        }
        return AccountUtils.getInstance().uk.toString()
    }

    /**
     * An invalid fsid hides the guide without rebuilding the list. Otherwise a "status" request is
     * sent and its result goes to queryAiSubtitleStatusResult.
     */
    private fun queryAiSubtitleStatus(fromPolling: Boolean) {
        val activity = context as? VideoPlayerActivity ?: return
        val videoFile = videoPlayerViewModel?.videoFile?.value ?: return
        val fsid = videoFile.fsid.takeIf { it.isNotEmpty() && it != "0" }
        if (fsid == null) {
            d("status query skipped: invalid fsid=${videoFile.fsid}, hide guide", "AiSubtitleLog")
            showAiGuide = false
            return
        }

        d("status query start: fsid=$fsid, fromPolling=$fromPolling, pollCount=$aiPollCount", "AiSubtitleLog")
        val accountUtils = AccountUtils.getInstance()
        val uid = accountUtils.uid
        if (uid.isNullOrEmpty()) return
        val bduss = accountUtils.bduss
        if (bduss.isNullOrEmpty()) return
        val account = Evidence(accountUtils.uid, accountUtils.bduss)

        // The status query is sent without `from`.
        val service = AiSubtitleClient(activity.applicationContext, ServiceLocator.getJobExecutor())
            .requestAiSubtitle(account, "status", fsid, resolveOwnerUk(videoFile), null)
        service.observe(activity) { result ->
            queryAiSubtitleStatusResult(fromPolling, result)
        }
    }

    /**
     * On a failed call, only the initial query for non-SVIP users still shows the guide. A failed
     * poll re-queues while polling is on, and since every run advances aiPollCount, failures still
     * end at 60 runs.
     */
    private fun queryAiSubtitleStatusResult(fromPolling: Boolean, result: Result<*>?) {
        if (result !is Result.Success<*>) {
            d("status query failed: result=${result}, fromPolling=$fromPolling", "AiSubtitleLog")
            // Non-SVIP: always show guide card even when status query failed
            if (!fromPolling && !AccountInfo.isSVip()) {
                d("status query failed but non-svip: still show guide", "AiSubtitleLog")
                showAiGuide = true
                refreshSubtitleList()
            }
            if (fromPolling && aiPolling) { scheduleAiPoll() }
            return
        }
        val apiResult = result.data as? AiSubtitleResult ?: return
        onAiStatusResult(apiResult, fromPolling)
    }

    /**
     * statusChanged is computed before the stored status is overwritten. Non-SVIP users rebuild
     * only on the initial query or on a change, and they never poll.
     */
    private fun onAiStatusResult(result: AiSubtitleResult, fromPolling: Boolean) {
        d("fromPolling=$fromPolling", "AiSubtitleLog")

        if (!result.isSuccess()) {
            if (fromPolling && aiPolling) { scheduleAiPoll() }
            return
        }

        val statusChanged = aiSubtitleCurrentStatus != result.currentStatus
        aiSubtitleCurrentStatus = result.currentStatus
        d("status refresh: prev->cur changed=$statusChanged, newStatus=${result.currentStatus}", "AiSubtitleLog")

        if (!AccountInfo.isSVip()) {
            // Non-SVIP still needs the guide card to trigger business guide on click.
            showAiGuide = true
            if (statusChanged || !fromPolling) {
                refreshSubtitleList()
            }
            // Do not poll for non-SVIP users.
            return
        }

        // SVIP path.
        when {
            // For SVIP, done hides the guide, ends polling and asks the player to reload embedded
            // tracks.
            result.isDone() -> {
                showAiGuide = false
                stopAiPolling()
                // SVIP done: ask the player to reload inner subtitles so the AI track shows up.
                requestRefreshPaninsideSubtitle()
            }
            // On the initial query, ensureAiPolling schedules the first run. During polling,
            // ensureAiPolling returns early and scheduleAiPoll queues the next run, so only one
            // run is ever pending.
            result.isDoing() -> {
                showAiGuide = true
                when {
                    !fromPolling -> refreshSubtitleList() // initial query: show AI guide with progress
                    statusChanged -> refreshAiGuideStatus()
                    else -> {} // polling with no status change: nothing to refresh
                }
                ensureAiPolling()
                if (fromPolling) { scheduleAiPoll() } // only poll for SVIP users
            }
            // Undo shows the guide without polling. Any other status hides the guide.
            result.isUndo() -> {
                showAiGuide = true
                if (statusChanged || !fromPolling) { refreshSubtitleList() }
                // no polling
            }
            else -> {
                showAiGuide = false
                if (statusChanged || !fromPolling) { refreshSubtitleList() }
            }
        }
    }

    /**
     * Tries to update the AI item in place. If the adapter reports no update, the whole list is
     * rebuilt.
     */
    private fun refreshAiGuideStatus() {
        val adapter = recyclerView?.adapter as? SubTitleAdapter
        if (adapter != null && adapter.updateAiStatus(aiSubtitleCurrentStatus)) {
            return
        }
        // Fallback: rebuild list to show proper guide card by status.
        refreshSubtitleList()
    }

    /**
     * Sends what 20023 with no payload. onInsideSubtitleRefreshed is the handler that reloads the
     * embedded list afterwards.
     */
    private fun requestRefreshPaninsideSubtitle() {
        val msg = Message().apply {
            what = 20023
        }
        mediaLayerGroup?.onLayerSendMessage(msg)
    }

    /**
     * The rebuild runs before the load so the AI track is preselected. The flags return to (false,
     * true) so onPlayerChangeSubResult handles the coming result. For non-SVIP users, AI tracks
     * are not listed, so index 0 is selected.
     */
    fun onInsideSubtitleRefreshed() {
        showAiGuide = false
        val innerSubTitles = parseInnerSub(videoPlayerViewModel?.readSubtitleList())
        // Prefer the AI track as the subtitle to load.
        val aiSubtitle = innerSubTitles.firstOrNull { it.isAi }
        if (aiSubtitle != null) {
            lastSubtitle = aiSubtitle
            hasLastSubTitle = true
            refreshSubtitleList()
            hasGetVastLoadSubtitleSuccessResult = false
            hasCancelLoadSubtitleResult = true
            loadSubtitleToPlayer(aiSubtitle, isManualSwitch = false)
        } else {
            refreshSubtitleList()
        }
    }

    /**
     * Does nothing while polling is already on. Otherwise it resets the count and queues the first
     * run 5 seconds later.
     */
    private fun ensureAiPolling() {
        if (aiPolling) return
        aiPolling = true; aiPollCount = 0; scheduleAiPoll()
    }

    /**
     * removeCallbacks first, so at most one run is pending at a time.
     */
    private fun scheduleAiPoll() {
        aiPollHandler.removeCallbacks(aiPollRunnable)
        aiPollHandler.postDelayed(aiPollRunnable, 5000L)
    }

    private fun stopAiPolling() {
        aiPolling = false; aiPollCount = 0; aiPollHandler.removeCallbacks(aiPollRunnable)
    }

    /**
     * Stops polling so no queued run fires after the panel leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAiPolling()
    }
}
