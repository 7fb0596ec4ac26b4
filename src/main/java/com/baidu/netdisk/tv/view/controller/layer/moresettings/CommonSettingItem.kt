/*
 * Builds one selectable row of a settings panel: it inflates a title text and a check icon into
 * itself and repaints them from two flags, whether the row has focus and whether it is the checked
 * option. Every repaint goes through updateUI, which also publishes the focus flag in hasFocus.
 * Focus changes reach updateUI through the listener set in init, while setCheckIconVisible and a
 * one-time pre-draw hook re-run it with the live View focus. Each focus change while visible also
 * calls scheduleHide on the activity's VideoSettingPanelViewModel.
 */
package com.baidu.netdisk.tv.view.controller.layer.moresettings

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData

import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ui.view.layout.UIConstraintLayout
import com.baidu.netdisk.ui.widget.EllipsizeTextView

/**
 * 更多能力设置项模版布局，支持卡片带对勾样式
 */
class CommonSettingItem @JvmOverloads constructor (
    context : Context , attrs: AttributeSet? = null
) : UIConstraintLayout(context, attrs) {

    /**
     * Holds the last focus state passed to updateUI; it is separate from View.hasFocus(), which
     * the class calls to read the live focus.
     */
    var hasFocus:MutableLiveData<Boolean>

    // 默认选中的选项
    private var defaultCheck:Boolean = false;

    /**
     *可见性改变的回调监听
     */
    var visibleChangedListener:((view:View,visibility:Int)->Unit)? = null

    /**
     * Set by enableRefreshStateBeforeFirstDraw and never cleared, so at most one pre-draw listener
     * is registered per item and later calls do nothing.
     */
    private var firstDrawStateRefreshEnabled:Boolean = false

    /**
     * Drawable used only for the unfocused, unchecked state; setNormalBackground replaces it.
     */
    private var normalBackgroundRes:Int = 0

    //对勾图标
    private val checkIcon:ImageView

    /**
     * 用于显示标题判断省略
     */
    val itemContent:EllipsizeTextView;

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        inflater?.inflate(R.layout.more_setting_common_item, this)
        isFocusable = true


        //解析自定义属性中的文本内容
        attrs?.let {
            // Only the item_content attribute is read, and it goes into the same TextView that is
            // later stored in itemContent.
            val typedArray = context.obtainStyledAttributes(attrs,R.styleable.CommonSettingItem)
            var text = typedArray.getText(R.styleable.CommonSettingItem_item_content)
            findViewById<TextView>(R.id.moresetting_item_content).text = text
            typedArray.recycle()
        }

        // Both minimum sizes come from design units through UiScale, so the box follows the screen
        // scale.
        minWidth = UiScale.scaleDesignWidth(300);
        minHeight = UiScale.scaleDesignWidth(116);
        // Every focus change repaints the row, and when the row is visible and hosted by
        // VideoPlayerActivity, scheduleHide is called on both gaining and losing focus.
        setOnFocusChangeListener { view, hasFocus ->
            updateUI(hasFocus)
            if(visibility == View.VISIBLE){
                val activity = if(context is VideoPlayerActivity) context else null;
                activity?.let {
                    ViewModelProvider(activity).get(VideoSettingPanelViewModel::class.java).scheduleHide();
                }
            }
        }
        normalBackgroundRes = R.drawable.media_control_panel_item_no_border_bg

        itemContent = findViewById(R.id.moresetting_item_content)
        checkIcon =  findViewById(R.id.check_icon)
        setBackground(context.resources.getDrawable(normalBackgroundRes))
        // updateUI writes to this with setValue, which LiveData allows only on the main thread.
        hasFocus = MutableLiveData<Boolean>()
    }

    /**
     * 设置指定Item是否已经选中
     */
    fun setCheckIconVisible(isCheck:Boolean){
        if(isCheck){
            defaultCheck = true
            checkIcon.visibility = View.VISIBLE
        }else{
            defaultCheck = false
            checkIcon.visibility = View.GONE
        }
       // Repaints with the live View focus; in the focused state updateUI derives icon visibility
       // from defaultCheck again, so the value set above still holds.
       updateUI(hasFocus())
    }

    fun setContent(content : String){
        itemContent.text = content
    }

    fun setContentMaxLine(maxline:Int){
        itemContent.maxLines = maxline
    }

    fun setContentMiddleType(){
        itemContent.ellipsize = TextUtils.TruncateAt.MIDDLE
    }

    fun setNormalBackground(backgroundRes: Int) {
        normalBackgroundRes = backgroundRes
        // While the row is focused or checked, the new resource is only stored; updateUI applies
        // it on the next switch to the unfocused, unchecked state.
        if (!hasFocus() && !defaultCheck) {
            background = context.resources.getDrawable(normalBackgroundRes)
        }
    }

    /**
     * 当前Item是否显示的回调监听
     */
    fun setVisibilityChangedListener(listener: (view:View,visibility:Int)->Unit){
        this.visibleChangedListener = listener;
    }

    /**
     * 在View首次绘制前刷新选中和默认态
     */
    fun enableRefreshStateBeforeFirstDraw() {
        if (firstDrawStateRefreshEnabled) {
            return
        }
        firstDrawStateRefreshEnabled = true
        registerFirstDrawStateRefresh()
    }

    private fun registerFirstDrawStateRefresh() {
        val viewTreeObserver = viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The observer captured at registration may no longer be alive, so removal is
                // tried only while it is alive, and the state is refreshed either way.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                }
                // Applies colors, icon and background for the current focus without the scale
                // animation; returning true lets the frame draw.
                updateUI(hasFocus(), false)
                return true
            }
        })
    }


    /**
     * There are three states: focused (scale 1.06, white text, white check shown only when
     * defaultCheck, focus background); unfocused and checked (scale 1.0, blue text, regular check,
     * current-item background); unfocused and unchecked (scale 1.0, white text, no icon,
     * normalBackgroundRes). With animate false, the scale is left as it is.
     */
    public fun updateUI(isFocus:Boolean,animate: Boolean = true){
        hasFocus.setValue(isFocus)
        if(isFocus){
            //放大0.06倍数
            if(animate) {
                ViewCompat.animate(this).scaleX(1.06f).scaleY(1.06f).translationY(0f).start()
            }
            itemContent.setTextColor(context.resources.getColor(R.color.white))
            //checked 使用白色图标
            checkIcon.setImageResource(R.drawable.video_ic_checked_white)
            checkIcon.visibility = if (defaultCheck) View.VISIBLE else View.GONE
            background = context.resources.getDrawable(R.drawable.media_control_panel_item_focus_bg)
        }else{
            if(defaultCheck){
                if(animate) {
                    ViewCompat.animate(this).scaleX(1.0f).scaleY(1.0f).translationY(0f).start()
                }
                itemContent.setTextColor(
                    context.resources.getColor(
                        R.color.video_control_panel_current_blue
                    )
                )
                //checked 显示
                checkIcon.setImageResource(R.drawable.video_ic_checked)
                checkIcon.visibility = View.VISIBLE
                background =
                    context.resources.getDrawable(R.drawable.media_control_panel_item_video_current_bg)
            }else{
                if(animate) {
                    ViewCompat.animate(this).scaleX(1.0f).scaleY(1.0f).translationY(0f).start()
                }
                itemContent.setTextColor(context.resources.getColor(R.color.white))
                checkIcon.visibility = View.GONE
                background = context.resources.getDrawable(normalBackgroundRes)
            }
        }
    }

    /**
     * Android calls this when this view or an ancestor changes visibility, so changedView may be a
     * parent and not the row itself.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        this?.visibleChangedListener?.invoke(changedView,visibility)
    }

}
