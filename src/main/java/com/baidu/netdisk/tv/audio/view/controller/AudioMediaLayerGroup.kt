/*
 * Builds the audio player's controller overlay as a BaseMediaLayerGroup. initLayerGroup inflates
 * the root layout that getContentView later returns, and setupLogicLayers registers a fixed list
 * of logic layers. initData turns changes in the activity-scoped AudioPlayerViewModel into
 * Messages, each with an integer what code and sometimes the new value as obj, and hands them to
 * sendMessage. The view-pause and view-destroy hooks send payload-free messages the same way, so
 * the layers learn about both settings changes and lifecycle events through this single message
 * path.
 */
package com.baidu.netdisk.tv.audio.view.controller

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioAnthologyLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioCountDownLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioErrorHandleLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioSpeedLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.BottomPlayingProgressLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.FullScreenLogicLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.TopCenterTitleLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioTopTitleLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioPlayAnimationLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioSettingPanelLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.AudioSettingShadowLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.BottomPlayControlLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.MediaEndTipLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.NetworkConnectivityLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.TopBottomShadowLayer
import com.baidu.netdisk.tv.audio.view.controller.layer.VastPlayController
import com.baidu.netdisk.tv.view.controller.base.BaseMediaLayerGroup
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("AudioMediaController")
class AudioMediaLayerGroup
constructor(context: Context, private val fragment: Fragment)
    : BaseMediaLayerGroup(context) {
    // Stays null when the context is not an AudioPlayerActivity, and in that case no observers are
    // registered.
    private var audioPlayerViewModel: AudioPlayerViewModel? = null

    // lateinit: getContentView throws UninitializedPropertyAccessException if it runs before
    // initLayerGroup.
    private lateinit var rootView: ViewGroup

    override fun initLayerGroup() {
        d("initLayerGroup")

        // With a null parent, attachToRoot has no effect, and inflate returns the layout's own
        // root, which is cast to ViewGroup.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, true) as ViewGroup
    }

    override fun setupLogicLayers() {
        d("setupLogicLayers")

        // Every layer is built with the same context and is registered in this fixed order.
        addLogicLayer(VastPlayController(context))
        addLogicLayer(TopBottomShadowLayer(context))
        addLogicLayer(TopCenterTitleLayer(context))
        addLogicLayer(BottomPlayingProgressLayer(context))
        addLogicLayer(AudioTopTitleLayer(context))
        addLogicLayer(BottomPlayControlLayer(context))

        addLogicLayer(AudioSettingShadowLayer(context))
        addLogicLayer(AudioSettingPanelLayer(context))
        addLogicLayer(AudioAnthologyLayer(context))
        addLogicLayer(AudioSpeedLayer(context))

        addLogicLayer(AudioErrorHandleLayer(context))

        addLogicLayer(AudioCountDownLayer(context))

        addLogicLayer(FullScreenLogicLayer(context))

        addLogicLayer(MediaEndTipLayer(context))

        addLogicLayer(NetworkConnectivityLayer(context))

        addLogicLayer(AudioPlayAnimationLayer(context))
    }

    override fun initData() {
        d("initData")

        // Using the activity as owner scopes the observers to its lifecycle and shares one
        // AudioPlayerViewModel with any other code that resolves it from the same activity.
        val activity = (context as? AudioPlayerActivity) ?: return
        audioPlayerViewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        audioPlayerViewModel?.getViewSizeMode()?.observe(activity, Observer {
            val msg = Message()
            // The new size mode travels as obj under code 10011.
            msg.what = 10011
            msg.obj = it
            sendMessage(msg)
        })
        audioPlayerViewModel?.getSpeedUpRate()?.observe(activity, Observer {
            val msg = Message()
            // The code depends on the view model's restored flag, not on the emitted rate: 10005
            // if the rate is restored, otherwise 10001, with the rate as obj in both cases.
            msg.what = if (audioPlayerViewModel?.isSpeedUpRateRestored() == true) {
                10005
            } else {
                10001
            }
            msg.obj = it
            sendMessage(msg)
        })
        audioPlayerViewModel?.getDecodeMode()?.observe(activity, Observer {
            val msg = Message()
            // The decode mode value is forwarded as obj under code 10010.
            msg.what = 10010
            msg.obj = it
            sendMessage(msg)
        })
        audioPlayerViewModel?.getAutoRepeat()?.observe(activity, Observer {
            val msg = Message()
            // Comparing with true sends 10007 for both false and null.
            msg.what = if (it == true) {
                10006
            } else {
                10007
            }
            sendMessage(msg)
        })
        audioPlayerViewModel?.getForcePc()?.observe(activity, Observer {
            // Like auto-repeat, this message carries only its code and no obj.
            val msg = Message()
            msg.what = if (it) {
                10008
            } else {
                10009
            }
            sendMessage(msg)
        })
    }

    override fun onViewDestroy() {
        // The base destroy handling runs first, and only then is code 10003 sent.
        super.onViewDestroy()
        val msg = Message()
        msg.what = 10003
        sendMessage(msg)
    }

    override fun onViewPause() {
        // Pausing sends code 10004 with no payload.
        val msg = Message()
        msg.what = 10004
        sendMessage(msg)
    }

    override fun getContentView(): ViewGroup {
        // Returns the view inflated in initLayerGroup.
        return rootView
    }

    private fun getLayoutId(): Int {
        return R.layout.audio_media_layer_group_layout
    }
}
