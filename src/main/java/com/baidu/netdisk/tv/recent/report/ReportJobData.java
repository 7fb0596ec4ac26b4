/*
 * Carries what one upload run needs: the credentials, the reports to send and the listener for the
 * result.
 */
package com.baidu.netdisk.tv.recent.report;

import com.baidu.netdisk.tv.recent.report.model.IReportable;
import com.baidu.netdisk.tv.recent.report.service.operation.IReportToServerListener;

import java.util.ArrayList;
import java.util.Collection;

public class ReportJobData {
    final String token;
    ArrayList<IReportable> pendingReports;
    final String mUid;
    IReportToServerListener listener;


    public ReportJobData(String token, String mUid, Collection<IReportable> pendingReports, IReportToServerListener listener) {
        this.token = token;
        this.mUid = mUid;
        // Copied into a fresh list because ReportRecentJob removes items from it while batching,
        // which leaves the caller's collection untouched.
        this.pendingReports = new ArrayList<>(pendingReports);
        this.listener = listener;
    }

}
