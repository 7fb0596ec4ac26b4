package com.baidu.netdisk.tv.view.controller.layer

import android.os.Message
import android.view.ViewGroup
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.tv.core.common.constant.AdVastStatus
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.common.vast.PlayStateEvent
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.error.PlayerError
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.projection.ProjectionSource
import com.baidu.vast.ISettingConstant
import com.google.gson.JsonObject
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("VastPlayLogicController")
class VastPlayLogicController : BaseLogicLayer() {

    private lateinit var rootView: ViewGroup
    private var videoPlayerViewModel: VideoPlayerViewModel? = null
    private var mIsSubtitleOn: Boolean = false

    private var duration: Int = 0
    private var mCanSeek: Boolean = false

    private var mVastView: VideoVastView? = null

    companion object {

        /**
         * Routes one player state event from the vast SDK into view model and layer updates,
         * ignoring events from any view other than the current mVastView.
         */
        private fun handleVastState(
            layer: VastPlayLogicController,
            activity: VideoPlayerActivity,
            state: PlayStateEvent
        ) {
            // With no mVastView attached the comparison is against null, so events carrying an id
            // are dropped as well.
            if (state.id != layer.mVastView?.id) {
                return
            }
            val viewModel = layer.videoPlayerViewModel
            // Writes to the socket log only for projection playback, so ordinary local playback
            // adds nothing to it.
            fun projectionDebug(message: String) {
                if (viewModel?.source is ProjectionSource) {
                    KernelLog.d("socket_tag", message)
                }
            }
            projectionDebug("projection vast state, state=${state::class.java.simpleName}, id=${state.id}")
            when (state) {
                is PlayStateEvent.Play -> {
                    viewModel?.setPlayingState(true)
                }

                is PlayStateEvent.Pause -> {
                    viewModel?.setPlayingState(false)
                    // Falls back to 0 when the view is gone, so a pause still records a position.
                    val position = layer.mVastView?.currentPosition ?: 0L
                    viewModel?.setPlayPosition(position)
                }

                is PlayStateEvent.Prepared -> {
                    layer.onVastPrepared()
                }

                is PlayStateEvent.SwitchStreamEnd -> {
                    projectionDebug("projection resolution switch end, resultCode=${state.resultCode}")
                    // A switch result is handled only while the view model reports a switch in
                    // progress; a negative resultCode means the switch failed.
                    if (viewModel?.isResolutionSwitching() == true) {
                        if (state.resultCode < 0) {
                            "无缝切流失败，resultCode: ${state.resultCode}".d()
                            layer.rollbackResolution()
                        } else {
                            layer.onSwitchSuccess()
                        }
                    }

                }

                is PlayStateEvent.Error -> {
                    projectionDebug("projection vast error, errorNum=${state.errorNum}")
                    // An error during a resolution switch rolls the switch back, and the return
                    // skips error reporting and the saved error state.
                    if (viewModel?.isResolutionSwitching() == true) {
                        layer.rollbackResolution()
                        return
                    }
                    // An empty or missing summary is replaced by a JSON object with the file's md5
                    // and fsid, so the error always carries some file identity.
                    val vastInfo = layer.mVastView?.summaryInfo?.takeIf {
                        it.isNotEmpty()
                    } ?: run {
                        JsonObject().apply {
                            addProperty("file_md5", viewModel?.getCurrentFile()?.value?.md5)
                            addProperty("file_fsid", viewModel?.getCurrentFile()?.value?.fsid)
                        }.toString()
                    }
                    "sdk返回播放错误，errorNum: ${state.errorNum}, vastInfo: $vastInfo".d()
                    viewModel?.errorLiveData?.value = PlayerError(state.errorNum, "", vastInfo)
                    viewModel?.savePlayingState("error_during_playing")
                }

                is PlayStateEvent.HardDecodeError -> {
                    val decodeErrorList = arrayListOf(
                        ISettingConstant.HardDecodeErrorType.MEDIACODEC_NOOUT.valueOf(),
                        ISettingConstant.HardDecodeErrorType.MEDIACODEC_IN_ERROR.valueOf(),
                        ISettingConstant.HardDecodeErrorType.MEDIACODEC_OUT_ERROR.valueOf(),
                        ISettingConstant.HardDecodeErrorType.VIDEOTOOLBOX_ERROR.valueOf()
                    )
                    // Only these hardware decoder failures fall back to software decoding; other
                    // hard decode error numbers are ignored.
                    if (decodeErrorList.contains(state.errorNum)) {
                        "硬解播放失败".d()
                        layer.showToast(layer.context, "切换硬解失败")
                        layer.switchDecodeMode(DecodeMode.SwDecode)
                    }
                }

                is PlayStateEvent.Complete -> {
                    projectionDebug("projection media complete, fsidPresent=${!viewModel?.getCurrentFile()?.value?.fsid.isNullOrBlank()}")
                    "视频播完，检查并播放下一个".d()
                    // Record the full duration as the play position once playback has finished
                    if (viewModel?.mVastView?.currentPosition != null) {
                        viewModel.mVastView?.duration?.let { viewModel.setPlayPosition(it) }
                    }
                    // A null view model also counts as having no next episode, so playback ends
                    // instead of advancing.
                    if (viewModel?.hasNextEpisode() != true) {
                        "视频播完，没有下一个, video duration:${layer.duration}".d()
                        viewModel?.playbackEndLiveData?.value = true
                        viewModel?.savePlayingState("last_complete")
                        layer.stopQueryVast()
                        viewModel?.playingLiveData?.value = false
                        projectionDebug("projection playlist ended, show end state")
                    } else {
                        projectionDebug("projection auto next media, nextFsidPresent=${!viewModel?.getNextFile()?.fsid.isNullOrBlank()}")
                        // Seeking stays disabled until the next VideoRenderStart sets mCanSeek
                        // back to true.
                        layer.mCanSeek = false
                        layer.rootView.removeAllViews()
                        // The two messages are sent in this order, after the root view is emptied.
                        layer.mediaLayerGroup?.sendMessage(Message().apply { what = 10014 })
                        layer.mediaLayerGroup?.sendMessage(Message().apply { what = 10016 })
                    }
                }

                is PlayStateEvent.VideoRenderStart -> {
                    projectionDebug("projection render start, adStatus=${viewModel?.adStatusLiveData?.value}, durationSec=${(viewModel?.durationLiveData?.value ?: 0)}")
                    layer.mediaLayerGroup?.sendMessage(Message().apply { what = 20007 })
                    // The subtitle message is re-sent on every render start to match the current
                    // mIsSubtitleOn.
                    if (layer.mIsSubtitleOn) {
                        layer.mediaLayerGroup?.onLayerSendMessage(Message().apply { what = 20012 })
                    } else {
                        layer.mediaLayerGroup?.onLayerSendMessage(Message().apply { what = 20013 })
                    }
                    layer.mCanSeek = true
                    viewModel?.setLoading(false)
                    viewModel?.playingLiveData?.value = true
                    (viewModel?.source as? ProjectionSource)?.let { projectionSource ->
                        if (viewModel?.adStatusLiveData?.value == AdVastStatus.StartAdView) {
                            "投影仍在广告等待阶段，忽略首帧上报".d()
                        } else {
                            ProjectionManager.getInstance().onPlayerFirstFrame(
                                sessionId = projectionSource.projectionRequest.sessionId,
                                positionMs = (viewModel?.durationLiveData?.value ?: 0) * 1000L
                            )
                            projectionDebug("projection content first frame reported, session=${projectionSource.projectionRequest.sessionId}")
                        }
                    }
                    viewModel?.savePlayingState("start_render")
                }

                is PlayStateEvent.AudioFocusChange -> {
                    layer.onAudioFocusChange(state.vastId, state.focusChange)
                }

                is PlayStateEvent.SeekComplete -> {
                    projectionDebug("projection seek complete, resultCode=${state.resultCode}")
                    // A negative resultCode means the seek failed, which also shows a toast for
                    // 3000 ms.
                    viewModel?.seekCompleteLiveData?.value = state.resultCode >= 0
                    if (state.resultCode < 0) {
                        val uiFrameworkService =
                            ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
                        uiFrameworkService?.showTimedToast(
                            context = activity,
                            message = activity.resources.getString(R.string.video_transcode_toast),
                            duration = 3000L  // 显示3秒
                        )
                    }
                }

                else -> "vast playState other kind change, $state".d()
            }
        }
    }
}
