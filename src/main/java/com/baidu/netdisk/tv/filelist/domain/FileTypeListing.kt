/*
 * Declares a change listener over cloud files keyed by FileType; it adds nothing to its base
 * class.
 */
package com.baidu.netdisk.tv.filelist.domain

import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CloudFileListChangeListener

class FileTypeListing : CloudFileListChangeListener<CloudFile, FileType>() {

}
