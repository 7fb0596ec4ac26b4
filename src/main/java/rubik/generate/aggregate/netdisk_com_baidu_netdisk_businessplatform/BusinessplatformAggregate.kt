/*
 * Routes calls for the business platform module: onRoute matches the path, reads positional
 * arguments, casts each one to the type the target function takes, calls that function and
 * completes the first callback with its return value. Unknown paths throw
 * BadPathOrVersionException, and a bad required argument throws BadValueException before any call
 * is made.
 */
package rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.baidu.netdisk.businessplatform.privilege.getVipPrivilegeCount
import com.baidu.netdisk.businessplatform.privilege.showPrivilegeGuide
import com.torsavio.kotlin.service.Result
import com.lanbevo.context.Aggregatable
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries
import com.lanbevo.route.RouteResult
import com.lanbevo.route.exception.BadPathOrVersionException
import com.lanbevo.route.exception.BadValueException

internal class BusinessplatformAggregate : Aggregatable {

    override fun onRoute(path: String, queries: RouteQueries, results: List<RouteCallback>) {
        when (path) {
            "getVipPrivilegeCount" -> {
                val result: LiveData<Result<Int>>? = getVipPrivilegeCount()
                // An empty callback list drops the result; only callback 0 is used.
                results.getOrNull(0)?.complete(RouteResult(result))
            }
            "showFifthGuide" -> {
                val value0 = queries.getArgument(0, null).value
                val param0 = value0 as? FragmentActivity
                    ?: throw BadValueException(FragmentActivity::class.java.name, value0?.javaClass?.name ?: "null")
                val value1 = queries.getArgument(1, null).value
                // A null or wrong-typed value throws with the expected and found class names; for
                // example, an Int here gives BadValueException("java.lang.String",
                // "java.lang.Integer").
                val param1 = value1 as? String
                    ?: throw BadValueException(String::class.java.name, value1?.javaClass?.name ?: "null")
                val value2 = queries.getArgument(2, null).value
                val param2 = value2 as? String
                    ?: throw BadValueException(String::class.java.name, value2?.javaClass?.name ?: "null")
                // optional argument: null is passed through
                val value3 = queries.getArgument(3, null).value
                val param3 = value3 as? String
                    ?: if (null == value3) {
                        null
                    } else {
                        throw BadValueException(String::class.java.name, value3.javaClass.name)
                    }
                val value4 = queries.getArgument(4, null).value
                val param4 = value4 as? Function1<Boolean, Unit>
                    ?: throw BadValueException(Function1::class.java.name, value4?.javaClass?.name ?: "null")
                // optional argument: null is passed through
                val value5 = queries.getArgument(5, null).value
                val param5 = value5 as? String
                    ?: if (null == value5) {
                        null
                    } else {
                        throw BadValueException(String::class.java.name, value5.javaClass.name)
                    }
                showPrivilegeGuide(param0, param1, param2, param3, param4, param5)
                // Completion happens only after showPrivilegeGuide returns, with Unit as the
                // value.
                results.getOrNull(0)?.complete(RouteResult(Unit))
            }
            else -> throw BadPathOrVersionException(path)
        }
    }

    /**
     * EVENT_MSGS is empty and any message is ignored.
     */
    override fun onEvent(msg: String, queries: RouteQueries) {

    }

    companion object {

        const val URI = "netdisk://com.baidu.netdisk.businessplatform"

        /**
         * These are other modules' URIs listed as dependencies; the package-control entry matches
         * PackageControlAggregate.URI.
         */
        val DEPENDENCIES = listOf(
            "netdisk://com.baidu.netdisk.tv.personal-center",
            "netdisk://com.baidu.netdisk.tv.package-control"
        )

        val EVENT_MSGS = listOf<String>(
        )
    }
}
