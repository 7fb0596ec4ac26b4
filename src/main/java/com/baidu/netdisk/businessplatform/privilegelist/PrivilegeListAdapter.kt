/*
 * Shows privilege items in a RecyclerView, each with an image or animated GIF and a text line.
 * setData replaces the backing list, and getItemCount and onBindViewHolder read from it.
 * applyLayoutParams sizes each item from the list size and the item's position. Focused items grow
 * slightly, and every click goes to one callback that receives no position.
 */
package com.baidu.netdisk.businessplatform.privilegelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.businessplatform.R
import com.baidu.netdisk.businessplatform.io.model.PrivilegeListConfig
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.ui.view.layout.UIConstraintLayout
import com.baidu.netdisk.ui.view.widget.UITextView
import com.baidu.netdisk.utils.booleans.isTrue
import com.torsavio.kotlin.extension.Tag

@Tag("BusinessPrivilegeGuideAdapter")
class PrivilegeListAdapter(
    private val context: Context,
    private val onItemClick: () -> Unit
) : RecyclerView.Adapter<PrivilegeListAdapter.ItemViewHolder>() {

    /**
     * Filled only by setData; binding, item count and margin choices all read it.
     */
    private val data = ArrayList<PrivilegeListConfig>()

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var descriptionView: UITextView? = null
        var gifView: ImageView? = null
        var zoomContainer: View? = null
        var clRoot: UIConstraintLayout? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.business_guide_privilege_config_privilege_item, parent, false)
        val zoomContainer = itemView.findViewById<View>(R.id.zoom_container)
        itemView.apply {
            isFocusable = true
            isClickable = true
            // Requesting focus first makes a tapped item zoom the same way as a focused one before
            // the callback runs.
            setOnClickListener {
                requestFocus()
                onItemClick.invoke()
            }
            setOnFocusChangeListener { v, hasFocus ->
                if (v != null) {
                    // Layouts without zoom_container scale the whole item view instead.
                    val target = if (zoomContainer != null) zoomContainer else v
                    if (hasFocus) {
                        // Gaining focus scales the item to 106 percent over 200 ms; losing focus
                        // animates it back to full size.
                        target.animate().scaleX(1.06f).scaleY(1.06f).setDuration(200).start()
                    } else {
                        target.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start()
                    }
                }
            }
        }
        return ItemViewHolder(itemView).also {
            it.zoomContainer = zoomContainer
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A position beyond the list leaves the holder unbound.
        if (position >= data.size) return

        val item = data.getOrNull(position)
        holder.apply {
            // View lookups run on every bind and fill the holder's fields, which start out null.
            descriptionView = itemView.findViewById(R.id.tv_description)
            clRoot = itemView.findViewById(R.id.root)
            gifView = itemView.findViewById(R.id.iv_gif)
            // The choice rests on the URL suffix alone, case-sensitively: "x.gif" loads as a GIF,
            // while "x.GIF" or "x.png" goes through loadImage.
            val isGif = item?.privilegeGif?.endsWith("gif").isTrue()
            gifView?.let {
                if (isGif) {
                    ImageLoader.getInstance().loadGif(
                        item?.privilegeGif,
                        item?.privilegeGif,
                        R.drawable.transparent,
                        it,
                        true
                    )
                } else {
                    ImageLoader.getInstance().loadImage(item?.privilegeGif, gifView)
                }
            }
            descriptionView?.text = item?.privilegeText
        }
        applyLayoutParams(holder, position)

    }

    private fun applyLayoutParams(holder: ItemViewHolder, position: Int) {
        val layoutParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams
        // 项目数量为1时，宽度设为match_parent，并且去掉margin
        if (data.size == 1) {
            // -1 is MATCH_PARENT, so a single item spans the full list width.
            layoutParams?.width = -1
            layoutParams?.leftMargin = 0
            layoutParams?.rightMargin = 0
        } else {
            layoutParams?.leftMargin =  0
            // With three items, positions 0 and 1 get a 12dp right margin and position 2 gets
            // none, so gaps fall only between items.
            layoutParams?.rightMargin = if (position != data.size - 1) {
                ScreenUtils.dip2px(context, 12f)//每个item的间隔
            } else {
                0
            }
        }
        holder.itemView.layoutParams = layoutParams

    }

    /**
     * A null list is ignored and the old items stay. This method sends no change notification, so
     * the list redraws only when the adapter is notified elsewhere.
     */
    fun setData(privilegeConfigs: List<PrivilegeListConfig>?) {
        if (privilegeConfigs == null) return
        data.clear()
        data.addAll(privilegeConfigs)
    }
}
