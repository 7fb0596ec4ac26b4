/*
 * Callback that receives a sorted set of TaskItem entries once data has been fetched, together
 * with a boolean flag.
 */
package com.baidu.down.request.taskmanager;

import java.util.TreeSet;

/**
 * OnFetchDataRequestListener
 * 获取数据监听
 *
 * @ClassName: OnFetchDataRequestListener
 */
public interface OnFetchDataRequestListener {

    void onDataFetched(boolean isFromBdThumbnail,
            TreeSet<TaskItem> taskItemSortedSet);
}
