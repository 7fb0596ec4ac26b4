/*
 * Gives logic layers default behaviour: it stores the group passed to attach, lets every key
 * through, and leaves both view-binding steps empty.
 */
package com.baidu.netdisk.tv.view.controller.base

import android.content.Context
import android.view.ViewGroup
import com.baidu.netdisk.keyboard.IKeyBoardListener

abstract class BaseLogicLayer(val context: Context) : IKeyBoardListener, ILogicLayer {
    /**
     * This stays null until attach runs, and only attach can set it.
     */
    protected var mediaLayerGroup: BaseMediaLayerGroup? = null
        private set

    override fun attach(context: Context, mediaLayerGroup: BaseMediaLayerGroup) {
        this.mediaLayerGroup = mediaLayerGroup
    }

    override fun interceptKey(key: Int): Boolean {
        return false
    }

    override fun bindContentView(rootLayout: ViewGroup) {
    }

    override fun initLayerViews(rootLayout: ViewGroup) {
    }

}
