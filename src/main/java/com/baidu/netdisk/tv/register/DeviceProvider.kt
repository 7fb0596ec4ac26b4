/*
 * Backs the framework device interface with the shared config store and the network error helper.
 */
package com.baidu.netdisk.tv.register

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.framework.FrameworkDevice
import com.baidu.netdisk.network.NetworkErrorHelper

class DeviceProvider : FrameworkDevice {
    override fun putInt(key: String, value: Int) {
        ConfigStore.getInstance().putInt(key, value)
        // Each putInt commits on its own with asyncCommit instead of batching several writes;
        // getInt reads from the same store.
        ConfigStore.getInstance().asyncCommit()
    }

    override fun getInt(key: String, default: Int) = ConfigStore.getInstance().getInt(key, default)

    override fun dispatchCommand(context: Context, receiver: ResultReceiver) =
            NetworkErrorHelper.checkNetworkAvailable(context, receiver)
}
