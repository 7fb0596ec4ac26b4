/*
 * Lays top and bottom gradient shadows over the player. bindContentView inflates both shadows,
 * sizes each to the full screen width and a fixed fraction of the screen height, and adds the
 * layer to rootLayout at full size. dispatchMessage hides the whole layer on 10008 and shows it on
 * 10009.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer

class TopBottomShadowLayer(context: Context) : BaseLogicLayer(context) {

    private var topShadow: View? = null
    private var bottomShadow: View? = null
    private var rootView: ViewGroup? = null

    /**
     * Other codes are ignored, and before bindContentView rootView is null, so every message does
     * nothing.
     */
    override fun dispatchMessage(msg: Message) {
        if (msg.what == 10008) {
            rootView?.visibility = View.GONE
        } else if (msg.what == 10009) {
            rootView?.visibility = View.VISIBLE
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Inflating with a null parent drops the layout root's own layout params, so full-size
        // FrameLayout params are set below before adding.
        rootView = LayoutInflater.from(context).inflate(R.layout.video_top_bottom_shadow_layout, null, false) as ViewGroup
        topShadow = rootView?.findViewById(R.id.video_top_shadow)
        bottomShadow = rootView?.findViewById(R.id.video_bottom_shadow)

        // 上下渐变高度按屏幕高度比例计算
        val topHeight = (ScreenUtils.getScreenHeight() * 0.18518518f).toInt()
        // The params from the inflated layout are reused and skipped if null. For a screen height
        // of 1000 the top height is 185, because toInt truncates 185.18.
        val topLayoutParams = topShadow?.layoutParams
        topLayoutParams?.apply {
            width = ScreenUtils.getScreenWidth()
            height = topHeight
        }
        topShadow?.layoutParams = topLayoutParams

        // For a screen height of 1000 this gives 462.037, truncated to 462.
        val bottomHeight = (ScreenUtils.getScreenHeight() * 0.46203703f).toInt()
        val bottomLayoutParams = bottomShadow?.layoutParams
        bottomLayoutParams?.apply {
            width = ScreenUtils.getScreenWidth()
            height = bottomHeight
        }
        bottomShadow?.layoutParams = bottomLayoutParams

        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        rootView?.layoutParams = lp
        rootLayout.addView(rootView)
    }

}
