/*
 * Sets a directory property on a list of server paths taken from the intent, in batches of at most
 * 50. For each batch it queries local directory rows whose file_property is in an allowed set. It
 * sends the keys of the resulting map to the server through CloudFileApi.markDirs. Only after the
 * server accepts does it rewrite each row's file_property with encodeFlags and mark the batch's
 * guide paths as switched. A rejected batch stops the loop. The receiver then gets code 1 with the
 * first succeeded path and a count, or code 2. IOException and the network RemoteException are
 * routed to shared error helpers.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.filenum.storage.db.FileNumberContract;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.utils.CollectionUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

class SetAlbumPropertyJob extends OnceExecuteJob {

    private final Context mContext;

    private final Intent mIntent;

    private final ResultReceiver resultReceiver;

    private final String bduss;

    private final String mUid;

    public SetAlbumPropertyJob(final Context context, final Intent intent, final ResultReceiver resultReceiver,
                               final String bduss, final String uid) {
        super("SetAlbumPropertyJob");
        mContext = context;
        mIntent = intent;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        mUid = uid;
    }

    @Override
    protected void execute() {
        ArrayList<String> dirList = mIntent.getStringArrayListExtra("com.baidu.netdisk.EXTRA_DIR_PATH_LIST");
        // Defaults to 1 when the intent carries no property extra.
        int property = mIntent.getIntExtra("com.baidu.netdisk.EXTRA_DIR_PROPERTY", 1);
        if (dirList != null && !dirList.isEmpty()) {
            try {
                // Starts true so that, if every batch finds no matching rows and no request is
                // sent, the final report still counts as success.
                boolean result = true;
                int successCount = 0;
                String successPath = null;
                boolean isGetSuccessPath = false;
                Logger2.d("SetAlbumPropertyJob", "dirList size:" + dirList.size());
                // Taken before the loop because dirList is emptied batch by batch; it is the
                // fallback path reported when no request is needed.
                String originalPath = dirList.get(0);
                int propertyCount = dirList.size();
                while (!dirList.isEmpty()) {
                    List<String> subList = new ArrayList<String>();
                    if (dirList.size() > 50) {
                        // The 50-element view is copied into a new list because a subList view
                        // becomes invalid once dirList.removeAll changes the backing list.
                        subList.addAll(dirList.subList(0, 50));
                    } else {
                        subList.addAll(dirList);
                    }

                    // The returned list holds column 9 of each row and is what pickSuccessPath
                    // compares with requested paths. The map is keyed by column 1 and holds column
                    // 12 as the row's current property.
                    Pair<ArrayList<String>, HashMap<String, Integer>> pair = queryFidsAndProperties(subList);
                    if(pair == null || pair.second.size() <= 0){
                        // no matching dirs in this batch, only mark the guide paths
                        markGuidePathsSwitched(subList);
                        // removeAll drops every equal element, so duplicates of these paths later
                        // in dirList are consumed too, and the loop always shrinks.
                        dirList.removeAll(subList);
                        continue;
                    }
                    // Overwritten per batch; false comes from the server or from a caught JSON or
                    // key-related exception in sendPropertyUpdate.
                    result = sendPropertyUpdate(pair.second.keySet(), property);
                    Logger2.d("SetAlbumPropertyJob", "result:" + result);
                    if (result) {
                        if(!isGetSuccessPath) {
                            // Only the first successful batch supplies the reported path; later
                            // batches add to the count only.
                            successPath = pickSuccessPath(subList, pair.first);
                            isGetSuccessPath = true;
                        }
                        // Counts matched rows, not requested paths. Example: 60 paths, where the
                        // first batch of 50 matches 48 rows and the second batch of 10 matches 10,
                        // gives 58.
                        successCount += pair.first.size();
                        // Local rows change only after the server accepted the batch, so a failed
                        // request leaves the local state untouched.
                        updateProperties(pair.second, property);
                        markGuidePathsSwitched(subList);
                        dirList.removeAll(subList);
                    } else {
                        //失败就直接跳出循环，不要再次发起请求
                        break;
                    }
                }
                if (resultReceiver != null) {
                    // If an early batch succeeded and a later one failed, this branch still
                    // reports code 1 with the partial count.
                    if (isGetSuccessPath) {
                        //处理成功的第一个目录
                        Bundle sucessBundle = new Bundle(2);
                        sucessBundle.putString("com.baidu.netdisk.EXTRA_NORMAL_PROPERTY_SUCCESS_PATH", successPath);
                        sucessBundle.putInt("com.baidu.netdisk.EXTRA_NORMAL_PROPERTY_SUCCESS_COUNT", successCount);
                        resultReceiver.send(1, sucessBundle);
                    } else if (result && !TextUtils.isEmpty(originalPath) && propertyCount > 0) {
                        // no request was needed, report the original dirs as done
                        Bundle sucessBundle = new Bundle(2);
                        // Example: 3 paths with no matching rows leave result true and
                        // isGetSuccessPath false, so the first path and count 3 are reported.
                        sucessBundle.putString("com.baidu.netdisk.EXTRA_NORMAL_PROPERTY_SUCCESS_PATH", originalPath);
                        sucessBundle.putInt("com.baidu.netdisk.EXTRA_NORMAL_PROPERTY_SUCCESS_COUNT", propertyCount);
                        resultReceiver.send(1, sucessBundle);
                    } else {
                        // Reached when the first batch that sent a request failed.
                        resultReceiver.send(2, Bundle.EMPTY);
                    }
                }
            } catch (IOException e) {
                // An exception aborts the remaining batches; local updates from earlier successful
                // batches stay applied.
                Logger2.e("SetAlbumPropertyJob", e.getMessage(), e);
                ServiceErrorHandler.handleIOException(e, resultReceiver);
            } catch (RemoteException e) {
                Logger2.e("SetAlbumPropertyJob", e.getMessage(), e);
                NetworkErrorHelper.notifyError(e, resultReceiver);
            }
        } else {
            // An empty or missing list sends nothing to the receiver.
            Logger2.d("SetAlbumPropertyJob", "dirList is null or size 0");
        }
    }

    /**
     * 选出成功的目录：只有一个结果时取该结果，数量相同时取第一个请求，否则取第一个出现在结果中的请求
     */
    private String pickSuccessPath(List<String> requests, ArrayList<String> results) {
        // A null or empty input on either side means no path can be chosen.
        if (CollectionUtils.isEmpty(requests) || CollectionUtils.isEmpty(results)) {
            return null;
        }
        int resultSize = results.size();
        if (resultSize == 1) {
            return results.get(0);
        }
        int requestSize = requests.size();
        // Equal sizes return the first request without checking that it appears in results.
        if (requestSize == results.size()) {
            return requests.get(0);
        }
        //如果大小不对等，就以requests 中有存在的为准
        for (int i = 0; i < requestSize; i++) {
            String request = requests.get(i);
            if (results.contains(request)) {
                return request;
            }
        }
        return null;
    }

    /**
     * 查询目录的fid与属性
     */
    private Pair<ArrayList<String>, HashMap<String, Integer>> queryFidsAndProperties(List<String> dirList) {
        String selection = null;
        // Each returned value becomes one "file_property=value" term joined by " OR ", so only
        // rows in one of these states match.
        int[] property = CloudFileContract.expandStateColumns(0);
        StringBuilder propertySelection = new StringBuilder();
        boolean first = true;
        for (int item : property) {
            if (first) {
                first = false;
            } else {
                propertySelection.append(" OR ");
            }
            propertySelection.append("file_property");
            propertySelection.append("=");
            propertySelection.append(item);
        }

        String[] selectionArgs = null;
        // A single path is passed as a bound argument. Several paths are inlined as quoted
        // literals, because the IN list length varies per batch.
        if (dirList.size() == 1) {
            selection = "isdir=? AND server_path=? AND (" + propertySelection.toString() + ")";
            selectionArgs = new String[]{String.valueOf(1), dirList.get(0)};
        } else {
            StringBuffer psb = new StringBuffer(" IN(");
            int total = dirList.size();
            for (int i = 0; i < total; i++) {
                String path = dirList.get(i);
                // Empty paths are skipped. If the skipped path is the last one, the trailing ","
                // is dropped and the IN list is closed here.
                if (TextUtils.isEmpty(path)) {
                    if (i == total - 1) {
                        if (psb.charAt(psb.length() - 1) == ',') {
                            psb.setLength(psb.length() - 1);
                        }
                        psb.append(")");
                    }
                    continue;
                }
                // Single quotes are doubled for SQL, e.g. a'b becomes 'a''b'.
                psb.append("'" + path.replace("'", "''") + "'");
                if (i == total - 1) {
                    psb.append(")");
                } else {
                    psb.append(",");
                }
            }
            selection = "isdir=1 AND server_path" + psb.toString() + " AND (" + propertySelection.toString() + ")";
        }
        // A null cursor, no rows, or a read error all lead to a null return, which execute treats
        // as a batch with no matches.
        Cursor cursor = mContext.getContentResolver().query(CloudFileContract.Files.getFilesUri(bduss),
                CloudFileContract.Query.queryColumns, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    HashMap<String, Integer> fidAndPropertyMap = new HashMap<String, Integer>();
                    ArrayList<String> fids = new ArrayList<String>();
                    do {
                        // Rows with the same column-1 value collapse into one map entry while the
                        // list keeps every row, so the list can be longer than the map.
                        fidAndPropertyMap.put(cursor.getString(1), cursor.getInt(12));
                        fids.add(cursor.getString(9));
                    } while (cursor.moveToNext());
                    return Pair.create(fids, fidAndPropertyMap);
                }
            } catch (Exception e) {
                Logger2.d("SetAlbumPropertyJob", "queryFidAndFilterPropertyDir", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private boolean sendPropertyUpdate(Set<String> fids, int property) throws RemoteException, IOException {
        // An empty set returns false without a request; execute only passes non-empty key sets.
        if (fids == null || fids.isEmpty()) {
            Logger2.d("SetAlbumPropertyJob", "fidList is null or size 0");
            return false;
        }
        try {
            // RemoteException and IOException propagate to execute's handlers, while the caught
            // exceptions below are logged and turned into false, which stops the loop.
            CloudFileApi api = new CloudFileApi(bduss, mUid);
            return api.markDirs(fids, property);
        } catch (JSONException e) {
            Logger2.e("SetAlbumPropertyJob", e.getMessage(), e);
        } catch (KeyManagementException e) {
            Logger2.e("SetAlbumPropertyJob", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("SetAlbumPropertyJob", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("SetAlbumPropertyJob", e.getMessage(), e);
        } catch (KeyStoreException e) {
            Logger2.e("SetAlbumPropertyJob", e.getMessage(), e);
        }

        return false;
    }

    private void updateProperties(HashMap<String, Integer> propertyHashMap, int property) {
        if (propertyHashMap == null || propertyHashMap.isEmpty()) {
            Logger2.d("SetAlbumPropertyJob", "fidList is null or size 0");
            return;
        }
        ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>(50);
        for (Map.Entry<String, Integer> entry : propertyHashMap.entrySet()) {
            String path = entry.getKey();
            int oriProperty = entry.getValue();
            // encodeFlags combines the row's current property with the requested one, so each row
            // gets its own new value.
            int updateProperty = CloudFileContract.encodeFlags(oriProperty, property);
            mOperations.add(ContentProviderOperation
                    .newUpdate(
                            CloudFileContract.Files.getFilesUri(bduss))
                    .withValue("file_property", updateProperty)
                    .withSelection("fid=?", new String[]{path}).build());
        }
        // All row updates for the batch go through one applyBatch call.
        flushOperations(CloudFileContract.AUTHORITY, mOperations);
    }

    private void flushOperations(String authority, ArrayList<ContentProviderOperation> mOperations) {
        if (mOperations != null && !mOperations.isEmpty()) {
            Logger2.d("SetAlbumPropertyJob", "flush size:" + mOperations.size());
            try {
                // Failures are only logged, so the caller cannot tell whether the local update
                // happened; the list is cleared only after a successful apply.
                mContext.getContentResolver().applyBatch(authority, mOperations);
                mOperations.clear();
            } catch (android.os.RemoteException e) {
                Logger2.e("SetAlbumPropertyJob", "flush", e);
            } catch (OperationApplicationException e) {
                Logger2.e("SetAlbumPropertyJob", "flush", e);
            }
            Logger2.d("SetAlbumPropertyJob", "flush end");
        }
    }

    /**
     * 把对应的引导目录标记为已切换
     */
    private void markGuidePathsSwitched(List<String> dirList) {
        // Runs for every batch that was not rejected, including batches with no matching rows.
        if (dirList == null || dirList.isEmpty()) {
            return;
        }
        ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>(50);
        for (String path : dirList) {
            mOperations.add(ContentProviderOperation
                    .newUpdate(
                            FileNumberContract.GuidePath.buildUri(bduss))
                    .withValue("is_switch_ok", 1)
                    .withSelection("guide_path=?", new String[]{path + "/"}).build());
        }
        flushOperations(FileNumberContract.AUTHORITY, mOperations);
    }
}
