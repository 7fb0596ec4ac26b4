/*
 * Turns a diff API response into writes on the cloud file provider and returns the server's cursor
 * with its has_more flag. parseDiffResponse decodes the body with Gson and maps decoding and
 * server errors to JSONException, IOException or RemoteException. On a reset it flushes a
 * clear-cache operation and reinitialises DiffConfig before any entry is applied. Valid entries
 * are then split into deletes and adds, each written every 400 entries and once more at the end,
 * and timing and empty-response statistics are recorded. syncSuccess is a snapshot taken at
 * construction that only gates reporting, while DiffConfig.isSuccessful() is read afresh at each
 * write to choose notification.
 */
package com.baidu.netdisk.cloudfile.service.diff;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.DiffResponse;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffTimes;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.file.PathUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiffResponseParser implements IApiResultParseable {
    private static final String TAG = "DiffParserTV";

    private final ContentResolver mContentResolver;
    private final String userId;
    private final long clientStartTime;//diff开始时间
    /**
     * Read once at construction; later changes to DiffConfig during this parse do not affect
     * whether statistics are reported.
     */
    private final boolean syncSuccess;
    /**
     * Label recorded with every statistic; the value HAS_MORE turns reporting off.
     */
    private final String source;
    public DiffResponseParser(ContentResolver mContentResolver,String uid,String from,long startTime){
        this.mContentResolver = mContentResolver;
        this.userId = uid;
        this.clientStartTime = startTime;
        this.source = from;
        syncSuccess = DiffConfig.isSuccessful();
    }
    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseDiffResponse(response);
    }

    public Pair<String, Boolean> parseDiffResponse(ApiResponse response) throws JSONException, RemoteException, IOException{
        String result = null;
        DiffResponse jsonCache = null;

        try {
            result = response.getContent();
            Logger2.d("DiffParserTV","result:"+result);
            Gson gsonCache = new Gson();
            jsonCache = gsonCache.fromJson(result, DiffResponse.class);
        } catch (JsonSyntaxException e) {
            int errno =  new JSONObject(result).optInt("errno");
            String errmsg = new JSONObject(result).optString("errmsg");
            if (errno != 0){
                Logger2.e(TAG,"errno:"+errno);
                throw NetworkErrorHelper.buildRemoteException(errno, errmsg, null);
            }  else {
                throw new JSONException(e.getMessage());
            }
        } catch (JsonIOException e) {
            // These catches must stay in this order, since JsonSyntaxException and JsonIOException
            // both extend JsonParseException.
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        // Gson yields null for an empty body, which is reported as a JSON error rather than
        // treated as an empty diff.
        if (jsonCache == null) {
            throw new JSONException("DiffParserTV JsonParser is null.");
        }
        Logger2.d(TAG,"DiffResponse:"+jsonCache);
        // A well-formed body can still carry a server error; the parsed response is attached to
        // the exception.
        if (jsonCache.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(jsonCache.errno, jsonCache.errmsg, jsonCache);
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        CloudFileProviderHelper helper = new CloudFileProviderHelper(userId);

        // A live view of the entries map's values; the clear near the end of this method empties
        // that map through it.
        Collection<CloudFile> modifyList = jsonCache.entries.values();
        DiffConfig.isSuccessful();
        // operations is still empty here, so the clear-cache operation forms a batch of its own,
        // and initDiffConfig runs only if that flush did not throw.
        if (jsonCache.reset) {
            // On reset the clear-cache operation is applied first, before anything else is written.
            operations.add(0, helper.buildClearCacheOperation());
            flushOperations(operations);
            // diff初始化
            DiffConfig.initDiffConfig();
            Logger2.d(TAG, "reset");
        }
        List<CloudFile> addList = new LinkedList<CloudFile>();
        List<CloudFile> deleteList = new LinkedList<CloudFile>();
        List<CloudFile> modifyImageList = new LinkedList<CloudFile>();
        List<CloudFile> modifyVideoList = new LinkedList<CloudFile>();
        List<CloudFile> modifyImageDeleteList = new LinkedList<CloudFile>();
        List<CloudFile> modifyVideoDeleteList = new LinkedList<CloudFile>();
        // Largest positive server mtime among the entries; -1 means none had one, and
        // reportCostStats then skips the end-to-end cost.
        long serverMTime=-1;
        int addCount = 0, deleteCount = 0;
        for (CloudFile file : modifyList) {
            // 非法的文件，跳过
            if (file.id <= 0 || TextUtils.isEmpty(file.path)) {
                Logger2.d(TAG,"parse fid or path is invalid");
                continue;
            }

            // Any nonzero isDelete, not just 1, routes the entry to the delete path.
            if (file.isDelete != 0) {
                deleteList.add(file);
                if (file.category == 3 && file.isDir == 0){// 图片
                    modifyImageDeleteList.add(file);
                }
                if (file.category == 1 && file.isDir == 0){// 视频
                    modifyVideoDeleteList.add(file);
                }
                ++deleteCount;
                // With 950 deletions the list is written at the 400th and the 800th, and the last
                // 150 by the call after the loop; adds are batched the same way on their own
                // counter.
                if (deleteCount % 400 == 0) {
                    deleteFiles(operations, helper, deleteList);
                }
            }else {
                addList.add(file);
                if (file.category == 3 && file.isDir == 0){
                    modifyImageList.add(file);
                }
                if (file.category == 1 && file.isDir == 0){
                    modifyVideoList.add(file);
                }
                ++addCount;
                if (addCount % 400 == 0) {
                    insertFiles(operations, helper, addList,jsonCache.has_more);
                }
            }
            if (file.serverMTime > 0 &&file.serverMTime>serverMTime){
                serverMTime = file.serverMTime;
            }
        }
        // The leftovers below 400 of each kind are written here, deletes before adds.
        deleteFiles(operations, helper, deleteList);
        insertFiles(operations, helper, addList,jsonCache.has_more);
        //统计请求端到端耗时
        reportCostStats(serverMTime);
        //上报空数据次数以及统计总数
        reportEmptyStats(modifyList.size());
        modifyList.clear();
        operations.clear();
        return new Pair<String, Boolean>(jsonCache.cursor, jsonCache.has_more);

    }

    private void insertFiles(ArrayList<ContentProviderOperation> operations, CloudFileProviderHelper helper,
                             List<CloudFile> files,boolean has_more) throws JSONException {
        // 没有可以插入到操作操作，直接返回
        if (files.size() == 0) return;
        Uri insertUri = CloudFileContract.Files.getFilesUri(userId);
        // Notification is off only while an unsuccessful sync still has more pages: no past
        // success with has_more true gives is_notify=false, and either a past success or the last
        // page gives true.
        boolean isNotify = DiffConfig.isSuccessful()||!has_more;
        insertUri = insertUri.buildUpon().appendQueryParameter("is_notify",String.valueOf(isNotify)).build();
        // One file goes through a single-operation applyBatch via flushOperations; two or more go
        // through bulkInsertCloudFileList with the same URI.
        if (files.size() == 1) {
            CloudFile file = files.get(0);
            Logger2.d(TAG,"file:"+file);
            operations.add(helper.buildFileOperationWithAtime(file.path, file.filename,
                    CloudFileContract.isTypeOne(file.isDir), file.category, file.property,
                    String.valueOf(file.id), file.serverCTime, file.serverMTime, file.localCTime,
                    file.localMTime, file.md5, file.size, PathUtils.getParentPath(file.path),
                    0, file.serverATime, file.wpFile,file.pl,file.tkbindId,file.extentTiny,
                        ContentProviderOperation.newInsert(insertUri)));
            flushOperations(operations);// 批量写入db
        } else {
            helper.bulkInsertCloudFileList(BaseApplication.getAppContext(),insertUri,files);
        }
        // Clearing the caller's list lets the loop in parseDiffResponse start its next batch in
        // the same list.
        files.clear();
    }


    private void deleteFiles(ArrayList<ContentProviderOperation> operations, CloudFileProviderHelper helper,
                             List<CloudFile> files) throws JSONException {
        // 没有可以删除的操作，直接返回
        if (files.size() == 0) return;
        List<String> paths = new LinkedList<String>();
        for (CloudFile f : files) {
            paths.add(f.path);
        }
        try {
            // Delete failures are only logged, so the parse goes on, whereas a failed applyBatch
            // in flushOperations is rethrown as JSONException.
            helper.deleteFilesByPathsNotify(BaseApplication.getAppContext(),paths,DiffConfig.isSuccessful());
        } catch (android.os.RemoteException e) {
            Logger2.e(TAG, "processDeleteFiles",e);
        } catch (OperationApplicationException e) {
            Logger2.e(TAG, "processDeleteFiles",e);
        }
        paths.clear();
        files.clear();
    }

    /**
     * 批量写入CloudFileProvider
     */
    private void flushOperations(ArrayList<ContentProviderOperation> operations) throws JSONException {
        if (operations.isEmpty()) return;
        try {
            mContentResolver.applyBatch(CloudFileContract.AUTHORITY, operations);
            // Cleared only after a successful batch; on failure the provider error is rethrown as
            // JSONException, the checked type the callers declare.
            operations.clear();
        } catch (android.os.RemoteException e) {
            Logger2.e(TAG, "flush",e);
            throw new JSONException(e.getMessage());
        } catch (OperationApplicationException e) {
            Logger2.e(TAG, "flush",e);
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * 是否允许上报
     */
    private boolean shouldReport(){
        Logger2.d(TAG,"mFrom:"+source+","+syncSuccess);
        // Pages fetched for has_more never report; other sources report only if the diff had
        // succeeded when this parser was built.
        if ("HAS_MORE".equals(source)){
            return false;
        }
        return syncSuccess;
    }

    /**
     * 上报空数据次数以及统计总数
     */
    private void reportEmptyStats(int size){
        if (!shouldReport()) return;
        CommonDBStatisticsProvider.getStatistics().
                recordEvent("file_diff_parse_all2", source);
        // Every reported parse counts toward file_diff_parse_all2, and a response with no entries
        // also counts toward file_diff_parse_empty2.
        if (size == 0){
            //统计返回空数据次数
            CommonDBStatisticsProvider.getStatistics().
                    recordEvent("file_diff_parse_empty2", source);
            Logger2.d(TAG,source+" 上报空数据统计，分子，场景："+source);
        }
        Logger2.d(TAG,source+" 上报空数据统计，分母");
    }

    /**
     * 上报从文件服务端修改时间到响应回来的耗时，以及从diff开始到响应回来的耗时
     */
    private  void reportCostStats(long serverTime){
       // serverTime is in seconds and currentTime in milliseconds, hence the scaling by 1000
       // below.
       if (!shouldReport()|| serverTime<=0) return;
       // 统计端到端耗时 需要同步成功才进行上报
        Logger2.d(TAG, "统计端到端耗时:" + shouldReport() + "," + serverTime);
        long currentTime = TimeUtils.getTime();
       // 上报文件端到端耗时
       // 文件端到端耗时从文件的服务器时间开始算起
       long cost =currentTime-serverTime *1000+500;
       // With serverTime 100 and currentTime 103200 the line above gives 103200 - 100000 + 500 =
       // 3700; an mtime later than now makes cost non-positive, which skips this report but not
       // the client cost below.
       if (cost > 0) {
           Logger2.d(TAG, source + " 文件端到端耗时" + DiffTimes.formatCost(cost)+",场景："+source);
           // isOnline is true only when a launch time was recorded and it precedes the file's
           // mtime in milliseconds; it is sent as a string along with the cost.
           long launchTime = DiffTimes.getLaunchTime();
           // 启动时间早于文件修改时间，则认为修改时应用在线
           boolean isOnline = launchTime>0&&launchTime<serverTime*1000;
           Logger2.d(TAG,"isOnline:"+isOnline+",getLaunchTime:"+DiffTimes.getLaunchTime()+",mtime:"+serverTime*1000);
           CommonDBStatisticsProvider.getStatistics().
                   recordEvent("file_diff_all_cost3", String.valueOf(cost),source,String.valueOf(isOnline));
       }
        // 上报文件端上耗时
        // 端上耗时从客户端开始算起
        if (clientStartTime>0){
            // A clientStartTime of 0 or less skips this report; for a start at 40000 and
            // currentTime 43200 the cost sent is 43200 - 40000 + 500 = 3700.
            long clientCost = currentTime-clientStartTime+500;
            Logger2.d(TAG, source + " 文件端上耗时" + DiffTimes.formatCost(clientCost));
            CommonDBStatisticsProvider.getStatistics().
                    recordEvent("file_diff_client_cost4", String.valueOf(clientCost), source);
        }

    }
}
