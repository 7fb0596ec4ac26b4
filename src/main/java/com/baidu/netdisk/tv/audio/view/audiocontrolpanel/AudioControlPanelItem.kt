/*
 * A focusable entry of the audio control panel that shows a text label and an optional corner
 * badge, and restyles its background, text color, elevation and scale by state. Focus changes and
 * updateItemState both write an ItemState into panelItemState; an observer owned by the host
 * AudioPlayerActivity turns each state into drawables and colors, so that styling happens only
 * when the context is that activity. setSvipCornerVisible sets vipState, which picks the focused
 * look, so it has to run before focus arrives for the colors to match. applyScaledContentSize and
 * panelBackground size the text, badge and corner radius from design units through UiScale.
 */
package com.baidu.netdisk.tv.audio.view.audiocontrolpanel

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioIndexViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.uiframework.playScaleAnimation
import com.baidu.netdisk.ui.view.layout.UIFrameLayout
import com.baidu.netdisk.utils.SizeUtils
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeContext

internal class AudioControlPanelItem(context: Context, attrs: AttributeSet? = null) : UIFrameLayout(context, attrs) {

    /**
     * Last type passed to updateItemState; restored as InitState whenever focus leaves.
     */
    private var itemInitType = 0
    private val panelItemState = MutableLiveData<ItemState>()
    /**
     * False until setSvipCornerVisible runs; read only when the focused state is drawn.
     */
    private var vipState = false

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(
            R.layout.audio_control_item, this
        )
        isFocusable = true
        background = panelBackground(R.drawable.media_control_panel_item_bg_selector)
        onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            v ?: return@OnFocusChangeListener
            // While visible, each focus change, gained or lost, resets the activity's
            // AudioIndexViewModel.
            if (visibility == VISIBLE) {
                (context as? AudioPlayerActivity)?.also { activity ->
                    ViewModelProvider(activity).get(AudioIndexViewModel::class.java).reset()
                }
            }

            // Elevation is 24dp while focused and 0 otherwise.
            helper.setShadowElevation(SizeUtils.dp2px(if (hasFocus) 24f else 0f).toFloat())
            if (hasFocus) {
                panelItemState.value = ItemState.FocusedState
                v.playScaleAnimation(1.0f, 1.2f, 1.1f, 100)
            } else {
                panelItemState.value = ItemState.InitState(itemInitType)
                // Sets scale back to 1 and translationY back to 0, undoing the focus animation.
                val animator = ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationY(0f)
                animator.start()
            }
        }
        (context as? AudioPlayerActivity)?.also { audioPlayerActivity ->
            panelItemState.observe(audioPlayerActivity, Observer {
                if (it is ItemState.FocusedState) {
                    this.background =
                        panelBackground(if (vipState) R.drawable.media_control_panel_item_vip_focus_bg else R.drawable.media_control_panel_item_focus_bg)
                    findViewById<TextView>(R.id.item_content)
                        .setTextColor( if (!vipState) audioPlayerActivity.resources.getColor(
                            R.color.white
                        ) else audioPlayerActivity.resources.getColor(R.color.color_402200)

                        )
                } else {
                    if (it is ItemState.InitState) {
                        // Only data 0 gets the common background and white text. For example,
                        // updateItemState(0) gives the common look, while updateItemState(1) falls
                        // through to the current background with color_42D8FF text.
                        if (it.data == 0) {
                            findViewById<TextView>(R.id.item_content).setTextColor(
                                audioPlayerActivity.resources.getColor(R.color.white)
                            )
                            this.background =
                                panelBackground(R.drawable.media_control_panel_item_common_bg)
                            return@Observer
                        }
                    }
                    findViewById<TextView>(R.id.item_content).setTextColor(audioPlayerActivity.resources.getColor(R.color.color_42D8FF))
                    this.background =
                        panelBackground(R.drawable.media_control_panel_item_current_bg)
                }
            })
        }
    }

    /**
     * The type is stored first so a later loss of focus restores it. Calling this while focused
     * replaces the focused look with the init look until focus changes again.
     */
    private fun setItemInitType(type: @InitType Int) {
        this.itemInitType = type
        panelItemState.value = ItemState.InitState(itemInitType)
    }

    /**
     * mutate() gives this view its own drawable state, so changing the corner radius does not
     * alter other users of the same resource. Only a GradientDrawable gets the 12-unit radius;
     * other drawables are returned unchanged.
     */
    private fun  panelBackground(@DrawableRes backgroundResId : Int) : Drawable? {
        val resources: Resources = this.context.resources
        resources.getDrawable(backgroundResId)?.mutate()?.also { drawable ->
            (drawable as? GradientDrawable)?.cornerRadius = UiScale.scaleDesignWidth(12).toFloat()
            return drawable
        }
        return null
    }

    fun updateItemState(initType : @InitType Int) {
        setItemInitType(initType)
    }

    /**
     * A state of 2 shows the trail badge and sets vipState to true. A state of 1 hides the badge
     * and takes vipState from hasSvipPrivilege. Any other value, null included, shows the svip
     * badge and sets vipState to true.
     */
    fun setSvipCornerVisible(state: Int?){
        when(state){
            2->{
                vipState = true
                findViewById<ImageView>(R.id.svip_corner).apply {
                    setImageDrawable(context.resources.getDrawable(R.drawable.trail_corner))
                    visibility = VISIBLE
                }
            }
            1->{
                vipState = hasSvipPrivilege()
                findViewById<View>(R.id.svip_corner).visibility = GONE
            }
            else->{
                vipState = true
                findViewById<ImageView>(R.id.svip_corner).apply {
                    setImageDrawable(context.resources.getDrawable(R.drawable.svip_corner))
                    visibility = VISIBLE
                }
            }
        }
    }

    fun setContent(content : String) {
        findViewById<TextView>(R.id.item_content).text = content
    }

    fun getContent() : String? {
        return findViewById<TextView>(R.id.item_content)?.text?.toString()
    }

    fun applyScaledContentSize() {
        val contentView = findViewById<TextView>(R.id.item_content)
        if (contentView != null) {
            // The size is given in px because scaleDesignWidth(32) is already a pixel value.
            contentView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                UiScale.scaleDesignWidth(32).toFloat()
            )
            contentView.typeface =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface.create(
                        Typeface.SANS_SERIF,
                        600,
                        false
                    )
                } else {
                    Typeface.create(
                        Typeface.SANS_SERIF,
                        Typeface.BOLD
                    )
                }
        }
        val cornerView = findViewById<ImageView>(R.id.svip_corner)
        if (cornerView != null) {
            // Keeps the badge's aspect ratio when its height is fixed at 28 design units and its
            // width wraps.
            cornerView.adjustViewBounds = true
            val targetHeight = UiScale.scaleDesignWidth(28)
            val params = cornerView.layoutParams
            // The params are reassigned only when they differ, so an unchanged badge does not
            // request a new layout.
            if (params != null &&
                (params.height != targetHeight || params.width != ViewGroup.LayoutParams.WRAP_CONTENT)
            ) {
                params.height = targetHeight
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                cornerView.layoutParams = params
            }
        }
    }

    private fun hasSvipPrivilege(): Boolean {
        // The == true comparison treats a null privilege result as false.
        return AccountInfo.isSVip() || PrivilegeContext.privilegeSevenDaysValid() == true
    }
}
