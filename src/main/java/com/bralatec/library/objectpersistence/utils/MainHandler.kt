package com.bralatec.library.objectpersistence.utils

import android.os.Handler
import android.os.Looper

/**
 * Created on first access and shared afterwards.
 */
private val mainHandlerLazy by lazy {
    Handler(Looper.getMainLooper())
}

val mainHandler
    get() = mainHandlerLazy
