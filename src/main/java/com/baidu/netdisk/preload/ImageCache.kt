/*
 * Builds paths for cached images, each under a per-md5 directory inside cachePath, where a big
 * image sits beside a big_<id> directory holding its small images. Any null argument makes a path
 * method return null.
 */
package com.baidu.netdisk.preload

import java.io.File

/**
 * 管理图片缓存目录
 */
public class ImageCache(mCacheSize: Int, mCachePath: String) : BaseCacheManager(mCacheSize,mCachePath) {
    /**
     * 获取小图路径
     */
    public fun getSmallImagePath(id: Int?, smallId: Int?, md5: String?): String? {
        if (md5 == null) {
            return null
        }
        if (id == null) {
            return null
        }
        if (smallId == null) {
            return null
        }
        // Example: md5 "m", id 3, smallId 5 gives <cachePath>m_image/big_3/small_5.jpeg.
        return "${getBigDirPath(id,md5)}small_${smallId}.jpeg"
    }

    /**
     * 获取大图目录
     */
    public fun getBigDirPath(id: Int?, md5: String?): String? {
        if (id == null) {
            return null
        }
        if (md5 == null) {
            return null
        }
        return "${getImageDir(md5)}big_${id}${File.separator}"
    }

    /**
     * 获取大图路径
     */
    public fun getBigImagePath(id: Int?, md5: String?): String? {
        if (md5 == null) {
            return null
        }
        if (id == null) {
            return null
        }
        // With md5 "m" and id 3 this gives <cachePath>m_image/big_3.jpeg, next to the big_3
        // directory.
        return "${getImageDir(md5)}big_${id}.jpeg"
    }

    override fun isCacheFile(file:File?):Boolean{
        // Only directories count as cache entries, and a null file gives false.
        return file?.isDirectory?.let {
            return it
        }?:false
    }

    override fun trimCache(){

    }


    /**
     * 获取目录
     */
    public fun getImageDir(md5: String): String {
        return "${cachePath}${md5}_image${File.separator}"
    }

}
