/*
 * Unchecked exception that ServiceRegistry.register throws when a service name is already
 * registered.
 */
package com.baidu.netdisk.tv.servicecontext

class ServiceDuplicatedException(serviceName: String) : RuntimeException("Service has been start: $serviceName")
