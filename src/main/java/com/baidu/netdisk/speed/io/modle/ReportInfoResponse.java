/*
 * Adds no fields; the report parser reads only the inherited errno.
 */
package com.baidu.netdisk.speed.io.modle;

import com.baidu.netdisk.network.response.BaseResponse;

public class ReportInfoResponse extends BaseResponse {
}
