/*
 * Full-screen dialog for reporting a playback problem chosen from six fixed descriptions.
 * onCreateView inflates the binding and hides the title bar's account and VIP guide. It then fills
 * the grid with one focusable item per description and, when hosted by AudioPlayerActivity,
 * fetches the activity-scoped AudioPlayerViewModel. Clicking an item builds a JSON payload from
 * the item's position and text plus the view model's error info and feedback source. The payload
 * is uploaded under a fixed event name, followed by a success toast. The first item takes focus
 * once, the first time it is attached.
 */
package com.baidu.netdisk.tv.audio.misc

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.common.constant.AudioFeedbackFrom
import com.baidu.netdisk.tv.audio.core.stats.AudioStatsUploader
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.feedback.AudioFeedbackBinding
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.ui.view.widget.UITextView
import com.baidu.netdisk.utils.SizeUtils
import com.google.gson.JsonObject
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.themeskin.loader.SkinManager
import androidx.gridlayout.widget.GridLayout

@Tag("AudioFeedbackFragment")
class AudioFeedbackFragment: DialogFragment() {
    /**
     * Null until onCreateView assigns it, which must happen before configGridLayout runs.
     */
    private var binding: AudioFeedbackBinding? = null
    /**
     * Stays null when the host is not AudioPlayerActivity; feedback() fetches its own instance
     * instead of reading this field.
     */
    private var playerViewModel: AudioPlayerViewModel? = null
    /**
     * Cleared after the first focus request, so a later re-attach of the first item does not take
     * focus again.
     */
    private var isFirstFocus = true

    /**
     * List position becomes the reported "type", so reordering changes the reports; for example,
     * "播放卡顿" is sent as type 1.
     */
    private val feedBacks = listOf(
        "视频无法播放",
        "播放卡顿",
        "音画不同步",
        "视频没有画面",
        "视频没有声音",
        "拖动进度条失败")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set in onCreate, before the dialog is created, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.BaiduNetDiskFullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AudioFeedbackBinding.inflate(inflater, container, false)
        binding?.titleBar?.apply {
            setAccountVisible(false)
            setVipGuideVisible(false)
        }
        // Runs after binding is assigned; otherwise configGridLayout would return without adding
        // items.
        configGridLayout()

        (context as? AudioPlayerActivity)?.let {
            // Scoped to the activity, so this is the same instance the player activity uses.
            playerViewModel = ViewModelProvider(it).get(AudioPlayerViewModel::class.java)
        }
        return binding?.root
    }

    private fun configGridLayout() {
        // Nothing is added if the binding, host activity or grid is missing.
        val dBinding = binding ?: return
        val activity = activity ?: return
        val gridLayout = dBinding.gridItemLayout ?: return
        feedBacks.forEachIndexed { index, item ->
            val view = LayoutInflater.from(activity).inflate(R.layout.item_view_audio_feedback, null)
            val textView = view.findViewById<UITextView>(R.id.text)
            textView.text = item
            view.setOnClickListener {
                feedback(index, item)
            }
            // Gaining focus adds a 12 dp blue glow and scales the item to 1.2 over 200 ms; losing
            // focus resets the glow and scale.
            view.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    textView.helper.apply {
                        shadowRadius = SizeUtils.dp2px(12f).toFloat()
                        shadowColor = SkinManager.getInstance().getColor(R.color.blue_06a7ff)
                    }
                    ViewCompat.animate(v).scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
                } else {
                    textView.helper.apply {
                        shadowRadius = 0f
                        shadowColor = Color.TRANSPARENT
                    }
                    ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).setDuration(200).start()
                }
            }

            gridLayout.addView(view)
            // Only the first item gets the attach listener that requests initial focus.
            if (index == 0) {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View?) {
                        if (isFirstFocus) {
                            view?.requestFocus()
                            isFirstFocus = false
                        }
                    }
                    override fun onViewDetachedFromWindow(view: View?) {
                    }
                })
            }
        }
    }

    private fun feedback(feedbackType: Int, feedbackContent: String) {
        // Without an AudioPlayerActivity host, nothing is uploaded and no toast is shown.
        val activity = (context as? AudioPlayerActivity) ?: return
        val viewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        val errorInfo = viewModel.getErrorInfo()
        // "from" is "error" only when feedbackFrom equals FeedbackFromError, otherwise "feedback".
        val isError = viewModel.feedbackFrom == AudioFeedbackFrom.FeedbackFromError
        val dataJson = JsonObject()
        val naInfoJson = JsonObject()
        naInfoJson.addProperty("from", if (isError) "error" else "feedback")
        naInfoJson.addProperty("type", feedbackType)
        naInfoJson.addProperty("title", feedbackContent)
        naInfoJson.addProperty("error_code", errorInfo.errorNo)
        naInfoJson.addProperty("error_msg", errorInfo.errorReason)
        // Resulting shape: na_info holds from, type, title, error_code and error_msg, with
        // vast_info beside it at top level.
        dataJson.add("na_info", naInfoJson)
        dataJson.addProperty("vast_info", errorInfo.vastInfo)
        AudioStatsUploader().uploadStats("vast_player_play_error_feedback", dataJson.toString())
        "上报反馈的视频问题，内容：$dataJson".d()
        // Shown once uploadStats returns, since no result from the upload is checked; uses the
        // application context.
        Toast.makeText(AppContextHolder.getApplicationContext(), R.string.audio_feedback_upload_success, Toast.LENGTH_SHORT).show()
    }

    override fun dismiss() {
        // Dismissing with state loss allowed avoids the exception plain dismiss throws after the
        // host has saved its state.
        dismissAllowingStateLoss()
    }

}
