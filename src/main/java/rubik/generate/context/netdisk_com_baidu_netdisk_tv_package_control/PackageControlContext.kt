/*
 * Wraps calls to a package-control module, addressed by URI strings, in static methods built on
 * the Router. Each call method builds one Router.route request from a path in Uris and a fixed
 * version. It may add named query values and one typed result block per callback. touch and
 * Toucher bind an action to the module's base URI and let a second action be attached through miss
 * on the same binding.
 */
package rubik.generate.context.netdisk_com_baidu_netdisk_tv_package_control

import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.tv.component.ApkInfo
import com.lanbevo.router.Router
import org.json.JSONObject

class PackageControlContext {
    companion object {
        /**
         * Base URI; each path in Uris starts with it, and Toucher binds to it.
         */
        const val URI = "netdisk://com.baidu.netdisk.tv.package-control"

        @JvmStatic
        fun touch(action: () -> Unit) = Toucher(action)

        @JvmStatic
        fun upgradeCoreInstall(
        ) {
            Router.route {
                path(Uris.UPGRADE_CORE_INSTALL)
                // All three routes here send version 700, so a change to one likely belongs in
                // all.
                version(700)
            }
        }

        @JvmStatic
        fun upgradeCoreStart(
            lifecycleOwner: LifecycleOwner,
            updateWhenForceSwitch: Boolean,
            useNewUpdateDialog: Boolean,
            rubikReceiveResult0: (ApkInfo) -> Unit,
            rubikReceiveResult1: (Int) -> Unit,
            rubikReceiveResult2: (String) -> Unit,
            rubikReceiveResult3: (JSONObject) -> Unit
        ) {
            Router.route {
                path(Uris.UPGRADE_CORE_START)
                version(700)
                // Query keys are the parameter names as written; the receiving side must use the
                // same strings.
                queries {
                    addQuery("lifecycleOwner", lifecycleOwner)
                    addQuery("updateWhenForceSwitch", updateWhenForceSwitch)
                    addQuery("useNewUpdateDialog", useNewUpdateDialog)
                }
                // One result block per type, each forwarding to its own callback; ApkInfo, Int,
                // String and JSONObject are all distinct.
                result<ApkInfo> {
                    rubikReceiveResult0.invoke(it)
                }
                result<Int> {
                    rubikReceiveResult1.invoke(it)
                }
                result<String> {
                    rubikReceiveResult2.invoke(it)
                }
                result<JSONObject> {
                    rubikReceiveResult3.invoke(it)
                }
            }
        }

        /**
         * The form the personal center calls: an update check started by the user, its popup
         * shown or not (not shown = silent), reported through the four callbacks.
         */
        @JvmStatic
        fun upgradeCoreStart(
            fragment: LifecycleOwner,
            onUpgradeProgressCallback: (ApkInfo) -> Unit,
            onDownloadProgress: (Int) -> Unit,
            onDownloadSuccess: (String) -> Unit,
            onDownloadFailed: (JSONObject) -> Unit,
            showUpdatePopup: Boolean,
            forceUpdate: Boolean
        ) = upgradeCoreStart(fragment, forceUpdate, showUpdatePopup,
            onUpgradeProgressCallback, onDownloadProgress, onDownloadSuccess, onDownloadFailed)

        @JvmStatic
        fun channelPayIsForbid(
            rubikReceiveResult0: (Boolean) -> Unit
        ) {
            Router.route {
                path(Uris.CHANNEL_PAY_IS_FORBID)
                version(700)
                // The Boolean answer reaches the caller only through this callback; the method
                // itself returns Unit.
                result<Boolean> {
                    rubikReceiveResult0.invoke(it)
                }
            }
        }
    }

    object Uris {
        const val UPGRADE_CORE_INSTALL = "netdisk://com.baidu.netdisk.tv.package-control/upgrade/core/install"
        const val UPGRADE_CORE_START = "netdisk://com.baidu.netdisk.tv.package-control/upgrade/core/start"
        const val CHANNEL_PAY_IS_FORBID = "netdisk://com.baidu.netdisk.tv.package-control/channel/pay/isForbid"
    }

    class Toucher(action: () -> Unit) {
        /**
         * Bound once per Toucher at construction, so every miss call goes to this same holder.
         */
        private val holder = Router.bind(URI, action)

        /**
         * Passes action to the holder's onMiss; this can be called any time after construction.
         */
        fun miss(action: () -> Unit) {
            holder.onMiss(action)
        }
    }
}
