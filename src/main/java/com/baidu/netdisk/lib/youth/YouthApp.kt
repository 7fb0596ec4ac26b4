/*
 * True only when the running package name equals the youth package.
 */
package com.baidu.netdisk.lib.youth

import android.content.Context

fun isYouthApp(context: Context): Boolean {
    return "com.baidu.netdisk.youth" == context.packageName
}
