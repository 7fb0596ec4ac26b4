/*
 * Coordinates the video player's bottom bar: the seek bar, a time label that follows the thumb,
 * and a horizontal thumbnail strip. The strip is shown only while controls are visible and
 * thumbnails are loaded. init must run first, since it fetches both view models from the activity
 * and registers the observers that later calls rely on. Drag offsets go to onThumbnailDrag, which
 * clamps the new progress via computeProgress, moves the seek bar, places the label from
 * pos2Xpoint and scrolls the strip. The play button's right edge is captured from a layout pass
 * and reused when scrolling.
 */
package com.baidu.netdisk.tv.preview.view

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.preview.viewmodel.PreviewDataProvider
import com.baidu.netdisk.tv.preview.viewmodel.VideoPreviewViewModel
import com.baidu.netdisk.tv.preview.viewmodel.VideoPreviewViewModelFactory
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.DateFormatUtils
import com.baidu.netdisk.utils.SizeUtils

/**
 * 播放视频时底部缩略图预览的控制器，处理拖拽进度时的缩略图跟随等逻辑
 */
class MediaPreviewController(
    private val activity: VideoPlayerActivity?,
    private val playPauseBtn: ImageView?,
    videoPreviewPositionText: TextView?,
    private val seekBar: BottomMediaSeeekBar?,
    private val recyclerView: BottomPreviewRecyclerView?,
) {

    private val positionText: TextView? = videoPreviewPositionText
    /**
     * Both view models stay null until init succeeds, and every reader goes through safe calls.
     */
    private var previewViewModel: VideoPreviewViewModel? = null
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /**
     * 文本的宽度
     */
    private var textWidth = 0

    /**
     * 播放按钮右边界的x坐标
     */
    private var playBtnRight = 0

    /**
     * 滑块的宽度
     */
    private var thumbWidth = 0

    /**
     * Returns without setting anything up if the activity, list or seek bar is missing. In that
     * case both view models stay null.
     */
    fun init() {
        if (activity == null) {
            return
        }
        val recyclerView = this.recyclerView
        recyclerView ?: return
        val seekBar = this.seekBar
        seekBar ?: return

        videoPlayerViewModel = ViewModelProvider(activity).get(VideoPlayerViewModel::class.java)
        previewViewModel = ViewModelProvider(activity, VideoPreviewViewModelFactory(
                PreviewDataProvider(), activity)).get(VideoPreviewViewModel::class.java)
                .also { it.lifecycleOwner = activity }

        initObserver()
        // Read only once, here. A thumb drawable set later is not picked up by updatePositionText.
        thumbWidth = seekBar.thumb?.intrinsicWidth ?: 0
    }

    fun hidePreviewAndReset() {
        val positionText = this.positionText
        positionText ?: return
        val recyclerView = this.recyclerView
        recyclerView ?: return
        val seekBar = this.seekBar
        seekBar ?: return
        // Resets the label to 14dp from the left and the seek bar to zero.
        recyclerView.visibility = View.GONE
        positionText.visibility = View.VISIBLE
        (positionText.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.leftMargin = SizeUtils.dp2px(14f)
        }
        seekBar.progress = 0
        // With loaded set to false, the observer returns early. Because imageInfos is cleared, a
        // later true needs fresh data.
        previewViewModel?.loadedLiveData?.value = false
        previewViewModel?.imageInfos?.clear()
    }

    private fun initObserver() {
        val activity = this.activity
        activity ?: return
        val recyclerView = this.recyclerView
        recyclerView ?: return
        val positionText = this.positionText
        positionText ?: return
        val playPauseBtn = this.playPauseBtn
        playPauseBtn ?: return

        // Rebuilds the strip each time loaded turns true with a non-empty list: a new adapter, a
        // horizontal layout manager and one spacing decoration.
        previewViewModel?.loadedLiveData?.observe(activity, { visible ->
            if (visible == null) {
                return@observe
            }
            if (!visible) {
                return@observe
            }
            val data = previewViewModel?.imageInfos ?: ArrayList()
            if (data.isEmpty()) {
                return@observe
            }
            val adapter = BottomPreviewAdapter(this, data)
            recyclerView.adapter = adapter
            val lm = LinearLayoutManager(activity)
            lm.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = lm
            // Walks backwards so that removing by index does not shift decorations still to be
            // checked. This keeps repeated loads from stacking spacing.
            for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
                if (recyclerView.getItemDecorationAt(i) is SpacingItemDecoration) {
                    recyclerView.removeItemDecorationAt(i)
                }
            }
            recyclerView.addItemDecoration(SpacingItemDecoration(8, data.size))
            adapter.notifyDataSetChanged()
        })
        // The label's width is known only after layout, so the listener removes itself after the
        // first pass.
        positionText.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                textWidth = positionText.width
                positionText.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        playPauseBtn.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                playBtnRight = playPauseBtn.left + playPauseBtn.width
                // A right edge of 0 means the button is not laid out yet, so the listener stays
                // registered for a later pass.
                if (playBtnRight != 0) {
                    playPauseBtn.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    fun getActivity(): VideoPlayerActivity? {
        return activity
    }

    fun getPlayPauseBtn(): ImageView? {
        return playPauseBtn
    }

    fun getPositionText(): TextView? {
        return positionText
    }

    fun getRecyclerView(): BottomPreviewRecyclerView? {
        return recyclerView
    }

    fun getPreviewViewModel(): VideoPreviewViewModel? {
        return previewViewModel
    }

    fun updatePreviewVisibility() {
        val positionText = this.positionText
        positionText ?: return
        val recyclerView = this.recyclerView
        recyclerView ?: return
        // Unset LiveData values count as false.
        val loaded = previewViewModel?.loadedLiveData?.value ?: false
        val controlsVisible = videoPlayerViewModel?.controlsVisible?.value ?: false
        positionText.visibility = View.VISIBLE
        if (controlsVisible && loaded) {
            recyclerView.visibility = View.VISIBLE
        }
        if (controlsVisible && !loaded) {
            recyclerView.visibility = View.GONE
        }
        if (!controlsVisible) {
            positionText.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Does nothing while controls are hidden. Otherwise it moves the seek bar and label by diff,
     * scrolls the strip only when thumbnails are loaded, and reports a statistics event.
     */
    fun onThumbnailDrag(diff: Int) {
        val seekBar = this.seekBar
        seekBar ?: return
        val loaded = previewViewModel?.loadedLiveData?.value ?: false
        val controlsVisible = videoPlayerViewModel?.controlsVisible?.value ?: false
        if (!controlsVisible) {
            return
        }
        // The seek bar maximum is passed as the upper bound for computeProgress.
        val maxProgress = seekBar.max
        val finalProgress = computeProgress(diff, maxProgress)
        seekBar.progress = finalProgress
        val xPoint = seekBar.pos2Xpoint(finalProgress)
        updatePositionText(finalProgress, xPoint)
        if (controlsVisible && loaded) {
            scrollPreviewList(finalProgress, xPoint)
        }
        UBCStatistics.reportEvent("3763", "home", "clk", "videoplayer", "thumbnail_drag",
                AccountInfo.getLevel().toString())
    }

    /**
     * Moves only the label, not the seek bar or the strip.
     */
    fun updateSeekPosition(position: Int) {
        val seekBar = this.seekBar
        seekBar ?: return
        val xPoint = seekBar.pos2Xpoint(position)
        updatePositionText(position, xPoint)
    }

    private fun updatePositionText(progress: Int, xPoint: Float) {
        val positionText = this.positionText
        positionText ?: return
        positionText.text = DateFormatUtils.formatTime(progress)
        (positionText.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // Centres the label on xPoint, then shifts it left by a quarter of the thumb width.
            // With xPoint 300, label width 80 and thumb width 20, the margin is 300 - 40 - 5 =
            // 255.
            it.leftMargin = ((xPoint - positionText.width / 2) - thumbWidth / 4).toInt()
        }
    }

    private fun scrollPreviewList(progress: Int, xPoint: Float) {
        val recyclerView = this.recyclerView
        recyclerView ?: return
        (recyclerView.adapter as? BottomPreviewAdapter)?.selectedPosition?.value = progress / 10
        // The offset is xPoint plus playBtnRight, minus half of the scaled 320 design width.
        // Before the play button is laid out, playBtnRight is still 0.
        val pointX = (xPoint + playBtnRight - UiScale.scaleDesignWidth(320) / 2).toInt()
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(progress / 10, pointX)
    }

    /**
     * 根据当前进度和偏移量计算新进度，越界时修正偏移量
     */
    private fun computeProgress(diff: Int, maxValue: Int): Int {
        // The drag offset is added to currentIndex; without a player view model this base is 0.
        val currentValue = videoPlayerViewModel?.currentIndex ?: 0
        // A negative index or an empty range yields 0, as does moving backwards from the start.
        if (currentValue < 0 || maxValue <= 0) {
            return 0
        } else if (currentValue == 0 && diff <= 0) {
            return 0
        }
        val afterDiff = currentValue + diff
        if (afterDiff <= 0 && afterDiff >= maxValue) {
            return 0
        }
        var finalDiff = diff
        // Clamps below: with current 30 and diff -50 the result is 0, and positionHint becomes 1 -
        // 30 = -29.
        if (afterDiff <= 0) {
            videoPlayerViewModel?.positionHint?.value = 1 - currentValue
            finalDiff = -currentValue
        }
        // Clamps above: with current 90, diff 20 and max 100 the result is exactly 100, and
        // positionHint becomes 100 - 90 - 1 = 9.
        if (currentValue + finalDiff >= maxValue) {
            videoPlayerViewModel?.positionHint?.value = maxValue - currentValue - 1
            finalDiff = maxValue - currentValue
        }
        return currentValue + finalDiff
    }

}
