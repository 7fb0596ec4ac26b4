/*
 * Gson model; terms stays null when the reply has no terms field.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

import java.util.ArrayList;

/**
 * 搜索联想词应答
 */
public class SearchTermResponse extends BaseResponse {
    public ArrayList<String> terms;
}
