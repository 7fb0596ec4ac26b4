/*
 * Declares an application-service subtype that adds no members to IApplicationService.
 */
package com.baidu.netdisk

import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IStatisticService : IApplicationService {
}
