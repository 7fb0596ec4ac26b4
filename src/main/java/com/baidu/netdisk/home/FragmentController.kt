/*
 * Tracks the fragment last switched to and makes each switch a single transaction. That
 * transaction hides the old fragment, drops any other fragment held under the tag, and shows or
 * adds the new one.
 */
package com.baidu.netdisk.home

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one fragment at a time in a container: the shown one is hidden, not removed, so switching
 * back keeps its state. A fragment switched in under a tag that another fragment holds takes that
 * tag's slot (the other one is removed).
 */
class FragmentController(@IdRes private val containerId: Int) {

    private var current: Fragment? = null

    fun currentFragment(): Fragment? = current

    fun switchTo(fragmentManager: FragmentManager, fragment: Fragment, tag: String) {
        if (current === fragment) return
        val transaction = fragmentManager.beginTransaction()
        current?.let {
            it.userVisibleHint = false
            if (it.isAdded) transaction.hide(it)
        }
        fragmentManager.findFragmentByTag(tag)?.takeIf { it !== fragment }?.let { transaction.remove(it) }
        fragment.userVisibleHint = true
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(containerId, fragment, tag)
        // commitAllowingStateLoss doesn't throw after state has been saved, but such a switch may
        // be lost on restore. current is updated at once even though the commit runs later.
        transaction.commitAllowingStateLoss()
        current = fragment
    }
}
