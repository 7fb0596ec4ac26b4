/*
 * Re-exports the server path separator "/" from the path package under this package.
 */
package com.baidu.netdisk.utils.file;

/**
 * 路径分隔符.
 */
public class PathSeparators {

    public static final String SEPARATOR = com.baidu.netdisk.utils.path.PathUtils.SEPARATOR;
}
