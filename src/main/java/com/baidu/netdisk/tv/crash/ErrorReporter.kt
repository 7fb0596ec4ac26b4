/*
 * Forwards a throwable to the exception handler service from ServiceManager, tagged with the page
 * name.
 */
package com.baidu.netdisk.tv.crash

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.logsystem.exceptionhandler.api.ExceptionHandler

class ErrorReporter {
    fun report(page: String, e: Throwable) {
        val exceptionHandler =
            ServiceManager.getService<ExceptionHandler>(ExceptionHandler.SERVICE_REFERENCE)
        exceptionHandler.handleException(
            if (e is Exception) {
                e
            } else {
                Exception(e)
            }, "", page, null as Map<String, String?>?)
    }

}
