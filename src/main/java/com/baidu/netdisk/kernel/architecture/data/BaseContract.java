package com.baidu.netdisk.kernel.architecture.data;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

/**
 * 各数据表 Contract 的公共部分: 应用数据 ContentProvider 的 authority.
 */
public interface BaseContract {

    String AUTHORITY = ArchitectureConstants.PACKAGE_NAME + ".netdisk";
}
