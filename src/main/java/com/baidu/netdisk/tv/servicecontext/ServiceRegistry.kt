package com.baidu.netdisk.tv.servicecontext

/**
 * Process-wide singleton backed by a plain HashMap with no locking, so concurrent registration is
 * not guarded.
 */
object ServiceRegistry {
    @JvmField
    val services = HashMap<String, IApplicationService>()

    /**
     * Returns the live mutable map itself, so callers can add or remove entries and bypass the
     * duplicate check.
     */
    fun getServices() = services

    /**
     * The service registered under name, or null when none is or it is not a T.
     */
    inline fun <reified T> getService(name: String): T? = services[name] as? T

    fun register(service: IApplicationService) {
        // The first registration under a name wins; a later one with the same name throws instead
        // of replacing it.
        if (services.containsKey(service.serviceName())) {
            throw ServiceDuplicatedException(service.serviceName())
        } else {
            services[service.serviceName()] = service
        }
    }
}
