/*
 * Serves cross-process requests only through call, which routes each request to a handler chosen
 * by the interface class name sent as arg. getOrCreate maps that name to a persistence, config or
 * list handler built with the provider's context and caches it. The handler then gets the method
 * name and the extras Bundle. The query, insert, update, delete and getType entry points are not
 * supported and return null or 0.
 */
package com.bralatec.library.objectpersistence.process

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.bralatec.library.objectpersistence.config.IConfig
import com.bralatec.library.objectpersistence.repository.IStringArrayRepository
import com.bralatec.library.objectpersistence.repository.IStringRepository
import com.bralatec.library.objectpersistence.utils.throwIfEnabled
import java.util.concurrent.ConcurrentHashMap
import com.bralatec.library.objectpersistence.utils.CallerLocator

class ObjectContentProvider: ContentProvider() {

    /**
     * Handlers keyed by interface class name and kept for the provider's lifetime.
     */
    private val cacheMethodMaps = ConcurrentHashMap<String, IMethodHandler>()

    override fun onCreate(): Boolean {
        // No setup is done here, and handlers are built on the first call that needs them.
        try {
            CallerLocator.callerLog { "call onCreate" }
            return true
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
            return false
        }
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        CallerLocator.callerLog { "call method=$method arg=$arg extras=$extras" }
        // A missing arg leaves no handler to pick, so the call gives null unless throwIfEnabled
        // throws.
        if (arg.isNullOrEmpty()) {
            throwIfEnabled { "call can not handle it type is null " }
            return null
        }
        val handler = getOrCreate(arg)
        CallerLocator.callerLog { "method=$method arg=$arg extras$extras" }
        if (handler == null) {
            throwIfEnabled { "handler is null type=$arg" }
            return null
        }
        return handler.handle(method, extras)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        throwIfEnabled { "do not support $uri" }
        return null
    }

    override fun getType(uri: Uri): String? {
        throwIfEnabled { "do not support $uri" }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throwIfEnabled { "do not support $uri" }
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throwIfEnabled { "do not support $uri" }
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throwIfEnabled { "do not support $uri" }
        return 0
    }

    private fun getOrCreate(arg: String): IMethodHandler? {
        // A cached handler is returned without checking the context again.
        val cached = cacheMethodMaps[arg]
        if (cached != null) {
            return cached
        }
        var handler: IMethodHandler? = null
        val currentContext = context
        // With no context, nothing is built or cached, so the next call tries again.
        if (currentContext == null) {
            CallerLocator.callerLog { "current context is null" }
            return null
        }
        // An unknown class name maps to null and nothing is cached, so the lookup repeats on every
        // call with that name.
        when (arg) {
            IStringRepository::class.java.name -> PersistenceMethodHandler(currentContext)
            IConfig::class.java.name -> ConfigMethodHandler(currentContext)
            IStringArrayRepository::class.java.name -> ListMethodHandler(currentContext)
            else -> {
                null
            }
        }?.also {
            handler = it
            cacheMethodMaps[arg] = it
        }
        return handler
    }
}
