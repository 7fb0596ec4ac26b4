/*
 * Keeps a duplicate-free list of skin change listeners. register and unregister synchronize on
 * this object, so concurrent calls cannot corrupt the list.
 */
package com.bralatec.themeskin.loader

object SkinChangeRegistry : ISkinChange {
    /**
     * 监听集合
     */
    private val listeners = mutableListOf<ISkinChangeListener>()

    /**
     * 添加监听者
     */
    @Synchronized
    fun register(o: ISkinChangeListener) {
        if (!listeners.contains(o)) {
            listeners.add(o)
        }
    }

    /**
     * 移除监听者
     */
    @Synchronized
    fun unregister(o: ISkinChangeListener) {
        if (listeners.contains(o)) {
            listeners.remove(o)
        }
    }
}
