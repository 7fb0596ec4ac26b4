/*
 * Stores plugins and download tasks by calling the application's ContentResolver against the
 * dynamic plugin provider's URIs. Each read method builds parameterized IN clauses where needed,
 * runs a query and maps each row to a DynamicPlugin through cursorToPlugin. It then closes the
 * cursor in finally and turns any exception into LocalDBException. Write methods either call the
 * resolver at once or return ContentProviderOperation objects, which applyOperations submits in
 * one applyBatch call. Plugin rows hold extension data both as an ext_info JSON string and as
 * separate compatibility columns; insert writes both, and reads fall back to the columns.
 */
package com.baidu.netdisk.dynamic.base.storage.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.netdisk.dynamic.IDynamicPluginProviderHelper;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.model.DynamicPluginExtInfo;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;

import java.util.ArrayList;
import java.util.List;

public class DynamicPluginProviderHelperImpl implements IDynamicPluginProviderHelper {

    private static final String TAG = "DynamicPluginProviderHelper";
    @Override
    public Uri insertDownloadTask(final String pluginId, String downloadUrl,
                                       String downloadFilePath, int pluginType) {
        // The insert lands on DOWNLOAD_TASKS, so the provider returns the URI with the new row id
        // appended, or the bare download_tasks URI if the insert failed. Because values include
        // state, scheduler and processing observers are notified too.
        ContentValues values = new ContentValues(5);
        values.put("remote_url", downloadUrl);
        values.put("plugin_id", pluginId);
        values.put("local_url", downloadFilePath);
        values.put("date", System.currentTimeMillis());
        values.put("state", 100);
        values.put("plugin_type", pluginType);

        return BaseApplication.getInstance().getContentResolver().insert(
                DynamicPluginContract.DownloadTasks.CONTENT_URI, values);
    }

    @Override
    public void deleteDownloadTask(int id) {
        // Deletes by _id through the base URI, not .../download_tasks/<id>, so the provider
        // notifies only the base URI.
        BaseApplication.getInstance().getContentResolver()
                .delete(DynamicPluginContract.DownloadTasks.CONTENT_URI,
                "_id=?", new String[]{String.valueOf(id)});
    }

    @Override
    public void deleteDownloadTasksByPluginId(String pluginId) {
        // String.valueOf turns a null pluginId into the text "null", which is then matched like
        // any other plugin_id value.
        BaseApplication.getInstance().getContentResolver()
                .delete(DynamicPluginContract.DownloadTasks.CONTENT_URI,
                "plugin_id=?", new String[]{String.valueOf(pluginId)});
    }

    @Override
    public String getDownloadLocalUrl(String sId) throws LocalDBException {
        Cursor cursor = null;
        String downloadPath = null;
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(DynamicPluginContract.DownloadTasks.CONTENT_URI,
                    DynamicPluginContract.DownloadTasks.Query.PROJECTION,
                    "plugin_id=?", new String[]{sId}, null);
            // Only the first matching row is read. If a plugin has several tasks, the one returned
            // depends on query order, and with no match the result stays null.
            if (cursor != null && cursor.moveToNext()) {
                downloadPath = cursor.getString(
                        cursor.getColumnIndex("local_url"));
            }
        } catch (Exception e) {
            // Any failure, including a resolver error, is logged and rethrown as a
            // LocalDBException that carries no cause.
            KernelLog.e(TAG, "", e);
            throw new LocalDBException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadPath;
    }

    @Override
    public int updateDownloadStates(final String pluginId, int[] oldStates, int newState, int extraInfoNum) {

        int count = 0;

        ContentValues values = new ContentValues();
        values.put("state", newState);
        // Zero means extra_info_num is left as it is, so this method cannot set that column to 0.
        if (extraInfoNum != 0) {
            values.put("extra_info_num", extraInfoNum);
        }

        String selection = "plugin_id=?";

        // One argument slot is for pluginId, plus one per old state. Null or empty oldStates
        // leaves only the plugin_id filter, which updates every task of that plugin.
        count = oldStates == null ? 1 : oldStates.length + 1;
        String[] selectionArgs = new String[count];
        selectionArgs[0] = pluginId;

        // For example, oldStates {1, 2} gives "plugin_id=? and state in ( ? , ?  ) " with args
        // [pluginId, "1", "2"], so only tasks still in one of those states change.
        for (int j = 0; oldStates != null && j < oldStates.length; j++) {
            if (j == 0) {
                // 初次循环，加上in语句
                selection = selection + " and " + "state" + " in " + "(";
            }
            // 加上?
            selection = selection + " ? ";
            // 末尾不加,
            if (j != oldStates.length - 1) {
                selection = selection + ",";
            } else {
                selection = selection + " ) ";
            }

            selectionArgs[j + 1] = String.valueOf(oldStates[j]);
        }

        KernelLog.d(TAG, " DP DBG statusSelection:" + selection + " selectionArgs:" + count);

        // The result is the provider's count of updated rows. Since values always include state,
        // the provider also notifies the scheduler and processing URIs.
        return BaseApplication.getInstance().getContentResolver()
                .update(DynamicPluginContract.DownloadTasks.CONTENT_URI,
                values, selection, selectionArgs);
    }

    @Override
    public ArrayList<DynamicPlugin> queryAllPlugins() throws LocalDBException {
        ArrayList<DynamicPlugin> plugins = new ArrayList<DynamicPlugin>();
        Cursor cursor = null;
        Uri uri = DynamicPluginContract.Plugins.CONTENT_URI;
        try {
            // Rows come back ordered by sort, largest first; a null cursor gives an empty list.
            cursor = BaseApplication.getInstance().getContentResolver().query(uri,
                    DynamicPluginContract.Plugins.Query.PROJECTION,
                    null, null,
                    "sort" + " DESC ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    plugins.add(cursorToPlugin(cursor));
                }
            }
        } catch (Exception e) {
            KernelLog.w(TAG, "DB CLOSE", e);
            throw new LocalDBException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plugins;
    }

    @Override
    public DynamicPlugin queryPlugin(String pluginId) throws LocalDBException {
        DynamicPlugin plugin = null;
        Cursor cursor = null;
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(
                    DynamicPluginContract.Plugins.CONTENT_URI,
                    DynamicPluginContract.Plugins.Query.PROJECTION,
                    "plugin_id=?",
                    new String[]{pluginId}, null);
            // Returns the first row whose plugin_id matches, or null when none does.
            if (cursor != null && cursor.moveToNext()) {
                plugin = cursorToPlugin(cursor);
            }
        } catch (Exception e) {
            KernelLog.e(TAG, "", e);
            throw new LocalDBException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plugin;
    }

    @Override
    public ArrayList<DynamicPlugin> queryPluginsByIds(List<String> pluginIds) throws LocalDBException {
        ArrayList<DynamicPlugin> plugins = new ArrayList<DynamicPlugin>();

        // Null or empty input returns an empty list without querying, which also avoids building
        // an empty IN () clause.
        if (pluginIds == null || pluginIds.size() < 1) {
            return plugins;
        }

        Cursor cursor = null;
        String selection = "";
        String[] arrayPluginIdIds = new String[pluginIds.size()];
        // For example, ids ["a", "b"] give "plugin_id in ( ? , ?  ) " with args ["a", "b"]. Result
        // order is whatever the query returns, since no sort order is passed.
        for (int i = 0; i < pluginIds.size(); i++) {
            if (i == 0) {
                // 初次循环，加上in语句
                selection = "plugin_id" + " in " + "(";
            }
            // 加上?
            selection = selection + " ? ";
            // 末尾不加,
            if (i != pluginIds.size() - 1) {
                selection = selection + ",";
            } else {
                selection = selection + " ) ";
            }

            arrayPluginIdIds[i] = String.valueOf(pluginIds.get(i));
        }

        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(
                    DynamicPluginContract.Plugins.CONTENT_URI,
                    DynamicPluginContract.Plugins.Query.PROJECTION,
                    selection,
                    arrayPluginIdIds, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    plugins.add(cursorToPlugin(cursor));
                }
            }
        } catch (Exception e) {
            KernelLog.e(TAG, "", e);
            throw new LocalDBException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plugins;
    }

    @Override
    public ArrayList<DynamicPlugin> queryPluginsByStates(int[] localStates, int[] states) throws LocalDBException {
        ArrayList<DynamicPlugin> plugins = new ArrayList<DynamicPlugin>();

        String selectionPlugin = "";
        String selectionExp = "";
        String selectionFull = "";
        // The args hold the local states first, then the states, matching the order in which the
        // two clauses are joined below.
        int subSelectionCount = (localStates != null ? localStates.length : 0) + (states != null ? states.length : 0);
        String[] selectionArgs = new String[subSelectionCount];

        for (int i = 0; localStates != null && i < localStates.length; i++) {
            if (i == 0) {
                selectionPlugin = "local_state" + " in (";
            }

            selectionPlugin = selectionPlugin + " ? ";
            // 末尾不加,
            if (i != localStates.length - 1) {
                selectionPlugin = selectionPlugin + ",";
            } else {
                selectionPlugin = selectionPlugin + " ) ";
            }
            selectionArgs[i] = String.valueOf(localStates[i]);
        }

        for (int i = 0; states != null && i < states.length; i++) {
            if (i == 0) {
                // 初次循环，加上in语句
                selectionExp = "state" + " in " + "(";
            }
            // 加上?
            selectionExp = selectionExp + "?";
            // 末尾不加,
            if (i != states.length - 1) {
                selectionExp = selectionExp + ",";
            } else {
                selectionExp = selectionExp + " ) ";
            }
            // States go after the local states. For example, localStates {1} and states {2, 3}
            // fill args as ["1", "2", "3"] for "local_state in ( ?  )  and state in (?,? ) ".
            selectionArgs[(localStates != null ? localStates.length : 0) + i] = String.valueOf(states[i]);
        }

        // The clauses are joined with "and" only when both exist. If one array is null or empty,
        // the other clause stands alone; if both are, the selection is an empty string with no
        // args.
        if (!TextUtils.isEmpty(selectionPlugin) && !TextUtils.isEmpty(selectionExp)) {
            selectionFull = selectionPlugin + " and " + selectionExp;
        } else {
            selectionFull = selectionPlugin + selectionExp;
        }

        KernelLog.d(TAG, " DP DBG selection:" + selectionFull + " selectionArgs:" + subSelectionCount);

        Cursor cursor = null;
        try {
            cursor = BaseApplication
                    .getInstance()
                    .getContentResolver()
                    .query(
                            DynamicPluginContract.Plugins.CONTENT_URI,
                            DynamicPluginContract.Plugins.Query.PROJECTION,
                            selectionFull,
                            selectionArgs,
                            "sort" + " DESC ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    plugins.add(cursorToPlugin(cursor));
                }
            }
        } catch (Exception e) {
            KernelLog.e(TAG, "", e);
            throw new LocalDBException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return plugins;
    }

    private DynamicPlugin cursorToPlugin(Cursor cursor) {
        DynamicPlugin plugin = new DynamicPlugin();
        // Columns are looked up by name, so the cursor's projection must contain all of them, as
        // Plugins.Query.PROJECTION does; getColumnIndex gives -1 for a missing column.
        plugin.id = cursor.getString(
                cursor.getColumnIndex("plugin_id"));
        plugin.state = cursor.getInt(
                cursor.getColumnIndex("state"));
        plugin.localState = cursor.getInt(
                cursor.getColumnIndex("local_state"));
        plugin.type = cursor.getInt(
                cursor.getColumnIndex("type"));
        plugin.version = cursor.getInt(
                cursor.getColumnIndex("version"));
        plugin.startTime = cursor.getLong(
                cursor.getColumnIndex("start_time"));
        plugin.endTime = cursor.getLong(
                cursor.getColumnIndex("end_time"));
        plugin.fileSize = cursor.getLong(
                cursor.getColumnIndex("file_size"));
        plugin.fileMd5 = cursor.getString(
                cursor.getColumnIndex("file_md5"));
        plugin.downloadUrl = cursor.getString(
                cursor.getColumnIndex("download_url"));
        plugin.tag = cursor.getString(
                cursor.getColumnIndex("tag"));
        plugin.info = cursor.getString(
                cursor.getColumnIndex("info"));
        plugin.tempFilePath = cursor.getString(
                cursor.getColumnIndex("temp_file_path"));
        plugin.tempFileRes = cursor.getInt(
                cursor.getColumnIndex("temp_file_res"));
        plugin.installPath = cursor.getString(
                cursor.getColumnIndex("install_path"));
        plugin.strExtInfo = cursor.getString(
                cursor.getColumnIndex("ext_info"));
        // The ext_info JSON is the main source, and the separate columns below are read only when
        // fromJson returns null.
        plugin.extInfo = DynamicPluginExtInfo.fromJson(plugin.strExtInfo);
        //从数据库加载旧的是数据，兼容原来的做法
        if (plugin.extInfo == null) {
            plugin.extInfo = new DynamicPluginExtInfo();

            // 以下是兼容性代码
            plugin.extInfo.sort = cursor.getInt(
                    cursor.getColumnIndex("sort"));
            plugin.extInfo.packageName = cursor.getString(
                    cursor.getColumnIndex("package_name"));
            plugin.extInfo.versionCode = cursor.getInt(
                    cursor.getColumnIndex("version_code"));
            // Only a stored 1 means true, so the -1 that buildInsertOperation writes when extInfo
            // is null reads back as false.
            plugin.extInfo.autoDownload = cursor.getInt(
                    cursor.getColumnIndex("auto_download")) == 1;
            plugin.extInfo.autoInstall = cursor.getInt(
                    cursor.getColumnIndex("auto_install")) == 1;
            plugin.extInfo.cpuType = cursor.getString(
                    cursor.getColumnIndex("cpu_type"));

        }

        return plugin;
    }

    @Override
    public void deletePlugin(String pluginId) {
        BaseApplication.getInstance().getContentResolver().delete(DynamicPluginContract.Plugins.CONTENT_URI,
                "plugin_id=?",
                new String[]{String.valueOf(pluginId)});
    }

    @Override
    public ContentProviderOperation buildUpdateOperation(final String pluginId, final String[] columnNames, final Object[] columnValues) {
        // A null return means there is nothing to apply, and callers must drop it before adding it
        // to a batch. Empty arrays of equal length pass the check and give an update with no
        // values.
        if (columnNames == null || columnValues == null || columnNames.length != columnValues.length) {
            return null;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(DynamicPluginContract.Plugins.CONTENT_URI);
        // 一定要做columns和value的数目校对
        for (int i = 0; i < columnNames.length; i++) {
            // Names and values pair by index; for example, {"state"} with {3} sets state to 3 on
            // rows whose plugin_id matches.
            builder.withValue(columnNames[i], columnValues[i]);
        }
        builder.withSelection("plugin_id" + "=? ", new String[]{pluginId});
        return builder.build();
    }

    @Override
    public ContentProviderOperation buildInsertOperation(DynamicPlugin plugin) {
        // Writes every plugin column in one row. The compatibility columns copy extInfo so
        // cursorToPlugin's fallback finds the same data, and hold -1 or an empty string when
        // extInfo is null.
        return
                ContentProviderOperation
                   .newInsert(DynamicPluginContract.Plugins.CONTENT_URI)
                   .withValue("plugin_id", plugin.id)
                   .withValue("state", plugin.state)
                   .withValue("local_state", plugin.localState)
                   .withValue("type", plugin.type)
                   .withValue("version", plugin.version)
                   .withValue("start_time", plugin.startTime)
                   .withValue("end_time", plugin.endTime)
                   .withValue("file_size", plugin.fileSize)
                   .withValue("file_md5", plugin.fileMd5)
                   .withValue("download_url", plugin.downloadUrl)
                   .withValue("tag", plugin.tag)
                   .withValue("info", plugin.info)
                   .withValue("temp_file_path", plugin.tempFilePath)
                   .withValue("temp_file_res", plugin.tempFileRes)
                   .withValue("install_path", plugin.installPath)
                   .withValue("ext_info", plugin.strExtInfo)
                        // 以下是兼容性代码,按照序号全部设置
                   .withValue("sort",
                        plugin.extInfo == null ? -1 : plugin.extInfo.sort)
                   .withValue("package_name",
                        plugin.extInfo == null ? "" : plugin.extInfo.packageName)
                   .withValue("version_code",
                        plugin.extInfo == null ? -1 : plugin.extInfo.versionCode)
                   .withValue("auto_download",
                        plugin.extInfo == null ? -1 : plugin.extInfo.autoDownload)
                   .withValue("auto_install",
                        plugin.extInfo == null ? -1 : plugin.extInfo.autoInstall)
                   .withValue("cpu_type",
                        plugin.extInfo == null ? "" : plugin.extInfo.cpuType)
                   .build();
    }

    @Override
    public void applyOperations(final Context context, ArrayList<ContentProviderOperation> operations) throws LocalDBException {
        try {
            // All operations go to this authority in a single applyBatch call. A RemoteException,
            // an OperationApplicationException or any other exception is logged and surfaces as
            // LocalDBException.
            context.getContentResolver().applyBatch(DynamicPluginContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            KernelLog.e(TAG, "", e);
            throw new LocalDBException();
        } catch (OperationApplicationException e) {
            KernelLog.e(TAG, "", e);
            throw new LocalDBException();
        } catch (Exception e) {
            KernelLog.e(TAG, "", e);
            throw new LocalDBException();
        }
    }
}
