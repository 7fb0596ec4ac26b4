/*
 * Carries an info array of VideoDurationMetas on top of the base response fields.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

public class GetPcsVideoResolutionResponse extends BaseResponse {

	private static final String TAG = "GetVideoResolution";
	public VideoDurationMetas[] info;
}
