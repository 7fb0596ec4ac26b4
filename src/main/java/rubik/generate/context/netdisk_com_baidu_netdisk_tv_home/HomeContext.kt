/*
 * Gives callers typed entry points into the home module. pageHome routes to the home page path at
 * version 700, with the context as the "context" query, and touch wraps an action in a Toucher
 * bound to the module URI.
 */
package rubik.generate.context.netdisk_com_baidu_netdisk_tv_home

import android.content.Context

import com.lanbevo.router.Router

class HomeContext {
    companion object {
        const val URI = "netdisk://com.baidu.netdisk.tv.home"

        @JvmStatic
        fun pageHome(context: Context) {
            Router.route {
                path("netdisk://com.baidu.netdisk.tv.home/page/home")
                version(700)
                queries {
                    addQuery("context", context)
                }
            }
        }

        @JvmStatic
        fun touch(action: ()->Unit): Toucher = Toucher(action)
    }

    // Runs the action when the home module is reachable; miss() registers the fallback.
    class Toucher internal constructor(action: ()->Unit) {
        /**
         * Binding happens at construction, so miss() only adds a fallback to this existing holder.
         */
        private val holder = Router.bind(URI, action)

        fun miss(action: ()->Unit) {
            holder.onMiss(action)
        }
    }

    object Uris {
        const val PAGE_HOME = "netdisk://com.baidu.netdisk.tv.home/page/home"
    }
}
