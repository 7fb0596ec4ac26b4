/*
 * Caches one AudioErrorLoader result per process; the first getInstance call performs the
 * synchronous load.
 */
package com.baidu.netdisk.tv.audio.core.error

/**
 * 音频错误码配置缓存持有者。
 */
object AudioErrorResultHolder {

    private val instanceLazy = lazy {
        AudioErrorLoader().load()
    }

    /**
     * 获取当前进程内已加载的音频错误码配置。
     */
    @JvmStatic
    fun getInstance(): AudioErrorLoadResult {
        return instanceLazy.value
    }
}
