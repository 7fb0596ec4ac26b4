/*
 * Decodes a search response and writes the matching entries into a search table for one user.
 * parseSearchResults filters the list by id, path, category and the onlyDirectories flag, converts
 * each kept entry with toContentValues, and bulk inserts the result into a URI chosen by mType.
 * mType also decides the shape of each row. Type zero uses the safe box search URI and a smaller
 * set of columns. Any other value uses the cloud file search URI and adds flags read from the
 * property bits.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.GetDirectoryFileListResponse;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract;
import com.baidu.netdisk.utils.path.PathUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class SearchParser implements IApiResultParseable {

    private ContentResolver resolver;

    private String userId;

    /**
     * Zero keeps only entries for which isTypeOne holds, a positive value keeps only that exact
     * category, and a negative value applies no category filter.
     */
    private int mCategory;

    private boolean onlyDirectories;

    /**
     * Zero selects the safe box search table and its row layout; any other value selects the cloud
     * file search table.
     */
    private int mType;

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseSearchResults(response);
    }

    public SearchParser(ContentResolver resolver, String suid, int category, boolean onlyDirectories, int type) {
        super();
        this.resolver = resolver;
        this.userId = suid;
        this.mCategory = category;
        this.onlyDirectories = onlyDirectories;
        this.mType = type;
    }

    /**
     * Returns 0 when no entry survives the filters. Otherwise it returns the length of the whole
     * response list, skipped entries included, as long as bulkInsert does not report a negative
     * count.
     */
    public Integer parseSearchResults(ApiResponse response) throws JSONException, RemoteException, IOException {
        GetDirectoryFileListResponse rets = null;
        try {
            String content = response.getContent();

            Gson gson = new Gson();
            rets = gson.fromJson(content, GetDirectoryFileListResponse.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (rets == null) {
            throw new JSONException("SearchParser JsonParser is null.");
        }
        if (rets.errno != 0) { // 如果后台返回错误，抛出对应的异常
            throw NetworkErrorHelper.buildRemoteException(rets.errno, null, rets);
        }

        List<ContentValues> list = new LinkedList<ContentValues>();
        for (CloudFile file : rets.list) {
            if (file.id <= 0 || TextUtils.isEmpty(file.path)) {
                KernelLog.i("SearchParser", "parse fid or path is invalid");
                continue;
            }
            // Example: with mCategory 3, an entry of category 3 is kept and one of category 1 is
            // dropped; with mCategory 0 the category value is ignored and only isTypeOne decides.
            if (mCategory == 0 && !CloudFileContract.isTypeOne(file.isDir)) {
                continue;
            }
            if (mCategory > 0 && file.category != mCategory) {
                continue;
            }
            // With onlyDirectories set, entries for which isTypeOne does not hold are dropped.
            if (onlyDirectories && !CloudFileContract.isTypeOne(file.isDir)) {
                continue;
            }

            list.add(toContentValues(file));
        }

        if (list.isEmpty()) {
            return 0;
        }

        Uri uri = null;
        if (mType == 0) {
            uri = SafeBoxContract.SafeBoxSearch.buildSearchUri(userId);
        } else {
            uri = CloudFileContract.Search.getSearchUri(userId);
        }
        // Only the duration of bulkInsert is logged, not the parsing above.
        long start = SystemClock.elapsedRealtime();
        int count = resolver.bulkInsert(uri, list.toArray(new ContentValues[0]));
        KernelLog.d("SearchParser", "Search-Module api_insert startTime = " + start + " cost = " + (SystemClock.elapsedRealtime() - start));
        return count >= 0 ? rets.list.length : 0;
    }

    /**
     * Both branches write path, parent path, name, category, property, times and fid. md5 is
     * written only when non-empty and size only when zero or more, so missing values leave those
     * columns out. The first branch stores isdir as a boolean, the second as 1 or 0.
     */
    private ContentValues toContentValues(CloudFile file) {
        ContentValues values = new ContentValues();
        if (mType == 0) {
            values.put("server_path", file.path);
            values.put("parent_path", PathUtils.getParentPath(file.path));
            values.put("file_name", file.filename);
            values.put("isdir",
                    CloudFileContract.isTypeOne(file.isDir));
            values.put("file_category", file.category);
            values.put("file_property", file.property);
            values.put("server_ctime", file.serverCTime);
            values.put("server_mtime", file.serverMTime);
            values.put("client_ctime", file.localCTime);
            values.put("client_mtime", file.localMTime);
            values.put("fid", String.valueOf(file.id));
            if (!TextUtils.isEmpty(file.md5)) {
                values.put("file_md5", file.md5);
            }
            if (file.size >= 0) {
                values.put("file_size", file.size);
            }
        } else {
            values.put("server_path", file.path);
            values.put("parent_path", PathUtils.getParentPath(file.path));
            values.put("file_name", file.filename);
            values.put("isdir",
                    CloudFileContract.isTypeOne(file.isDir) ? 1 : 0);
            values.put("file_category", file.category);
            values.put("file_property", file.property);
            values.put("server_ctime", file.serverCTime);
            values.put("server_mtime", file.serverMTime);
            values.put("client_ctime", file.localCTime);
            values.put("client_mtime", file.localMTime);
            values.put("fid", String.valueOf(file.id));
            if (!TextUtils.isEmpty(file.md5)) {
                values.put("file_md5", file.md5);
            }
            if (file.size >= 0) {
                values.put("file_size", file.size);
            }
            // A property of -1 clears both flags and skips show_priority. For example, property 9
            // sets both flags to 1 and show_priority to 9, while property 0 gives 0 for all three.
            // Other negative values still have their bits tested but get no show_priority.
            if (-1 == file.property) {
                values.put("is_my_shared_root_directory", 0);
            } else {
                values.put("is_my_shared_root_directory", isSharedRootFlag(file.property));
            }
            if (-1 == file.property) {
                values.put("file_is_collection", 0);
            } else {
                values.put("file_is_collection", isCollectionFlag(file.property));
            }
            if (file.property >= 0) {
                values.put("show_priority", file.property);
            }
        }
        return values;
    }

    /**
     * Tests the bit of value 8; property 12 gives 1, property 4 gives 0.
     */
    private int isCollectionFlag(int property) {
        return (property & 8) == 8 ? 1 : 0;
    }

    /**
     * Tests the lowest bit, so any odd property gives 1.
     */
    private int isSharedRootFlag(int property) {
        return (property & 1) == 1 ? 1 : 0;
    }

}
