/*
 * Keeps NetdiskServiceModule's shared binder field current: on connect it stores the binder and
 * forwards each scheduler queued in pendingServices, on disconnect it clears the field.
 */
package com.baidu.netdisk.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class NetdiskServiceConnection: ServiceConnection {

    override fun onServiceDisconnected(className: ComponentName?) {
        NetdiskServiceModule.netdiskService = null
    }

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        // Binders of any other type are ignored, leaving the field and the queue untouched.
        if (service !is NetdiskService.NetdiskBinder) {
            return
        }

        NetdiskServiceModule.netdiskService = service

        synchronized(NetdiskServiceModule::class.java){
            NetdiskServiceModule.pendingServices.map {
                NetdiskServiceModule.netdiskService?.addService(it.key, it.value)
            }
        }
    }
}
