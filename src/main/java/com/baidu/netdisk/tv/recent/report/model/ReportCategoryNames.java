/*
 * Maps an integer category code from 0 to 7 to its Chinese display label, and gives every other
 * value the undefined label.
 */
package com.baidu.netdisk.tv.recent.report.model;

public class ReportCategoryNames {

    public static String getCategoryName(int category) {
        String categoryName;
        switch (category) {
        case 0:
            categoryName = "其他";
            break;
        case 1:
            categoryName = "图片";
            break;
        case 2:
            categoryName = "视频";
            break;
        case 3:
            categoryName = "音频";
            break;
        case 4:
            categoryName = "压缩包";
            break;
        case 5:
            categoryName = "普通文件预览";
            break;
        case 6:
            categoryName = "下载列表";
            break;
        case 7:
            categoryName = "打开文件夹";
            break;
        // Unknown codes, e.g. 8 or -1, return the undefined label instead of throwing.
        default:
            categoryName = "未定义";
            break;
        }
        return categoryName;
    }
}
