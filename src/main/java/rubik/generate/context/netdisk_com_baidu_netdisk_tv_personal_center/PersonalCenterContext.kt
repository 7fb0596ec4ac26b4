/*
 * Exposes static entry points that send route requests for the personal-center module through
 * Router, plus a helper for binding callbacks to the module URI. Each public function fills one
 * Router.route block with a target path taken from Uris, the same version number, and its
 * arguments as named queries. The key passed to each addQuery call matches the parameter's name.
 * touch creates a Toucher, which binds an action to URI when it is constructed; miss can then be
 * called on that Toucher to attach a second action.
 */
package rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center

import android.content.Context
import android.os.ResultReceiver
import com.lanbevo.router.Router
import com.lanbevo.router.TouchHolder

class PersonalCenterContext {
    companion object {
        const val URI: String = "netdisk://com.baidu.netdisk.tv.personal-center"
        /**
         * Calling touch binds the action to URI straight away, because the Toucher constructor
         * performs the bind; a fallback can then be attached with miss on the returned object.
         */
        @JvmStatic
        fun touch(
            action: () -> Unit
        ): Toucher {
            return Toucher(action)
        }

        /**
         * Same cashier route family as pagePaycashier, but it also forwards a ResultReceiver so
         * the opened target can report back to the caller.
         */
        @JvmStatic
        fun startPayCashierWithCallback(context: Context, from: String, resultReceiver: ResultReceiver?) {
            // The block sets the path, then the version, then the queries; each function in this
            // object follows the same shape.
            Router.route {
                path(Uris.START_PAY_CASHIER_WITH_CALLBACK)
                version(700)
                queries {
                    context.let { addQuery("context", context) }
                    from.let { addQuery("from", from) }
                    // let is called without ?., so its block always runs and addQuery receives
                    // resultReceiver even when it is null.
                    resultReceiver.let { addQuery("resultReceiver", resultReceiver) }
                }
            }
        }

        /**
         * 打开vip支付收银台
         * 
         * @param context
         * @param from
         */
        @JvmStatic
        fun pagePaycashier(context: Context, from: String) {
            Router.route {
                path(Uris.PAGE_PAYCASHIER)
                version(700)
                queries {
                    context.let { addQuery("context", context) }
                    from.let { addQuery("from", from) }
                }
            }
        }

        /**
         * 打开vip支付收银台
         * 
         * @param context
         * @param videoName
         * @param duration
         * @param resultReceiver
         */
        @JvmStatic
        fun pagePaycashiersuperres(
            context: Context,
            videoName: String?,
            duration: Long?,
            resultReceiver: ResultReceiver?
        ) {
            Router.route {
                path(Uris.PAGE_PAYCASHIERSUPERRES)
                version(700)
                queries {
                    context.let { addQuery("context", context) }
                    videoName.let { addQuery("videoName", videoName) }
                    // Here too a null videoName or duration is still handed to addQuery, because
                    // plain let does not skip null receivers.
                    duration.let { addQuery("duration", duration) }
                    resultReceiver.let { addQuery("resultReceiver", resultReceiver) }
                }
            }
        }

        /**
         * 打开个人中心隐私协议页面
         * 
         * @param context
         */
        @JvmStatic
        fun pagePrivacy(context: Context) {
            Router.route {
                path(Uris.PAGE_PRIVACY)
                version(700)
                queries {
                    context.let { addQuery("context", context) }
                }
            }
        }

        /**
         * 打开app隐私协议页面
         * 
         * @param context
         */
        @JvmStatic
        fun pageStandaloneprivacy(context: Context) {
            Router.route {
                path(Uris.PAGE_STANDALONEPRIVACY)
                version(700)
                queries {
                    context.let { addQuery("context", context) }
                }
            }
        }

        /**
         * 打开个人中心
         * 
         * @param context 
         */
        @JvmStatic
        fun pageMain(context: Context) {
            Router.route {
                path(Uris.PAGE_MAIN)
                version(700)
                queries {
                    context.let { addQuery("context", context) }
                }
            }
        }
    }

    /**
     * Holds the TouchHolder returned by Router.bind for URI, so a miss action can later be
     * registered on that same binding.
     */
    class Toucher(
        action: () -> Unit
    ) {
        private val holder: TouchHolder = Router.bind(URI, action)
        /**
         * Forwards the action to the held TouchHolder's onMiss; it can only be called after the
         * Toucher exists, and so only after the bind.
         */
        fun miss(action: () -> Unit): Unit {
            this.holder.onMiss(action)
        }
    }

    /**
     * Every constant is URI followed by a path; the page targets sit under "/page/", while the
     * callback cashier target does not.
     */
    object Uris {
        const val START_PAY_CASHIER_WITH_CALLBACK: String = "netdisk://com.baidu.netdisk.tv.personal-center/startPayCashierWithCallback"
        const val PAGE_PAYCASHIER: String = "netdisk://com.baidu.netdisk.tv.personal-center/page/paycashier"
        const val PAGE_PAYCASHIERSUPERRES: String =
            "netdisk://com.baidu.netdisk.tv.personal-center/page/paycashiersuperres"
        const val PAGE_PRIVACY: String = "netdisk://com.baidu.netdisk.tv.personal-center/page/privacy"
        const val PAGE_STANDALONEPRIVACY: String =
            "netdisk://com.baidu.netdisk.tv.personal-center/page/standaloneprivacy"
        const val PAGE_MAIN: String = "netdisk://com.baidu.netdisk.tv.personal-center/page/main"
    }
}
