package com.bralatec.library.objectpersistence.persistence

/**
 * 一条字符串对象的持久化
 */
interface IStringLocal {

    /**
     * 持久化存储一条字符串, 返回错误码
     */
    fun putString(key: String, value: String): Int

    /**
     * 获取一条字符串持久化存储, 返回错误码和结果
     */
    fun getString(key: String): Pair<Int, String?>

    /**
     * 已缓存数据的大小
     */
    val cacheBytes: Long
}
