/*
 * Adapts a CloudFile click into TvUbcReporter's file-click report by deriving the file type and
 * md5. reportItemClick behaves the same way.
 */
package com.baidu.netdisk.ubc

import com.baidu.netdisk.cloudfile.io.model.CloudFile

object UbcReporter {
    fun reportFileClick(page: TvUbcPage, file: CloudFile, isFolder: Boolean, tabContext: TabContext) {
        // Folders carry no file type, so null is passed for them.
        val fileType = if (isFolder) null else file.toUbcFileType()
        // A null md5 is sent as an empty string.
        val md5 = file.md5.orEmpty()
        TvUbcReporter.reportFileClick(page, isFolder, fileType, md5, tabContext)
    }

    fun reportItemClick(page: TvUbcPage, file: CloudFile, isFolder: Boolean, tabContext: TabContext) =
        reportFileClick(page, file, isFolder, tabContext)
}

/**
 * For example, category 2 gives AUDIO, while categories 0 or 7 give OTHER.
 */
private fun CloudFile.toUbcFileType(): TvUbcFileType = when (category) {
    1 -> TvUbcFileType.VIDEO
    2 -> TvUbcFileType.AUDIO
    3 -> TvUbcFileType.PICTURE
    else -> TvUbcFileType.OTHER
}
