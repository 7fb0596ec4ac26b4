/*
 * Shows three decode choices, tunnel hardware, hardware and software, as CommonSettingItem rows
 * and keeps exactly one of them checked. updateNextUpFocus picks the checked row from
 * defaultDecode, the stored config_key_tunnel_hard_decode value and whether the current clarity is
 * original resolution, and it also stores that row as defaultFocousView. initClickListener needs a
 * VideoPlayerActivity host: it observes clarity and wires each row to write the config, update
 * defaultDecode, send a Message with the chosen mode to the layer group, report a UBC event and
 * reset selectedIndex.
 */
package com.baidu.netdisk.tv.view.controller.layer.moresettings

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.config.ConfigManager
import com.baidu.netdisk.platform.focus.hide
import com.baidu.netdisk.platform.focus.show
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseMediaLayerGroup
import com.baidu.netdisk.tv.view.controller.layer.isOriginResolution
import com.baidu.netdisk.ubc.UBCStatistics

/**
 * 解码方式设置面板
 * 及支持UBC点击上报做统计
 */
class DecodeSettingPannel@JvmOverloads constructor (
    context : Context , attrs: AttributeSet? = null
) : BaseSettingPanel(context, attrs){

    private val harewareDecode:CommonSettingItem
    private val harewareDecodeTunnel:CommonSettingItem
    private val softwareDecode:CommonSettingItem

    /**
     * Only HwDecode and SwDecode are ever assigned here; tunnel and plain hardware are told apart
     * by the config value. The initializer sets the field directly without running the setter, so
     * no row is checked until a later assignment or clarity update.
     */
    var defaultDecode:DecodeMode = DecodeMode.HwDecode
    set(value) {
        field = value
        updateNextUpFocus()
    }

    /**
     * Updated by the clarity observer; true hides the software row and forces one of the hardware
     * rows to be checked.
     */
    private var isOriginResolution:Boolean = false

    /**
     * Null when the context is not VideoPlayerActivity, and every use of it is null-safe.
     */
    private var videoSettingPanelViewModel: VideoSettingPanelViewModel? = null;

    init {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        inflater?.inflate(
            R.layout.more_settings_decode_layout, this)
        orientation = LinearLayout.VERTICAL
        val activity = if (context is VideoPlayerActivity) context else null;
        activity?.let {
            videoSettingPanelViewModel = ViewModelProvider(activity).get(VideoSettingPanelViewModel::class.java);
        }

        // title and panel are not declared in this class and are filled from the inflated layout
        // here.
        title = findViewById(R.id.decode_title)
        panel = findViewById(R.id.decode_container)

        harewareDecode = findViewById(R.id.moresetting_hareware_decode)
        harewareDecodeTunnel = findViewById(R.id.moresetting_hareware_decode_tunnel)
        softwareDecode = findViewById(R.id.moresetting_software_decode)
    }

    fun initClickListener(mediaLayerGroup: BaseMediaLayerGroup?){
        val viewModelContext = context
        val activity = if(viewModelContext is VideoPlayerActivity) viewModelContext else null;
        // Without the activity, no observer or click listener is installed, so clicking the rows
        // does nothing.
        if(activity == null){
            return
        }
        //VideoPlayerViewModel获取当前分辨率
        ViewModelProvider(activity).get(VideoPlayerViewModel::class.java)
                .clarity
                .observe(activity){ resolution ->
                    isOriginResolution = resolution.isOriginResolution()
                    // Each clarity emission picks the checked row again; the observer is bound to
                    // the activity lifecycle, and each call of this method adds another observer.
                    updateNextUpFocus()
                }

        harewareDecodeTunnel.setOnClickListener {

            //发消息通知切换到VideoLayer层
            activity.acquireStatRecorder().putClientTime("click_change_decode",
                System.currentTimeMillis())
            // The config is written before defaultDecode because the setter runs
            // updateNextUpFocus, which reads this key: with 1 stored and HwDecode set, the tunnel
            // row is checked.
            ConfigManager.getInstance()
                .put("config_key_tunnel_hard_decode",1)
            // HwDecode is stored here, not HwDecodeTunnel; the tunnel choice is kept only in the
            // config value.
            defaultDecode = DecodeMode.HwDecode
            val message = Message().apply {
                what = 20004
                obj = DecodeMode.HwDecodeTunnel
            }
            // Nothing is sent when mediaLayerGroup is null, although the config and the check
            // marks have already changed by this point.
            mediaLayerGroup?.onLayerSendMessage(message)
            videoSettingPanelViewModel?.panelType = "decode_panel"
            // UBC跟踪解码面板的点击事件
            UBCStatistics.reportEvent("3763",
                "home",
                "clk",
                "videoplayer",
                "yingjie_switch",
                "${AccountInfo.getLevel()}")
            // All three handlers set selectedIndex to 0 after the switch.
            videoSettingPanelViewModel?.selectedIndex?.setValue(0);
        }

        harewareDecode.setOnClickListener {

            //发消息通知切换到VideoLayer层
            activity.acquireStatRecorder().putClientTime("click_change_decode",
                System.currentTimeMillis())
            // Storing 0 makes updateNextUpFocus pick the plain hardware row in both branches: 0 ==
            // 1 is false, and at original resolution 0 != 0 is false too.
            ConfigManager.getInstance()
                .put("config_key_tunnel_hard_decode",0)
            defaultDecode = DecodeMode.HwDecode
            val message = Message().apply {
                what = 20004
                obj = DecodeMode.HwDecode
            }
            mediaLayerGroup?.onLayerSendMessage(message)
            videoSettingPanelViewModel?.panelType = "decode_panel"
            // UBC跟踪解码面板的点击事件
            UBCStatistics.reportEvent("3763",
                "home",
                "clk",
                "videoplayer",
                "yingjie_switch",
                "${AccountInfo.getLevel()}")
            videoSettingPanelViewModel?.selectedIndex?.setValue(0);
        }

        softwareDecode.setOnClickListener {
            //发消息通知切换到VideoLayer层
            activity.acquireStatRecorder().putClientTime("click_change_decode",
                System.currentTimeMillis())
            // At original resolution the software row is hidden, and updateNextUpFocus still
            // checks the plain hardware row because the resolution test takes priority over
            // defaultDecode.
            ConfigManager.getInstance()
                .put("config_key_tunnel_hard_decode",0)
            // Set to SwDecode so updateNextUpFocus marks the software item.
            defaultDecode = DecodeMode.SwDecode
            val message = Message().apply {
                what = 20004
                obj = DecodeMode.SwDecode
            }
            mediaLayerGroup?.onLayerSendMessage(message)
            videoSettingPanelViewModel?.panelType = "decode_panel"
            // UBC跟踪解码面板的点击事件
            UBCStatistics.reportEvent("3763",
                "home",
                "clk",
                "videoplayer",
                "ruanjie_switch",
                "${AccountInfo.getLevel()}")
            videoSettingPanelViewModel?.selectedIndex?.setValue(0);
        }

    }


    /**
     * Clears every check mark, then shows or hides the software row and checks exactly one row.
     */
    private fun updateNextUpFocus(){

        var isTunnelDecode = false

        harewareDecode?.setCheckIconVisible(false)
        harewareDecodeTunnel?.setCheckIconVisible(false)
        softwareDecode?.setCheckIconVisible(false)

        //原画质也是隐去软解
        if(isOriginResolution){
            softwareDecode?.let { it.hide() }
        }else{
            softwareDecode?.let { it.show() }
        }

        //硬解，原画质下也走硬解
        if(defaultDecode == DecodeMode.HwDecode || isOriginResolution){


            // isOriginResolution 为true的话，配置不为0即走隧道硬解
            if(isOriginResolution){
                // At original resolution, any value except 0 means tunnel, including the -1
                // default when the key was never written; otherwise only an explicit 1 does. For
                // example, with the key unset the tunnel row is checked at original resolution but
                // the plain hardware row at other clarities.
                isTunnelDecode = ConfigManager.getInstance().get("config_key_tunnel_hard_decode",-1) != 0
            }else{
                isTunnelDecode = ConfigManager.getInstance().get("config_key_tunnel_hard_decode",-1) == 1
            }

            if(isTunnelDecode){
                defaultFocousView = harewareDecodeTunnel
                harewareDecodeTunnel?.setCheckIconVisible(true)
                return
            }else{

                //默认硬解
                defaultFocousView = harewareDecode
                harewareDecode?.setCheckIconVisible(true)
            }
        }else{
            //软解
            defaultFocousView = softwareDecode
            softwareDecode?.setCheckIconVisible(true)
        }
    }

    /**
     * The rows are re-checked only while this panel holds focus.
     */
    override fun updateUi() {
        super.updateUi()
        if(hasFocus()){
            updateNextUpFocus()
        }
    }

}
