/*
 * Returns a new ProjectionManager on every invoke, as a no-argument function object.
 */
package com.baidu.netdisk.projection

internal object DefaultProjectionManagerFactory : () -> ProjectionManager {
    override fun invoke(): ProjectionManager {
        return ProjectionManager()
    }
}
