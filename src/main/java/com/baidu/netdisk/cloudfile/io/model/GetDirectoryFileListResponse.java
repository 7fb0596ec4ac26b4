/*
 * Carries a directory listing as a CloudFile array; toString prints it through Arrays.toString,
 * which also handles a null list.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

import java.util.Arrays;

public class GetDirectoryFileListResponse extends BaseResponse {
	public CloudFile[] list;
	
	@Override
	public String toString() {
		
		return "GetDirectoryFileListResponse [list=" + Arrays.toString(list)
				+ "]";
	}
}
