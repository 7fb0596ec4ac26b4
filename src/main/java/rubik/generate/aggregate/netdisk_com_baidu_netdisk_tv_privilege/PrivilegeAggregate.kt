/*
 * Routes seven-day privilege requests by path string. onRoute matches the path against fixed
 * literals, validates the positional arguments by runtime type and calls the matching privilege
 * function. Three paths read no arguments and return a Boolean, while the query and dialog paths
 * return Unit; either receipt is wrapped in a RouteResult for the first callback, if present.
 * Missing or mistyped arguments throw BadValueException before the call, and unknown paths throw
 * BadPathOrVersionException. The companion declares this module's URI, two dependency URIs and an
 * empty event list.
 */
package rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.baidu.netdisk.tv.privilege.sevendays.querySevenDaysPrivilege
import com.baidu.netdisk.tv.privilege.sevendays.sevenDaysPrivilegeNeedEndTip
import com.baidu.netdisk.tv.privilege.sevendays.sevenDaysPrivilegeNeedStartTip
import com.baidu.netdisk.tv.privilege.sevendays.sevenDaysPrivilegeValid
import com.baidu.netdisk.tv.privilege.sevendays.showSevenDaysPrivilegeDialog
import com.lanbevo.context.Aggregatable
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries
import com.lanbevo.route.RouteResult
import com.lanbevo.route.exception.BadPathOrVersionException
import com.lanbevo.route.exception.BadValueException


public class PrivilegeAggregate : Aggregatable {
    public override fun onRoute(
        path: String,
        queries: RouteQueries,
        results: List<RouteCallback>,
    ) {
        if ("privilege/sevenDays/query" == path) {
            val context: Context = run {
                val value = queries.getArgument(0, null).value
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            // The LifecycleOwner at index 1 is required, so a null value throws just as a value of
            // the wrong type does.
            val lifecycleOwner: LifecycleOwner = run {
                val value = queries.getArgument(1, null).value
                if (value !is LifecycleOwner) {
                    throw BadValueException(
                        expected = LifecycleOwner::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            // Only the erased type Function0<*> can be tested at run time, so any zero-argument
            // function passes and is then cast to Function0<Unit>; the suppression covers that
            // unchecked cast.
            @Suppress("UNCHECKED_CAST")
            val OnAnyAction: Function0<Unit> = run {
                val value = queries.getArgument(2, null).value
                if (value !is Function0<*>) {
                    throw BadValueException(
                        expected = Function0::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value as Function0<Unit>
            }
            // The callback at index 3 gets the same check, and both callbacks are required, so
            // passing null for either one throws.
            @Suppress("UNCHECKED_CAST")
            val OnPrivilegeState: Function0<Unit> = run {
                val value = queries.getArgument(3, null).value
                if (value !is Function0<*>) {
                    throw BadValueException(
                        expected = Function0::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value as Function0<Unit>
            }
            val receipt: Unit = querySevenDaysPrivilege(context, lifecycleOwner, OnAnyAction,
                OnPrivilegeState)
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("privilege/sevenDays/startCheck" == path) {
            // The Boolean paths read nothing from queries, so any arguments passed with them are
            // ignored; the Boolean result itself becomes the receipt.
            val receipt: Boolean = sevenDaysPrivilegeNeedStartTip()
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("privilege/sevenDays/endCheck" == path) {
            val receipt: Boolean = sevenDaysPrivilegeNeedEndTip()
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("privilege/sevenDays/valid" == path) {
            val receipt: Boolean = sevenDaysPrivilegeValid()
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else if ("privilege/sevenDays/dialog" == path) {
            // The dialog path needs an Activity, not just a Context, so passing an application
            // Context at index 0 throws.
            val activity: Activity = run {
                val value = queries.getArgument(0, null).value
                if (value !is Activity) {
                    throw BadValueException(
                        expected = Activity::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            // javaObjectType yields java.lang.Boolean for the expected name, matching the boxed
            // form in which a Boolean arrives as Any; a null value throws.
            val disable: Boolean = run {
                val value = queries.getArgument(1, null).value
                if (value !is Boolean) {
                    throw BadValueException(
                        expected = Boolean::class.javaObjectType.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val receipt: Unit = showSevenDaysPrivilegeDialog(activity, disable)
            results.getOrNull(0)?.run { complete(RouteResult(receipt)) }
        } else {
            // An unmatched path throws before any callback is completed.
            throw BadPathOrVersionException(path)
        }
    }

    /**
     * Events are accepted and ignored, which matches the empty EVENT_MSGS list.
     */
    public override fun onEvent(msg: String, queries: RouteQueries) {
    }

    public companion object {
        public const val URI: String = "netdisk://com.baidu.netdisk.tv.privilege"

        /**
         * Lists two dependency URIs; the first is the same string as PersonalCenterAggregate.URI.
         */
        public val DEPENDENCIES: List<String> =
                    listOf("netdisk://com.baidu.netdisk.tv.personal-center", "netdisk://com.baidu.netdisk.tv.package-control")

        public val EVENT_MSGS: List<String> = emptyList()
    }
}
