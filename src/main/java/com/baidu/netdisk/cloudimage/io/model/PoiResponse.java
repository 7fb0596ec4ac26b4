/*
 * Gson model of one place near a photo. toPoiTags expands it into one image_poi row per tag.
 */
package com.baidu.netdisk.cloudimage.io.model;

import android.content.ContentValues;

import com.baidu.netdisk.cloudimage.storage.db.CloudImageProvider;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片拍摄地附近的一个地点 (POI): 名称、地址、距离、方位及其各个标签; 每个标签是 image_poi 表的一行.
 */
public class PoiResponse {

    @SerializedName("name")
    public String name;

    @SerializedName("addr")
    public String addr;

    @SerializedName("distance")
    public String distance;

    @SerializedName("direction")
    public String direction;

    @SerializedName("tags")
    public List<String> tags;

    /**
     * 每个标签一行 image_poi 的值; poi 不为空时同时把各行的值接到批量插入语句上.
     */
    public List<ContentValues> toPoiTags(long fsId, StringBuilder poi) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // With no tags there are no rows, and the builder is left untouched.
        if (tags == null) {
            return rows;
        }
        for (String tag : tags) {
            // Null tags are skipped. For example, tags ["park", null, "lake"] yields two rows.
            if (tag == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("fs_id", fsId);
            values.put("poi_tag", tag);
            // Name, address, distance and direction are copied into every row, so they repeat once
            // per tag.
            values.put("poi_name", name);
            values.put("poi_addr", addr);
            values.put("poi_distance", distance);
            values.put("poi_direction", direction);
            if (poi != null) {
                // Appended after the values are filled in, so the SQL text matches the row added
                // next.
                CloudImageProvider.buildPoiValue(poi, values);
            }
            rows.add(values);
        }
        return rows;
    }
}
