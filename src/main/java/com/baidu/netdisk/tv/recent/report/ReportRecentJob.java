/*
 * Uploads the reports of a ReportJobData on an AsyncTask background thread in batches of at most
 * 100, each sent through a new RecentReportApi. The combined outcome goes to the job's listener,
 * and ReportSignal is raised when every batch succeeded and the job held a report of type 2 or 3.
 * Subclasses can override onReportFinished, which runs on the main thread after the upload.
 */
package com.baidu.netdisk.tv.recent.report;

import android.os.AsyncTask;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.tv.recent.report.api.RecentReportApi;
import com.baidu.netdisk.tv.recent.report.model.IReportable;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.json.JSONException;

public class ReportRecentJob extends AsyncTask<ReportJobData, Integer, Integer> {

    @Override
    protected Integer doInBackground(ReportJobData... args) {
        return uploadAll(args);
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        onReportFinished(errorCode);
    }

    /**
     * Only args[0] is read; with no argument the outer catch prints the exception and the listener
     * is not called.
     */
    protected Integer uploadAll(ReportJobData... args) {
        int error = 0;
        int start = 0;
        boolean uploadSuccess = true;
        boolean needNotifyCache = false;
        try {
            // The type scan must run before batching because the loop below empties
            // pendingReports.
            for (IReportable pendingReport : args[0].pendingReports) {
                // 是否需要通知缓存
                if (pendingReport != null && (pendingReport.getReportType() == 2 || pendingReport.getReportType() == 3)) {
                    needNotifyCache = true;
                    break;
                }
            }
            // 每次最多发送100条
            while (args[0].pendingReports.size() > 0) {
                ArrayList<IReportable> temp = new ArrayList<>();
                if (args[0].pendingReports.size() <= 100) {
                    temp.addAll(args[0].pendingReports);
                    args[0].pendingReports.clear();
                    Logger2.v("「Recent_Report」ReportRecentJob", "发送第：" + start + "～" + (start + temp.size() - 1) + "条");
                    start += temp.size();
                } else {
                    temp.addAll(args[0].pendingReports.subList(0, 100));
                    for (int i = 0; i < 100; i++) {
                        // Removing index 0 a hundred times drops exactly the items just copied
                        // into temp.
                        args[0].pendingReports.remove(0);
                    }
                    Logger2.v("「Recent_Report」ReportRecentJob", "发送第：" + start + "～" + (start + temp.size() - 1) + "条");
                    start += temp.size();
                }
                boolean isUpload = false;
                try {
                    // Any caught exception leaves isUpload false; the batch is not retried, and
                    // the following batches are still sent.
                    isUpload = new RecentReportApi(args[0].token, args[0].mUid).report(temp);
                    Logger2.v("「Recent_Report」ReportRecentJob", "当前请求成功：" + isUpload);
                } catch (KeyManagementException e) {
                    Logger2.e("「Recent_Report」ReportRecentJob", e.getMessage(), e);
                } catch (UnrecoverableKeyException e) {
                    Logger2.e("「Recent_Report」ReportRecentJob", e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Logger2.e("「Recent_Report」ReportRecentJob", e.getMessage(), e);
                } catch (KeyStoreException e) {
                    Logger2.e("「Recent_Report」ReportRecentJob", e.getMessage(), e);
                } catch (JSONException e) {
                    Logger2.e("「Recent_Report」ReportRecentJob", e.getMessage(), e);
                } catch (IOException e) {
                    Logger2.e("「Recent_Report」ReportRecentJob", e.getMessage(), e);
                } catch (RemoteException e) {
                    Logger2.e("「Recent_Report」ReportRecentJob", e.getMessage(), e);
                }
                // One failed batch makes the whole job report false, even when later batches
                // succeed.
                uploadSuccess = uploadSuccess && isUpload;
            }
            if (args[0].listener != null) {
                Logger2.i("「Recent_Report」ReportRecentJob", "上报接口成功：" + uploadSuccess);
                args[0].listener.onReportResult(uploadSuccess);
            }
            if (uploadSuccess && needNotifyCache) {
                ReportSignal.notifyReported();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // error is never changed, so onReportFinished always receives 0.
        return error;
    }

    protected void onReportFinished(Integer errorCode) {
    }

}
