/*
 * Puts a plugin archive and a plugin list that names it on the served drive, runs the starter's
 * sync, and polls the plugin provider until the local download has the served size. The list entry
 * carries the archive's size, its MD5 as lowercase hex and the drive's URL for it, so the entry
 * agrees with the bytes actually served.
 */
package com.baidu.netdisk.dynamic

import android.os.Looper
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest

/**
 * The plugin sync the app's starter runs: the served plugin list (the P2P SDK plugin) is stored in
 * the plugin provider and the plugin's file is downloaded from the served address.
 */
@RunWith(RobolectricTestRunner::class)
class PluginDownloadTest {

    @get:Rule
    val drive = ServedDrive("31")

    @Test
    fun servedP2pPluginIsListedAndDownloaded() {
        // Byte values cycle through 0 to 250, so the 2048 bytes are not all alike.
        val bytes = ByteArray(2048) { (it % 251).toByte() }
        drive.file(".assets/plugins/p2psdk.zip", bytes)
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        val url = drive.server.baseUrl() + "/plugins/p2psdk.zip"
        drive.file(".config/plugins.json", """{"cfg_version":1,"result":[{"id":"p2psdk","state":1,"type":99901,
            "version":2,"filesize":${bytes.size},"filemd5":"$md5","downloadurl":"$url","extinfo":""}]}""".toByteArray())

        DynamicPluginStarter.startSync(false)

        val helper = DynamicPluginProviderHelperImpl()
        var downloaded: File? = null
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            // runCatching covers a lookup that fails before the plugin row is stored; a null
            // result keeps the loop going.
            val local = runCatching { helper.getDownloadLocalUrl("p2psdk") }.getOrNull()
            // Matching the length also waits out a partial file already present at the local path.
            if (local != null && File(local).length() == bytes.size.toLong()) { downloaded = File(local); break }
            Thread.sleep(25)
        }
        assertEquals(99901, helper.queryPlugin("p2psdk")!!.type)
        assertEquals(bytes.size.toLong(), downloaded?.length())
    }
}
