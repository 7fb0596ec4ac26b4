/*
 * Rebuilds a request's URL as a query string and stores it back on the same request with setUrl.
 * For GET requests it starts from the request's own parameters. When the request needs common
 * parameters, it adds device, client, version, network and timing values and joins them after the
 * right separator. When common parameters are wanted, noHandle is false, and both uid and token
 * (getBduss) are non-empty, the assembled URL is first passed through URLHandler.handlerURL.
 */
package com.baidu.netdisk.tv.register;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.netdisk.base.network.NetworkUrls;
import com.baidu.netdisk.kernel.AppContext;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.security.URLHandler;
import com.baidu.netdisk.component.registry.ComponentRegistry;
import com.baidu.netdisk.utils.TimeUtils;

import org.json.JSONException;

public class RequestUrlBuilder {
    /**
     * Returns the same request instance, unchanged when it has no GET parameters and needs no
     * common parameters, otherwise with its URL replaced; noHandle true skips the URLHandler pass.
     */
    public static NetworkRequest2 applyCommonParams(NetworkRequest2 request, boolean noHandle) throws JSONException {
        try{
            String originURL = request.getUrl();
            RequestParams params = null;
            String method = request.getMethod();
            // Only GET parameters are merged into the URL; for other methods an empty
            // RequestParams is created, and only when common parameters are needed.
            if ("GET".equals(method)) {
                params = request.getParams();
            }
            // 如果没有参数也不需要公共参数，说明不需要重新拼接url
            if(params == null && !request.isNeedCommonParams()) {
                return request;
            }
            if (params == null) {
                params = new RequestParams();
            }
            String mToken = request.getBduss();
            Context context = AppContext.instance.getContext();
            if (request.isNeedCommonParams()) {
                params.appendParam("devuid", ArchitectureConstants.devUid);
                params.appendParam("clienttype", RequestCommonParams.getClientType());
                params.appendParam("channel", RequestCommonParams.getDeviceId());
                params.appendParam("version", ArchitectureConstants.version);
                params.appendParam("logid", RequestCommonParams.getCuid());
                params.appendParam("vip", RequestCommonParams.getVersionName());
                // firstlaunchtime is sent only once a positive launch time is known; zero or
                // negative leaves it out.
                if (ArchitectureConstants.firstLaunchTime > 0) {
                    params.appendParam("firstlaunchtime",
                            String.valueOf(ArchitectureConstants.firstLaunchTime));
                }
                // A time parameter already in the original URL, as ?time= or &time=, is kept and
                // no second one is added.
                if (!originURL.contains("&time=") && !originURL.contains("?time=")) {
                    params.appendParam("time", String.valueOf(TimeUtils.getTime()));
                }
                // cuid, the network parameters and the two c3 values need a Context, so they are
                // skipped when AppContext has none; apn_id is added either way.
                if (context != null) {
                    params.appendParam("cuid", CommonParam.getCUID(context));
                    NetworkUrls.appendNetworkParams(context, params);
                    params.appendParam("c3_aid", ArchitectureConstants.c3Aid);
                    params.appendParam("c3_oaid", ArchitectureConstants.c3Oaid);
                }
                params.appendParam("apn_id", NetworkUrls.getApnId());
            }

            // Chooses the joiner: "/list" becomes "/list?", "/list?a=1" becomes "/list?a=1&", and
            // a URL already ending in "?" is left as is.
            if (!originURL.contains("?")) {
                originURL += "?";
            } else if (!originURL.endsWith("?")) {
                originURL += "&";
            }

            String originUrlWithParams =  originURL + params.toString();
            String uid = request.getUid();

            // 仅当noHandle为false、NetworkRequest2 配置需要添加公共参数且uid和bduss不为空时才需要调用URLHandler处理url
            if(!noHandle && request.isNeedCommonParams() && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mToken)){
                // A missing SK is only logged, once as a plain event and once with the full URL;
                // the URL is still handled afterwards.
                String sk = URLHandler.getSK();
                if(TextUtils.isEmpty(sk)){
                    ComponentRegistry.statisticsService.logEvent("netdisk_request_no_sk");
                    ComponentRegistry.statisticsService.logEventWithFlag("netdisk_request_no_sk_api",true,originUrlWithParams);
                }

                URLHandler urlHandler = new URLHandler();
                originUrlWithParams = urlHandler.handlerURL(context,originUrlWithParams,mToken,uid);

                request.setUrl(originUrlWithParams);
            }else {
                request.setUrl(originUrlWithParams);
            }
        } catch (SecurityException e){
            throw new JSONException("SecurityException");
        }


        return request;
    }
}
