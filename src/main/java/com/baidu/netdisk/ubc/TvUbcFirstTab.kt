package com.baidu.netdisk.ubc

/**
 * 一级Tab
 */
enum class TvUbcFirstTab(val value: String) {
    /** 最近访问（SecondTab 仅与本项联动） */
    RECENT("recent"),
    /** 全部文件 */
    ALL("all"),
    /** 课程 */
    COURSE("course"),
    /** 电视剧 */
    TV_SERIES("tv_series"),
    /** 电影 */
    FILM("film"),
    /** 动漫 */
    CARTOON("cartoon"),
    /** 综艺 */
    VARIETY_SHOW("variety_show"),
    /** 会员 */
    MEMBER("member"),
}
