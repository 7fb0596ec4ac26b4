package rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.baidu.netdisk.tv.privilege.sevendays.SevenDaysPrivilege
import com.lanbevo.context.Aggregatable
import com.lanbevo.route.DiffChunk
import com.lanbevo.route.ProcessMonitor
import com.lanbevo.route.RouteResult
import com.lanbevo.route.exception.BadPathOrVersionException
import com.lanbevo.route.exception.BadValueException

import kotlin.jvm.functions.Function0

/**
 * Routes seven-days privilege paths to SevenDaysPrivilege, checking parameter types by position;
 * an unknown path throws BadPathOrVersionException.
 */
public class PrivilegeAggregate : Aggregatable {
    public override fun onRoute(
        path: String,
        queries: ProcessMonitor,
        results: List<DiffChunk>,
    ) {
        if ("privilege/sevenDays/query" == path) {
            val context: Context = run {
                val value = queries.param(0, null).value
                if (value !is Context) {
                    throw BadValueException(
                        expected = Context::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val lifecycleOwner: LifecycleOwner = run {
                val value = queries.param(1, null).value
                if (value !is LifecycleOwner) {
                    throw BadValueException(
                        expected = LifecycleOwner::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            // Type erasure means only Function0 itself can be checked at runtime, not its Unit
            // return type; the unchecked cast lets any zero-argument function through.
            @Suppress("UNCHECKED_CAST")
            val OnAnyAction: Function0<Unit> = run {
                val value = queries.param(2, null).value
                if (value !is Function0<*>) {
                    throw BadValueException(
                        expected = Function0::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value as Function0<Unit>
            }
            @Suppress("UNCHECKED_CAST")
            val OnPrivilegeState: Function0<Unit> = run {
                val value = queries.param(3, null).value
                if (value !is Function0<*>) {
                    throw BadValueException(
                        expected = Function0::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value as Function0<Unit>
            }
            val receipt: Unit = SevenDaysPrivilege.query(context, lifecycleOwner, OnAnyAction,
                OnPrivilegeState)
            results.getOrNull(0)?.run { deliver(RouteResult(receipt = receipt)) }
        } else if ("privilege/sevenDays/startCheck" == path) {
            // The startCheck, endCheck and valid paths read no parameters and deliver the Boolean
            // result as the receipt.
            val receipt: Boolean = SevenDaysPrivilege.startCheck()
            results.getOrNull(0)?.run { deliver(RouteResult(receipt = receipt)) }
        } else if ("privilege/sevenDays/endCheck" == path) {
            val receipt: Boolean = SevenDaysPrivilege.endCheck()
            results.getOrNull(0)?.run { deliver(RouteResult(receipt = receipt)) }
        } else if ("privilege/sevenDays/valid" == path) {
            val receipt: Boolean = SevenDaysPrivilege.isValid()
            results.getOrNull(0)?.run { deliver(RouteResult(receipt = receipt)) }
        } else if ("privilege/sevenDays/dialog" == path) {
            val activity: Activity = run {
                val value = queries.param(0, null).value
                if (value !is Activity) {
                    throw BadValueException(
                        expected = Activity::class.java.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            // A boxed Boolean is required; null is rejected rather than treated as false.
            val disable: Boolean = run {
                val value = queries.param(1, null).value
                if (value !is Boolean) {
                    throw BadValueException(
                        expected = Boolean::class.javaObjectType.name,
                        actual = if (value == null) "null" else value.javaClass.name)
                }
                value
            }
            val receipt: Unit = SevenDaysPrivilege.showDialog(activity, disable)
            // The receipt goes only to the first result chunk, if present.
            results.getOrNull(0)?.run { deliver(RouteResult(receipt = receipt)) }
        } else {
            throw BadPathOrVersionException(path)
        }
    }

    public override fun onEvent(msg: String, queries: ProcessMonitor) {
    }

    public companion object {
        public const val URI: String = "netdisk://com.baidu.netdisk.tv.privilege"

        /**
         * Both listed modules are dependencies of this one; the personal-center module itself
         * lists package-control.
         */
        public val DEPENDENCIES: List<String> =
                    listOf("netdisk://com.baidu.netdisk.tv.personal-center", "netdisk://com.baidu.netdisk.tv.package-control")

        public val EVENT_MSGS: List<String> = emptyList()
    }
}
