package com.baidu.netdisk.tv.image.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 图片浏览数据源：浏览器按它查询文件列表（uri、列、条件、排序），并定位到首张图片
 */
@Parcelize
class ImageDataSource(
    private val uri: Uri,
    private val projection: List<String>?,
    private val selection: String?,
    private val selectionArgs: List<String>?,
    private val sortRule: String?,
    private val currentImagePath: String?
) : Parcelable {

    fun getUri(): Uri = uri

    fun getProjection(): List<String>? = projection

    fun getSelection(): String? = selection

    fun getSelectionArgs(): List<String>? = selectionArgs

    fun getSortRule(): String? = sortRule

    fun getCurrentImagePath(): String? = currentImagePath
}
