/*
 * Keeps one use case instance per class name: the first request for a class creates the instance
 * by reflection and stores it, and later requests get that same instance.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain

class UseCaseRegistry {

    private val instances: MutableMap<String, CursorListUseCase2<*>> = HashMap()

    @Suppress("UNCHECKED_CAST")
    fun <T: CursorListUseCase2<*>> getOrCreate(clazz: Class<out T>): T {
        val className = (clazz as Class<T>).name
        val instance = instances[className] as? T
        return if (instance == null) {
            // This needs an accessible no-argument constructor.
            clazz.newInstance().also {
                instances[className] = it
            }
        } else {
            instance
        }
    }
}
