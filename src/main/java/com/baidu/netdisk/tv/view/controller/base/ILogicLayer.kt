/*
 * Defines what the layer group calls on each layer: attach, bindContentView, initLayerViews,
 * message dispatch, key interception and release.
 */
package com.baidu.netdisk.tv.view.controller.base

import android.content.Context
import android.os.Message
import android.view.ViewGroup

interface ILogicLayer {

    fun attach(mContext: Context, mediaLayerGroup: BaseMediaLayerGroup)

    fun dispatchMessage(msg: Message)

    /**
     * Returning true stops the group's key walk, and the key is reported as unhandled.
     */
    fun interceptKey(key:Int):Boolean



    fun release(){

    }

    fun bindContentView(rootLayout: ViewGroup)

    /**
     * binding views
     */
    fun initLayerViews(rootLayout: ViewGroup)

}
