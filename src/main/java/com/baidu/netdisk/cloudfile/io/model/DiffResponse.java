/*
 * Holds one page of a diff result: a cursor, has_more and reset flags, and file entries keyed by
 * string.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

import java.util.Map;

public class DiffResponse extends BaseResponse {

	public String cursor;

	public boolean has_more;

	public boolean reset;

	public Map<String, CloudFile> entries;

}
