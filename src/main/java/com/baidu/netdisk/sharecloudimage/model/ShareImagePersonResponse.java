/*
 * A Gson response model whose JSON "list" array is read into an untyped list field.
 */
package com.baidu.netdisk.sharecloudimage.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 分享图片人物列表的响应
 */
public class ShareImagePersonResponse extends BaseResponse {

    @SerializedName("list")
    public ArrayList<Object> list;
}
