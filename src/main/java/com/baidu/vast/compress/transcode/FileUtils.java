/*
 * Collects the absolute paths of all regular files under a directory, recursing depth-first into
 * subdirectories; a missing path or a non-directory yields an empty list.
 */
package com.baidu.vast.compress.transcode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * @param dirPath 文件夹路径
     * @return 文件夹下所有文件的绝对路径
     */
    public static List<String> listAllFileNames(String dirPath) {
        List<String> list = new ArrayList<>();
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            traverse(file, list);
        }
        return list;
    }

    /**
     * 主要就是遍历，判断文件，文件获路径，文件夹回调
     */
    private static void traverse(File file, List<String> list) {
        File[] listFiles = file.listFiles();

        // listFiles returns null for a directory that cannot be read, so that branch is skipped
        // instead of failing the whole walk.
        if (listFiles != null) {
            for (File f : listFiles) {
                if (f.isDirectory()) {
                    traverse(f, list);
                } else {
                    list.add(f.getAbsolutePath());
                }
            }
        }
    }
}
