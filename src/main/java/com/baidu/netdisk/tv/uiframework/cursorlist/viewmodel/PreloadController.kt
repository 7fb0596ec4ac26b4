package com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel

/**
 * The list's preload state: a preload use case reports here when its batch has been handed on.
 */
class PreloadController {
    var finished = false
        private set

    fun onPreloadFinished() {
        finished = true
    }
}
