/*
 * Works out whether P2P is on, and in which process it runs, from p2pLibrarySwitch on the first
 * item of the persisted P2P_CONFIG_AREA. A switch above 0 enables P2P, but only if both the
 * downloaded service and kernel libraries exist on disk. A switch of exactly 2 selects the
 * independent process. isIndependentProcess does not check the files.
 */
package com.baidu.netdisk.tv.p2p.config

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.logging.Logger2
import com.torsavio.amis.config2.P2pConfigArea
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence
import java.io.File

object P2pConfig {

@JvmStatic
fun isP2pEnabled(): Boolean {
    val switch = getP2pLibrarySwitch()
    // For example, a switch of 1 or 2 with both files present gives true; a switch of 0 gives
    // false whatever files exist.
    val flag = switch > 0 && hasP2pFiles()

    Logger2.d("P2pConfig", "Is p2p enabled: $flag, original switch: $switch")

    return flag
}

@JvmStatic
fun hasP2pFiles(): Boolean {
    val p2pSo = ConfigStore.getInstance().getString("key_p2p_service_file_path", "")
    val p2pKernelSo = ConfigStore.getInstance().getString("key_p2p_kernel_file_path", "")
    // Both stored paths must be non-blank and point to existing files.
    if (p2pSo.isBlank() || !File(p2pSo).exists()) {
        return false
    }
    if (p2pKernelSo.isBlank() || !File(p2pKernelSo).exists()) {
        return false
    }
    return true
}

/**
 * p2p是否独立进程
 */
@JvmStatic
fun isIndependentProcess(): Boolean {
    val switch = getP2pLibrarySwitch()
    val flag = switch == 2

    Logger2.d("P2pConfig", "Is p2p independent process: $flag, original switch: $switch")

    return flag
}

private fun getP2pLibrarySwitch(): Int {
    // Stays 0, meaning disabled, when the area, its first item or the switch field is missing.
    var switch = 0
    val configArea = ObjectPersistence(AppContextHolder.applicationContext)
        .get(AmisKey.P2P_CONFIG_AREA.value.d("p2p area value"), P2pConfigArea::class.java)
        .d("p2p config amis verify")
    configArea?.cfgItems?.firstOrNull()?.p2pLibrarySwitch?.let {
        switch = it.toInt()
    }
    return switch
}
}
