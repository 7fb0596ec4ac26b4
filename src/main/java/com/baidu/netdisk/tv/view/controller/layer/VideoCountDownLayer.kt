/*
 * Shows a next-episode card with thumbnail and title near the end of long videos and, for SVIP
 * accounts, queues a preload of the next source. bindContentView inflates and places the card,
 * then subscribes to the view model's seekPosition. Each progress value runs updateNotice and then
 * preloadNextVideo, and both compare vastDuration against that progress. Messages are ignored, so
 * only the progress observer changes the card.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel
import com.baidu.netdisk.preload.video.PreloadHelper
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("VideoCountDownLayer")
class VideoCountDownLayer(context: Context) : BaseLogicLayer(context) {

    private var titleText: TextView? = null
    private var thumbView: ImageView? = null

    private var rootView: ViewGroup? = null
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    override fun dispatchMessage(msg: Message) {
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, then given FrameLayout params below: 326 dp wide, wrapping
        // its height, aligned to the end edge and 72 dp from the top.
        val root = inflater.inflate(R.layout.media_count_down_notice_layout, null, false) as ViewGroup
        rootLayout.addView(root)
        rootView = root
        val params = FrameLayout.LayoutParams(
            ArchitectureKernel.ScreenUtils.dip2px(context, 326f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END
        )
        params.setMargins(
            0,
            ArchitectureKernel.ScreenUtils.dip2px(context, 72f),
            0,
            0
        )
        rootView?.layoutParams = params

        thumbView = rootView?.findViewById(R.id.count_down_notice_next_thumb)
        titleText = rootView?.findViewById(R.id.count_down_notice_next_title)
        observeViewModel()
    }

    /**
     * 订阅播放进度，到达合适时间后显示下集提示并预加载下一集
     */
    private fun observeViewModel() {
        // With any other context no observer is registered, and the card keeps its inflated
        // visibility.
        val activity = context as? VideoPlayerActivity ?: return
        videoPlayerViewModel = ViewModelProvider(activity).get(VideoPlayerViewModel::class.java)
        // The observer is tied to the activity lifecycle, so updates stop once the activity is
        // destroyed.
        videoPlayerViewModel?.seekPosition?.observe(activity) { progress ->
            updateNotice(progress)
            preloadNextVideo(progress)
        }
    }

    private fun updateNotice(videoProgress: Int) {
        // A missing duration counts as 0, which fails the 60 check and hides the card.
        val videoDuration = videoPlayerViewModel?.vastDuration?.value ?: 0
        d("checkNeedShowCountSownView------总时长: $videoDuration,    当前进度： $videoProgress")
        // 时长大于 60s 且剩余 1~8s 时展示下一集提示
        if (videoDuration > 60) {
            val daoJiShi = videoDuration - videoProgress
            // With duration 120, the card shows from progress 112 (8 left) through 119 (1 left);
            // progress 120 leaves 0 and hides it.
            if (daoJiShi in 1..8) {
                // Returning when already visible keeps the thumbnail from reloading on every
                // progress update.
                if (rootView?.visibility == View.VISIBLE) return
                // Without a next source this returns before the hide below, leaving visibility
                // unchanged.
                val next = videoPlayerViewModel?.getNextSource() ?: return
                ImageLoader.getInstance().loadThumbnail(
                    null,
                    PreloadItem(next.serverPath, next.md5),
                    0,
                    0,
                    0,
                    true,
                    ThumbnailSizeType.LIST_THUMBNAIL_SIZE,
                    thumbView,
                    null
                )
                titleText?.text = next.title
                rootView?.visibility = View.VISIBLE
                return
            }
        }
        // Reached for videos of 60 or less and outside the 1..8 window.
        rootView?.visibility = View.GONE
    }

    /**
     * SVIP 用户在剩余 1~5s 时提前预加载下一集。
     */
    private fun preloadNextVideo(videoProgress: Int) {
        // Unlike the card, no minimum duration applies here, and the window is narrower: 1..5
        // remaining.
        if (!AccountInfo.isSVip()) return
        val next = videoPlayerViewModel?.getNextSource() ?: return
        val videoDuration = videoPlayerViewModel?.vastDuration?.value ?: 0
        val daoJiShi = videoDuration - videoProgress
        if (daoJiShi !in 1..5) {
            return
        }
        // PreloadHelper's shared record keeps the several ticks inside the window from queuing the
        // same path more than once.
        if (PreloadHelper.containsPreloaded(next.serverPath)) {
            d("Path preloaded (count down), ignore: ${next.serverPath}")
            return
        }
        // Because the path is recorded before queuing, every later tick in the window finds it and
        // returns.
        PreloadHelper.addPreloaded(next.serverPath)
        val preloadItems = ArrayList<PreloadItem>()
        preloadItems.add(PreloadItem(next.serverPath, next.md5))
        PreloadHelper().addTasks(context, preloadItems)
        d("Preload video by count down: ${next.serverPath}")
    }
}
