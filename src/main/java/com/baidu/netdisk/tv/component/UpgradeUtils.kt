/*
 * Gates the self-upgrade flow and the payment entry on the current channel number, checked against
 * lists from ChannelConfig. startUpgrade hands its callbacks and flags to VersionUpdateHelper only
 * when the channel may upgrade. isPaymentForbidden reports whether the channel is in the
 * no-payment list.
 */
@file:JvmName("UpgradeUtils")

package com.baidu.netdisk.tv.component

import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.channel.ChannelConfig
import com.baidu.netdisk.upgrade.VersionUpdateHelper
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

@Tag("startUpgrade")
fun startUpgrade(
    lifecycleOwner: LifecycleOwner,
    force: Boolean,
    silent: Boolean,
    onPrepare: (ApkInfo) -> Unit,
    onDownloading: (Int) -> Unit,
    onSuccess: (String) -> Unit,
    onError: (JSONObject) -> Unit
) {
    d("startUpgrade")
    // Channels that are not allowed to check for self upgrade skip the update flow
    if (!ChannelConfig().isCanUpgradeChannel(ArchitectureConstants.CHANNEL_NUM)) {
        d("${ArchitectureConstants.CHANNEL_NUM} ignore check self upgrade")
        return
    }
    // The argument order differs from startUpgrade's: the four callbacks come first and force and
    // silent go last.
    VersionUpdateHelper.getInstance().observeUpgrade(
        lifecycleOwner,
        onPrepare,
        onDownloading,
        onSuccess,
        onError,
        force,
        silent
    )
}

fun install() {

}

fun isPaymentForbidden(): Boolean {
    val list = ChannelConfig().getNoPaymentEntryChannels()
    // True only when the channel number is in the no-payment list; the result is logged before it
    // is returned.
    val result = list.contains(ArchitectureConstants.CHANNEL_NUM)
    KernelLog.d("ChannelControl", "Should forbidden payment entry: $result")
    return result
}
