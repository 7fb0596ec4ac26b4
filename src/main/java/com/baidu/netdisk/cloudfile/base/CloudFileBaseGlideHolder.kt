package com.baidu.netdisk.cloudfile.base

private var glideProvider: (() -> CloudFileBaseGlide)? = null

/**
 * Replaces any factory stored earlier.
 */
fun setGlideProvider(cloudFile: () -> CloudFileBaseGlide) {
    glideProvider = cloudFile
}
