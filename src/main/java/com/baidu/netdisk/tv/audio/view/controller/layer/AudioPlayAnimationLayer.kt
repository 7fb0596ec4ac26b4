/*
 * Builds the audio player's animation overlay from three Lottie views and attaches it full-screen
 * to the given root layout. Each view loads its animation by URL, with its own image delegate and
 * frame-asset folder. After binding, the view model's playing flag switches between the
 * start-stick and pause-stick sequences, and the setting-panel flag stops or restarts the
 * background loop. If the background fails to load, every animation is hidden and a no-network
 * icon is shown instead. Message 20001 sets a flag that changes how pausing behaves.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.uiframework.lottieassets.FrameAssetCache
import com.baidu.netdisk.tv.uiframework.lottieassets.LottieImageDelegate
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 音频播放动画layer
 * 包含背景动画，唱针起播，唱针暂停动画
 */
@Tag("AudioPlayAnimationLayer")
class AudioPlayAnimationLayer(context: Context) : BaseLogicLayer(context) {

    private var bgAnimationView: LottieAnimationView? = null
    private var stickPlayView: LottieAnimationView? = null
    private var stickPauseView: LottieAnimationView? = null
    private var noNetworkIcon: ImageView? = null
    /**
     * Stays false until message 20001 arrives. While it is false, a pause keeps the play stick
     * visible and skips the pause animation. Nothing in this class resets it.
     */
    private var playOnceFinished = false
    private var rootView: ViewGroup? = null

    override fun dispatchMessage(msg: Message) {
        // after this message, pausing also plays the stick pause animation
        if (msg.what == 20001) {
            playOnceFinished = true
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so no layout params come from rootLayout; params are set
        // explicitly after addView below.
        rootView = inflater.inflate(R.layout.audio_play_animation_layout, null, false) as ViewGroup
        bgAnimationView = rootView?.findViewById(R.id.audio_play_bg_lottie)
        stickPlayView = rootView?.findViewById(R.id.stick_play_lottie)
        stickPauseView = rootView?.findViewById(R.id.stick_pause_lottie)
        noNetworkIcon = rootView?.findViewById(R.id.no_network_icon)

        // Local function so that only the failure listener uses it; it hides every animation view
        // and shows the icon.
        fun showNoNetwork() {
            bgAnimationView?.visibility = View.GONE
            stickPlayView?.visibility = View.GONE
            stickPauseView?.visibility = View.GONE
            noNetworkIcon?.visibility = View.VISIBLE
        }

        bgAnimationView?.setAnimationFromUrl("https://assets.example/amis/2026-7/1782964105339/audio_play_bg.json")
        // Only the background view has a failure listener, so a failed stick animation does not
        // switch to the no-network icon.
        bgAnimationView?.setFailureListener { showNoNetwork() }
        bgAnimationView?.setImageAssetDelegate(LottieImageDelegate(context, "audio_play_bg_images"))
        stickPlayView?.setAnimationFromUrl("https://assets.example/amis/2026-7/1782964105784/audio_stick_play.json")
        stickPlayView?.setImageAssetDelegate(LottieImageDelegate(context, "stick_play_images"))
        stickPauseView?.setAnimationFromUrl("https://assets.example/amis/2026-7/1782964105557/audio_stick_pause.json")
        stickPauseView?.setImageAssetDelegate(LottieImageDelegate(context, "stick_pause_images"))

        // Each animation starts playing only once its frame folder is downloaded, in whatever
        // order the three callbacks fire. These callbacks may run after the playing observer has
        // already chosen which stick is visible.
        FrameAssetCache.ensureDownloaded(context, "audio_play_bg_images") {
            bgAnimationView?.playAnimation()
        }
        FrameAssetCache.ensureDownloaded(context, "stick_play_images") {
            stickPlayView?.playAnimation()
        }
        FrameAssetCache.ensureDownloaded(context, "stick_pause_images") {
            stickPauseView?.playAnimation()
        }

        rootLayout.addView(rootView)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        layoutParams.setMargins(0, 0, 0, 0)
        rootView?.layoutParams = layoutParams
        // Observers are registered last so that their first callbacks find the views already found
        // and attached.
        observeViewModel()
    }

    private fun observeViewModel() {
        // Outside an AudioPlayerActivity no observers are set, so the layer has only the start-up
        // playback from the download callbacks.
        val activity = context as? AudioPlayerActivity ?: return
        val vm: AudioPlayerViewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)

        vm.playing.observe(activity) { isPlay ->
            if (isPlay) showPlayAnimation() else showPauseAnimation()
        }

        vm.settingPanelShown.observe(activity) { showing ->
            "---isSettingPannelShow ---- $showing".d()
            // Closing the panel restarts the background only when playback is on; while paused the
            // background stays cancelled.
            if (showing) stopBgAnimation() else if (vm.playing.value == true) playBgAnimation()
        }
    }

    private fun showPlayAnimation() {
        "onAudioPlay---播一次起播动画".d()
        playBgAnimation()
        stickPlayView?.visibility = View.VISIBLE
        stickPauseView?.visibility = View.GONE
        stickPauseView?.clearAnimation()
        stickPlayView?.playAnimation()
    }

    private fun showPauseAnimation() {
        "onAudioPlay---播一次暂停动画".d()
        stopBgAnimation()
        stickPlayView?.visibility = View.GONE
        stickPauseView?.visibility = View.VISIBLE
        stickPlayView?.clearAnimation()
        // Example: a pause before 20001 arrives keeps the play stick shown and does not play the
        // pause animation. After 20001, the pause stick is shown and plays its animation on each
        // pause.
        if (playOnceFinished) {
            stickPlayView?.visibility = View.GONE
            stickPauseView?.visibility = View.VISIBLE
            stickPauseView?.playAnimation()
        } else {
            stickPlayView?.visibility = View.VISIBLE
            stickPauseView?.visibility = View.GONE
        }
    }

    private fun playBgAnimation() {
        bgAnimationView?.visibility = View.VISIBLE
        // isShown is true only when the view and all its ancestors are visible. In that case
        // playback resumes from the frame where it was cancelled; otherwise it starts from the
        // beginning.
        if (bgAnimationView?.isShown == true) {
            bgAnimationView?.resumeAnimation()
        } else {
            bgAnimationView?.playAnimation()
        }
        // RESTART makes each repeat of the loop begin again at the first frame instead of
        // reversing.
        bgAnimationView?.repeatMode = LottieDrawable.RESTART
    }

    private fun stopBgAnimation() {
        // The background stays visible while cancelled, so its last drawn frame remains on screen.
        bgAnimationView?.visibility = View.VISIBLE
        bgAnimationView?.cancelAnimation()
    }
}
