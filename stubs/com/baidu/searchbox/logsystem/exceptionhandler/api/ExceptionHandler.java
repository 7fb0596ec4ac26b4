// Stand-in for the crash-report SDK (com.baidu.searchbox.logsystem.exceptionhandler.api): the
// handler a caught exception is reported to; the stand-in writes it to the log instead of uploading it.
package com.baidu.searchbox.logsystem.exceptionhandler.api;

import android.util.Log;

import com.baidu.pyramid.runtime.service.ServiceReference;

import java.util.Map;

public interface ExceptionHandler {
    ServiceReference SERVICE_REFERENCE = new ServiceReference("logsystem", "exceptionhandler");

    void handleException(Exception exception, String type, String page, Map<String, String> extra);

    /** The handler registered by default: logs each report. */
    class LogExceptionHandler implements ExceptionHandler {
        @Override
        public void handleException(Exception exception, String type, String page,
                Map<String, String> extra) {
            Log.w("ExceptionHandler", "page=" + page + " type=" + type + " extra=" + extra, exception);
        }
    }
}
