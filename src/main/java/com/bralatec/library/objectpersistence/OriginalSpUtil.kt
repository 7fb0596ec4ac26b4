/*
 * Builds a new SyncObjectPersistence for every read and returns its lookup for the key and class
 * unchanged.
 */
package com.bralatec.library.objectpersistence

import android.content.Context

/**
 * 按 key 读取存下的对象 (与 SyncObjectPersistence 同一存储, 跨进程)
 */
class OriginalSpUtil(private val context: Context) {

    /**
     * 读取某对象, 无则 null
     */
    fun <T> readObject(key: String, clazz: Class<T>): T? {
        return SyncObjectPersistence(context)[key, clazz]
    }
}
