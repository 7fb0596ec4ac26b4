package com.baidu.netdisk.files

import com.baidu.netdisk.util2.getFileNameFromPath as fileNameOf
import com.baidu.netdisk.util2.isFileExist as exists

/*
 * 本地文件路径工具
 */

/** 路径非空且文件存在 */
fun isFileExist(path: String?): Boolean = path.exists()

/** "/a/b.mp3" 得到 "b.mp3"；空路径得到 null */
fun getFileNameFromPath(path: String?): String? = path.fileNameOf()

/** null 变为空串 */
fun nullToEmpty(str: String?): String = com.baidu.netdisk.util2.nullToEmpty(str)
