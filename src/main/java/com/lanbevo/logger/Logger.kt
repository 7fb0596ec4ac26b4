/*
 * Holds a replaceable error sink; by default it writes to Android's error log.
 */
package com.lanbevo.logger

import android.util.Log

/**
 * Where the router writes its failures; the app may point it elsewhere.
 */
object Logger {
    private const val TAG = "Rubik"

    var error: (String, Throwable?) -> Unit = { msg, t -> Log.e(TAG, msg, t) }
}
