/*
 * Dispatches personal-center route requests by path string. onRoute compares the path against
 * fixed literals, reads positional arguments from RouteQueries, checks each value's runtime type
 * and then calls the matching launcher function. Each launcher returns Unit, which is wrapped in a
 * RouteResult and given to the first callback in results, if there is one. A missing or mistyped
 * required argument throws BadValueException before any launcher runs, and an unmatched path
 * throws BadPathOrVersionException. The companion exposes this module's URI, the one URI it
 * depends on and an empty list of event messages.
 */
package rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center

import android.content.Context
import android.os.ResultReceiver

import com.baidu.netdisk.tv.personalcenter.launcher.startPayCashier
import com.baidu.netdisk.tv.personalcenter.launcher.startPayCashierSuperRes
import com.baidu.netdisk.tv.personalcenter.launcher.startPayCashierWithCallback
import com.baidu.netdisk.tv.personalcenter.launcher.startPersonalCenter
import com.baidu.netdisk.tv.personalcenter.launcher.startPrivacy
import com.baidu.netdisk.tv.personalcenter.launcher.startStandAlonePrivacy
import com.lanbevo.context.Aggregatable
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries
import com.lanbevo.route.RouteResult
import com.lanbevo.route.exception.BadPathOrVersionException
import com.lanbevo.route.exception.BadValueException

/**
 * Holds no fields, so each onRoute call is independent and one instance can serve any number of
 * requests.
 */
public class PersonalCenterAggregate : Aggregatable {
    public override fun onRoute(
        path: String,
        queries: RouteQueries,
        results: List<RouteCallback>,
    ) {
        // Paths are compared with ==, so matching is exact and case-sensitive; "page/Main" would
        // fall through to the final else and throw.
        if ("page/main" == path) {
            val context: Context = run {
                // Arguments are read by position, not by name, so callers must supply them in the
                // order the launcher expects, here the Context at index 0.
                val value = queries.getArgument(0, null).value
                // A null value also fails this check because null is not a Context, so an absent
                // Context throws with "null" reported as the actual type.
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val receipt: Unit = startPersonalCenter(context)
            // getOrNull(0) makes the callback optional: with an empty results list the launcher
            // still runs and nothing is reported, and only the first callback is ever completed.
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("startPayCashierWithCallback" == path) {
            val context: Context = run {
                val value = queries.getArgument(0, null).value
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            // cashierIds is required here, so a null or non-String value at index 1 throws, unlike
            // the optional receiver at index 2.
            val cashierIds: String = run {
                val value = queries.getArgument(1, null).value
                if (value !is String) {
                    throw BadValueException(
                        expected = String::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val resultReceiver: ResultReceiver? = run {
                val value = queries.getArgument(2, null).value
                // The receiver is optional: a null value passes, and only a non-null value of
                // another type is rejected.
                if (value != null && value !is ResultReceiver) {
                    throw BadValueException(
                        expected = ResultReceiver::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }?.let { it as? ResultReceiver }
            val receipt: Unit = startPayCashierWithCallback(context,
                cashierIds, resultReceiver)
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("page/paycashier" == path) {
            val context: Context = run {
                val value = queries.getArgument(0, null).value
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val cashierIds: String = run {
                val value = queries.getArgument(1, null).value
                if (value !is String) {
                    throw BadValueException(
                        expected = String::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val receipt: Unit = startPayCashier(context, cashierIds)
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("page/paycashiersuperres" == path) {
            val context: Context = run {
                val value = queries.getArgument(0, null).value
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            // Unlike the other cashier paths, cashierIds is nullable here, so a null value at
            // index 1 is accepted and passed on as null.
            val cashierIds: String? = run {
                val value = queries.getArgument(1, null).value
                if (value != null && value !is String) {
                    throw BadValueException(
                        expected = String::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }?.let { it as? String }
            val fid: Long? = run {
                val value = queries.getArgument(2, null).value
                // fid must be a boxed Long if present; an Int such as 42 fails the is Long check
                // and throws, so callers must pass 42L.
                if (value != null && value !is Long) {
                    throw BadValueException(
                        expected = Long::class.javaObjectType.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }?.let { it as? Long }
            val resultReceiver: ResultReceiver? = run {
                val value = queries.getArgument(3, null).value
                if (value != null && value !is ResultReceiver) {
                    throw BadValueException(
                        expected = ResultReceiver::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }?.let { it as? ResultReceiver }
            val receipt: Unit = startPayCashierSuperRes(context,
                cashierIds, fid, resultReceiver)
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("page/privacy" == path) {
            val context: Context = run {
                val value = queries.getArgument(0, null).value
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val receipt: Unit = startPrivacy(context)
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("page/standaloneprivacy" == path) {
            val context: Context = run {
                val value = queries.getArgument(0, null).value
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val receipt: Unit = startStandAlonePrivacy(context)
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else {
            // An unknown path throws before any callback is touched, so the first callback is not
            // completed for it.
            throw BadPathOrVersionException(path)
        }
    }

    /**
     * Events are accepted and ignored, which matches the empty EVENT_MSGS list below.
     */
    public override fun onEvent(msg: String, queries: RouteQueries) {
    }

    public companion object {
        public const val URI: String = "netdisk://com.baidu.netdisk.tv.personal-center"

        /**
         * Declares the URI of the one module this module depends on.
         */
        public val DEPENDENCIES: List<String> =
                    listOf("netdisk://com.baidu.netdisk.tv.package-control")

        public val EVENT_MSGS: List<String> = emptyList()
    }
}
