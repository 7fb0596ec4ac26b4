/*
 * Immutable value pairing an APK's version string with its name.
 */
package com.baidu.netdisk.tv.component

import com.lanbevo.annotations.route.RValue

@RValue
data class ApkInfo(val version: String,
                   val name: String)
