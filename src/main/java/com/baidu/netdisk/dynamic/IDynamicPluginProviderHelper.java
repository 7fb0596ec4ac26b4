/*
 * Storage contract for dynamic plugins. Download tasks are keyed by plugin id, and plugin records
 * can be queried by id, by an id list or by state filters. Updates and inserts are first built as
 * ContentProviderOperations and then committed together by applyOperations. Queries, the
 * download-URL lookup and applyOperations declare LocalDBException; the insert, delete and
 * state-update methods declare none.
 */
package com.baidu.netdisk.dynamic;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;

import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;

import java.util.ArrayList;
import java.util.List;

public interface IDynamicPluginProviderHelper {

    Uri insertDownloadTask(String pluginId, String downloadUrl, String downloadFilePath, int pluginType);

    void deleteDownloadTask(int id);

    void deleteDownloadTasksByPluginId(String pluginId);

    String getDownloadLocalUrl(String sId) throws LocalDBException;

    int updateDownloadStates(String pluginId, int[] oldStates, int newState, int extraInfoNum);

    ArrayList<DynamicPlugin> queryAllPlugins() throws LocalDBException;

    DynamicPlugin queryPlugin(String pluginId) throws LocalDBException;

    ArrayList<DynamicPlugin> queryPluginsByIds(List<String> pluginIds) throws LocalDBException;

    ArrayList<DynamicPlugin> queryPluginsByStates(int[] localStates, int[] states) throws LocalDBException;

    void deletePlugin(String pluginId);

    ContentProviderOperation buildUpdateOperation(String pluginId, String[] columnNames, Object[] columnValues);

    ContentProviderOperation buildInsertOperation(DynamicPlugin plugin);

    void applyOperations(Context context, ArrayList<ContentProviderOperation> operations) throws LocalDBException;
}
