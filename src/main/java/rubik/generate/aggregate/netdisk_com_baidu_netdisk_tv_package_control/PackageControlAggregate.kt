/*
 * Routes the package-control module's three paths: a payment-forbidden check whose result goes to
 * the first callback, a core install completed with Unit, and an upgrade start that forwards
 * startUpgrade's four callbacks to the caller's callbacks by index. Unknown paths throw
 * BadPathOrVersionException, and wrong argument types throw BadValueException before startUpgrade
 * runs.
 */
package rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control

import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.tv.component.install
import com.baidu.netdisk.tv.component.isPaymentForbidden
import com.baidu.netdisk.tv.component.startUpgrade
import com.lanbevo.context.Aggregatable
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries
import com.lanbevo.route.RouteResult
import com.lanbevo.route.extra.RouteExtra
import com.lanbevo.route.exception.BadPathOrVersionException
import com.lanbevo.route.exception.BadValueException

internal class PackageControlAggregate : Aggregatable {

    override fun onRoute(path: String, queries: RouteQueries, results: List<RouteCallback>) {
        when (path) {
            "channel/pay/isForbid" -> {
                val result = isPaymentForbidden()
                results.getOrNull(0)?.complete(RouteResult(result))
            }
            "upgrade/core/install" -> {
                install()
                results.getOrNull(0)?.complete(RouteResult(Unit))
            }
            "upgrade/core/start" -> {
                val value0 = queries.getArgument(0, null).value
                val param0 = value0 as? LifecycleOwner
                    ?: throw BadValueException(LifecycleOwner::class.java.name, value0?.javaClass?.name ?: "null")
                val value1 = queries.getArgument(1, null).value
                // javaObjectType gives java.lang.Boolean, the same name javaClass reports for a
                // boxed Boolean argument; null is rejected too.
                val param1 = value1 as? Boolean
                    ?: throw BadValueException(Boolean::class.javaObjectType.name, value1?.javaClass?.name ?: "null")
                val value2 = queries.getArgument(2, null).value
                val param2 = value2 as? Boolean
                    ?: throw BadValueException(Boolean::class.javaObjectType.name, value2?.javaClass?.name ?: "null")
                // Nothing is completed on this path; each callback startUpgrade invokes emits to
                // the caller's callback at the same position, 0 to 3, only the first with a
                // RouteExtra, and missing positions are skipped.
                startUpgrade(param0, param1, param2, { arg -> results.getOrNull(0)?.emit(RouteResult(arg, RouteExtra())) }, { arg -> results.getOrNull(1)?.emit(RouteResult(arg)) }, { arg -> results.getOrNull(2)?.emit(RouteResult(arg)) }, { arg -> results.getOrNull(3)?.emit(RouteResult(arg)) })
            }
            else -> throw BadPathOrVersionException(path)
        }
    }

    override fun onEvent(msg: String, queries: RouteQueries) {

    }

    companion object {

        /**
         * This URI is listed in the dependencies of the home and business platform aggregates, and
         * this module declares none of its own.
         */
        const val URI = "netdisk://com.baidu.netdisk.tv.package-control"

        val DEPENDENCIES = listOf<String>(
        )

        val EVENT_MSGS = listOf<String>(
        )
    }
}
