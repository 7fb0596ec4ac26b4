/*
 * Gson model whose tags list is used by both the modifytags request and the tags request; the list
 * is null if the reply has no tags.
 */
package com.baidu.netdisk.cloudimage.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 可以修改的图片标签配置
 */
public class ModifyTagConfig extends BaseResponse {

    @SerializedName("tags")
    public ArrayList<ImageTag> tags;
}
