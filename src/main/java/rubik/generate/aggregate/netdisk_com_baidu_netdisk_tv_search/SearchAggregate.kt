/*
 * Dispatches route calls for the search module by path. onRoute checks that the first query
 * argument is a Context, passes it to getSearchFileActivity and completes the first callback, if
 * present, with the wrapped result. Any other path throws BadPathOrVersionException, and events
 * are ignored.
 */
package rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search

import android.content.Context

import com.baidu.netdisk.tv.search.router.getSearchFileActivity
import com.lanbevo.context.Aggregatable
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries
import com.lanbevo.route.RouteResult
import com.lanbevo.route.exception.BadPathOrVersionException
import com.lanbevo.route.exception.BadValueException

class SearchAggregate : Aggregatable {
    // Only "getSearchFileActivity" is served; it expects a Context as the first query.
    @Throws(BadPathOrVersionException::class)
    override fun onRoute(
        path: String,
        queries: RouteQueries,
        results: List<RouteCallback>
    ) {
        when (path) {
            "getSearchFileActivity" -> {
                val queryData0 = queries.getArgument(0, null).value
                val queryResult = results.getOrNull(0)
                // A null or non-Context argument throws BadValueException naming both class names,
                // so no callback is completed.
                if (queryData0 !is Context) throw BadValueException(Context::class.java.name, queryData0?.javaClass?.name ?: "null")
                val result = getSearchFileActivity(queryData0)
                // With an empty results list, the result is still computed but dropped.
                queryResult?.complete(RouteResult(result))
            }
            else -> throw BadPathOrVersionException(path)
        }
    }

    override fun onEvent(msg: String, queries: RouteQueries) {}

    companion object {
        const val URI = "netdisk://com.baidu.netdisk.tv.search"

        val EVENT_MSGS = listOf<String>()

        val DEPENDENCIES = listOf<String>()
    }
}
