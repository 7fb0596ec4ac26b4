/*
 * Hosts the audio player screen: it inflates a root layout and, once the activity exists, either
 * builds the player UI for the given source or finishes the activity when there is none. initView
 * takes the activity-scoped AudioPlayerViewModel, turns on autoplay, attaches a full-size
 * AudioMediaLayerGroup to the root, wraps that group in a KeyBoardConverter, then watches the
 * source's file list to hand the start index to the view model. Key events passed to
 * handleOnKeyDownEvent and handleOnKeyUpEvent reach the converter. Pause, view teardown and
 * destroy are forwarded to the media layer group.
 */
package com.baidu.netdisk.tv.audio.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.keyboard.KeyBoardConverter
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.model.IAudioSource
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.controller.AudioMediaLayerGroup
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.view.controller.base.BaseMediaLayerGroup
import com.torsavio.kotlin.extension.Tag

@Tag("AudioPlayerFragment")
class AudioPlayerFragment(
    private val source:IAudioSource? = null
) : Fragment() {

    private var rootView: ViewGroup? = null

    private var viewModel: AudioPlayerViewModel? = null

    private var mediaLayerGroup: BaseMediaLayerGroup? = null

    private var keyBoardConverter: KeyBoardConverter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater
            .inflate(R.layout.fragment_audio_player, container, false)
        // The cast throws if the layout root is not a ViewGroup; initView needs a ViewGroup to add
        // the media layer's content view.
        this.rootView = rootView as ViewGroup
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val source = source
        // A null source, which is what the default argument gives, finishes the host activity
        // instead of building any UI.
        if (source != null){
            (activity as? AudioPlayerActivity)?.acquireStatRecorder()?.addClientTime("fragment_create_view",System.currentTimeMillis())
            initView(view as ViewGroup,source)
        }else{
            activity?.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        mediaLayerGroup?.onViewPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaLayerGroup?.onViewDestroy()
    }

    private fun initView(rootView: ViewGroup, source: IAudioSource) {
        activity?.let {activity->
            val viewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
            this.viewModel = viewModel
            viewModel.setAutoPlay(true)
            val mediaLayerGroup = AudioMediaLayerGroup(activity, this)
            this.mediaLayerGroup = mediaLayerGroup
            mediaLayerGroup.prepare()
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            mediaLayerGroup.getContentView().layoutParams = params
            rootView.addView(mediaLayerGroup.getContentView())
            keyBoardConverter = KeyBoardConverter(mediaLayerGroup)
            // Tied to viewLifecycleOwner, so the observer is removed when the fragment's view is
            // destroyed.
            source.loadAudioFiles(activity).observe(viewLifecycleOwner) {
                // An empty list or an index of -1 means there is nothing to play; if the view is
                // already gone, no delayed finish is posted.
                if (it.isEmpty() || source.getCurrentIndex() == -1){
                    (ServiceRegistry.services["ui_framework"] as? IUiFrameworkService)?.showToast(activity,activity.resources.getString(R.string.audio_not_ready))
                    // 5s后退出
                    view?.postDelayed({activity.finish()},5_000)
                }else{
                    viewModel.setCurrentIndex(source.getCurrentIndex())
                }
            }
        }
        // Runs even when activity was null and no UI was built.
        AccountInfo.onLogin()
    }

    fun handleOnKeyDownEvent(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false until initView has created the converter, including for the whole life of
        // a fragment whose source was null.
        return keyBoardConverter?.dispatchKeyDown(keyCode,event) ?: false
    }

    fun handleOnKeyUpEvent(keyCode: Int, event: KeyEvent?): Boolean {
        return keyBoardConverter?.dispatchKeyUp(keyCode,event)?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before onDestroy, so release reaches the group ahead of onViewDestroy.
        mediaLayerGroup?.release()
    }
}
