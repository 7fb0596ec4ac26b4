/*
 * Counts every write in an atomic version so that, of several values posted from background
 * threads, only the latest is applied.
 */
package com.bralatec.library.objectpersistence.utils

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicInteger

/**
 * 版本号LiveData
 */
class VersionedLiveData<T> : MutableLiveData<T>() {
    private val version = AtomicInteger(0)

    override fun setValue(value: T) {
        version.incrementAndGet()
        super.setValue(value)
    }

    fun setValueOnMain(value: T) {
        // 主线程有数据直接返回了
        if (isMainThread()) {
            setValue(value)
            return
        }
        // 主线程异步保护，只承认最后一次数据
        val currentVersion = version.incrementAndGet()
        mainHandler.post {
            if (currentVersion < version.get()) return@post
            setValue(value)
        }
    }
}
