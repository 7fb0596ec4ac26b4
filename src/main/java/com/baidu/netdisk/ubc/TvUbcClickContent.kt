package com.baidu.netdisk.ubc

/**
 * 点击内容（按钮/可操作项）
 */
enum class TvUbcClickContent(val value: String) {
    /** 用户信息按钮 */
    USER_INFO("user_info_btn"),
    /** 超级会员按钮 */
    SVIP("svip_btn"),
    /** 搜索按钮 */
    SEARCH("search_btn"),
    /** 清晰度选项 */
    RESOLUTION_OPTION("resolution_btn"),
    /** 播放倍数选项 */
    PLAY_SPEED("play_speed_btn"),
    /** 音效模式选项 */
    SOUND_EFFECT("sound_effect_btn"),
    /** 字幕选项 */
    SUBTITLE("subtitle_btn"),
    /** 字幕设置按钮 */
    SUBTITLE_SETTING("subtitle_setting_btn"),
    /** 高速预加载开启按钮 */
    PREROLL_OPEN_BTN("preroll_open_btn")
}
