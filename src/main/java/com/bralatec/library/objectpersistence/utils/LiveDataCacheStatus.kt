/*
 * Pairs a VersionedLiveData with the time it was last handed out, letting ObjectRepository decide
 * when to drop it.
 */
package com.bralatec.library.objectpersistence.utils

/**
 * 缓存，记录访问状态
 */
internal data class LiveDataCacheStatus<T : Any?>(private val _liveData: VersionedLiveData<T?>) {

    private var lastAccessTime: Long = System.currentTimeMillis()

    fun touchLiveData(): VersionedLiveData<T?> {
        lastAccessTime = System.currentTimeMillis()
        return _liveData
    }

    /**
     * Observed LiveData are always valid and get their timestamp refreshed; unobserved ones expire
     * after 60000 ms, e.g. touched at t=0, valid at 60000, invalid at 60001.
     */
    fun isValid(): Boolean {
        if (_liveData.hasObservers()) {
            lastAccessTime = System.currentTimeMillis()
            return true
        }
        return System.currentTimeMillis() - lastAccessTime <= STALE_DURATION
    }

    companion object {
        private const val STALE_DURATION = 60000L
    }

}
