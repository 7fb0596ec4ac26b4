/*
 * Contract for a serializable record that can produce its report JSON and a numeric report type.
 */
package com.baidu.netdisk.tv.recent.report.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用来保存需要上传的信息
 */
public interface IReportable extends Serializable {

    JSONObject generateReportJson();
    int getReportType();
}
