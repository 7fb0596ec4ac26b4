/*
 * Turns a category file-list response body into rows of the file table for one user. parse hands
 * off to parseCategoryFiles, which decodes the JSON with Gson and turns a nonzero errno into a
 * remote exception. It then builds one insert operation for each entry that has a valid id and
 * path. Those operations are applied through the content resolver in groups of twenty by
 * applyBatch, and the whole info array is then passed to the search index helper. The resolver and
 * user id given to the constructor are used by every step.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.GetCategoryFileListResponse;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.utils.path.PathUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFileListParser implements IApiResultParseable {
    /**
     * Resolver that receives both the batched inserts and the search index writes.
     */
    private ContentResolver mContentResolver;
    private String userId;

	@Override
	public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseCategoryFiles(response);
    }

	public CategoryFileListParser(ContentResolver resolver, String userId) {
		this.mContentResolver = resolver;
        this.userId = userId;
	}

	/**
	 * Returns the number of entries in info, counting those skipped for a bad id or path.
	 */
	public Integer parseCategoryFiles(ApiResponse response) throws JSONException, RemoteException, IOException {
	    String content = null;
		GetCategoryFileListResponse rets = null;
		try {
			content = response.getContent();
			Gson gson = new Gson();
			rets = gson.fromJson(content, GetCategoryFileListResponse.class);
		} catch (JsonSyntaxException e) {
			int errno = new JSONObject(content).optInt("errno");
			if (errno != 0) {
				throw NetworkErrorHelper.buildRemoteException(errno, null, null);
			}
			throw new JSONException(e.getMessage());
		} catch (JsonIOException e) {
			throw new IOException(e.getMessage());
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		} catch (IllegalArgumentException e) {
			throw new JSONException(e.getMessage());
		}

		if (rets == null) {
			throw new JSONException("GetCategoryFileListParser JsonParser is null.");
		}
		if (rets.errno != 0) { // 如果后台返回错误，抛出对应的异常
			throw NetworkErrorHelper.buildRemoteException(rets.errno, null, rets);
		}
		
		// The capacity matches the flush interval below.
		ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>(20);
		int i = 0;
		CloudFileProviderHelper helper = new CloudFileProviderHelper(userId);
		for (CloudFile cloudFile : rets.info) {
			if (cloudFile.id <= 0 || TextUtils.isEmpty(cloudFile.path)) {
				KernelLog.i("GetCategoryFileListParser", "parse fid or path is invalid");
				continue;
			}

			ContentProviderOperation operation = helper.buildFileOperation(
					cloudFile.path,
                    cloudFile.filename,
                    CloudFileContract.isTypeOne(cloudFile.isDir),
                    cloudFile.category,
                    cloudFile.property,
                    String.valueOf(cloudFile.id),
                    cloudFile.serverCTime,
                    cloudFile.serverMTime,
                    cloudFile.localCTime,
                    cloudFile.localMTime,
                    cloudFile.md5,
                    cloudFile.size,
					PathUtils.getParentPath(cloudFile.path), // parentPath
					0L,
                    cloudFile.wpFile,
                    cloudFile.pl,
					cloudFile.tkbindId,
                    cloudFile.realCategory,
					cloudFile.extentTiny,
                    ContentProviderOperation.newInsert(CloudFileContract.Files.getFilesUri(userId))
			);
			batch.add(operation);
			++i;
			// Flushes every twenty queued operations; with 45 valid entries, batches go out at 20
			// and 40, and the last 5 go out in the call after the loop.
			if ((i % 20) == 0) {
				KernelLog.i("GetCategoryFileListParser", "flush batch.size(): " + batch.size() + " and i:" + i);
				applyBatch(batch);
			}
		}

		applyBatch(batch);
		// Receives the full info array, including entries the loop skipped.
		helper.insertSearchFtsForFiles(mContentResolver, rets.info);
		
		return rets.info.length;
	}

	/**
	 * Both resolver failures are logged and rethrown as JSONException. The batch is cleared only
	 * after a successful apply, so the same list is refilled for the next group.
	 */
	private void applyBatch(ArrayList<ContentProviderOperation> batch) throws JSONException {
		try {
			mContentResolver.applyBatch(CloudFileContract.AUTHORITY, batch);
			batch.clear();
		} catch (android.os.RemoteException e) {
		    KernelLog.e("GetCategoryFileListParser", "", e);
			throw new JSONException(e.getMessage());
		} catch (OperationApplicationException e) {
		    KernelLog.e("GetCategoryFileListParser", "", e);
			throw new JSONException(e.getMessage());
		}
	}
}
