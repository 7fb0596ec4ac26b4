package com.baidu.netdisk.home

import androidx.fragment.app.FragmentManager
import com.baidu.netdisk.kernel.architecture.ui.BaseFragment

/**
 * Offers the back key to the shown child fragments; true when one of them handled it.
 */
fun FragmentManager.handleBackKey(): Boolean =
    fragments.any { it.isAdded && !it.isHidden && (it as? BaseFragment)?.onBackKeyPressed() == true }
