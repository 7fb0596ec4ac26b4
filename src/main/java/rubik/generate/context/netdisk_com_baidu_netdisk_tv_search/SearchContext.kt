/*
 * Exposes the search module's routes as static calls. touch binds an action to the module URI
 * through the router and returns a Toucher, whose miss adds a fallback. getSearchFileActivity
 * builds a route request with the caller's context as a query and navigates it. It then reads the
 * first result: with no transformer, the value must already be an Intent or null; with one, the
 * value is converted to Intent through a TypeToken, and LiveData values are unwrapped first.
 */
package rubik.generate.context.netdisk_com_baidu_netdisk_tv_search

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData

import com.google.gson.reflect.TypeToken
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.exception.BadTypeException
import com.lanbevo.route.exception.BadValueException

@Suppress(
        "ClassName",
        "HasPlatformType",
        "PrivatePropertyName",
        "RemoveRedundantQualifierName",
        "unused"
)
class SearchContext {
    object Uris {
        const val GET_SEARCH_FILE_ACTIVITY: String =
        "netdisk://com.baidu.netdisk.tv.search/getSearchFileActivity"
    }

    class Toucher(
            action: () -> Unit
    ) {
        /**
         * Binding happens during construction, so creating a Toucher is what registers the action.
         * The holder is kept so that miss can attach to the same binding.
         */
        private val holder = com.lanbevo.router.Router.bind(URI, action)

        fun miss(action: () -> Unit) {
            holder.onMiss(action)
        }
    }

    companion object {
        const val URI = "netdisk://com.baidu.netdisk.tv.search"

        /**
         * Subclassing TypeToken keeps the generic type Intent? available at runtime through the
         * superclass signature, which plain type erasure would lose.
         */
        private class IntentTypeToken : TypeToken<Intent?>()

        @JvmStatic
        fun touch(action: () -> Unit): Toucher {
            return Toucher(action)
        }

        // Routes to the search module and returns the Intent for the search page from its first result, or null
        @JvmStatic
        fun getSearchFileActivity(
                context: Context
        ): Intent? {
            var value: Any? = null
            // The callback body is empty; results are read back from this object through getResult
            // after navigate returns.
            val routeResult = RouteCallback {  }
            com.lanbevo.builder.router.RouteBuilder().apply {
                path(Uris.GET_SEARCH_FILE_ACTIVITY)

                // The context's rubik version (7.0), which the router checks before routing.
                this.version(700)

                queries {
                    addQuery("context", context)
                }

                // Building and navigating run before the try, so exceptions raised here reach the
                // caller rather than the logging catch.
                result(routeResult).build().navigate()
            }
            try {

                // Only the first result, index 0, is considered.
                routeResult.getResult(0).transformer.also { routeValue ->
                    routeResult.getResult(0).value.also { v ->
                        value = if (routeValue == null) {
                            // A value of the wrong type throws BadValueException. The catch below
                            // logs it, and value stays null, so the method returns null.
                            if (v != null && v !is Intent) {
                                throw BadValueException(Intent::class.java.name, v.javaClass.name)
                            } else {
                                v
                            }
                        } else {
                            routeValue.let {
                                val type = IntentTypeToken().type
                                type
                                        ?: throw BadTypeException(Intent::class.java.name)
                            }.let { token ->
                                val converter = routeValue.typed(token)
                                // LiveData is converted through the converter's live form; any
                                // other value goes through transform.
                                when (v) {
                                    is LiveData<*> -> {
                                        val liveValue: Any? = converter.live()
                                                ?.let { com.lanbevo.route.liveValue(v as LiveData<*>, it) }
                                        liveValue.also {
                                            if (it != null && it !is Intent) {
                                                throw BadValueException(
                                                        Intent::class.java.name,
                                                        it.javaClass.name
                                                )
                                            }
                                        }
                                    }
                                    else -> {
                                        // This branch does no Intent check; the cast at the return
                                        // sits outside the try, so a non-Intent result reaches the
                                        // caller as a ClassCastException.
                                        converter.transform(v)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any Exception from the result checks is logged together with its stack, and
                // value stays at its initial null.
                com.lanbevo.logger.Logger.error
                        .invoke(
                            " RUBIK navigateForResult with exception:$e",
                            e
                        )
            }
            return value as Intent?
        }
    }
}
