/*
 * Mirrors ObjectPersistence but fixes multiProcess to true in the constructor and offers no
 * LiveData accessor; every call looks up the ObjectRepository singleton for the stored context and
 * forwards to it.
 */
package com.bralatec.library.objectpersistence

import android.content.Context
import com.bralatec.library.objectpersistence.repository.ObjectRepository

/**
 * 提供多进程数据同步的各种获取存储方案
 */
class SyncObjectPersistence {

    private val context: Context
    private val multiProcess: Boolean

    constructor(context: Context) {
        this.context = context
        this.multiProcess = true
    }

    /**
     * 获取某对象
     */
    fun <T> getWithStatus(key: String, clazz: Class<T>): Pair<Int, T?> {
        return ObjectRepository.getInstance(context).getWithStatus(key, multiProcess, clazz)
    }

    /**
     * 获取某对象
     */
    operator fun <T> get(key: String, clazz: Class<T>): T? {
        // Drops the Int status; call getWithStatus when it is needed.
        return getWithStatus(key, clazz).second
    }

    /**
     * 放某对象
     */
    fun <T> put(key: String, value: T): Int {
        return ObjectRepository.getInstance(context).put(key, multiProcess, value)
    }
}
