package com.baidu.netdisk.base.imageloader

/**
 * A cloud file whose thumbnail is loaded: its server path and content md5 (the cache key).
 */
data class PreloadItem(@JvmField val path: String?, @JvmField val md5: String?)
