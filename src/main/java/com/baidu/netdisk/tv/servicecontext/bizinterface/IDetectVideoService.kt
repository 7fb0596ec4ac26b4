/*
 * Service contract that exposes start and stop controls for a detection process.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IDetectVideoService : IApplicationService {
    fun startDetection()

    fun stopDetection()
}
