/*
 * Lets the user choose one of four video size modes. Init inflates the layout and registers the
 * panel as click listener for all four items. It also observes ratioMode on VideoPlayerViewModel,
 * so the check mark and default focus follow the player's current mode. A click maps the item id
 * to a VastViewSizeMode, passes it to setRatio, then sets panelVisibility to 0. The check mark
 * moves only when ratioMode's observer fires, not in the click itself. View models are fetched
 * only when the context is a VideoPlayerActivity.
 */
package com.baidu.netdisk.tv.view.controller.layer.moresettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.vast.ISettingConstant
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 视频播放器的宽高比设置面板
 *
 */
@Tag("RatioSettingPanel")
class RatioSettingPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseSettingPanel(context, attrs, defStyleAttr), View.OnClickListener {
    private var settingPanelViewModel: VideoSettingPanelViewModel? = null
    private var playerViewModel: VideoPlayerViewModel? = null
    /**
     * Assigned in init before the ratioMode observer is registered, so refreshViewState can always
     * reach them.
     */
    private lateinit var ratioItemOrigin: CommonSettingItem
    private lateinit var ratioItemFitScreen: CommonSettingItem
    private lateinit var ratioItem16By9: CommonSettingItem
    private lateinit var ratioItem4By3: CommonSettingItem

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(R.layout.more_settings_ratio_layout, this)
        ratioItemOrigin = this.findViewById<CommonSettingItem>(R.id.moresetting_ratio_origin).apply { setOnClickListener(this@RatioSettingPanel) }
        ratioItemFitScreen = this.findViewById<CommonSettingItem>(R.id.moresetting_ratio_fit).apply { setOnClickListener(this@RatioSettingPanel) }
        ratioItem16By9 = this.findViewById<CommonSettingItem>(R.id.moresetting_ratio_16_9).apply { setOnClickListener(this@RatioSettingPanel) }
        ratioItem4By3 = this.findViewById<CommonSettingItem>(R.id.moresetting_ratio_4_3).apply { setOnClickListener(this@RatioSettingPanel) }
        panel = findViewById(R.id.ratio_panel_container)
        title = findViewById<TextView>(R.id.ratio_tip)
        orientation = LinearLayout.VERTICAL
        (context as? VideoPlayerActivity)?.let {
            (ViewModelProvider(it).get(VideoPlayerViewModel::class.java)).let { viewModel ->
                playerViewModel = viewModel
                // If ratioMode already holds a value, the observer receives it once the activity
                // is active, which sets the initial check mark and focus.
                viewModel.ratioMode.observe((context as VideoPlayerActivity), Observer {
                    d("Refresh active ratio: $it")
                    refreshViewState(it)
                })
            }

            // Stays null outside a VideoPlayerActivity, in which case clicks do not record
            // panelType.
            settingPanelViewModel = (ViewModelProvider(it).get(VideoSettingPanelViewModel::class.java))
        }
    }

    /**
     * Each known id first records "ratio_panel" as panelType and then requests the matching mode;
     * an unknown id changes nothing but still reaches the panelVisibility update below.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.moresetting_ratio_origin -> {
                // 原比例
                settingPanelViewModel?.panelType = "ratio_panel"
                playerViewModel?.setRatio(ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT)
            }

            R.id.moresetting_ratio_fit -> {
                // 填充
                settingPanelViewModel?.panelType = "ratio_panel"
                playerViewModel?.setRatio(ISettingConstant.VastViewSizeMode.MATCH_PARENT)
            }

            R.id.moresetting_ratio_16_9 -> {
                // 16x9
                settingPanelViewModel?.panelType = "ratio_panel"
                playerViewModel?.setRatio(ISettingConstant.VastViewSizeMode.VIEW_16_9_FIT_PARENT)
            }

            R.id.moresetting_ratio_4_3 -> {
                settingPanelViewModel?.panelType = "ratio_panel"
                playerViewModel?.setRatio(ISettingConstant.VastViewSizeMode.VIEW_4_3_FIT_PARENT)
            }

            else -> {
            }
        }

        (context as? VideoPlayerActivity)?.let {
            // Runs for every click; fetching through ViewModelProvider with the same activity
            // returns the same instance held in settingPanelViewModel.
            ViewModelProvider(it).get(VideoSettingPanelViewModel::class.java).panelVisibility.setValue(0)
        }
    }

    private fun refreshViewState(ratioMode : ISettingConstant.VastViewSizeMode?){
        // A null mode leaves the previous check marks and focus untouched.
        if(ratioMode == null){
            return
        }
        // Clearing all four first keeps at most one check mark visible.
        ratioItemOrigin?.setCheckIconVisible(false)
        ratioItemFitScreen?.setCheckIconVisible(false)
        ratioItem16By9?.setCheckIconVisible(false)
        ratioItem4By3?.setCheckIconVisible(false)

        // Each branch returns its item through apply, so the checked item also becomes the default
        // focus; for example, VIEW_16_9_FIT_PARENT checks and focuses ratioItem16By9.
        defaultFocousView = (
                when (ratioMode){
                    ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT ->{
                        ratioItemOrigin?.apply {
                            this.setCheckIconVisible(true)
                        }
                    }

                    ISettingConstant.VastViewSizeMode.MATCH_PARENT ->{
                        ratioItemFitScreen?.apply {
                            this.setCheckIconVisible(true)
                        }
                    }

                    ISettingConstant.VastViewSizeMode.VIEW_16_9_FIT_PARENT ->{
                        ratioItem16By9?.apply {
                            this.setCheckIconVisible(true)
                        }
                    }

                    ISettingConstant.VastViewSizeMode.VIEW_4_3_FIT_PARENT ->{
                        ratioItem4By3?.apply {
                            this.setCheckIconVisible(true)
                        }
                    }

                    else ->{
                        // Any other mode leaves every item unchecked but still gives focus to
                        // ratioItemOrigin.
                        ratioItemOrigin
                    }
                }
        )
    }
}
