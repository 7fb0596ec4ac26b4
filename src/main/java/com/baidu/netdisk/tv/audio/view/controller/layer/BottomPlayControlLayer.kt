/*
 * Builds and drives the bottom playback bar of the audio player. bindContentView inflates the bar
 * into the given root layout, then subscribes to the activity-scoped AudioPlayerViewModel, so play
 * state, position, duration, buffered amount and seek offset flow into the play button, seek bar
 * and time labels. Visibility is switched by integer messages in dispatchMessage and by the
 * settings-panel flag, and each switch is reported back to mediaLayerGroup. The view model's
 * seeking flag is shared state: while it is true, position updates are ignored and the seek-offset
 * preview moves the bar instead, and hiding the bar resets it.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.graphics.Typeface
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.preview.view.BottomMediaSeeekBar
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import kotlin.math.min

/**
 * 播放控制条（底部控制栏）
 */
@Tag("BottomPlayControlLogicLayer")
class BottomPlayControlLayer(context: Context) : BaseLogicLayer(context) {

    /**
     * All views stay null until bindContentView runs; every access is safe-called, so messages or
     * key events that arrive earlier do nothing.
     */
    private var rootView: ViewGroup? = null
    private var playPauseButton: ImageView? = null
    private var seekBar: BottomMediaSeeekBar? = null
    private var currentTimeText: TextView? = null
    private var durationText: TextView? = null

    /**
     * Set only when the context is an AudioPlayerActivity; otherwise it stays null and no
     * observers are registered.
     */
    private var audioPlayerViewModel: AudioPlayerViewModel? = null

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            // 隐藏控制条
            10008 -> hideController()
            // 显示控制条
            10009 -> showController()
            // Shows the bar, then takes focus onto the root view and releases it 10 ms later
            // through the view's message queue.
            20001 -> {
                showController()
                rootView?.requestFocus()
                rootView?.postDelayed({
                    rootView?.clearFocus()
                }, 10)
            }
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)

        // Inflated without a parent so that FrameLayout params can be set explicitly once it has
        // been added to rootLayout.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false) as ViewGroup
        playPauseButton = rootView?.findViewById(R.id.audio_play_pause_btn)
        seekBar = rootView?.findViewById(R.id.audio_seekbar)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                "seekbar onProgressChanged".d()
                // Runs for both user drags and programmatic setProgress calls, so seek-offset
                // previews also move the time bubble.
                handleSeekProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                "seekbar onStartTrackingTouch".d()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                "seekbar onStopTrackingTouch".d()
                // Progress is clamped to the known duration and scaled by 1000 for seekTo; for
                // example, progress 75 with duration 300 gives seekTo(75000). Nothing is seeked if
                // the duration has not been published yet.
                val progress = seekBar?.progress ?: return
                val duration = audioPlayerViewModel?.getDuration()?.value ?: return
                val pos = min(progress, duration)
                audioPlayerViewModel?.vastView?.seekTo(pos * 1000L)
            }
        })
        currentTimeText = rootView?.findViewById(R.id.audio_current_position_text)
        durationText = rootView?.findViewById(R.id.audio_total_duration)
        val settingNoticeString =
            SpannableString(context.resources.getString(R.string.audio_press_downk_key_show_setting_pannel_botice))
        // Bolds the characters at indices 1 to 3; the resource string must be at least 4
        // characters long or setSpan throws.
        settingNoticeString.setSpan(StyleSpan(Typeface.BOLD), 1, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val settingNoticeText: TextView? = rootView?.findViewById(R.id.audio_setting_notice_text)
        settingNoticeText?.text = settingNoticeString
        // The three labels share one size: 32 design units converted by ScreenScale and applied as
        // raw pixels.
        currentTimeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())
        durationText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())
        settingNoticeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())
        rootLayout.addView(rootView)
        // Gravity.BOTTOM pins the full-width bar to the bottom edge when the parent honours
        // FrameLayout params.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.setMargins(0, 0, 0, 0)
        rootView?.layoutParams = params
        bindViewModel()
    }

    private fun getLayoutId(): Int {
        return R.layout.audio_bottom_play_control_layer_layout
    }

    private fun bindViewModel() {
        audioPlayerViewModel =
            (context as? AudioPlayerActivity)?.let {
                ViewModelProvider(it).get(
                    AudioPlayerViewModel::class.java
                )
            }
        // The context casts in these observe calls are evaluated only when the view model is
        // non-null, which already implies the context is the activity.
        audioPlayerViewModel?.playStatus()?.observe(context as AudioPlayerActivity, Observer<Boolean> { playWhenReady ->
            //更新播放暂停按钮
            playPauseButton?.setImageDrawable((context as AudioPlayerActivity).resources.getDrawable(if (playWhenReady) R.drawable.media_play else R.drawable.media_stop))
        })
        audioPlayerViewModel?.currentPosition()?.observe(context as AudioPlayerActivity, Observer<Int> {
            "更新Seekbar当前的进度----$it".d()
            //拖动进度调后不更新进度
            val islinging = audioPlayerViewModel?.isSeeking()?.value ?: false
            // While a seek is in progress, playback position updates are dropped so they do not
            // overwrite the previewed position.
            if (islinging) return@Observer
            seekBar?.setProgress(it)
            //更新播放时间
            currentTimeText?.text = DateFormatUtils.formatDuration(it)
            //更新时间气泡位置
            updateTimeBubble(it)
        })
        audioPlayerViewModel?.getDuration()?.observe(context as AudioPlayerActivity, Observer<Int> {
            durationText?.text = DateFormatUtils.formatDuration(it)
            //更新总时长
            seekBar?.setMax(it)
        })
        audioPlayerViewModel?.decodeDuration()?.observe(context as AudioPlayerActivity, Observer<Int> {
            "decode duration:$it".d()
            seekBar?.setSecondaryProgress(it)
        })
        audioPlayerViewModel?.seekOffset()?.observe(context as AudioPlayerActivity, Observer<Int>{
            val islinging = audioPlayerViewModel?.isSeeking()?.value ?: false
            if (!islinging) return@Observer
            val maxProgress = audioPlayerViewModel?.getDuration()?.value ?: 0
            // Preview progress is the current position plus the seek offset, capped at the
            // duration; for example, duration 300, position 290 and offset 30 give 320, so the bar
            // is set to 300.
            val progress = if(maxProgress > (audioPlayerViewModel?.currentPosition()?.value ?: 0) + (audioPlayerViewModel?.seekOffset()?.value ?: 0)) (audioPlayerViewModel?.currentPosition()?.value ?: 0) + (audioPlayerViewModel?.seekOffset()?.value ?: 0) else maxProgress
            seekBar?.setProgress(progress)
        })
        // When the settings panel opens, the bar hides; when it closes, the bar only briefly takes
        // and drops focus and is not made visible.
        audioPlayerViewModel?.isSettingPanelShown()?.observe(context as AudioPlayerActivity, Observer<Boolean> { isFocus ->
            if(isFocus) {
                hideController()
            } else {
                rootView?.requestFocus()
                rootView?.postDelayed({
                    rootView?.clearFocus()
                }, 10)
            }
        })
    }

    private fun sendVisibilityMessage(isShow: Boolean) {
        val message = Message()
        // 20002 reports that the bar is shown and 20003 that it is hidden.
        message.what = if (isShow) 20002 else 20003
        this.mediaLayerGroup?.onLayerSendMessage(message)
    }

    private fun showController() {
        // A no-op when already visible or while the settings panel is shown; the show message is
        // sent before the view becomes visible.
        if (rootView?.visibility == View.VISIBLE) return
        val isMenuShow = audioPlayerViewModel?.isSettingPanelShown()?.value ?: false
        if (isMenuShow) return
        sendVisibilityMessage(true)
        rootView?.visibility = View.VISIBLE
    }

    private fun hideController() {
        // The hide message is sent after the view is gone. Any pending seek flag is cleared, but
        // 20009 is forwarded only when the settings panel is not shown.
        if (rootView?.visibility == View.GONE) return
        rootView?.visibility = View.GONE
        sendVisibilityMessage(false)
        val isMenuShow = audioPlayerViewModel?.isSettingPanelShown()?.value ?: false
        if (isMenuShow) {
            val isCtrlPlay = audioPlayerViewModel?.isSeeking()?.value ?: false
            if (isCtrlPlay) {
                audioPlayerViewModel?.isSeeking()?.value = false
            }
        } else {
            val isCtrlPlay = audioPlayerViewModel?.isSeeking()?.value ?: false
            if (isCtrlPlay) {
                audioPlayerViewModel?.isSeeking()?.value = false
                val message = Message()
                message.what = 20009
                mediaLayerGroup?.onLayerSendMessage(message)
            }
        }
    }

    override fun handleKeyBack(): Boolean {
        // A missing root view counts as hidden, so back is not consumed; a visible bar consumes
        // back and raises backKeyPressed.
        if ((rootView?.visibility ?: View.GONE) == View.GONE) {
            return false
        }
        audioPlayerViewModel?.backKeyPressed()?.value = true
        return true
    }

    private fun handleSeekProgress(progress: Int) {
        updateTimeBubble(progress)
    }

    private fun updateTimeBubble(progress: Int) {
        // Returns early when the seek bar is absent.
        val x = seekBar?.pos2Xpoint(progress) ?: return
        positionTimeBubble(progress, x)
    }

    private fun positionTimeBubble(progress: Int, x: Float) {
        currentTimeText?.apply {
            text = DateFormatUtils.formatDuration(progress)
            // The width is 0 before the label's first layout, so the bubble then offsets only by
            // the thumb term.
            val textWidth = width
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // 设置气泡在进度条上的位置
                leftMargin = (x - textWidth / 2 - (seekBar?.thumb?.intrinsicWidth ?: 0) / 4).toInt()
            }
        }
    }

}
