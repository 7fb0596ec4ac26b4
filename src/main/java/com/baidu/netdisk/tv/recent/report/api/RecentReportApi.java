/*
 * Sends a batch of recent-record reports to the pan server's /recent/report endpoint as one JSON
 * array. report turns each item into JSON through buildDetailJson and posts the array as the
 * detail parameter. RecentReportParser then reduces the reply to a Boolean. If no item yields
 * JSON, report returns false before any request is made.
 */
package com.baidu.netdisk.tv.recent.report.api;

import com.baidu.netdisk.base.network.ApiUrls;
import com.baidu.netdisk.base.network.DefaultNetworkConfig;
import com.baidu.netdisk.base.network.NetworkTask;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.TokenedNetworkApi;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.tv.recent.report.model.IReportable;
import com.baidu.netdisk.util.CookieHelper;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 上报网络请求类
 */
public class RecentReportApi extends TokenedNetworkApi {

    public RecentReportApi(String bduss,String uid) {
        super(bduss, uid, new DefaultNetworkConfig());
        // The extra token is the cookie looked up for the same bduss that is passed to the
        // superclass.
        setExtraToken(CookieHelper.getCookieByBduss(bduss));
    }

    /**
     * 批量上报记录
     *
     * @param reportables 待上报的最近记录集合
     * @return true：成功，false：失败
     */
    public boolean report( Collection<IReportable> reportables) throws Exception {
        String url = ApiUrls.getPanUrl() + "/recent/report";
        RequestParams requestParams = new RequestParams();

        String reportableJson = buildDetailJson(reportables);

        // Null means no item produced JSON, for example an empty collection, so the network call
        // is skipped and false is returned.
        if ( reportableJson == null )
        {
            return false;
        }

        requestParams.appendParam("detail", reportableJson);

        NetworkTask<Boolean> task = new NetworkTask<>();
        return task.execute(fetchWithFallback(url, requestParams)
                , new RecentReportParser());

    }

    private String buildDetailJson( Collection<IReportable> reportables )
    {
        JSONArray detail = new JSONArray();
        JSONObject detailJson;

        for( IReportable reportable : reportables )
        {
            detailJson = reportable.generateReportJson();
            // Items that return null are skipped, so three items with one null give a two-element
            // array.
            if ( detailJson != null )
            {
                Logger2.v("「Recent_Report」ReportRecentApi", "上报信息：" + detailJson.toString());
                detail.put(detailJson);
            }
        }

        if ( detail.length() == 0 )
        {
            return null;
        }

        return detail.toString();
    }
}
