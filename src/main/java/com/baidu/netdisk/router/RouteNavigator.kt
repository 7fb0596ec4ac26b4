/*
 * Turns a router URL into an ARouter navigation. Only URLs whose authority matches the ROUTER name
 * are handled, the URL path selects the route, and query parameters become typed extras. Each
 * parameter's type comes from a companion parameter named after it with an RType suffix.
 */
package com.baidu.netdisk.router

import android.net.Uri

import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

object RouteNavigator {

    fun navigate(url: String, callbackInfo: NavigationCallbackInfo? = null, flags: Int? = null) {
        val uri = Uri.parse(url) ?: return
        //只处理router顾虑掉其他
        if (!uri.authority.equals(Authority.ROUTER.name, true)) {
            return
        }

        val postcard = ARouter.getInstance()
            .build(uri.path)

        // Type markers are not added as extras, and a missing value or an unparsable number drops
        // that parameter; for example, id=5 with idRType=0 adds the int extra id=5.
        uri.queryParameterNames?.filterNot { it.endsWith("RType") }?.forEach { paramName ->
            val paramValue = uri.getQueryParameter(paramName) ?: return@forEach
            when (uri.getQueryParameter(paramName + "RType")) {
                "0" -> postcard.withInt(paramName, paramValue.toIntOrNull() ?: return@forEach)
                "1" -> postcard.withFloat(paramName, paramValue.toFloatOrNull() ?: return@forEach)
                "2" -> postcard.withLong(paramName, paramValue.toLongOrNull() ?: return@forEach)
                "3" -> postcard.withString(paramName, paramValue)
                "4" -> postcard.withBoolean(paramName, paramValue.toBoolean())
                "5" -> {}
                // no known type: try int first, fall back to string
                else -> {
                    // With no known type, "42" becomes an int, while "abc" throws, is logged and
                    // is stored as a string.
                    val either = try {
                        success(postcard.withInt(paramName, paramValue.toInt()))
                    } catch (t: Throwable) {
                        t.e()
                        failure(t)
                    }
                    if (either is Either.Left) {
                        postcard.withString(paramName, paramValue)
                    }
                }
            }

        } ?: return

        if (flags != null) {
            postcard.withFlags(flags)
        }

        // Otherwise the activity, request code and callback are passed so that a result can reach
        // that activity.
        if (callbackInfo == null) {
            postcard.navigation()
        } else {
            postcard.navigation(
                callbackInfo.activity,
                callbackInfo.requestCode,
                callbackInfo.callback
            )
        }
    }
}
