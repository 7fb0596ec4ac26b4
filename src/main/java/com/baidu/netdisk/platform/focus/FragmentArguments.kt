package com.baidu.netdisk.platform.focus

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Allows to work with the [Fragment] arguments in an elegant and concise way.
 *
 * Usage:
 *
 * ```
 * fragment.withArguments {
 *    putInt(ARG_SOME_INT, someInt)
 *    putString(ARG_SOME_STRING, someString)
 * }
 * ```
 *
 * @param handle Where you can handle the arguments.
 */
fun Fragment.withArguments(handle: Bundle.() -> Unit) {
    // Reuses any arguments already set, so keys put earlier survive and only the keys written in
    // handle change.
    val arguments = this.arguments ?: Bundle()
    handle(arguments)
    // Reassigned so a freshly created Bundle is attached; for an existing one it is the same
    // instance.
    this.arguments = arguments
}
