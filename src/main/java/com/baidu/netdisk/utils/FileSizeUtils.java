/*
 * Turns byte counts into short human-readable strings using 1024-based units.
 */
package com.baidu.netdisk.utils;

public class FileSizeUtils {
    /**
     * 转换字节大小为用户可识别的最小单位。如1.50G
     */
    public static String formatFileSize(long size) {
        String result;
        if (size > (1 * 1024 * 1024 * 1024)) {
            result = String.format("%.2fGB", (float) size / (1024 * 1024 * 1024));
        } else if (size > (1 * 1024 * 1024)) {
            result = String.format("%.2fMB", (float) size / (1024 * 1024));
        } else if ((100 * size) / 1024 > 0) {
            result = String.format("%.2fKB", (float) size / 1024);
        } else {
            result = String.format("%dB", size);
        }

        return result;
    }

    /**
     * 转换字节大小为用户可识别大小的最高单位。如1G
     */
    public static String formatSizeShort(long size) {
        String result = null;
        // From 10 TiB upward the value shows one decimal in T. Below that it is truncated by
        // integer division, e.g. 1.9 GiB prints 1G and 11 bytes prints 0K.
        if (size >= (1024L * 1024 * 1024 * 1024 * 10)) { // 10T
            result = String.format("%.1fT", ((double) size) / (1024L * 1024 * 1024 * 1024));
        } else if (size > (1024 * 1024 * 1024)) {
            result = String.format("%dG", (size / (1024 * 1024 * 1024)));
        } else if (size > (1024 * 1024)) {
            result = String.format("%dM", (size / (1024 * 1024)));
        } else if ((100 * size) / 1024 > 0) {
            result = String.format("%dK", (size / (1024)));
        } else {
            result = String.format("%d", size);
        }

        return result;
    }
}
