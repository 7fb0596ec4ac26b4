/*
 * Provider authorities are built from the package name; AUTHORITY is the package name followed by
 * .filesystem.
 */
package com.baidu.netdisk.kernel.architecture.data;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

/**
 * 各数据表 Contract 的公共部分: 文件库 ContentProvider 的 authority, 及各 provider authority 的前缀.
 */
public interface BaseContract {

    String AUTHORITY_PREFIX = ArchitectureConstants.PACKAGE_NAME;

    String AUTHORITY = AUTHORITY_PREFIX + ".filesystem";
}
