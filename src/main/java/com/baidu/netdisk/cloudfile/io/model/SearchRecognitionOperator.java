/*
 * Gson model; operatorId defaults to -1 when absent, while weight, description and enable fall
 * back to 0, null and false.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.google.gson.annotations.SerializedName;

/**
 * 内容识别算子：id、权重、描述与是否启用
 */
public class SearchRecognitionOperator {
    @SerializedName("operator_id")
    private int operatorId = -1;
    private int weight;
    private String description;
    private boolean enable;

    public int getOperatorId() {
        return operatorId;
    }

    public int getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnable() {
        return enable;
    }
}
