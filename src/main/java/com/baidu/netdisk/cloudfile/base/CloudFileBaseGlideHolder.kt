/*
 * Stores a CloudFileBaseGlide factory lambda; each setGlideProvider call replaces the earlier one.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseGlideHolder {
    private var glideProvider: (() -> CloudFileBaseGlide)? = null

    @JvmStatic
    fun setGlideProvider(cloudFile: () -> CloudFileBaseGlide) {
        glideProvider = cloudFile
    }
}
