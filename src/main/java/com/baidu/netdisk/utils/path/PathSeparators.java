/*
 * Collects the server separator, the root "/" and the name and parent lookups, all delegating to
 * PathUtils in this package.
 */
package com.baidu.netdisk.utils.path;

/**
 * 服务器路径的分隔符及取名、取父目录 (同 {@link PathUtils}).
 */
public class PathSeparators {

    public static final String SEPARATOR = PathUtils.SEPARATOR;

    /** 根目录. */
    public static final String ROOT_DIRECTORY = PathUtils.SEPARATOR;

    public static String getFileName(String path) {
        return PathUtils.getFileName(path);
    }

    public static String getParentPath(String path) {
        return PathUtils.getParentPath(path);
    }
}
