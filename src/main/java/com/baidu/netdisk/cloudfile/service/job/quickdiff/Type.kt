/*
 * Kind of diff. DiffRecord lowercases the constant name into its stat keys, so Image becomes
 * "image".
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * 差量的种类：文件、图片、视频
 */
enum class Type {
    File, Image, Video
}
