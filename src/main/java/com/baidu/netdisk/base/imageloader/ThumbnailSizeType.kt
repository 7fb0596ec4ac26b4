/*
 * Width and height feed both sizeParam (GRID_THUMBNAIL_SIZE gives c400_u300) and the pixel size of
 * preloads.
 */
package com.baidu.netdisk.base.imageloader

/**
 * The thumbnail sizes the server generates, as its size parameter c{width}_u{height}.
 */
enum class ThumbnailSizeType(val width: Int, val height: Int) {
    LIST_THUMBNAIL_SIZE(160, 90),
    GRID_THUMBNAIL_SIZE(400, 300),
    FULL_SCREEN_THUMBNAIL_SIZE(1920, 1080);

    val sizeParam: String get() = "c${width}_u${height}"
}
