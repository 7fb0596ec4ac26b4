/*
 * Binds cursor rows of cloud files to image tiles of fixed height whose width follows each image's
 * aspect ratio, clamped between 9:16 and 16:9. Each bind tags the ImageView with the file path and
 * starts a thumbnail load whose CollectionThumbnailTarget checks that tag, so reused views drop
 * stale results. Recycling and detaching clear the view's Glide request, and attaching again
 * rebinds a view whose drawable is empty. selectedPosition starts at -1 and can be set only inside
 * the adapter.
 */
package com.baidu.netdisk.tv.image.view

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.architecture.adapter.CursorRecyclerAdapter
import com.baidu.netdisk.tv.image.R
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.util.isLowMemoryDevice
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.glide.GlideManager
import java.util.Locale

/**
 * Adapter for image collections.
 * Binds images from a Cursor into RecyclerView items using Glide loader.
 */
@Tag("ImageCursorAdapter")
class ImageCollectionAdapter(
    private val collectionFragment: ImageCollectionFragment
) : CursorRecyclerAdapter<ImageCollectionAdapter.ItemViewHolder>(null) {

    var selectedPosition = MutableLiveData<Int>(-1)
        private set

    private val height = ScreenScale.scaleDesignWidth(180)
    private val padding = ScreenScale.scaleDesignWidth(4)
    /**
     * For example, if height were 180 and padding 4, tiles for files of unknown size would be 180
     * * 0.75 + 4 = 139 wide.
     */
    private val defaultWidth = (height * 0.75 + padding).toInt() // 3:4 of the height plus padding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_collection, parent, false)
        val viewHolder = ItemViewHolder(view)
        val itemPadding = ScreenScale.scaleDesignWidth(4)
        view.setPadding(
            itemPadding,
            0,
            itemPadding,
            0
        )
        // Detaching also clears the Glide request, so a view that leaves the window without being
        // recycled stops loading; a view that comes back from the view cache is not bound again,
        // so attaching binds it again when that clear left its image empty.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (viewHolder.image.drawable == null) onBindViewHolder(viewHolder, viewHolder.bindingAdapterPosition)
            }
            override fun onViewDetachedFromWindow(v: View) {
                onViewRecycled(viewHolder)
            }
        })
        return viewHolder
    }

    override fun bindItem(holder: ItemViewHolder?, data: Cursor?) {
        if (holder == null) return
        // Rows that are not from a CloudFileCursor or give no CloudFile are skipped, so the holder
        // keeps whatever it showed before.
        val cloudFile = (data as? CloudFileCursor<*>)?.currentItem() as? CloudFile ?: return
        // Captured once, so the click listener reports the row index from this bind, not the
        // holder's current position.
        val position = data.position
        holder.itemView.tag = position
        val lp = holder.itemView.layoutParams
        lp?.width = calculateItemWidth(cloudFile)
        lp?.height = height
        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(view, position, position)
        }
        // Ratios beyond the same 16:9 and 9:16 limits used for tile width are cropped to fill,
        // ratios within them are stretched with FIT_XY, and files without a known size are
        // cropped.
        if (cloudFile.mImageWidth > 0 && cloudFile.mImageHeight > 0) {
            if (cloudFile.mImageWidth / cloudFile.mImageHeight > 16f / 9) {
                holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
            } else if (cloudFile.mImageWidth / cloudFile.mImageHeight < 9f / 16) {
                holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                holder.image.scaleType = ImageView.ScaleType.FIT_XY
            }
        } else {
            holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // Holding the ImageView's lock, the same one CollectionThumbnailTarget takes, makes
        // clearing the picture and setting the new identity a single step against any callback
        // comparing the tag.
        synchronized(holder.image) {
            // Blanks the previous file's picture so it is not shown while the new thumbnail loads.
            holder.image.setImageResource(android.R.color.transparent)
            holder.image.setTag(com.baidu.netdisk.tv.image.R.id.IV_TARGET_IDENTITY, cloudFile.path)
            "cloudFile.path:${cloudFile.path}".d()

            ImageLoader.getInstance().load(
                collectionFragment,
                PreloadItem(cloudFile.path, cloudFile.md5),
                0, 0, 0,
                !isLowMemoryDevice(holder.image.context),
                ThumbnailSizeType.GRID_THUMBNAIL_SIZE,
                null,
                CollectionThumbnailTarget(holder.image, cloudFile.path)
            )
        }
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        val imageView = holder.image ?: return
        // Also runs when the view detaches, so an off-screen view stops loading even if it is
        // never recycled.
        GlideManager.with(imageView.context).clear(imageView)
    }

    /**
     * Swaps the dimensions for rotated images, then scales to the fixed height. With height 180:
     * 4000x3000 gives 180 * 4000 / 3000 = 240; 4000x1000 passes 16:9 and is clamped to 320;
     * 4000x3000 rotated "right" becomes 3000x4000 and gives 135.
     */
    fun calculateItemWidth(cloudFile: CloudFile): Int {
        if (cloudFile.mImageWidth > 0 && cloudFile.mImageHeight > 0) {
            val rotate = isRotatedOrientation(cloudFile.imageOrientation)
            val w = if (rotate) cloudFile.mImageHeight else cloudFile.mImageWidth
            val h = if (rotate) cloudFile.mImageWidth else cloudFile.mImageHeight
            return if (w / h > 16f / 9) {
                height * 16 / 9
            } else if (h / w > 16f / 9) {
                height * 9 / 16
            } else {
                height * w / h
            }
        }
        return defaultWidth
    }

    /**
     * True for any orientation starting with "right" or "left" in any letter case; null gives
     * false.
     */
    private fun isRotatedOrientation(orientation: String?): Boolean =
        orientation?.lowercase(Locale.getDefault())?.let {
            it.startsWith("right") || it.startsWith("left")
        } ?: false

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val unselectCover: View = itemView.findViewById(R.id.unselect_cover)
    }
}
