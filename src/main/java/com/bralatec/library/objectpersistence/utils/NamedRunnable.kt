/*
 * Wraps a block as a Runnable whose toString carries a name, for labelling tasks sent to a thread
 * pool.
 */
package com.bralatec.library.objectpersistence.utils

/**
 * 此类只在于给线程池的回调命名
 */
class NamedRunnable(    private val name: String,     private val block: () -> Unit) : Runnable {

    override fun run() {
        block()
    }

    override fun toString(): String {
        return "${name}-${hashCode()}"
    }

    override fun equals(other: Any?): Boolean {
        // Equality needs equal names and equal blocks, and block equality uses the function
        // object's own equals.
        return this === other || other is NamedRunnable && name == other.name && block == other.block
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + block.hashCode()
        return result
    }
}
