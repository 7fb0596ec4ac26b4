/*
 * Passes QuotaOverrunResponse.class to ClassParser, because the type parameter is erased at
 * runtime and Gson needs the class object.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.base.network.parser.ClassParser;
import com.baidu.netdisk.cloudfile.io.model.QuotaOverrunResponse;

/**
 * 解析 QuotaOverrunResponse 应答
 */
public class QuotaOverrunParser extends ClassParser<QuotaOverrunResponse> {

    public QuotaOverrunParser() {
        super(QuotaOverrunResponse.class);
    }
}
