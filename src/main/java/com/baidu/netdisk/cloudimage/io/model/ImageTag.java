/*
 * Gson model of one tag entry in ModifyTagConfig's list; is_show and is_modify are kept as int
 * fields.
 */
package com.baidu.netdisk.cloudimage.io.model;

import com.google.gson.annotations.SerializedName;

/**
 * 图片的一个标签: tag_type 1 为标签, 3 为人物 (tag_id 为人物 id); 标签配置里另有名称、是否显示、是否改过.
 */
public class ImageTag {

    @SerializedName("tag_id")
    public String tagId;

    @SerializedName("tag_type")
    public int tagType;

    @SerializedName("tag_name")
    public String tagName;

    @SerializedName("is_show")
    public int isShow;

    @SerializedName("is_modify")
    public int isModify;
}
