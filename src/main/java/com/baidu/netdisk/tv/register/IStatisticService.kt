/*
 * Marker interface with no members, so the statistics service can be registered as an application
 * service.
 */
package com.baidu.netdisk.tv.register

import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IStatisticService : IApplicationService
