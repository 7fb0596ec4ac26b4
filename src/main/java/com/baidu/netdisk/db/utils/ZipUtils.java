/*
 * Declares an empty class holding an empty nested ZipFileFilter interface.
 */
package com.baidu.netdisk.db.utils;

public class ZipUtils {
    public interface ZipFileFilter {}

}
