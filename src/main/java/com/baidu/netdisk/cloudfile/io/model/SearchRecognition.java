/*
 * Gson model mapped through the snake_case names. fsId and operator start at -1, so a reply
 * lacking them reads -1 rather than 0.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.google.gson.annotations.SerializedName;

/**
 * 文件内容识别结果：文件 fs_id、识别算子与识别出的文本
 */
public class SearchRecognition {
    @SerializedName("fs_id")
    private long fsId = -1;
    @SerializedName("operator_id")
    private int operator = -1;
    @SerializedName("recognition_result")
    private String recognitions;

    public long getFsId() {
        return fsId;
    }

    public int getOperator() {
        return operator;
    }

    public String getRecognitions() {
        return recognitions;
    }
}
