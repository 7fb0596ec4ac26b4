package com.baidu.netdisk.component.base.provider

/**
 * Process-wide flag that CustomSqliteOpenHelper sets once its native library loads.
 */
object SqliteLoadState {
    private var loaded = false

    fun isLoaded(): Boolean = loaded

    fun setLoaded(value: Boolean) {
        loaded = value
    }
}
