/*
 * Requests a screenshot from a target device under a LifecycleOwner, passing bitmaps to onProgress
 * and a Boolean to onResult; cancelTransfer takes a nullable Int, the same type requestScreenshot
 * returns.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IDeviceCommunicationService : IApplicationService {
    fun requestScreenshot(
        owner: LifecycleOwner,
        targetDevice: String,
        onProgress: (Bitmap) -> Unit,
        onResult: (Boolean) -> Unit
    ): Int

    fun cancelTransfer(taskId: Int?)
}
