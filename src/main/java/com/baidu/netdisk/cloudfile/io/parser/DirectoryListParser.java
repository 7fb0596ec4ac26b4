/*
 * Turns an ApiResponse body into GetDirectoryListResponse with Gson and maps each Gson failure to
 * an exception that parse declares.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.cloudfile.io.model.GetDirectoryListResponse;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of a directory listing into a GetDirectoryListResponse, storing nothing; the
 * caller checks errno and reads the page's files.
 */
public class DirectoryListParser implements IApiResultParseable<GetDirectoryListResponse> {

	@Override
	public GetDirectoryListResponse parse(ApiResponse response) throws JSONException, RemoteException, IOException {
		// content is declared outside the try so the catch can inspect whatever body was read
		// before Gson failed.
		String content = null;
		GetDirectoryListResponse rets;
		try {
			content = response.getContent();
			KernelLog.d("DirectoryListParser", "result:" + content);
			rets = new Gson().fromJson(content, GetDirectoryListResponse.class);
		} catch (JsonSyntaxException e) {
			// An error body that does not match the model still reports its errno.
			int errno = new JSONObject(content).optInt("errno");
			// An errno of 0, or no errno, means the body had the wrong shape but no server error,
			// so it is reported as a JSON error. A body that is not JSON at all makes the
			// JSONObject constructor throw JSONException itself.
			if (errno != 0) {
				throw NetworkErrorHelper.buildRemoteException(errno, null, null);
			}
			throw new JSONException(e.getMessage());
		} catch (JsonIOException e) {
			// JsonIOException becomes IOException and IllegalArgumentException becomes
			// JSONException, so callers deal only with the declared exception types.
			throw new IOException(e.getMessage());
		} catch (IllegalArgumentException e) {
			throw new JSONException(e.getMessage());
		}
		// Gson returns null for an empty body, so an empty response ends here as a JSONException.
		if (rets == null) {
			throw new JSONException("DirectoryListParser JsonParser is null.");
		}
		return rets;
	}
}
