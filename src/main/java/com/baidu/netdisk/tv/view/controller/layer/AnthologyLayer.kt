/*
 * Runs the episode-picker panel of the TV video player. It inflates a bottom-anchored panel with a
 * horizontal episode grid and, for lists of ten or more, a row of range labels, both fed from the
 * player's shared source list. Panel action messages show or hide it, and on showing it marks the
 * playing episode and tries to focus it. Clicking an episode logs statistics, saves the playback
 * position, switches the source, messages the media layer group and hides the panel. For SVIP
 * accounts, reaching a scroll-idle state preloads the next few episodes; bindContentView must run
 * before anything else because every observer uses the lateinit views.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.preload.video.PreloadHelper
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.viewmodel.rangeLabel
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.AnthologyIndexItemBridgeAdapter
import com.baidu.netdisk.tv.view.controller.AnthologyItemBridgeAdapter
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.controller.layer.anthology.VideoAnthologyPresenter
import com.baidu.netdisk.tv.view.controller.layer.anthology.VideoTitlePresenter
import com.baidu.netdisk.tv.view.videocontrolpanel.PanelLayoutHelper
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * VideoAnthologyLayer
 *
 * 选集界面
 */
@Tag("VideoAnthologyLayer")
class AnthologyLayer(context: Context) : BaseLogicLayer(context) {
    /**
     * Set only in bindContentView and initView; every observer and listener below dereferences
     * them.
     */
    private lateinit var rootView: View
    private lateinit var recyclerView: HorizontalGridView

    /**
     * True from the moment the panel asks for focus until the global layout listener handles it or
     * the panel is hidden.
     */
    private var focusPending = false
    /**
     * Stays null when the context is not a VideoPlayerActivity, and every use is null-safe, so
     * those paths then do nothing.
     */
    private var anthologyViewModel: VideoSettingPanelViewModel? = null
    private var titleRecyclerView: HorizontalGridView? = null
    private val titleAdapter = ArrayObjectAdapter(VideoTitlePresenter())
    // 选集列表数据
    private val episodeAdapter = ArrayObjectAdapter(VideoAnthologyPresenter())

    /**
     * Messages are ignored; this layer is driven entirely by LiveData observers.
     */
    override fun dispatchMessage(msg: Message) {}

    override fun bindContentView(rootLayout: ViewGroup) {
        // Inflated without attaching so the bottom-gravity layout params below are the ones
        // applied when it is added.
        rootView = LayoutInflater.from(context).inflate(R.layout.video_anthology_layout, rootLayout, false)
        initView()
        initObserver()
        // 底部留出控制面板的边距
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        layoutParams.setMargins(0, 0, 0, PanelLayoutHelper.wideSize)
        rootLayout.addView(rootView, layoutParams)
    }

    /**
     * 初始化选集UI
     */
    private fun initView() {
        recyclerView = rootView.findViewById(R.id.video_anthology_recyclerview)
        recyclerView.horizontalSpacing = 16

        val itemAdapter = AnthologyItemBridgeAdapter(episodeAdapter)
        recyclerView.adapter = itemAdapter

        // Without a VideoPlayerActivity the grid keeps an empty adapter and gets no data, click
        // handling, scroll preloading or title row.
        val playerActivity = context as? VideoPlayerActivity ?: return

        // 获取VideoPlayerViewModel的统一引用
        val vastViewModel = ViewModelProvider(playerActivity).get(VideoPlayerViewModel::class.java)

        anthologyViewModel = ViewModelProvider(playerActivity).get(VideoSettingPanelViewModel::class.java)
        vastViewModel.originSource.listLiveData.observe(playerActivity) { videos ->
            episodeAdapter.addAll(0, videos)
            // With fewer than ten videos no range labels are built and the title row's visibility
            // is left as the layout sets it.
            if (videos.size < 10) {
                return@observe
            }
            // 每10集一个分段，向上取整
            val pageCount =
                BigDecimal(videos.size.toFloat() / 10.0).setScale(0, RoundingMode.UP).toInt()
            val titleList = (0 until pageCount).map {
                rangeLabel(it, videos.size)
            }.toList()
            d("titleList:${titleList}")
            titleRecyclerView?.isVisible = true
            titleAdapter.addAll(0, titleList)
        }

        itemAdapter.setItemClickListener { position ->
            UBCStatistics.logEvent(
                "3763",
                "home",
                "clk",
                "videoplayer",
                "xuanji_clk",
                AccountInfo.getLevel().toString()
            )
            // The switch event is sent only when the stored "play_video_time" is positive and that
            // value minus TimeUtils.getTime() is under 30,000.
            if (ConfigStore.getPreferences().getLong("play_video_time") > 0 &&
                ConfigStore.getPreferences().getLong("play_video_time") - TimeUtils.getTime() < 30 * 1000
            ) {
                // A failure while building the JSON is logged, and successOrNull then skips the
                // event without stopping the click.
                val result = try {
                    success(JSONObject().also { json ->
                        json.put(
                            getVideoNameKey(vastViewModel.fromTabLiveData.value ?: 0),
                            vastViewModel.videoFile.value?.title
                        )
                    })
                } catch (t: Throwable) {
                    e(t)
                    failure(t)
                }
                result.successOrNull()?.also { json ->
                    UBCStatistics.logEventWithJson("3777", "home", "", "folder", getSwitchKey(vastViewModel.fromTabLiveData.value ?: 0), "", json)
                }
                // Resetting to -1 makes the positive check fail, so later clicks skip the event
                // until the value is stored again.
                ConfigStore.getPreferences().putLong("play_video_time", -1)
            }

            // 在切换前记录进度
            val currentProgress = vastViewModel.vastView?.currentPosition
                ?: vastViewModel.videoFile.value?.lastSubTitle?.let { _ ->
                    0L
                }

            currentProgress?.let { vastViewModel.savePlayPosition(it) }

            // Statistics, messages and hiding happen only when selectSource reports that the
            // switch was made.
            if (vastViewModel.selectSource(position)) {
                vastViewModel.recordStat("change_play_source")

                vastViewModel.saveVastStartPlayType("play_next")

                // The two messages go out in this order to the media layer group.
                mediaLayerGroup?.sendMessage(Message().apply { what = 10014 })
                mediaLayerGroup?.sendMessage(Message().apply { what = 10016 })

                anthologyViewModel?.panelVisibility?.value = 0
            }
        }
        anthologyViewModel?.scrollPosition?.observe(playerActivity) {
            d("anthology scroll to:${it}")
            recyclerView.scrollToPosition(it)
        }
        // Checked once at setup, so preloading depends on the account state at that moment.
        if (AccountInfo.isSVip()) {
            recyclerView.addOnScrollListener(scrollListener)
        }
        initTitleList()
    }

    private fun initTitleList() {
        titleRecyclerView = rootView.findViewById(R.id.anthology_title_list)
        titleRecyclerView?.horizontalSpacing = 30
        val titleAdapter = AnthologyIndexItemBridgeAdapter(titleAdapter)
        titleRecyclerView?.adapter = titleAdapter

        val playerActivity = context as? VideoPlayerActivity ?: return
        // Maps an episode number to its label row, using integer division: 15 gives (14 / 10) + 1
        // = 2, while 1 and 10 both give 1.
        anthologyViewModel?.selectedIndex?.observe(playerActivity) { pageIndex ->
            val position = ((pageIndex - 1) / 10) + 1
            d("scroll to:${position}")
            titleRecyclerView?.scrollToPosition(position)
        }
    }

    /**
     * 初始化观察者
     */
    private fun initObserver() {
        val playerActivity = context as? VideoPlayerActivity ?: return

        // 使用统一的VideoPlayerViewModel
        val vastViewModel = ViewModelProvider(playerActivity).get(VideoPlayerViewModel::class.java)

        // 观察当前播放视频的变化更新UI
        vastViewModel.videoFile.observe(playerActivity) { currentVideo ->
            (episodeAdapter.getPresenter(false) as? VideoAnthologyPresenter)?.setPlayingFsid(currentVideo.fsid)
            recyclerView.adapter?.notifyDataSetChanged()
        }

        // 监听VideoSettingPanelViewModel中的操作事件 (显示/隐藏面板)
        ViewModelProvider(playerActivity).get(VideoSettingPanelViewModel::class.java).panelMessage.observe(playerActivity) { action ->
            if (TextUtils.equals(action, "setting_anthology_action")) {
                // 如果面板已经可见,不要重复初始化
                if (rootView.isVisible) {
                    return@observe
                }

                rootView.isVisible = true
                UBCStatistics.logEvent("3763",
                    "home",
                    "display",
                    "videoplayer",
                    "xuanji_display",
                    AccountInfo.getLevel().toString())
                // The segment display event is logged only while the range label row is shown.
                if (titleRecyclerView?.isVisible == true) {
                    UBCStatistics.logEvent("3763",
                        "home",
                        "display",
                        "videoplayer",
                        "segment_disp",
                        AccountInfo.getLevel().toString())
                }
                requestInitialFocus()
            } else {
                // Any other action hides the panel and cancels a pending focus attempt.
                rootView.isVisible = false
                focusPending = false
            }
        }
    }

    /**
     * The first attempt focuses right after scrolling; the layout listener retries with a freshly
     * computed index after the next layout.
     */
    private fun requestInitialFocus() {
        focusPending = true

        // Returns 0 when the context or list is missing, and -1 when no episode matches the
        // playing fsid.
        val targetIndex = findPlayingIndex()

        recyclerView.scrollToPosition(targetIndex)

        d("scroll to position : ${targetIndex}")

        runWhenPlayable {
            recyclerView.post {
                // Posting lets the scroll lay the item out first; if its view holder is still not
                // attached, nothing gets focus.
                recyclerView.findViewHolderForAdapterPosition(targetIndex)?.itemView?.requestFocus()
            }
        }

        d("init requestFocus on : ${targetIndex}")

        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Returns early when the panel was hidden before layout, keeping the listener
                // registered.
                if (!focusPending) return

                val realIndex = findPlayingIndex()

                runWhenPlayable {
                    recyclerView.post {
                        recyclerView.findViewHolderForAdapterPosition(realIndex)?.itemView?.requestFocus()
                    }
                }

                d("viewTreeObserver requestFocus on : ${realIndex}")

                focusPending = false
                // Removing itself makes the retry happen at most once per showing.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Runs the block only while isPanelShown is false and then sets it true, so of the two calls
     * in requestInitialFocus at most the first runs unless isPanelShown is reset in between.
     */
    private fun runWhenPlayable(runnable: () -> Unit) {
        if (anthologyViewModel?.isPanelShown == false) {
            runnable.invoke()
            anthologyViewModel?.isPanelShown = true
        }
    }

    private fun findPlayingIndex(): Int {
        val playerActivity = context as? VideoPlayerActivity ?: return 0
        val vastViewModel = ViewModelProvider(playerActivity).get(VideoPlayerViewModel::class.java)

        // Searches the view model's list rather than the adapter, so the index matches the adapter
        // only while both hold the same order.
        val performanceList = vastViewModel.originSource.listLiveData.value ?: return 0

        return performanceList.indexOfFirst {
            val presenter = episodeAdapter.getPresenter(false) as? VideoAnthologyPresenter
            presenter?.isPlaying(it.fsid) == true
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }

            val range = getVisibleRange(recyclerView)

            // Skips the scroll when nothing is selected, because selectedPosition is then
            // negative.
            if (range.first < 0 || range.second < 0 || range.first > range.second) {
                return
            }

            d("Preload position: [${range.first}, ${range.second}]")

            val preloadSet = hashSetOf<PreloadItem>()

            // The end index is excluded: with 20 items and selection 5 the range is (5, 8), so
            // indices 5, 6 and 7 are preloaded.
            for (index in range.first until range.second) {
                val videoFile = try {
                    // An out-of-range index is caught and treated as no file.
                    episodeAdapter.get(index) as? VideoFile
                } catch (t: Throwable) {
                    null
                }
                // Files with neither a server path nor an md5 are skipped, and the hash set drops
                // duplicate items.
                preloadSet.add(
                    videoFile?.takeIf { file ->
                        !TextUtils.isEmpty(file.serverPath) || !TextUtils.isEmpty(file.md5)
                    }?.let {
                        PreloadItem(it.serverPath, it.md5)
                    } ?: continue
                )
            }

            // The filter also marks each new path as preloaded, so a path already queued on an
            // earlier scroll is not queued again.
            val fileList = preloadSet.filter { item ->
                if (PreloadHelper.containsPreloaded(item.path)) {
                    d("Path preloaded (anthology), ignore: ${item.path}")
                    false
                } else {
                    PreloadHelper.addPreloaded(item.path)
                    true
                }
            }

            PreloadHelper().addTasks(context, fileList)

            d("Preload video by anthology: ${fileList.map { it.path }}")
        }
    }

    /**
     * Covers the selected item through three items further, clamped to the last index; with 7
     * items and selection 5 it returns (5, 6).
     */
    private fun getVisibleRange(recyclerView: RecyclerView): Pair<Int, Int> {
        if (recyclerView is HorizontalGridView) {
            val start = recyclerView.selectedPosition
            val end = when {
                recyclerView.selectedPosition + 3 > episodeAdapter.size() - 1 -> episodeAdapter.size() - 1
                else -> recyclerView.selectedPosition + 3
            }
            return Pair(start, end)
        }
        // For other RecyclerView types the pair (0, 0) makes the preload loop run zero times.
        return Pair(0, 0)
    }

    /**
     * Tab 0 chooses the folder key and any other tab the history key; the caller passes 0 when the
     * tab value is null.
     */
    private fun getSwitchKey(folderIndex : Int): String {
        return if (folderIndex==0) "folder_30_swi" else "his_30_switch"
    }

    private fun getVideoNameKey(folderIndex : Int): String {
        return if (folderIndex==0) "fol_30_vid_name" else "his_30_vid_name"
    }

}
