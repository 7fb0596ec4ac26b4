/*
 * Turns a FileType into the drawable resource id used for it in file lists, so callers usually
 * pass the result of FileType.getType. Several types share one icon, and any type without its own
 * case gets the generic icon.
 */
package com.baidu.netdisk.base.utils;

import com.baidu.netdisk.R;

/**
 * 文件类型对应的列表图标 (与文件列表的网格图标相同).
 */
public class FileTypeResources {

    public static int getResId(FileType type) {
        // A null type throws NullPointerException here, since a switch on an enum reads its
        // ordinal. VIDEO and MUSIC share one icon, and OTHER reaches the default branch.
        switch (type) {
            case FOLDER:
                return R.drawable.tv_grid_icon_folder;
            case VIDEO:
            case MUSIC:
                return R.drawable.tv_grid_icon_video;
            case IMAGE:
                return R.drawable.icon_filelist_grid_image;
            case DOC:
            case DOCS:
                return R.drawable.icon_filelist_grid_doc;
            case PAND:
                return R.drawable.icon_filelist_grid_pan_doc;
            case TXT:
                return R.drawable.icon_filelist_grid_txt;
            case EXCEL:
                return R.drawable.icon_filelist_grid_xls;
            case PPT:
                return R.drawable.icon_filelist_grid_ppt;
            case PDF:
                return R.drawable.icon_filelist_grid_pdf;
            case VSD:
                return R.drawable.icon_filelist_grid_vcard;
            case VCF:
                return R.drawable.fitype_icon_tsbg_vcf;
            case APK:
                return R.drawable.icon_filelist_grid_apk;
            case BT:
                return R.drawable.icon_filelist_grid_torrent;
            case ZIP:
                return R.drawable.icon_filelist_grid_zip;
            case HTML:
                return R.drawable.icon_filelist_grid_html;
            case EPUB:
                return R.drawable.icon_filelist_grid_epub;
            default:
                return R.drawable.icon_filelist_grid_other;
        }
    }
}
