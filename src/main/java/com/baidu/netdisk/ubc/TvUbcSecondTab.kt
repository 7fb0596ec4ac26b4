package com.baidu.netdisk.ubc

/**
 * 二级Tab
 */
enum class TvUbcSecondTab(val value: String) {
    /** 全部 */
    ALL("all"),
    /** 最近 */
    RECENT("recent"),
    /** 收藏 */
    FAVOUR("favour"),
    /** 资源推荐 */
    STORE("store"),
    /** 上传 */
    UPLOAD("upload"),
}
