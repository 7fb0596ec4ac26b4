package com.bralatec.library.objectpersistence.persistence

import com.bralatec.library.objectpersistence.utils.AbstractReadOnlyList

/**
 * 字符串列表的持久化：primaryKey 下按 secondKey 分组存放
 */
interface IStringArrayLocal {

    /**
     * 读取 secondKey 下的列表，没有数据时返回 null；返回的列表用完需关闭
     */
    fun getStrings(primaryKey: String, secondKey: String, descending: Boolean): AbstractReadOnlyList<String?>?

    /**
     * 写入列表，appendMode 为 false 时先清掉 secondKey 下原有的数据
     */
    fun putStrings(primaryKey: String, secondKey: String, value: List<String>, appendMode: Boolean)
}
