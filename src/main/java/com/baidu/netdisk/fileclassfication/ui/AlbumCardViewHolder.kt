/*
 * Sizes one card of a five-column TV grid and drives how it looks when focused. The constructor
 * derives every size from one item width, a fifth of the screen width less two 36dp margins,
 * scaling each dp value by itemWidth / dp2px(176f). The focus listener then swaps the card
 * background, scales the card up and shows the shadow, and restores all of it on blur.
 * applyAspectRatio and setTitleCentered are separate hooks that re-shape the card height and move
 * the title.
 */
package com.baidu.netdisk.fileclassfication.ui

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.baidu.netdisk.utils.SizeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.themeskin.loader.SkinManager

/**
 * Holds the views of one grid card; the listener set in init reads and writes the mutable fields
 * below, so they must be kept in step with the binding code.
 */
@Tag("TvGridItemViewHolder")
public class AlbumCardViewHolder(tvItemView: View) : RecyclerView.ViewHolder(tvItemView){

    private val  cardView: ViewGroup = tvItemView.findViewById(R.id.real_card);
    val iconView = tvItemView.findViewById<View>(R.id.icon) as ImageView;
    val filenameView: TextView = tvItemView.findViewById<View>(R.id.filename) as EllipsizeTextView;
    val timeView = tvItemView.findViewById<View>(R.id.time) as TextView;
    val thumbView = tvItemView.findViewById<View>(R.id.thumb) as UIImageView;
    private val shadowView = tvItemView.findViewById<View>(R.id.shadow_view) as View;
    /**
     * Safe cast, so this view may be null and is only touched through ?. calls.
     */
    val albumIconView = tvItemView.findViewById<View>(R.id.video_album_icon) as? ImageView
    val durationView = tvItemView.findViewById<View>(R.id.video_duration_text) as TextView;

    var cloudFile:CloudFile? = null;
    /**
     * Shared with the adapter: focusedPosition is compared with and set from itemView.tag, so the
     * tag must hold the Int position for the focus shortcut to work.
     */
    var cursorItem:CursorCardAdapter<*>? = null;
    /**
     * Kept so losing focus can cancel an unfinished scale-up before the scale is reset to 1.
     */
    private var scaleAnimator: ViewPropertyAnimatorCompat? =null;
    /**
     * True when the title needs more than two lines at the current width; it picks the taller
     * scale and the three-line, smaller-text layout on focus.
     */
    var multiLine:Boolean = false
    var contentWidth = 0
        private set

    init {
        // Focus is what the listener below reacts to, so the card must be focusable, including in
        // touch mode.
        tvItemView.isFocusable = true;
        tvItemView.isFocusableInTouchMode = true;
        filenameView.ellipsize = TextUtils.TruncateAt.MIDDLE
        filenameView.maxLines = 2
        val margin = SizeUtils.dp2px(36f)
        val itemWidth= (ScreenUtils.getScreenWidth() - margin * 2) / 5
        // Integer arithmetic: with dp2px(8f)=12, itemWidth=362 and dp2px(176f)=264, corner =
        // 12*362/264 = 16.
        val corner = SizeUtils.dp2px(8f)  * itemWidth / SizeUtils.dp2px(176f)
        filenameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.dp2px(14f) * itemWidth.toFloat() / SizeUtils.dp2px(176f));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.dp2px(12f) * itemWidth.toFloat() / SizeUtils.dp2px(176f));
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.dp2px(12f) * itemWidth.toFloat() / SizeUtils.dp2px(176f));
        albumIconView?.setMaxWidth(ScreenScale.scaleDesignWidth(26));
        albumIconView?.maxHeight =(ScreenScale.scaleDesignWidth(26));

        val lp = tvItemView.layoutParams as? GridLayoutManager.LayoutParams
        if(lp != null){
            lp.width = itemWidth;
            // Keeps a 176:178 design ratio, e.g. 362*178/176 = 366 after integer division.
            lp.height = lp.width * 178 / 176;
        }

        val  shadowViewLp = shadowView.layoutParams
        if(lp != null){
            // The shadow is 8px larger than the card in each direction so it shows around its
            // edges.
            shadowViewLp.width = lp.width + 8;
            shadowViewLp.height = lp.height + 8;
            // Leaves the card width minus the scaled 11dp padding on each side.
            contentWidth = lp.width - SizeUtils.dp2px(11f) * itemWidth / SizeUtils.dp2px(176f) - SizeUtils.dp2px(11f) * itemWidth / SizeUtils.dp2px(176f)
        }
        shadowView.layoutParams = shadowViewLp

        val cardViewLp = cardView.layoutParams as? FrameLayout.LayoutParams
        if(cardViewLp != null){
            cardViewLp.topMargin =  corner;
            cardViewLp.leftMargin = corner;
            cardViewLp.bottomMargin = corner;
            cardViewLp.rightMargin = corner;
        }

        // The icon is a square of 56dp in design units, scaled like every other size.
        val iconWidth = SizeUtils.dp2px(56f) * itemWidth / SizeUtils.dp2px(176f)
        iconView.layoutParams.width = iconWidth;
        iconView.layoutParams.height = iconWidth;

        // The shadow only appears while the card has focus.
        shadowView.visibility = View.GONE;
        val cornerRadius = SizeUtils.dp2px(8f) * itemWidth.toFloat() / SizeUtils.dp2px(176f)
        val cardBg = SkinManager.getInstance().getDrawable(R.drawable.card_grid_tv_bg) as GradientDrawable
        cardBg.cornerRadius= cornerRadius;
        cardView.background = cardBg
        // Only the top corners are rounded, matching the top of the card background.
        thumbView.setCornerTopLeft(cornerRadius)
        thumbView.setCornerTopRight(cornerRadius)
        filenameView.isSelected = false

        contentWidth = filenameView.width - filenameView.paddingLeft - filenameView.paddingRight
        if (contentWidth <= 0){
            multiLine = false
        }

        // A layout of the title at contentWidth counts its lines; more than two lines sets
        // multiLine.
        val staticLayout = StaticLayout(filenameView.text ,filenameView.paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false)
        if (staticLayout.lineCount > 2){
            multiLine = true
        }

        tvItemView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if(hasFocus){
                val cardBg = SkinManager.getInstance().getDrawable(R.drawable.card_grid_select_bg) as? GradientDrawable
                cardBg?.cornerRadius = cornerRadius;
                cardView.background = cardBg

                // Re-measured on each focus because the real width is only known after layout;
                // coerceAtLeast keeps a negative width out of StaticLayout.
                contentWidth = (filenameView.width - filenameView.paddingLeft - filenameView.paddingRight).coerceAtLeast(0)
                multiLine = contentWidth > 0 && StaticLayout(filenameView.text, filenameView.paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false).lineCount > 2
                var scale_x = 1.2F;
                var scale_y = 1.2F;

                if (multiLine){
                    scale_y = 1.23f
                }

                // Already the focused position: jump to the scaled size without animating
                if(cursorItem != null && cursorItem?.focusedPosition == (itemView.tag as? Int)){
                    view.scaleX = scale_x
                    view.scaleY = scale_y
                }else {
                    // The 200ms animation is stored so that a blur can cancel it.
                    val animator = ViewCompat.animate(view).scaleX(scale_x).scaleY(scale_y).setDuration(200)
                    animator.start()
                    scaleAnimator = animator
                }

                shadowView.visibility = View.VISIBLE;
                if (multiLine){
                    // A long title gets a third line and smaller title and time text so it fits
                    // the enlarged card.
                    filenameView.maxLines = 3
                    filenameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.dp2px(12f) * itemWidth.toFloat() / SizeUtils.dp2px(176f));
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.dp2px(10f) * itemWidth.toFloat() / SizeUtils.dp2px(176f));
                }
                // A limit of -1 repeats the marquee without end; selecting the view lets it
                // scroll.
                filenameView.setMarqueeRepeatLimit(-1)
                filenameView.isSelected = true
                // Remembers this card as focused, or -1 when the tag is not an Int, so a later
                // focus on the same position skips the animation.
                cursorItem?.focusedPosition = itemView.tag as? Int ?: -1;
            }else{

                val cardBg = SkinManager.getInstance().getDrawable(R.drawable.card_grid_tv_bg) as? GradientDrawable
                cardBg?.cornerRadius = cornerRadius;
                cardView.background = cardBg

                // Cancelling first stops a running scale-up from overriding the reset to 1.0
                // below.
                scaleAnimator?.run { cancel() }
                view.scaleX = 1.0F;
                view.scaleY = 1.0F;
                shadowView.visibility = View.GONE;
                filenameView.isSelected =false
                // Puts back the middle ellipsis used when not focused.
                filenameView.ellipsize = TextUtils.TruncateAt.MIDDLE;

                // maxLines 3 is only set by the multi-line focus branch, so it marks that the
                // smaller text must be undone.
                if (filenameView.maxLines == 3){
                    filenameView.maxLines = 2
                    filenameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.dp2px(14f) * itemWidth.toFloat() / SizeUtils.dp2px(176f));
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.dp2px(12f) * itemWidth.toFloat() / SizeUtils.dp2px(176f));
                }
            }
        }
    }

    /**
     * Sets the card height from its current width and the given ratio, e.g. width 362 with 16:9
     * gives 362*9/16 = 203; width must be non-zero or the division throws.
     */
    fun applyAspectRatio(width: Int, height: Int) {
        var lp = itemView.layoutParams as? GridLayoutManager.LayoutParams
        if(lp != null){
            lp.height = lp.width * height / width;
        }
        "lp height:${lp?.height}".d();
        itemView.layoutParams = lp;

        // The shadow is resized to follow the new card height, again 8px larger.
        val  shadowViewLp = shadowView.layoutParams
        if(lp != null){
            shadowViewLp.width = lp.width + 8;
            shadowViewLp.height = lp.height + 8;
        }
        shadowView.layoutParams = shadowViewLp
    }

    /**
     * Switches the title between vertically centred and pinned to the top; each branch clears the
     * other rule so the two never apply together.
     */
    fun setTitleCentered(center:Boolean){
        "center: $center".d();
        var lp = filenameView.layoutParams as? RelativeLayout.LayoutParams;
        if(center){
            // removeRule exists from API 17; older versions clear a rule by adding it with the
            // value 0.
            if(android.os.Build.VERSION.SDK_INT >= 17){
                lp?.run { removeRule(RelativeLayout.ALIGN_PARENT_TOP); };
            }else{
                lp?.run { addRule(RelativeLayout.ALIGN_PARENT_TOP,0); }
            }

            lp?.run { addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);  }
        }else{
            if(android.os.Build.VERSION.SDK_INT >= 17){
                lp?.run { removeRule(RelativeLayout.CENTER_VERTICAL); }
            }else{
                lp?.run { addRule(RelativeLayout.CENTER_VERTICAL,0); }
            }
            lp?.run { addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);}
        }
    }
}
