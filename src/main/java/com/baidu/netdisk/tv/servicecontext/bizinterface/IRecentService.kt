/*
 * Records recent items by path, fsid and cliptime, with separate add and update calls, plus a
 * change notification that takes any object.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import android.content.Context
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IRecentService : IApplicationService {
    fun addRecent(context: Context, path: String, fsid: String, cliptime: Long)

    fun updateRecent(context: Context, path: String, fsid: String, cliptime: Long)

    fun notifyChanged(any: Any)
}
