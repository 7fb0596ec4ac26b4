/*
 * Turns the body of a recent-activity API response into a RecentRecordResponse with Gson, then
 * drops records that carry no media. parse is the IApiResultParseable entry point and hands off to
 * parseRecentRecords. Gson failures become JSONException or IOException, and a null result becomes
 * a JSONException. A nonzero error_code or errno becomes a RemoteException built by
 * NetworkErrorHelper. The type given to the constructor appears only in the log line.
 */
package com.baidu.netdisk.tv.recent.ui.parser;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Recent record parser.
 * 
 */
public class RecentRecordParser implements IApiResultParseable {

    private String mType;

    /**
     * Constructor.
     * 
     * @param type - 需要拉取的动态历史的分类。
     */
    public RecentRecordParser(String type) {
        this.mType = type;
    }

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return this.parseRecentRecords(response);
    }

    /**
     * Parse recent record list by product line.
     * 
     * @param response - Returned http response.
     * @return result - The parsed object.
     * @throws JSONException
     * @throws RemoteException
     * @throws IOException
     */
    public RecentRecordResponse parseRecentRecords(final ApiResponse response) throws JSONException, RemoteException,
            IOException {
        RecentRecordResponse result = null;

        try {
            final String content = response.getContent();
            // Logs the full response body at verbose level, tagged with the requested type.
            KernelLog.v("RecentlyUsed", "Diff response (" + mType + "): " + content);

            Gson gson = new Gson();
            // Gson returns null for empty content; the null check after the try block turns that
            // into a JSONException.
            result = gson.fromJson(content, RecentRecordResponse.class);
            // 只保留含有媒体数量或媒体明细的记录。
            if (result != null && result.mDetailList != null) {
                // Filters into a new list instead of removing while iterating, and touches only
                // mDetailList; mAddList comes back exactly as parsed. Example: a record with
                // counts 0, 0, 0 and no category 1 to 3 detail is dropped, while one with picNum 2
                // is kept.
                ArrayList<RecentFileResponse> listFile = new ArrayList<RecentFileResponse>();
                for (RecentFileResponse fileResponse : result.mDetailList) {
                    if (fileResponse.audioNum > 0 || fileResponse.videoNum > 0 || fileResponse.picNum > 0
                            || hasMediaDetail(fileResponse)) {
                        listFile.add(fileResponse);
                    }
                }

                result.mDetailList = listFile;
            }

        } catch (JsonSyntaxException e) {
            // JsonSyntaxException and JsonIOException extend JsonParseException, so they must be
            // caught before it. Gson I/O failures map to IOException; every other parse failure
            // maps to JSONException carrying the Gson message.
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (result == null) {
            throw new JSONException("RecentlyUsed JsonParser is null.");
        }

        // error_code takes priority over errno. Example: error_code 0 with errno 5 throws with 5,
        // while error_code 7 with errno 5 throws with 7. The parsed result is attached to the
        // exception.
        if (result.errorCode != 0 || result.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(
                    (result.errorCode != 0) ? result.errorCode : result.errno, null, result);
        }

        return result;
    }

    /**
     * 是否有 category 为 1、2 或 3 的明细项。
     * 
     * @param fileResponse 待检测的报文。
     * @return 有则为 true。
     */
    private boolean hasMediaDetail(RecentFileResponse fileResponse) {
        // Returns false for a null record or a null detail list. It skips null entries and stops
        // at the first matching detail.
        boolean result = false;
        if (null == fileResponse || null == fileResponse.mDetails) {
            return result;
        }

        for (RecentFileDetailResponse mDetail : fileResponse.mDetails) {
            if (null != mDetail
                    && (1 == mDetail.category || 2 == mDetail.category
                            || 3 == mDetail.category)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
