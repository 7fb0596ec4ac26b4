/*
 * Shows the subtitle choices in a RecyclerView, binding each row into a VideoControlPanelItem,
 * with one AI guide entry handled apart from the ordinary rows. Selection works in two steps: a
 * row click or setExternalPosition only records pendingPosition. confirmPosition then commits
 * pendingPosition to selectedPosition and rebinds the old and new rows, while cancelSelection sets
 * -1 so the next confirm does nothing. Clicks on ordinary rows close the settings panel and either
 * clear the player's subtitle (row 0) or load the clicked one through that panel. updateAiStatus
 * swaps in a copied list whose guide entry carries the new status.
 */
package com.baidu.netdisk.tv.subtitle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.tv.core.model.SubTitleInfo
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.videocontrolpanel.VideoControlPanelItem
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("SubtitleAdapter")
class SubTitleAdapter(pannel: SubTitleSettingPannel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_AI_SELECTABLE = 1
        private const val TYPE_AI_GUIDE = 2
        /**
         * The payload is a bare identity object; since only the two-argument onBindViewHolder is
         * overridden, RecyclerView's default payload overload forwards to it and the whole row is
         * rebound.
         */
        private val selectionPayload = Any()
    }

    val settingPanel: SubTitleSettingPannel = pannel
    /**
     * Null means no rows; assigning a new list here does not notify RecyclerView by itself.
     */
    var subtitles: List<SubTitleInfo>? = null
    /**
     * Candidate row waiting for confirmPosition; -1 marks a cancelled selection.
     */
    var pendingPosition = 0
    /**
     * -1 means nothing is selected; only confirmPosition changes this value.
     */
    var selectedPosition: Int = -1
        private set

    var itemClickListener: ((SubTitleInfo) -> Unit)? = null
    var aiGuideAttachedListener: (() -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createSubtitleViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder comes from createSubtitleViewHolder.
        bindSubtitleItem(holder as SubtitleViewHolder, position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        notifyAiGuideAttached(holder as SubtitleViewHolder)
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or an out-of-range position falls back to TYPE_NORMAL instead of throwing.
        val subtitle = subtitles?.getOrNull(position) ?: return TYPE_NORMAL
        return when {
            // The guide check comes first, so an entry that is both isAiGuide and isAi gets
            // TYPE_AI_GUIDE.
            subtitle.isAiGuide -> TYPE_AI_GUIDE
            subtitle.isShowSvip || subtitle.isAi -> TYPE_AI_SELECTABLE
            else -> TYPE_NORMAL
        }
    }

    fun createSubtitleViewHolder(parent: ViewGroup, viewType: Int): SubtitleViewHolder {
        // The same layout is inflated whatever viewType is passed.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subtitle_list, parent, false)
        return SubtitleViewHolder(view)
    }

    fun bindSubtitleItem(holder: SubtitleViewHolder, position: Int) {
        val subtitleList = subtitles ?: return
        d("BindViewHolder: $position")
        // Indexes directly, so position must be inside the current list.
        val subtitle = subtitleList[position]

        if (subtitle.isAiGuide) {
            bindAiGuideItem(holder, position, subtitle)
        } else {
            bindNormalItem(holder, position, subtitle)
        }
    }

    fun notifyAiGuideAttached(holder: SubtitleViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition can be NO_POSITION while an update is pending, so it is checked before
        // indexing the list.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION && subtitles?.getOrNull(position)?.isAiGuide == true) {
            aiGuideAttachedListener?.invoke()
        }
    }

    private fun bindAiGuideItem(holder: SubtitleViewHolder, position: Int, subtitle: SubTitleInfo) {
        // An aiStatus of 200 shows only the generating text; any other value shows the AI label
        // plus the apply tips as sub-content.
        val isGenerating = subtitle.aiStatus == 200

        with(holder.panelItem) {
            // State 1 draws the row as selected, 0 as unselected.
            updateItemState(if (selectedPosition == position) 1 else 0)
            if (isGenerating) {
                setContent(resources.getString(R.string.subtitle_ai_generating))
            } else {
                setContent(resources.getString(R.string.subtitle_ai))
                setSubContent(resources.getString(R.string.subtitle_apply_tips))
            }
            setFrameTitle(
                R.drawable.icon_ai_normal,
                R.drawable.icon_ai_select,
                null, null, null, null
            )
            setSvipCornerVisible(0, false, R.drawable.video_ic_svip)
            setGoldStyle(true)
            setSvipGoldCorner(R.drawable.video_ic_svip_gold, R.drawable.video_ic_svip_dark)
        }

        // A guide click only forwards to itemClickListener; it neither closes the panel nor
        // changes pendingPosition.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(subtitle) }
    }

    private fun bindNormalItem(holder: SubtitleViewHolder, position: Int, subtitle: SubTitleInfo) {
        holder.panelItem.apply {
            setContent(subtitle.name)
            setContentSingleLine()
            updateItemState(if (selectedPosition == position) 1 else 0)
            if (subtitle.isShowSvip || subtitle.isAi) {
                setSvipCornerVisible(0, false, R.drawable.video_ic_svip)
                setGoldStyle(true)
                setSvipGoldCorner(R.drawable.video_ic_svip_gold, R.drawable.video_ic_svip_dark)
            }
            if (subtitle.isAi) {
                setFrameTitle(
                    R.drawable.icon_ai_normal,
                    R.drawable.icon_ai_select,
                    null, null, null,
                    null
                )
            }
        }

        holder.itemView.setOnClickListener {
            // The panel closes on every click, including a click on the row that is already
            // selected.
            settingPanel.closeSettingsPanel()
            if (selectedPosition == position) {
                return@setOnClickListener
            }
            // Only the pending row changes here; the highlight moves once confirmPosition is
            // called.
            pendingPosition = position
            d("Item clicked: $position - $selectedPosition")
            // Row 0 clears the player's subtitle instead of loading one, and the two result flags
            // are set the other way round from the load branch.
            if (position == 0) {
                settingPanel.apply {
                    setHasGetVastLoadSubtitleSuccessResult(true)
                    setHasCancelLoadSubtitleResult(false)
                    clearSubtitleToPlayer()
                    getVideoSettingPanelViewModel()?.panelType = "subtitle_panel"
                }
            } else {
                settingPanel.apply {
                    setHasGetVastLoadSubtitleSuccessResult(false)
                    setHasCancelLoadSubtitleResult(true)
                    loadSubtitleToPlayer(subtitle, true)
                    getVideoSettingPanelViewModel()?.panelType = "subtitle_panel"
                }
            }
        }
    }

    class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout must contain a VideoControlPanelItem with id subtitle_item.
         */
        val panelItem: VideoControlPanelItem = itemView.findViewById(R.id.subtitle_item)
        init {
            itemView.isFocusable = true
            panelItem.setScaleContentToBox(true)
        }
    }

    fun setExternalPosition(position: Int) {
        // Negative values are ignored, so this cannot clear a pending row; cancelSelection does
        // that.
        if (position < 0) {
            return
        }
        pendingPosition = position
        d("Set position from outside: $pendingPosition to $selectedPosition")
    }

    fun confirmPosition() {
        if (pendingPosition < 0) {
            return
        }
        d("Confirm new position: $pendingPosition to $selectedPosition")

        val oldPosition = selectedPosition
        selectedPosition = pendingPosition

        // selectedPosition is already reassigned, so an unchanged position only skips the rebinds.
        if (oldPosition == selectedPosition) {
            return
        }

        // For example, with 4 rows, old 2 and new 5, row 2 is rebound and 5 is stored but not
        // notified.
        if (oldPosition in 0 until itemCount) {
            notifyItemChanged(oldPosition, selectionPayload)
        }
        if (selectedPosition in 0 until itemCount) {
            notifyItemChanged(selectedPosition, selectionPayload)
        }
    }

    fun updateAiStatus(status: Int): Boolean {
        // Returns false when there is no list or no guide entry, true otherwise, even when the
        // status is already equal.
        val list = subtitles ?: return false
        val index = list.indexOfFirst { it.isAiGuide }
        if (index < 0) return false
        if (list[index].aiStatus != status) {
            // The list is read-only, so a mutable copy with a copied entry replaces it before the
            // single guide row is rebound.
            val copy = list.toMutableList()
            copy[index] = copy[index].copy(aiStatus = status)
            subtitles = copy
            notifyItemChanged(index, selectionPayload)
        }
        return true
    }

    fun cancelSelection() {
        pendingPosition = -1
        d("Cancel selection position")
    }

    override fun getItemCount(): Int = subtitles?.size ?: 0
}
