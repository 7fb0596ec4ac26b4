/*
 * Keeps one process-wide cache of recent-file records, keyed by record id, where each record maps
 * file ids to copies of the record narrowed to that one file. refresh rebuilds the whole cache
 * from a full list. removeRecords and updateRecords then prune it, but both do nothing while the
 * cache is empty, so they only take effect after a refresh has filled it. mergeWithViewInfo reads
 * the same LinkedHashMap and combines it with a separate per-record map of view-info objects into
 * ordered display lists.
 */
package com.baidu.netdisk.tv.recent.ui.presenter;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.recent.ui.model.RecentFileViewInfo;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileDetailResponse;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近使用详情缓存
 */
public class RecentlyUsedDetailCache {

    /**
     * key recordId
     * value 以 fsId 为 key 的记录，保持插入顺序
     */
    private final Map<String, Map<Long, RecentFileResponse>> cache = new LinkedHashMap<>();
    private List<OnCacheChange> listeners = new ArrayList<>();

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed instance.
     */
    private static volatile RecentlyUsedDetailCache instance;

    private RecentlyUsedDetailCache() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check inside the
     * lock stops two racing threads from each creating an instance.
     */
    public static RecentlyUsedDetailCache getInstance() {

        if (instance == null) {
            synchronized (RecentlyUsedDetailCache.class) {
                if (instance == null) {
                    instance = new RecentlyUsedDetailCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null list leaves the existing cache untouched. Example: record r1 with fsidList [10, 20],
     * viewTime [5] and two details becomes {10: copy with fsid [10], viewTime [5], detail 0; 20:
     * copy with fsid [20], viewTime [0], detail 1}.
     */
    public void refresh(ArrayList<RecentFileResponse> list) {
        if (list == null) {
            return;
        }
        synchronized (cache) {
            cache.clear();
            for (RecentFileResponse elements : list) {
                // 带 extraInfo 的记录只保留空映射
                if (!TextUtils.isEmpty(elements.extraInfo)) {
                    // The record key is kept even with no files, because mergeWithViewInfo
                    // iterates cache keys and still emits a list for this record.
                    cache.put(elements.recordId, new LinkedHashMap<Long, RecentFileResponse>(0));
                    continue;
                }
                // 刷新内存缓存
                ArrayList<RecentFileDetailResponse> mDetails = elements.mDetails;
                // A record without fsidList or details gets no cache entry at all, unlike records
                // that carry extraInfo.
                if (elements.fsidList != null && mDetails != null) {

                    Map<Long, RecentFileResponse> elementsMap = new LinkedHashMap<>(elements.fsidList.length);
                    int size = mDetails.size();
                    // The loop is bounded by the number of details. An index past the end of
                    // fsidList is skipped by the check below, and fsids beyond the detail count
                    // are never cached.
                    for (int i = 0; i < size; i++) {
                        if (elements.fsidList == null) {
                            continue;
                        }
                        long fileId;
                        RecentFileResponse cloneResponse;
                        try {
                            // The clone is narrowed so that its fsidList, viewTime and mDetails
                            // each hold only the entry at index i.
                            cloneResponse = (RecentFileResponse) elements.clone();
                            if (i < cloneResponse.fsidList.length) {
                                fileId = elements.fsidList[i];
                                cloneResponse.fsidList = new long[1];
                                cloneResponse.fsidList[0] = fileId;
                                // When viewTime is missing or shorter than fsidList, the file's
                                // view time defaults to 0.
                                if (elements.viewTime != null && i < elements.viewTime.length) {
                                    cloneResponse.viewTime = new long[1];
                                    cloneResponse.viewTime[0] = elements.viewTime[i];
                                } else {
                                    cloneResponse.viewTime = new long[1];
                                    cloneResponse.viewTime[0] = 0;
                                }
                                RecentFileDetailResponse detail = elements.mDetails.get(i);
                                cloneResponse.mDetails.clear();
                                cloneResponse.mDetails.add(detail);
                                // A duplicate fsid replaces the earlier value but keeps the
                                // earlier position in the LinkedHashMap.
                                elementsMap.put(fileId, cloneResponse);
                            }
                        } catch (CloneNotSupportedException e) {
                            // A failed clone drops only this file; the rest of the record is still
                            // cached.
                            e.printStackTrace();
                        }
                    }
                    cache.put(elements.recordId, elementsMap);
                }
            }
        }
    }

    /**
     * 清除内存中数据缓存
     */
    public void clear() {
        cache.clear();
    }

    /**
     * 从内存中移除删除的数据
     */
    public void removeRecords(String... delList) {
        // Whole records are dropped by recordId, and ids not in the cache are ignored.
        if (cache.size() <= 0) {
            return;
        }
        for (String item : delList) {
            cache.remove(item);
        }
    }

    /**
     * 更新数据
     */
    public void updateRecords(ArrayList<RecentFileResponse> addList) {
        // The cache is left empty here if no refresh has filled it yet.
        if (cache.size() == 0) {
            return;
        }
        for (RecentFileResponse item : addList) {
            String recordId = item.recordId;
            if (cache.get(recordId) == null) {
                continue;
            }
            if (cache.get(recordId) != null) {
                Map<Long, RecentFileResponse> elementsMap = cache.get(recordId);
                long[] fsids = item.fsidList;
                Map<Long, RecentFileResponse> temp = new LinkedHashMap<>();
                // Rebuilds the record in the order of the new fsidList and keeps only fsids that
                // are already cached, because no details exist for new ones. Example: cached {10,
                // 20, 30} with new list [30, 10, 40] gives {30, 10}.
                for (long fsid : fsids) {
                    RecentFileResponse fsidResponse = elementsMap.get(fsid);
                    if (fsidResponse != null) {
                        temp.put(fsid, fsidResponse);
                    }
                }
                cache.put(recordId, temp);
            }
        }
    }

    /**
     * 获取当前数据
     */
    public Map<String, Map<Long, RecentFileResponse>> getCache() {
        // Returns the live map rather than a copy, so callers see later changes and any edits they
        // make go straight into the cache.
        return cache;
    }

    /**
     * 融合两部分数据刷新界面
     * 数据缓存和视频缓存的数据
     */
    public HashMap<String, List<RecentFileViewInfo>> mergeWithViewInfo(
            HashMap<String, Map<Long, RecentFileViewInfo>> viewInfoRecordListMap) {
        Logger2.i("RecentlyUsed", "recent/list缓存大小：" + getCache().size());
        Map<String, Map<Long, RecentFileResponse>> lastCache = getCache();
        HashMap<String, List<RecentFileViewInfo>> resultMap = new HashMap<>();
        // 数据缓存为空时不做融合，直接按 viewInfoRecordListMap 中的文件顺序展示
        if (lastCache.size() == 0) {
            // With an empty cache, the output copies every record key and each inner map's
            // iteration order unchanged.
            for (Map.Entry<String, Map<Long, RecentFileViewInfo>> entryRecent : viewInfoRecordListMap.entrySet()) {
                Map<Long, RecentFileViewInfo> value = entryRecent.getValue();
                List<RecentFileViewInfo> listTemp = new ArrayList<>();
                for (Map.Entry<Long, RecentFileViewInfo> fileId : value.entrySet()) {
                    listTemp.add(fileId.getValue());
                }
                resultMap.put(entryRecent.getKey(), listTemp);
            }
            return resultMap;
        }

        // When the cache is non-empty, only record keys present in the cache produce output, and
        // view-info records under other keys are dropped.
        for (String recentKey : lastCache.keySet()) {
            //刷新最近使用目录下文件，先根据数据缓存刷新，再刷新视频缓存中数据
            //1.刷新数据缓存，先将数据缓存数据按顺序放入map
            Map<Long, RecentFileResponse> responseMapServer = lastCache.get(recentKey);
            Map<Long, RecentFileViewInfo> responseMap = new LinkedHashMap<>();
            for (Map.Entry<Long, RecentFileResponse> entryResponse : responseMapServer.entrySet()) {
                RecentFileResponse response = entryResponse.getValue();
                if (response == null || response.mDetails == null) {
                    continue;
                }
                // Only the first detail is read, and refresh leaves exactly one detail per copy.
                RecentFileViewInfo responseViewInfo =
                        RecentFileViewInfo.createFromResponse(response.mDetails.get(0));
                if (response.viewTime != null && response.viewTime.length > 0) {
                    responseViewInfo.setViewTime(response.viewTime[0]);
                }
                // Keyed by the view info's id, which step 2 matches against the view-info map's
                // fsId keys.
                responseMap.put(responseViewInfo.id, responseViewInfo);
            }

            //2.刷新视频缓存
            Map<Long, RecentFileViewInfo> cacheMap = viewInfoRecordListMap.get(recentKey);

            List<RecentFileViewInfo> finalList = new ArrayList<>();
            if (cacheMap != null) {
                for (Long fsId : cacheMap.keySet()) {
                    // 视频缓存中值为空的直接插入finalList，否则覆盖或追加到responseMap
                    RecentFileViewInfo temp = cacheMap.get(fsId);
                    if (temp == null) {
                        finalList.add(cacheMap.get(fsId));
                    } else {
                        // Putting an existing id replaces its value but keeps its step-1 position,
                        // while new ids are appended. Example: {10:a, 20:b} merged with {20:c,
                        // 30:d} gives {10:a, 20:c, 30:d}.
                        responseMap.put(fsId, cacheMap.get(fsId));
                    }
                }
            }

            //3.将响应数据刷新后，添加至finalList
            for (Map.Entry<Long, RecentFileViewInfo> entryTemp : responseMap.entrySet()) {
                // Entries added in step 2 come first, so they precede all merged entries in the
                // final list.
                finalList.add(entryTemp.getValue());
            }

            resultMap.put(recentKey, finalList);
        }

        return resultMap;
    }

    public interface OnCacheChange {
    }
}
