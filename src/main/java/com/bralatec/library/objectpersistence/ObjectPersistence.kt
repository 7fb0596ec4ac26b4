/*
 * Forwards reads, LiveData observation and writes to the ObjectRepository singleton for the given
 * context, always passing the key with multiProcess set to false. The plain get is built on
 * getWithStatus and keeps only the value half of the returned pair.
 */
package com.bralatec.library.objectpersistence

import android.content.Context
import androidx.lifecycle.LiveData
import com.bralatec.library.objectpersistence.repository.ObjectRepository

class ObjectPersistence {

    /**
     * Not reassigned anywhere in this class, so it stays false.
     */
    private var multiProcess: Boolean = false
    private val context: Context

    constructor(context: Context) {
        this.context = context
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
        return getWithStatus(key, clazz).second
    }

    /**
     * 以LiveData的方式监听对象数据
     */
    fun <T> getLiveData(key: String, clazz: Class<T>): LiveData<T?> {
        return ObjectRepository.getInstance(context).getLiveData(key, multiProcess, clazz)
    }

    /**
     * 放某对象
     */
    fun <T> put(key: String, value: T): Int {
        return ObjectRepository.getInstance(context).put(key, multiProcess, value)
    }
}
