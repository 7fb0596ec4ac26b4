/*
 * Routes ui kit log calls to the installed log, or to android.util.Log while none is set.
 */
package com.baidu.netdisk.ui.utils.log

import android.util.Log

/**
 * The ui kit's log: the installed [IUIKitLog], else the platform log.
 */
object UIKitLogHolder : IUIKitLog {

    var log: IUIKitLog? = null

    override fun d(tag: String, msg: String) {
        log?.d(tag, msg) ?: Log.d(tag, msg)
    }

    override fun e(tag: String, msg: String, t: Throwable?) {
        log?.e(tag, msg, t) ?: Log.e(tag, msg, t)
    }
}
