/*
 * Fills a RecyclerView of video preview thumbnails, one item per entry of dataImageList. Each bind
 * first shows a loading picture. It then shows the entry's local file through ImageLoader or its
 * remote image through the controller's view model, and falls back to a failure picture. Entries
 * missing from the list are fetched from the view model at bind time and stored back into the
 * list. Each holder's itemView tag holds its bound position so late remote results can be dropped,
 * and a focused item shakes its shadow view.
 */
package com.baidu.netdisk.tv.preview.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.tv.preview.data.RemoteImageInfo
import com.baidu.netdisk.tv.preview.data.VideoImageInfo
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.service.Result
import com.bumptech.glide.Glide
import java.io.File

@Tag("BottomPreviewAdapter")
class BottomPreviewAdapter(
        val bottomPreviewManager: MediaPreviewController,
        val dataImageList: ArrayList<VideoImageInfo>
) : RecyclerView.Adapter<BottomPreviewAdapter.PreviewItemViewHolder>() {

    val selectedPosition = MutableLiveData<Int>()

    /**
     * Swings the view sideways by up to 10 px around its place; CycleInterpolator(2f) makes two
     * full back-and-forth cycles within the 500 ms.
     */
    private fun playShakeAnimation(view: View) {
        val animation = TranslateAnimation(0f, 10f, 0f, 0f).apply {
            interpolator = CycleInterpolator(2f)
            duration = 500
        }
        view.startAnimation(animation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewItemViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): PreviewItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_preview, parent, false)
        val viewHolder = PreviewItemViewHolder(view)
        // The focus listener is set only while the item view is attached and cleared on detach, so
        // a detached view keeps no listener that would animate its shadow.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                viewHolder.backgroundImageView
                    .setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                        if (hasFocus) playShakeAnimation(viewHolder.shadowView)
                    }
            }

            override fun onViewDetachedFromWindow(v: View?) {
                viewHolder.backgroundImageView.onFocusChangeListener = null
            }
        })
        return viewHolder
    }

    override fun onBindViewHolder(holder: PreviewItemViewHolder, position: Int) {
        bind(holder, position)
    }

    fun bind(holder: PreviewItemViewHolder, position: Int) {
        // The position tag must be set before any load starts, because loadRemoteImage captures it
        // to recognise stale results.
        holder.itemView.tag = position
        // Every bind starts from the loading picture, so a recycled holder does not keep showing
        // the previous item's image while the new one loads.
        setPlaceholderImage(false, holder)
        if (dataImageList[position] == null) {
            // Each item covers ten time units of the preview
            val getImage =
                bottomPreviewManager.getPreviewViewModel()?.getImageInfoAt(position * 10) ?: return
            // Stores the fetched info so later binds of this position go through bindItem instead
            // of asking the view model again.
            dataImageList[position] = getImage
            loadRemoteImage(getImage.remoteImageInfo, holder)
        } else {
            bindItem(position, holder)
        }
    }

    private fun bindItem(position: Int, holder: PreviewItemViewHolder) {
        val video = dataImageList[position] ?: return
        val videoPath = video.videoLocalPath
        // A local path takes priority over remote info; only when both are missing does the item
        // show the failure picture.
        if (videoPath != null) {
            loadLocalFile(videoPath, holder)
        } else {
            val previewImage = video.remoteImageInfo
            if (previewImage != null) {
                loadRemoteImage(previewImage, holder)
            } else {
                setPlaceholderImage(true, holder)
            }
        }
    }

    private fun setPlaceholderImage(isFail: Boolean, holder: PreviewItemViewHolder) {
        if (isFail) {
            holder.backgroundImageView.setImageResource(R.drawable.fast_press_fail)
        } else {
            holder.backgroundImageView.setImageResource(R.drawable.fast_press_loaging)
        }
    }

    private fun loadLocalFile(path: String, holder: PreviewItemViewHolder) {
        // Either.Right carries the File; a throw is logged and turned into Either.Left.
        val either = try {
            File(path).success()
        } catch (ex: Throwable) {
            ex.e()
            ex.failure()
        }
        // The Left branch shows the failure picture and is mapped to Left(Unit), so successOrNull
        // below yields null and nothing is displayed.
        val result = when (either) {
            is Either.Left -> {
                "loadLoadImagePath".d()
                setPlaceholderImage(true, holder)
                Either.Left(Unit)
            }
            is Either.Right -> either
        }
        result.successOrNull()?.let { file ->
            ImageLoader.getInstance().displayFile(file, holder.previewImageView)
        }
    }

    private fun loadRemoteImage(previewImage: RemoteImageInfo?, holder: PreviewItemViewHolder) {
        if (previewImage == null) {
            setPlaceholderImage(true, holder)
            return
        }
        // Without an activity to observe on, the method returns and the loading picture set in
        // bind stays.
        val lifecycleOwner = bottomPreviewManager.getActivity() ?: return
        val boundTag = holder.itemView.tag
        bottomPreviewManager.getPreviewViewModel()?.fetchRemoteImage(previewImage)
            ?.observe(lifecycleOwner) { result ->
                // A holder rebound to another position ignores results meant for the earlier one.
                if (holder.itemView.tag != boundTag) return@observe
                // A success whose data is null is treated like a failure.
                if (result is Result.Success && result.data != null) {
                    holder.previewImageView.setImageBitmap(result.data)
                } else {
                    setPlaceholderImage(true, holder)
                }
            }
    }

    override fun onViewRecycled(holder: PreviewItemViewHolder) {
        super.onViewRecycled(holder)
        // Clears any Glide request tied to the preview view when the holder is recycled.
        holder.previewImageView?.apply {
            Glide.with(context).clear(this)
        }
    }

    override fun getItemCount(): Int {
        return dataImageList.size
    }

    /**
     * Sizes are set in code through UiScale. The item is 320x216 design units, and the background,
     * super background and preview views are each 320x180 centred in it, leaving 18 units above
     * and below.
     */
    inner class PreviewItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val previewImageView: UIImageView
        val backgroundImageView: UIImageView
        private val superBgView: View
        val shadowView: View

        init {
            itemView.layoutParams =
                FrameLayout.LayoutParams(
                    UiScale.scaleDesignWidth(320),
                    UiScale.scaleDesignWidth(216)
                )
            backgroundImageView = itemView.findViewById(R.id.item_bottom_bg_iv)
            val flp = FrameLayout.LayoutParams(
                UiScale.scaleDesignWidth(320),
                UiScale.scaleDesignWidth(180)
            )
            flp.gravity = Gravity.CENTER
            backgroundImageView.layoutParams = flp
            superBgView = itemView.findViewById(R.id.item_bottom_preview_superbg_view)
            val sflp = FrameLayout.LayoutParams(
                UiScale.scaleDesignWidth(320),
                UiScale.scaleDesignWidth(180)
            )
            sflp.gravity = Gravity.CENTER
            superBgView.layoutParams = sflp
            previewImageView = itemView.findViewById(R.id.item_bottom_preview_iv)
            val plp = FrameLayout.LayoutParams(
                UiScale.scaleDesignWidth(320),
                UiScale.scaleDesignWidth(180)
            )
            plp.gravity = Gravity.CENTER
            previewImageView.layoutParams = plp
            shadowView = itemView.findViewById(R.id.item_bottom_preview_shadow_view)
            val svlp: ViewGroup.LayoutParams = shadowView.layoutParams
            // The shadow is 1.2 times the image size plus fixed pixel offsets; if scaleDesignWidth
            // returned its input, width would be 384 - 20 = 364 and height 216 + 4 = 220.
            svlp.width = (UiScale.scaleDesignWidth(320) * 1.2f).toInt() - 20
            svlp.height = (UiScale.scaleDesignWidth(180) * 1.2f).toInt() + 4
        }
    }
}
