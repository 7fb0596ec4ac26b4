/*
 * Builds the feedback panel opened from the player's more-settings menu. It inflates its layout at
 * once, then waits one second before getting the view models and picking one of two containers.
 * The choice depends on an AppConfig integer keyed by the current video's fsid: one container adds
 * a classification feedback item, and the other holds the generic items. Both paths end in
 * itemInit, which attaches click listeners. These listeners set panelType, hide the player
 * controls, open a FeedbackFragment or toggle the video SDK info flag, and then set
 * panelVisibility to 0.
 */
package com.baidu.netdisk.tv.view.controller.layer.moresettings

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.core.common.constant.VideoFeedbackFrom
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.FeedbackFragment
import com.baidu.netdisk.tv.view.VideoPlayerActivity

/**
 * 点击反馈按钮后的更多面板
 */
class FeedbackSettingPannel(context: Context, attrs: AttributeSet? = null)
    : BaseSettingPanel(context, attrs) {
    /**
     * Both items are assigned only inside the delayed runnable, so they stay null for the first
     * second and every use goes through ?. to tolerate that.
     */
    private var feedbackItem: CommonSettingItem? = null
    private var debugSwitchItem: CommonSettingItem? = null

    private var classificationFeedback: CommonSettingItem? = null

    /**
     * Both view models stay null unless the context is a VideoPlayerActivity; every access is
     * null-safe, so the panel then shows items whose clicks change nothing.
     */
    private var videoSettingPanelViewModel: VideoSettingPanelViewModel? = null
    private var playerViewModel: VideoPlayerViewModel? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(R.layout.more_settings_feedback_layout, this)
        orientation = LinearLayout.VERTICAL
        // 延迟一秒后再初始化面板内容
        Handler().postDelayed({
            (context as? VideoPlayerActivity)?.let {
                videoSettingPanelViewModel = ViewModelProvider(it).get(VideoSettingPanelViewModel::class.java)
                playerViewModel = ViewModelProvider(it).get(VideoPlayerViewModel::class.java).apply {
                    // The cast cannot fail here because this block only runs after the as? check
                    // above succeeded; the observer flips the debug item's label between its two
                    // strings as the flag changes.
                    this.videoSdkInfoEnabled.observe((context as VideoPlayerActivity), Observer {
                        debugSwitchItem?.setContent(context.resources.getString(if (it) R.string.close_videosdk_info else R.string.videosdk_info))
                    })
                }
            }

            val appConfig = AppConfig.getInstance()
            // The key joins the fsid and "feedback", so fsid 123 gives "123feedback"; with no
            // player view model or video the key becomes "nullfeedback". Only the value 1314
            // selects the single-video container.
            if (appConfig.getInt("${playerViewModel?.videoFile?.value?.fsid}feedback") == "1314".toInt()) {
                // Exactly one container is made visible and stored as panel; the other is set to
                // GONE.
                panel = findViewById(R.id.feedback_container_single_video)
                val findViewById = findViewById<ViewGroup>(R.id.feedback_container)
                findViewById?.visibility = View.GONE
                panel?.visibility = View.VISIBLE
                feedbackItem = findViewById(R.id.moresetting_feedback_item_single_video)
                debugSwitchItem = findViewById(R.id.moresetting_videoinfo_item_single_video)
                classificationFeedback = findViewById(R.id.moresetting_feedback_classification_single_video)
                // This item repeats the feedbackItem flow, but it takes its FragmentManager from
                // playerViewModel.context and uses the tag "feedbackfromvideo", so it shows
                // nothing when that context is not a FragmentActivity.
                classificationFeedback?.let {
                    it.setNormalBackground(R.drawable.media_control_panel_item_common_bg)
                    it.itemContent.gravity = Gravity.CENTER
                    it.setOnClickListener {
                        videoSettingPanelViewModel?.panelType = "feedback_panel"
                        playerViewModel?.let {
                            it.setControlsVisible(false)
                            it.feedbackFrom = VideoFeedbackFrom.FeedbackFromSetting
                        }

                        (playerViewModel?.context as? FragmentActivity)?.supportFragmentManager?.let {
                            FeedbackFragment().apply {
                                playerViewModel?.let { this.setViewModel(it) }
                            }.show(it, "feedbackfromvideo")
                        }

                        videoSettingPanelViewModel?.panelVisibility?.value = 0
                    }
                }
                // Runs after the item lookups so the listeners attach to the items of the chosen
                // container.
                itemInit()
            } else {
                panel = findViewById(R.id.feedback_container)
                findViewById<ViewGroup>(R.id.feedback_container_single_video)?.visibility = View.GONE
                panel?.visibility = View.VISIBLE
                // 通用反馈逻辑
                feedbackItem = findViewById(R.id.moresetting_feedback_item)
                debugSwitchItem = findViewById(R.id.moresetting_videoinfo_item)

                itemInit()
            }
        }, 1000L)
    }

    /**
     * Also sets title and defaultFocousView, so the base panel only sees them once the one-second
     * delay has passed.
     */
    private fun itemInit(){
        feedbackItem?.setOnClickListener {
            videoSettingPanelViewModel?.panelType = "feedback_panel"
            playerViewModel?.let {
                    it.setControlsVisible(false)
                it.feedbackFrom = VideoFeedbackFrom.FeedbackFromSetting
            }

            showFeedBackDialog()
            // Runs even when showFeedBackDialog returned without showing anything.
            videoSettingPanelViewModel?.panelVisibility?.value = 0
        }
        debugSwitchItem?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                // A null flag counts as false, so the first click sets it to true.
                playerViewModel?.videoSdkInfoEnabled?.value = !(playerViewModel?.videoSdkInfoEnabled?.value ?: false)
                videoSettingPanelViewModel?.panelVisibility?.value = 0
            }
        }
        title = findViewById<TextView>(R.id.feedback_title)
        defaultFocousView = feedbackItem
    }

    private fun showFeedBackDialog() {
        val parent = context
        // A non-player context silently skips the dialog.
        if (parent !is VideoPlayerActivity) {
            return
        }

        val dialog = FeedbackFragment().apply { playerViewModel?.let { setViewModel(it) } }
        dialog.show(parent.supportFragmentManager, "video_feedback_dialog_fragment_tag")
    }
}
