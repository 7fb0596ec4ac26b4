/*
 * Carries an info array of FileMetaInfo on top of the base response fields.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

public class GetFileMetasResponse extends BaseResponse {

	public FileMetaInfo[] info;

}
