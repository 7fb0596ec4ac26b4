/*
 * Picks the grid icon drawable for a file name. Directories get the folder icon whatever the share
 * flag is. Files go through an ordered chain of type checks, and the first match wins; a name
 * matching none gets the generic icon.
 */
package com.baidu.netdisk.tv.filelist.ui

import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.tv.uiframework.R

fun String.getFileIconResId(isDirectory: Boolean, isMyShareDir: Boolean): Int {
    if (isDirectory) {
        // Both branches return the same folder drawable, so isMyShareDir does not change the icon.
        return if (isMyShareDir) R.drawable.tv_grid_icon_folder else R.drawable.tv_grid_icon_folder
    } else {
        // Order decides overlaps: a name matching WORD_PATTERN gets the doc icon here before
        // DOC_PATTERN is ever checked.
        return when {
            FileType.isImage(this) -> R.drawable.icon_filelist_grid_image
            FileType.isVideo(this) -> R.drawable.tv_grid_icon_video
            // Music files use the same drawable as video files.
            FileType.isMusic(this) -> R.drawable.tv_grid_icon_video
            FileType.isZipFile(this) -> R.drawable.icon_filelist_grid_zip
            FileType.isWhat(this, FileType.WORD_PATTERN) -> R.drawable.icon_filelist_grid_doc
            FileType.isWhat(this, FileType.EXCEL_PATTERN) -> R.drawable.icon_filelist_grid_xls
            FileType.isWhat(this, FileType.PPT_PATTERN) -> R.drawable.icon_filelist_grid_ppt
            FileType.isWhat(this, FileType.HTML_PATTERN) -> R.drawable.icon_filelist_grid_html
            FileType.isWhat(this, FileType.PDF_PATTERN) -> R.drawable.icon_filelist_grid_pdf
            FileType.isWhat(this, FileType.TXT_PATTERN) -> R.drawable.icon_filelist_grid_txt
            FileType.isWhat(this, FileType.VCF_PATTERN) -> R.drawable.fitype_icon_tsbg_vcf
            FileType.isWhat(this, FileType.VSD_PATTERN) -> R.drawable.icon_filelist_grid_vcard
            FileType.isWhat(this, FileType.BT_PATTERN) -> R.drawable.icon_filelist_grid_torrent
            FileType.isWhat(this, FileType.APK_PATTERN) -> R.drawable.icon_filelist_grid_apk
            FileType.isWhat(this, FileType.EPUB_PATTERN) -> R.drawable.icon_filelist_grid_epub
            FileType.isWhat(this, FileType.DOC_PATTERN) -> R.drawable.icon_filelist_grid_doc
            FileType.isWhat(this, FileType.PAN_WORD_PATTERN) -> R.drawable.icon_filelist_grid_pan_doc
            else -> R.drawable.icon_filelist_grid_other
        }
    }
}
