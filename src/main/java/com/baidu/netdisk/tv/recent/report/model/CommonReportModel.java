/*
 * Holds one recently used file record and turns it into the JSON object sent in a report. config
 * fills in the path, category, fs id and operation time, and generateReportJson then builds the
 * payload. It returns null when nothing identifies the file or when building the JSON fails. The
 * JSON "type" field comes from reportTypePreview, which setReportType can change, while
 * getReportType returns the separate record type given to the constructor.
 */
package com.baidu.netdisk.tv.recent.report.model;

import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.kernel.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonReportModel implements IReportable {

    public static final int REPORT_TYPE_PREVIEW = 3;
    public static final int REPORT_TYPE_OPEN_DIR = 13;

    private static final long serialVersionUID = 3812238616791317822L;
    /**
     * Record type given at construction and returned by getReportType; it is never written into
     * the JSON.
     */
    public int mCacheType;

    /* 以下为http请求需要的参数 */
    private int reportTypePreview = REPORT_TYPE_PREVIEW;
    public String mPath;// 文件路径，与fsid至少有一个有效
    public int mCategory; // 文件分类
    public long mFsid; // 文件ID，大于0时才上报
    public long mOperateTime; // 最后操作时间（秒）

    public CommonReportModel(int sqlRecordType) {
        mCacheType = sqlRecordType;
    }

    public void setReportType(int reportType) {
        reportTypePreview = reportType;
    }

    @Override
    public JSONObject generateReportJson() {
        // With no positive fsid and no path the record cannot be matched, so no JSON is produced.
        if (mFsid <= 0 && TextUtils.isEmpty(mPath)) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("type", reportTypePreview);
            object.put("category", mCategory);

            // fs_id and path are each added only when valid, so the payload may carry one or both.
            if (mFsid > 0) {
                object.put("fs_id", mFsid);
            }
            if (!TextUtils.isEmpty(mPath)) {
                object.put("path", mPath);
            }

            object.put("op_time", mOperateTime);

            return object;
        } catch (JSONException | RuntimeException e) {
            if (Logger2.isDebugMode()) {
                e.printStackTrace();
            }
            return null;
        }
    }
    @Override
    public int getReportType() {
        return mCacheType;
    }

    public void config(String path, long optime, int category, long fsid) {
        mPath = path;
        // The input is in milliseconds; integer division truncates to whole seconds, e.g. 5999 ms
        // becomes 5.
        mOperateTime = optime / 1000;
        mCategory = category;
        mFsid = fsid;
    }

    public void config(CloudFile file, long optime) {
        config(file.path, optime, file.category, file.id);
    }
}
