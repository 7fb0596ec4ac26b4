/*
 * Runs the new-device job against the served device service and checks that the stored
 * registration flag ends up true.
 */
package com.baidu.netdisk.device.devicepush.job

import com.baidu.netdisk.config.ConfigStore
import localserver.ServedDrive
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-device check against the served device service, which knows this device as registered. */
@RunWith(RobolectricTestRunner::class)
class IsNewDeviceJobTest {

    @get:Rule
    val drive = ServedDrive()

    @Test
    fun aRegisteredDeviceIsStoredAsRegistered() {
        // Clearing the flag first means only the job can make the assertion pass.
        ConfigStore.getInstance().putBoolean("config_has_device_registered", false)
        IsNewDeviceJob(null).run()
        assertTrue(ConfigStore.getInstance().getBoolean("config_has_device_registered", false))
    }
}
