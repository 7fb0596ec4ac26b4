/*
 * Turns a FileType into a numeric category id: folder 0, video 1, music 2, image 3, the document
 * kinds grouped together 4, APK 5, and every other type 6.
 */
package com.baidu.netdisk.base.utils;

import com.baidu.netdisk.cloudfile.storage.db.FileCategoryType;

/**
 * FileType到CategoryId的映射，未列出的类型归为6
 * */
public class FileCategoryMapper implements FileCategoryType {

    public static int toCategoryId(FileType type) {
        // 6 is kept by any type without a case below; a null type throws NullPointerException at
        // the switch instead.
        int categoryId = 6;
        switch(type) {
            case FOLDER:
                categoryId = 0;
                break;
            case VIDEO:
                categoryId = 1;
                break;
            case MUSIC:
                categoryId = 2;
                break;
            case IMAGE:
                categoryId = 3;
                break;
            case DOCS:
            case DOC:
            case TXT:
            case EXCEL:
            case PPT:
            case PDF:
            case VSD:
            case VCF:
            case PAND:
                categoryId = 4;
                break;
            case APK:
                categoryId = 5;
                break;
        }
        return categoryId;
    }
}
