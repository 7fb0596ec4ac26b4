/*
 * Sends a caught throwable with its page name to the exception handler service; out-of-memory
 * errors are rethrown instead.
 */
package com.baidu.netdisk

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.logsystem.exceptionhandler.api.ExceptionHandler
import com.torsavio.kotlin.extension.e

class ExceptionReporter {

    fun reportError(page:String,e : Throwable){
        if (e is OutOfMemoryError) {
            throw e
        }
        runCatching {
            val handler: ExceptionHandler =
                ServiceManager.getService(ExceptionHandler.SERVICE_REFERENCE)
            // Wrapped as the cause of a new Exception.
            handler.handleException(
                Exception(
                    e
                ), "", page, null)
        }.onFailure {
            // Lookup or reporting failures are only logged.
            it.e()
        }
    }
}
