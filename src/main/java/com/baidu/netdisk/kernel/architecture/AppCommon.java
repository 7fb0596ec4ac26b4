package com.baidu.netdisk.kernel.architecture;

/**
 * 应用公共信息.
 */
public class AppCommon {

    /**
     * 展示给用户的版本号.
     */
    public static String VERSION_DEFINED = ArchitectureConstants.VERSION_NAME;
}
