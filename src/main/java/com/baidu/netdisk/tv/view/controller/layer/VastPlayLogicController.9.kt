package com.baidu.netdisk.tv.view.controller.layer

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.xlog.XLogManager
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import kotlin.jvm.internal.Ref

@Tag("VastPlayLogicController")
class VastPlayLogicController(
) : BaseLogicLayer() {
    private var vastView: VideoVastView? = null
    /**
     * This must be assigned before updateHdrBadge or hideBadgeTask runs, or reading it throws.
     */
    private lateinit var hdrBadge: ImageView
    private var hdrBadgeShown = false
    private var blackScreenCount = 0  // 黑屏次数，累计3次判定为硬解失败
    private var handler: Handler? = null

    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    // 延时隐藏HDR角标
    private val hideBadgeTask = Runnable { hdrBadge.visibility = View.GONE }

    companion object {
        private fun checkBlackScreen(
            index: Ref.IntRef,
            self: VastPlayLogicController,
            vastView: VideoVastView,
            it: Boolean?,
        ) {
            // index counts every check, black or not; thumbnails are only grabbed while fewer than
            // three checks have run.
            index.element = index.element + 1
            if (true == it) {
                d("black screen")
                self.blackScreenCount++ // 范围[0,3]
            }

            // The count is reset to zero before hard decode failure is flagged, so it stays within
            // 0..3 and a later failure needs three new black results.
            if (3 == self.blackScreenCount) {
                d("硬解失败")
                self.blackScreenCount = 0
                self.videoPlayerViewModel?.hardDecodeFailed()?.value = true
            } else if (index.element < 3) {
                // If the thumbnail call throws, the error is logged and this check ends without
                // propagating it.
                val thumbnail: Either<Throwable, Any?> = try {
                    success(vastView.thumbnailImageAtCurrentTime())
                } catch (throwable: Throwable) {
                    e(throwable)
                    failure(throwable)
                }
                when (thumbnail) {
                    is Either.Left -> return
                    is Either.Right -> Unit
                }
            }
        }
    }


    private fun sendPlayMessage() {
        getMediaLayerGroup()
            ?.sendMessage(
                Message().apply {
                    what = 10012
                }
            )
    }

    private fun releaseVideoView() {
        getMediaLayerGroup()
            ?.onLayerSendMessage(
                Message().apply {
                    what = 20011
                }
            )
    }

    private fun logMessage(message: String) {
        XLogManager.instance.log(message)
    }

    private fun updateHdrBadge() {
        // A null view or null HDR value counts as not HDR.
        val hdr = vastView?.isHDR()?.value ?: false
        // 角标已显示过且仍为HDR时不再处理
        if (!hdrBadgeShown || !hdr) {
            /*
     hdr开关为true时，才继续执行
      */
            val hdrEnabled = videoPlayerViewModel?.hdrEnabled()?.value ?: false

            // Nothing changes unless the HDR switch is on and the video is ready; null values
            // count as off.
            if (hdrEnabled) {
                if (videoPlayerViewModel?.videoReady()?.value == true) {
                    if (hdr) {
                        hdrBadgeShown = true
                    }
                    hdrBadge.visibility = if (hdr) View.VISIBLE else View.GONE
                    // Dropping the pending hide first means each update restarts one 5-second
                    // timer. With no handler, the badge keeps whatever state was just set.
                    handler?.apply {
                        removeCallbacks(hideBadgeTask)
                        postDelayed(hideBadgeTask, 5000)
                    }
                }
            }
        }
    }

    private fun layerType(): Int {
        return 2
    }

}
