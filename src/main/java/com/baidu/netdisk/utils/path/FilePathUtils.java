/*
 * Exposes the server root path "/" and forwards parent lookup to PathUtils, where "/a/b" gives
 * "/a/".
 */
package com.baidu.netdisk.utils.path;

/**
 * 服务器根目录及取父目录 (同 {@link PathUtils}).
 */
public class FilePathUtils {

    /** 根目录. */
    public static final String ROOT_PATH = PathUtils.SEPARATOR;

    public static String getParentPath(String path) {
        return PathUtils.getParentPath(path);
    }
}
