/*
 * Declares a string key-value config with optional immediate commit; the default isOnMainThread is
 * false on threads with no Looper.
 */
package com.bralatec.library.objectpersistence.config

import android.content.Context
import android.os.Looper

interface IConfig {

    fun isOnMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    fun putString(key: String, value: String, commitNow: Boolean)

    fun getString(key: String): String?

    fun remove(key: String, commitNow: Boolean)

    fun commit(context: Context)
}
