/*
 * Loads the downloaded P2P service native library into the process, at most once. start first
 * turns SDK logging on or off to match debug mode, then calls initP2P. initP2P requires the path
 * stored under key_p2p_service_file_path to exist and the library's ELF SONAME to carry a version
 * suffix. Only then does loadP2pLibrary call System.load. A success is cached in loaded, so later
 * start calls skip loading; a failure leaves loaded false, so the next start tries again.
 */
package com.baidu.netdisk.tv.p2p.client

import android.text.TextUtils
import com.baidu.library.ElfReader
import com.baidu.library.P2P
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.logging.Logger2
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.io.File

@Tag("P2pServerManager")
object P2pServerManager {

    /**
     * Read and written only on the call chain from the synchronized start.
     */
    private var loaded = false

    @Synchronized
    fun start(){
        //启动p2p服务
        "start".d()
        if (Logger2.isDebugMode()) {
            "P2P logOn".d()
            P2P.getInstance().logOn()
        } else {
            "P2P logOff".d()
            P2P.getInstance().logOff()
        }

        "init p2p".d()
        // The result is only logged; callers of start cannot see whether loading succeeded.
        val initP2pResult = initP2P()
        "init p2p result : $initP2pResult".d()
    }

    /**
     * 初始化p2p服务
     */
    private fun initP2P(): Boolean {
        "initP2P".d()
        val fromUpdate = ConfigStore.getInstance().getString("key_p2p_service_file_path", "")

        // 必须有已下载的 p2pservice so；尚未下载时跳过加载并返回 false，不回退到内置 so。
        if (fromUpdate.isNullOrEmpty() || !File(fromUpdate).exists()) {
            "p2p service so not downloaded yet, skip load (no builtin fallback)".d()
            return false
        }

        // For example, a SONAME of libx.so.1.2 gives "1.2" and allows the load, while libx.so has
        // no "so." and gives "", so the load is skipped.
        val version = getSoVersion(fromUpdate)
        if (version.isEmpty()) {
            "p2p service so SONAME illegal, skip load (no builtin fallback)".d()
            return false
        }

        return loadP2pLibrary()
    }

    private fun loadP2pLibrary(): Boolean {
        if (loaded) {
            return true
        }
        val targetLoaded: Boolean = try {
            // The path is read from ConfigStore again rather than passed in, and is checked again
            // before loading.
            val path = ConfigStore.getInstance().getString("key_p2p_service_file_path", "")
            "initP2PFromUpdate path: $path".d()
            if (!path.isNullOrEmpty() && File(path).exists()) {
                System.load(path)
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            "initP2PFromUpdate e: $e".d()
            // Catching Throwable also covers the Error that System.load throws when the library
            // cannot be linked.
            false
        }

        loaded = targetLoaded
        return loaded
    }

    private fun getSoVersion(path: String): String {
        if (path.isEmpty() || !File(path).exists()) {
            return ""
        }
        // Any exception from reading the ELF header counts as having no version.
        return try {
            val soName = ElfReader().readSoName(path)
            soName.substringAfter("so.", "")
        } catch (e: Exception) {
            ""
        }
    }
}
