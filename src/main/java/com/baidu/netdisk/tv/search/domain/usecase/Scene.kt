package com.baidu.netdisk.tv.search.domain.usecase

import com.baidu.netdisk.cloudfile.io.model.CloudFile

/**
 * Scene code: the last decimal digit of wpFile.
 */
fun CloudFile.sceneOf(): Int {
    // For example, wpFile 123 gives scene 3. A negative wpFile gives a negative or zero result,
    // since Kotlin keeps the sign of the dividend.
    return this.wpFile % 10
}
