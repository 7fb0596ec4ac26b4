/*
 * Turns the VIP expiry reply into a list of UserNoticeBean notices. The outer body is parsed with
 * Gson and rejected on a null result or a non-zero errorCode; each infoList item then holds its
 * own JSON string in content, which is parsed again into a UserNoticeBean. Gson failures at either
 * level map onto JSONException or IOException, so one malformed item fails the whole call.
 */
package com.baidu.netdisk.account.io.parser;

import com.baidu.netdisk.account.io.model.GetVipOverdueInfoBean;
import com.baidu.netdisk.account.io.model.GetVipOverdueInfoResponse;
import com.baidu.netdisk.account.io.model.UserNoticeBean;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * VIP过期，到期提醒等
 */
public class GetVipOverdueInfoParser implements IApiResultParseable {

    @Override
    public List<UserNoticeBean> parse(ApiResponse resp)
            throws JSONException, RemoteException, IOException {
        return parseVipOverdueInfo(resp);
    }

    public List<UserNoticeBean> parseVipOverdueInfo(ApiResponse resp)
            throws JSONException, RemoteException, IOException {
        GetVipOverdueInfoResponse response = null;
        try {
            String responseStr = resp.getContent();
            Logger2.d("GetVipOverdueInfoParser", "GetVipOverdueInfoParser:" + responseStr);
            response = new Gson().fromJson(responseStr, GetVipOverdueInfoResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
        if (response == null) {
            throw new JSONException("GetVipOverdueInfoParser GetVipOverdueInfoParser is null.");
        }
        // This reply carries its status in errorCode rather than errno; any non-zero value becomes
        // a RemoteException.
        if (response.errorCode != 0) {
            RemoteException exception =
                    NetworkErrorHelper.buildRemoteException(response.errorCode, null,
                            response);
            throw exception;
        }
        return parseNoticeList(response.infoList);
    }

    /**
     * Returns null, not an empty list, when infoList is null or empty; otherwise keeps, in
     * infoList order, each item whose content parses to a non-null bean, so three items with one
     * null content give a list of two.
     */
    private List<UserNoticeBean> parseNoticeList(List<GetVipOverdueInfoBean> list)
            throws IOException, RemoteException, JSONException {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        List<UserNoticeBean> noticeList = new ArrayList<UserNoticeBean>();
        UserNoticeBean notice = null;
        for (GetVipOverdueInfoBean getVipOverdueInfoBean : list) {
            notice = parseNotice(getVipOverdueInfoBean.content);
            if (notice != null) {
                noticeList.add(notice);
            }
        }
        return noticeList;
    }

    private UserNoticeBean parseNotice(String string)
            throws JSONException, RemoteException, IOException {
        try {
            // Gson returns null for null or empty content, which parseNoticeList drops; other
            // failures are rethrown below with the same mapping as the outer parse.
            return new Gson().fromJson(string, UserNoticeBean.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
    }

}
