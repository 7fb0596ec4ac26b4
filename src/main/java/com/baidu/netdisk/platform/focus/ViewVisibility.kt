package com.baidu.netdisk.platform.focus

import android.view.View
import java.util.concurrent.atomic.AtomicInteger

/**
 * Change the visibility of the given view by passing "gone" flag
 */
fun View.setGone(gone: Boolean) {
    // GONE, not INVISIBLE, so a hidden view takes no layout space.
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * Hide the view
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Show the view
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Starts at 1 and is shared across threads; nothing in this file reads it.
 */
private val idCounter = AtomicInteger(1)
