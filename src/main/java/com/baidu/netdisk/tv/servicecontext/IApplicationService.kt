/*
 * Common contract for every service kept in ServiceRegistry, which keys each one by the name
 * serviceName returns.
 */
package com.baidu.netdisk.tv.servicecontext

interface IApplicationService {
    fun serviceName(): String
}
