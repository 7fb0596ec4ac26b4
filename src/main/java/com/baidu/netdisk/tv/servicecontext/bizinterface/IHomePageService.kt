/*
 * Marker service type that adds nothing to IApplicationService.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IHomePageService : IApplicationService
