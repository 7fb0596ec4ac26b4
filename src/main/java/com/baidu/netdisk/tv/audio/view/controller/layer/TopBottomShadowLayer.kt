/*
 * Adds a full-screen layer with a top shadow and a bottom shadow. Each shadow spans the screen
 * width, and its height is a fixed fraction of the screen height worked out once at bind time.
 * Message 10008 hides the whole layer and message 10009 shows it. Every other message is ignored.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer

/**
 * 顶部与底部阴影遮罩层
 */
class TopBottomShadowLayer(context: Context) : BaseLogicLayer(context) {
    private var rootView: ViewGroup? = null
    private var topShadow: View? = null
    private var bottomShadow: View? = null
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10008 -> {
                rootView?.visibility = View.GONE
            }
            10009 -> {
                rootView?.visibility = View.VISIBLE
            }
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Inflated with a null parent, so the root gets no layout params from inflation, and
        // params are set below.
        rootView =
            LayoutInflater.from(context).inflate(R.layout.audio_top_bottom_shadow_layout, null, false) as ViewGroup
        topShadow = rootView?.findViewById(R.id.audio_top_shadow)
        bottomShadow = rootView?.findViewById(R.id.audio_bottom_shadow)
        // toInt truncates. On a 720-pixel-high screen this gives 133.33, so the top shadow is 133
        // pixels high.
        val top = ScreenUtils.getScreenHeight() * 0.18518518f
        val topLayout = topShadow?.layoutParams
        topLayout?.width = ScreenUtils.getScreenWidth()
        topLayout?.height = top.toInt()
        topShadow?.layoutParams = topLayout

        // On a 720-pixel-high screen this is 332.67, truncated to a 332-pixel bottom shadow.
        val bottom = ScreenUtils.getScreenHeight() * 0.46203703f
        val bottomLayout = bottomShadow?.layoutParams
        bottomLayout?.width = ScreenUtils.getScreenWidth()
        bottomLayout?.height = bottom.toInt()
        bottomShadow?.layoutParams = bottomLayout
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Needed because a root inflated with a null parent has no layout params of its own.
        rootView?.layoutParams = params
        rootLayout.addView(rootView)
    }
}
