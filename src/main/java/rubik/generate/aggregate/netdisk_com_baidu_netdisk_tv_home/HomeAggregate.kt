/*
 * Routes the single path "page/home" to HomeEntry.open with a Context taken from argument 0, then
 * completes the first callback with Unit; any other path throws BadPathOrVersionException.
 */
package rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home

import android.content.Context
import com.baidu.netdisk.home.entry.HomeEntry
import com.lanbevo.context.Aggregatable
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries
import com.lanbevo.route.RouteResult
import com.lanbevo.route.exception.BadPathOrVersionException
import com.lanbevo.route.exception.BadValueException

internal class HomeAggregate : Aggregatable {

    override fun onRoute(path: String, queries: RouteQueries, results: List<RouteCallback>) {
        when (path) {
            "page/home" -> {
                val value0 = queries.getArgument(0, null).value
                // A null or non-Context value throws BadValueException before HomeEntry.open runs,
                // naming the found class or "null".
                val param0 = value0 as? Context
                    ?: throw BadValueException(Context::class.java.name, value0?.javaClass?.name ?: "null")
                HomeEntry.open(param0)
                // Completion happens only after open returns; with no callbacks nothing is
                // reported.
                results.getOrNull(0)?.complete(RouteResult(Unit))
            }
            else -> throw BadPathOrVersionException(path)
        }
    }

    /**
     * No event messages are declared, so this does nothing.
     */
    override fun onEvent(msg: String, queries: RouteQueries) {

    }

    companion object {

        const val URI = "netdisk://com.baidu.netdisk.tv.home"

        val DEPENDENCIES = listOf(
            "netdisk://com.baidu.netdisk.tv.package-control",
            "netdisk://com.baidu.netdisk.tv.personal-center",
            "netdisk://com.baidu.netdisk.tv.privilege"
        )

        val EVENT_MSGS = listOf<String>(
        )
    }
}
