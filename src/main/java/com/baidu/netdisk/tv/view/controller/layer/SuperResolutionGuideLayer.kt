/*
 * Adds a full-screen guide layer for super resolution and calls showGuide in response to two
 * player messages, only while the view model's clarity is RESOLUTION_SUPER. bindContentView
 * inflates the layout and sets the Lottie view to load its images through LottieImageDelegate.
 * dispatchMessage looks up the activity-scoped view model on each message and posts the handling
 * to the main thread. Message 20012 calls showGuide every time, while 20013 calls it at most once
 * per layer instance, tracked by guideShown.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.uiframework.lottieassets.LottieImageDelegate
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("SuperResolutionGuideLayer")
class SuperResolutionGuideLayer(context: Context) : BaseLogicLayer(context) {

    private lateinit var layerRoot: View
    private lateinit var largeGuide: LottieAnimationView
    private lateinit var coverGuide: View
    private lateinit var guideLabel: View

    /**
     * Only the 20013 path sets this, so a 20012 call does not count toward the one-time limit.
     */
    private var guideShown = false

    override fun bindContentView(rootLayout: ViewGroup) {
        // Inflated without attaching, so it can be added below with explicit full-size layout
        // params.
        layerRoot = LayoutInflater.from(context).inflate(R.layout.video_super_res_guide_layer, rootLayout, false)
        largeGuide = layerRoot.findViewById(R.id.large_guide)
        largeGuide.setImageAssetDelegate(LottieImageDelegate(context, "super_res_guide_img"))
        coverGuide = layerRoot.findViewById(R.id.cover_guide)
        guideLabel = layerRoot.findViewById(R.id.guide_label)

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        rootLayout.addView(layerRoot, params)
    }

    override fun dispatchMessage(msg: Message) {
        // Messages are dropped when the context is not a VideoPlayerActivity or the clarity is
        // anything other than super resolution.
        val activity = context as? VideoPlayerActivity ?: return
        val viewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]

        if (viewModel.clarity.value != VideoPlayResolution.RESOLUTION_SUPER) {
            return
        }

        // Handling is posted to the main looper, so it runs after dispatchMessage returns, even
        // when dispatchMessage is called on the main thread.
        Handler(Looper.getMainLooper()).post {
            when (msg.what) {
                20012 -> {
                    d("Called show guide on prepared changing res")
                    showGuide()
                }
                20013 -> {
                    d("Called show guide on prepared not changing res")
                    if (!guideShown) {
                        showGuide()
                        guideShown = true
                    }
                }
            }
        }
    }

    private fun showGuide() {
    }
}
