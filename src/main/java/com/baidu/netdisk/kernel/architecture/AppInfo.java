/*
 * Exposes the package name under another class, with the same value as the ArchitectureConstants
 * constant.
 */
package com.baidu.netdisk.kernel.architecture;

/**
 * 应用信息.
 */
public class AppInfo {

    public static final String PACKAGE_NAME = ArchitectureConstants.PACKAGE_NAME;
}
