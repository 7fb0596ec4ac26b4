/*
 * Navigates by an action id only when that action can be resolved and leads somewhere other than
 * the current destination, so repeated triggers do not stack the same screen again.
 */
package com.baidu.netdisk.tv.personalcenter

import android.os.Bundle

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateIfNotCurrent(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // 查找目标action对应的destinationId
    val action = currentDestination?.getAction(resId)
        ?: graph.getAction(resId)

    // 找不到对应action时不导航
    if (action == null) {
        return
    }

    // 只有当目标不是当前destination时才导航
    if (currentDestination?.id != action.destinationId) {
        navigate(resId, args, navOptions, navigatorExtras)
    }
}
