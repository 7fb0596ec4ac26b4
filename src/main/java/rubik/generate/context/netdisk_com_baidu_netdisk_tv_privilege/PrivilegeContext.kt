/*
 * Wraps the privilege module's routes as static calls: each method sends a fixed netdisk path with
 * version 700 and passes its arguments as named queries. The query and dialog calls send their
 * arguments and read nothing back. The startCheck, endCheck and valid calls navigate with a
 * RouteCallback holder, then read the first result from it right after navigate() returns. That
 * value goes through the result's transformer with a Gson Boolean TypeToken, and LiveData is
 * unwrapped. Toucher binds an action to the module URI and can attach a miss action to that same
 * binding.
 */
package rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.exception.BadTypeException
import com.lanbevo.route.exception.BadValueException
import com.lanbevo.router.Router
import com.lanbevo.router.TouchHolder

class PrivilegeContext {

    companion object {
        /**
         * Module root: every route path below starts with this string, and Toucher binds to it.
         */
        const val URI = "netdisk://com.baidu.netdisk.tv.privilege"
        /**
         * The binding happens in Toucher's constructor, so calling touch registers the action at
         * once.
         */
        @JvmStatic
        fun touch(action: () -> Unit): Toucher = Toucher(action)

        /**
         * Sends context, lifecycleOwner and both callbacks as queries and returns nothing, so any
         * outcome can reach the caller only through onSuccess or onError.
         */
        @JvmStatic
        fun privilegeSevenDaysQuery(
                context: Context,
                lifecycleOwner: LifecycleOwner,
                onSuccess: () -> Unit,
                onError: () -> Unit) {
           Router.route {
               this.path("netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/query")
               this.version(700)
               this.queries {
                   addQuery("context", context)
                   addQuery("lifecycleOwner", lifecycleOwner)
                   addQuery("onSuccess", onSuccess)
                   addQuery("onError", onError)
               }
           }
       }
    
        /**
         * Returns null in three cases: the route produced null, the value was LiveData with no
         * live conversion, or any exception was logged during the read.
         */
        @JvmStatic
        fun privilegeSevenDaysStartCheck(
            ) : Boolean? {
            // The callback body is empty because the result is read from the holder after
            // navigation, not pushed through the callback.
            val holder = RouteCallback { }
            com.lanbevo.builder.router.RouteBuilder().apply {
                path("netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/startCheck")
                version(700)
            }.result(holder).build().navigate()
            // Starts as null so that an exception thrown before assignment makes the method return
            // null.
            var result: Any? = null
            try {
                // transform and then return
                val transformer = holder.getResult(0).transformer
                val value = holder.getResult(0).value
                // With a transformer, the raw value is converted to the Boolean type. Without one,
                // the value must already be a Boolean or null.
                if (transformer != null) {
                    // A missing captured type throws BadTypeException, which the catch below logs.
                    val type = PrivilegeStartCheckBooleanType().type
                        ?: throw BadTypeException(Boolean::class.javaObjectType.name)
                    val typed = transformer.typed(type)
                    // For LiveData, the value is taken from it using the typed live conversion. If
                    // typed.live() is null, the result stays null.
                    if (value is LiveData<*>) {
                        val liveTyped = typed.live()
                        val liveValue: Any? = if (liveTyped != null) com.lanbevo.route.liveValue(value as LiveData<*>, liveTyped) else null
                        // For example, a live value of the String "true" is rejected here, logged,
                        // and the method returns null.
                        if (liveValue != null && liveValue !is Boolean) {
                            throw BadValueException(Boolean::class.javaObjectType.name, liveValue.javaClass.name)
                        }
                        result = liveValue
                    } else {
                        result = typed.transform(value)
                    }
                } else {
                    // For example, an Int 1 returned by the route fails this check, is logged, and
                    // the method returns null.
                    if (value != null && value !is Boolean) {
                        throw BadValueException(Boolean::class.javaObjectType.name, value.javaClass.name)
                    }
                    result = value
                }
             } catch (ex: Exception) {
                 com.lanbevo.logger.Logger.error.invoke(" RUBIK navigateForResult with exception:$ex", ex)
             }
            // Casting null to Boolean? yields null, so failure cases return null rather than
            // false.
            return result as Boolean?
        }
    
        /**
         * Same steps as privilegeSevenDaysStartCheck, but against the endCheck path and
         * PrivilegeEndCheckBooleanType.
         */
        @JvmStatic
        fun privilegeSevenDaysEndCheck(
            ) : Boolean? {
            val holder = RouteCallback { }
            com.lanbevo.builder.router.RouteBuilder().apply {
                path("netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/endCheck")
                version(700)
            }.result(holder).build().navigate()
            var result: Any? = null
            try {
                // transform and then return
                val transformer = holder.getResult(0).transformer
                val value = holder.getResult(0).value
                if (transformer != null) {
                    // The type comes from the endCheck token, so a change to that class affects
                    // only this method.
                    val type = PrivilegeEndCheckBooleanType().type
                        ?: throw BadTypeException(Boolean::class.javaObjectType.name)
                    val typed = transformer.typed(type)
                    if (value is LiveData<*>) {
                        val liveTyped = typed.live()
                        val liveValue: Any? = if (liveTyped != null) com.lanbevo.route.liveValue(value as LiveData<*>, liveTyped) else null
                        if (liveValue != null && liveValue !is Boolean) {
                            throw BadValueException(Boolean::class.javaObjectType.name, liveValue.javaClass.name)
                        }
                        result = liveValue
                    } else {
                        result = typed.transform(value)
                    }
                } else {
                    if (value != null && value !is Boolean) {
                        throw BadValueException(Boolean::class.javaObjectType.name, value.javaClass.name)
                    }
                    result = value
                }
             } catch (ex: Exception) {
                 com.lanbevo.logger.Logger.error.invoke(" RUBIK navigateForResult with exception:$ex", ex)
             }
            return result as Boolean?
        }
    
        /**
         * Same steps as privilegeSevenDaysStartCheck, but against the valid path and
         * PrivilegeValidBooleanType.
         */
        @JvmStatic
        fun privilegeSevenDaysValid(
            ) : Boolean? {
            val holder = RouteCallback { }
            com.lanbevo.builder.router.RouteBuilder().apply {
                path("netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/valid")
                version(700)
            }.result(holder).build().navigate()
            var result: Any? = null
            try {
                // transform and then return
                val transformer = holder.getResult(0).transformer
                val value = holder.getResult(0).value
                if (transformer != null) {
                    val type = PrivilegeValidBooleanType().type
                        ?: throw BadTypeException(Boolean::class.javaObjectType.name)
                    val typed = transformer.typed(type)
                    if (value is LiveData<*>) {
                        val liveTyped = typed.live()
                        val liveValue: Any? = if (liveTyped != null) com.lanbevo.route.liveValue(value as LiveData<*>, liveTyped) else null
                        if (liveValue != null && liveValue !is Boolean) {
                            throw BadValueException(Boolean::class.javaObjectType.name, liveValue.javaClass.name)
                        }
                        result = liveValue
                    } else {
                        result = typed.transform(value)
                    }
                } else {
                    // Without a transformer, only Boolean or null passes; anything else is logged
                    // and yields null.
                    if (value != null && value !is Boolean) {
                        throw BadValueException(Boolean::class.javaObjectType.name, value.javaClass.name)
                    }
                    result = value
                }
             } catch (ex: Exception) {
                 com.lanbevo.logger.Logger.error.invoke(" RUBIK navigateForResult with exception:$ex", ex)
             }
            return result as Boolean?
        }
    
        /**
         * Sends the activity and the valid flag as queries; nothing is read back.
         */
        @JvmStatic
        fun privilegeSevenDaysDialog(
                activity: Activity,
                valid: Boolean) {
           Router.route {
               this.path("netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/dialog")
               this.version(700)
               this.queries {
                   addQuery("activity", activity)
                   addQuery("valid", valid)
               }
           }
       }
        
    }

    /**
     * These strings repeat the path literals used in the methods above. Editing one does not
     * update the other, so both must change together.
     */
    object Uris {
        const val PRIVILEGE_SEVEN_DAYS_QUERY = "netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/query"
        const val PRIVILEGE_SEVEN_DAYS_START_CHECK = "netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/startCheck"
        const val PRIVILEGE_SEVEN_DAYS_END_CHECK = "netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/endCheck"
        const val PRIVILEGE_SEVEN_DAYS_VALID = "netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/valid"
        const val PRIVILEGE_SEVEN_DAYS_DIALOG = "netdisk://com.baidu.netdisk.tv.privilege/privilege/sevenDays/dialog"
    }

    /**
     * The holder is created during construction, so the binding exists before miss can be called.
     */
    class Toucher(action: () -> Unit) {
        private val holder: TouchHolder = Router.bind(URI, action)

        /**
         * Attaches a second action to the same bound holder through onMiss.
         */
        fun miss(action: () -> Unit) { holder.onMiss(action)}

    }

}
