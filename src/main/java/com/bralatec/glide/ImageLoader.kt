/*
 * Forwards three of GlideManager's overloads. An Activity passed here resolves to the Context
 * overload, since no Activity overload exists.
 */
package com.bralatec.glide

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.RequestManager

/**
 * The page-side name of [GlideManager].
 */
object ImageLoader {

    @JvmStatic
    fun with(context: Context): RequestManager = GlideManager.with(context)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = GlideManager.with(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = GlideManager.with(view)
}
