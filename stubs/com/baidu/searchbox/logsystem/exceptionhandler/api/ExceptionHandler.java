// Stand-in for the crash-report SDK (com.baidu.searchbox.logsystem.exceptionhandler.api): the
// handler a caught exception is reported to; the stand-in writes it to the log and keeps the
// latest reports in memory instead of uploading them.
package com.baidu.searchbox.logsystem.exceptionhandler.api;

import android.util.Log;

import com.baidu.pyramid.runtime.service.ServiceReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ExceptionHandler {
    ServiceReference SERVICE_REFERENCE = new ServiceReference("logsystem", "exceptionhandler");

    void handleException(Exception exception, String type, String page, Map<String, String> extra);

    /** The handler registered by default: logs each report and keeps the last 50. */
    class LogExceptionHandler implements ExceptionHandler {
        private static final int MAX_KEPT = 50;
        private final List<String> reports = new ArrayList<>();

        @Override
        public synchronized void handleException(Exception exception, String type, String page,
                Map<String, String> extra) {
            Log.w("ExceptionHandler", "page=" + page + " type=" + type + " extra=" + extra, exception);
            if (reports.size() == MAX_KEPT) {
                reports.remove(0);
            }
            reports.add(page + ": " + exception);
        }

        public synchronized List<String> getReports() {
            return new ArrayList<>(reports);
        }
    }
}
