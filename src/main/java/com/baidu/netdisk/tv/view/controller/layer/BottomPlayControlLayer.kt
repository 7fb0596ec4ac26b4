/*
 * Builds and runs the bottom playback bar of the video player: a play/pause icon, a seek bar,
 * position and duration labels, and a thumbnail preview strip driven by MediaPreviewController.
 * bindContentView inflates and wires the views, attaches them to the root layout, then subscribes
 * to the activity's VideoPlayerViewModel, whose LiveData values push state into the views.
 * Incoming layer messages in dispatchMessage show or hide the bar, and showLayer/hideLayer report
 * each change back to the layer group as outgoing messages. The view model's seekingLiveData flag
 * is shared state: a finished drag sets it, it blocks position updates, and hiding clears it.
 * Until bindContentView runs, every view field is null, so messages and key handling do nothing.
 */
package com.baidu.netdisk.tv.view.controller.layer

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
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.preview.view.BottomMediaSeeekBar
import com.baidu.netdisk.tv.preview.view.BottomPreviewRecyclerView
import com.baidu.netdisk.tv.preview.view.MediaPreviewController
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import kotlin.math.min

@Tag("BottomPlayControlLogicLayer")
class BottomPlayControlLayer(context: Context) : BaseLogicLayer(context) {
    private var rootView: ViewGroup? = null
    private var playPauseButton: ImageView? = null
    private var seekBar: BottomMediaSeeekBar? = null
    private var currentPositionText: TextView? = null
    private var totalDurationText: TextView? = null

    private var previewController: MediaPreviewController? = null
    private var previewRecyclerView: BottomPreviewRecyclerView? = null

    /**
     * Stays null when the context is not a VideoPlayerActivity, and then every view-model access
     * in this class is skipped by the safe calls.
     */
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /**
     * Codes not listed fall through with no effect; 20001 differs from 10009 only by briefly
     * taking focus.
     */
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            20001 -> {
                showLayer()
                rootView?.requestFocus()
                // Focus is taken and then dropped after 10 ms, so the root gets focus once without
                // keeping it.
                rootView?.postDelayed({ rootView?.clearFocus() }, 10)
            }

            10008 -> {
                hideLayer()
            }

            10009 -> {
                showLayer()
            }

            10016 -> {
                previewController?.hidePreviewAndReset()
            }
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)

        // Inflated with no parent, so the layout params are set by hand after the view is added
        // below.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false) as ViewGroup
        playPauseButton = rootView?.findViewById(R.id.video_play_pause_btn)
        seekBar = rootView?.findViewById(R.id.video_seekbar)
        currentPositionText = rootView?.findViewById(R.id.video_current_position_text)
        totalDurationText = rootView?.findViewById(R.id.video_total_duration)
        previewRecyclerView = rootView?.findViewById(R.id.recycler_view);
        // The controller gets the same view instances this layer uses, so both write to one seek
        // bar and one position label.
        previewController = MediaPreviewController(
            context as? VideoPlayerActivity,
            playPauseButton,
            currentPositionText,
            seekBar,
            previewRecyclerView
        )
        previewController?.init()


        val pressDpadNotice = SpannableString(context.resources.getString(R.string.press_downk_key_show_setting_pannel_botice))
        // Bolds the characters at indices 1 to 3; the string resource must be at least four
        // characters long or setSpan throws.
        pressDpadNotice.setSpan(StyleSpan(Typeface.BOLD), 1, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val vidoeControlPannelLeftTextView = rootView?.findViewById<TextView?>(R.id.video_setting_notice_text)
        vidoeControlPannelLeftTextView?.setText(pressDpadNotice)

        currentPositionText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())
        totalDurationText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())
        vidoeControlPannelLeftTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())


        seekBar?.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: android.widget.SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {
            }

            // Clamps the dragged progress to the known duration and scales it by 1000 for seekTo;
            // for example progress 75 with duration 60 seeks to 60000. If either value is missing,
            // nothing happens.
            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
                val position = seekBar?.progress ?: return
                val duration = videoPlayerViewModel?.vastDuration?.value ?: return
                val seekPosition = min(position, duration)
                // Set before seeking so updateSeekProgress ignores playback position updates until
                // the flag is cleared again.
                videoPlayerViewModel?.seekingLiveData?.value = true
                videoPlayerViewModel?.vastView?.seekTo(seekPosition.toLong() * 1000)
            }
        })
        rootLayout.addView(rootView)
        val contentLayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        contentLayoutParams?.setMargins(
            0,
            0,
            0,
            0
        )
        rootView?.setLayoutParams(contentLayoutParams)

        observeViewModel()
    }

    private fun getLayoutId(): Int {
        return R.layout.video_bottom_play_control_layer_layout
    }

    private fun observeViewModel() {
        // ViewModelProvider scoped to the activity returns the instance shared with the activity's
        // other users of VideoPlayerViewModel.
        val activity = context as? VideoPlayerActivity ?: return
        videoPlayerViewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]

        videoPlayerViewModel?.playing?.observe(activity) { isPlaying ->
            updatePlayPauseIcon(isPlaying)
        }

        // Only a non-null value reaches the preview controller; it re-reads visibility itself and
        // does not use the value.
        videoPlayerViewModel?.seekingLiveData?.observe(activity) { visible ->
            onPreviewModeChanged(visible)
        }

        videoPlayerViewModel?.positionHint?.observe(activity) { position ->
            updatePreviewPosition(position)
        }

        videoPlayerViewModel?.seekPosition?.observe(activity) { progress ->
            updateSeekProgress(progress)
        }

        videoPlayerViewModel?.vastDuration?.observe(activity) { duration ->
            updateTotalDuration(duration)
        }

        videoPlayerViewModel?.progressPercent?.observe(activity) { secondaryProgress ->
            updateSecondaryProgress(secondaryProgress)
        }

        videoPlayerViewModel?.settingPanelVisible?.observe(activity) { visible ->
            onControlVisibilityChanged(visible)
        }
    }

    private fun updatePlayPauseIcon(isPlaying: Boolean) {
        playPauseButton?.let {
            // This cast cannot fail here, because the observer is only registered when the context
            // is a VideoPlayerActivity.
            val resources = (context as VideoPlayerActivity).resources
            it.setImageDrawable(
                resources.getDrawable(if (isPlaying) R.drawable.media_play else R.drawable.media_stop)
            )
        }
    }

    private fun onPreviewModeChanged(visible: Boolean?) {
        if (visible == null) return

        previewController?.updatePreviewVisibility()
    }

    private fun updatePreviewPosition(position: Int) {
        previewController?.onThumbnailDrag(position)
    }

    private fun updateSeekProgress(progress: Int) {
        ("更新Seekbar当前的进度----" + progress).d()
        // While the seeking flag is set, position updates are dropped, so the thumb and label do
        // not jump back during a pending seek.
        val previewVisible = videoPlayerViewModel?.seekingLiveData?.value ?: false
        if (!previewVisible) {
            seekBar?.setProgress(progress)
            currentPositionText?.setText(DateFormatUtils.formatDuration(progress))
            previewController?.updateSeekPosition(progress)
        }
    }

    private fun updateTotalDuration(duration: Int) {
        totalDurationText?.setText(DateFormatUtils.formatDuration(duration))
        // Setting max to the duration puts progress and duration in the same units, which
        // onStopTrackingTouch relies on when it clamps.
        seekBar?.setMax(duration)
    }

    private fun updateSecondaryProgress(progress: Int) {
        ("decode duration:" + progress).d()
        seekBar?.setSecondaryProgress(progress)
    }

    /**
     * When the setting panel opens, the bar hides; when it closes, the bar only takes focus
     * briefly and is not made visible again.
     */
    private fun onControlVisibilityChanged(visible: Boolean) {
        if (visible) {
            hideLayer()
        } else {
            rootView?.requestFocus()
            rootView?.postDelayed({ rootView?.clearFocus() }, 10)
        }
    }

    /**
     * Sends 20002 on show and 20003 on hide; nothing is sent if the layer has no group.
     */
    private fun sendVisibilityMessage(isVisible: Boolean) {
        val msg = Message().apply {
            what = if (isVisible) 20002 else 20003
        }
        mediaLayerGroup?.onLayerSendMessage(msg)
    }

    private fun showLayer() {
        // These guards skip both the visibility change and the message, so repeated show requests
        // send no duplicate 20002.
        if (rootView?.visibility == View.VISIBLE) return
        if (videoPlayerViewModel?.settingPanelVisible?.value == true) return

        sendVisibilityMessage(true)
        rootView?.visibility = View.VISIBLE
    }

    private fun hideLayer() {
        // Hiding sends its message after the view is gone, while showing sends it before the view
        // appears.
        if (rootView?.visibility == View.GONE) return

        rootView?.visibility = View.GONE
        sendVisibilityMessage(false)

        // In both branches a set seeking flag is cleared, which fires the seekingLiveData observer
        // and updates the preview; 20009 is sent only when the setting panel is not open.
        val controlsVisible = videoPlayerViewModel?.settingPanelVisible?.value ?: false
        if (controlsVisible) {
            if (videoPlayerViewModel?.seekingLiveData?.value == true) {
                videoPlayerViewModel?.seekingLiveData?.value = false
            }
            return
        }

        if (videoPlayerViewModel?.seekingLiveData?.value == true) {
            videoPlayerViewModel?.seekingLiveData?.value = false
            val msg = Message().apply {
                what = 20009
            }
            mediaLayerGroup?.onLayerSendMessage(msg)
        }
    }

    override fun handleKeyBack(): Boolean {
        // A missing root view counts as hidden, so the back key is not consumed before
        // bindContentView has run.
        val visibility = rootView?.visibility ?: View.GONE
        if (visibility == View.GONE) {
            return false
        }

        // Consumes back while the bar is visible. Hiding is left to whatever observes
        // hideControlsEvent; setValue must run on the main thread.
        videoPlayerViewModel?.hideControlsEvent?.setValue(true)
        return true
    }
}
