/*
 * A ClassParser bound to TaskQuota, so callers get that type without passing the class themselves.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.base.network.parser.ClassParser;
import com.baidu.netdisk.cloudfile.io.model.TaskQuota;

/**
 * 解析 TaskQuota 应答
 */
public class TaskQuotaParser extends ClassParser<TaskQuota> {

    public TaskQuotaParser() {
        super(TaskQuota.class);
    }
}
