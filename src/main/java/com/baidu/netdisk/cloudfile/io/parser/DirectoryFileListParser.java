/*
 * Stores the entries of a directory listing for one user under two content URIs.
 * parseDirectoryFiles gets the decoded page from DirectoryListParser and rejects a nonzero errno
 * or a missing list. It queues each entry that has a positive id, a non-empty path and a path the
 * enterprise holder does not claim. saveBatch writes the queued entries in groups of 400: first a
 * bulk insert into mUri, then parent-path rows into secondUri unless secondaryDisabled is set.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.GetDirectoryListResponse;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class DirectoryFileListParser implements IApiResultParseable {

	private final String userId;
	/**
	 * When true, saveBatch writes only to mUri and secondUri goes unused.
	 */
	private final boolean secondaryDisabled;
	private final Uri mUri;
	private final Uri secondUri;

	@Override
	public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
		return parseDirectoryFiles(response);
	}

	public DirectoryFileListParser(String userId, boolean secondaryDisabled, Uri mUri, Uri secondUri) {
		this.userId = userId;
		this.secondaryDisabled = secondaryDisabled;
		this.mUri = mUri;
		this.secondUri = secondUri;
	}

	public Integer parseDirectoryFiles(ApiResponse response) throws JSONException, RemoteException, IOException {
		// The page is read by DirectoryListParser (errno of a body that does not match the model
		// included); the entries are stored here.
		GetDirectoryListResponse rets = new DirectoryListParser().parse(response);
		if (rets.errno != 0) { // 如果后台返回错误，抛出对应的异常
			throw NetworkErrorHelper.buildRemoteException(rets.errno, null, rets);
		}

		if (rets.list == null) {
			throw new JSONException("GetDirectoryFileListParser JsonParser is null.");
		}

		CloudFileProviderHelper helper = new CloudFileProviderHelper(userId);

		List<CloudFile> list = new LinkedList<CloudFile>();
		int i = 0;
		for (CloudFile file : rets.list) {
			if (file.id <= 0 || TextUtils.isEmpty(file.path) || CloudFileBaseEnterpriseHolder.
					getEnterprise().isEnterprisePath(file.path)) {
				KernelLog.d("GetDirectoryFileListParser", "parse fid or path is invalid");
				continue;
			}
			list.add(file);
			++i;
			if ((i % 400) == 0) { // 批量更新条目数.
				saveBatch(helper, list);
			}
		}

		saveBatch(helper, list);

		// Counts every entry of the page, including ones filtered out above.
		return rets.list.length;
	}

	/**
	 * Does nothing on an empty list, which happens when the last flush inside the loop already
	 * emptied it. Clearing at the end lets the caller keep adding to the same list.
	 */
	private void saveBatch(CloudFileProviderHelper helper, List<CloudFile> list) {
		if (list.isEmpty()) {
			return;
		}

		helper.bulkInsertCloudFileList(BaseApplication.getContext(), mUri, list);

		if (!secondaryDisabled) {
			helper.insertFileParentPaths(BaseApplication.getContext(), secondUri, list);
		}
		list.clear();
	}

}
