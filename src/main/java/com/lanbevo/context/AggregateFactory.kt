package com.lanbevo.context

/**
 * Maps a module URI (scheme and authority, e.g. netdisk://com.baidu.netdisk.tv.home) to a new
 * aggregate of that module.
 */
interface AggregateFactory {
    /**
     * A new aggregate for the module, or null when this factory does not know the URI.
     */
    fun create(uri: String): Aggregatable?

    /**
     * Whether [create] can make an aggregate for the URI.
     */
    fun touch(uri: String): Boolean
}
