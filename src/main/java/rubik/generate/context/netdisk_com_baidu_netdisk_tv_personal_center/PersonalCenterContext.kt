package rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center

import android.content.Context
import android.os.ResultReceiver
import com.lanbevo.router.`__`
import com.lanbevo.router.`___`

class PersonalCenterContext {
    companion object {
        /**
         * Base of every entry in Uris; each route is this string plus a path, e.g. PAGE_MAIN is
         * URI followed by "/page/main".
         */
        const val URI: String = "netdisk://com.baidu.netdisk.tv.personal-center"
        /**
         * Returns a Toucher bound to URI, with action handed to its holder.
         */
        @JvmStatic
        fun touch(
            action: () -> Unit
        ): Toucher {
            return Toucher(action)
        }

        /**
         * Unlike pagePaycashier, this route also passes a nullable resultReceiver.
         */
        @JvmStatic
        fun startPayCashierWithCallback(context: Context, from: String, resultReceiver: ResultReceiver?) {
            `__`.n {
                nS(Uris.START_PAY_CASHIER_WITH_CALLBACK)
                // The same value is used on every route here.
                oh(700)
                m {
                    context.let { f("context", context) }
                    from.let { f("from", from) }
                    // Plain let, not ?.let, so the block runs even when resultReceiver is null and
                    // f receives null under this key.
                    resultReceiver.let { f("resultReceiver", resultReceiver) }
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
            `__`.n {
                nS(Uris.PAGE_PAYCASHIER)
                oh(700)
                m {
                    context.let { f("context", context) }
                    from.let { f("from", from) }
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
            `__`.n {
                nS(Uris.PAGE_PAYCASHIERSUPERRES)
                oh(700)
                m {
                    context.let { f("context", context) }
                    // Both nullable values go through plain let, so null videoName or duration is
                    // still passed to f under its key rather than skipped.
                    videoName.let { f("videoName", videoName) }
                    duration.let { f("duration", duration) }
                    resultReceiver.let { f("resultReceiver", resultReceiver) }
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
            `__`.n {
                nS(Uris.PAGE_PRIVACY)
                oh(700)
                m {
                    context.let { f("context", context) }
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
            `__`.n {
                nS(Uris.PAGE_STANDALONEPRIVACY)
                oh(700)
                m {
                    context.let { f("context", context) }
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
            `__`.n {
                nS(Uris.PAGE_MAIN)
                oh(700)
                m {
                    context.let { f("context", context) }
                }
            }
        }
    }

    class Toucher(
        action: () -> Unit
    ) {
        /**
         * Built once, when the Toucher is constructed, from URI and the action given to touch;
         * miss only adds to this same holder.
         */
        private val holder: `___` = `__`.`__`(URI, action)
        fun miss(action: () -> Unit): Unit {
            this.holder.Q(action)
        }
    }

    /**
     * Keep each value under URI. The String parameters passed to f are non-null by their Kotlin
     * types.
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
