/*
 * Reporting events, each with an id string, an action type and an event name. PAGE_EXIT and
 * APP_EXIT share the type "exit", so only the id or the name tells them apart.
 */
package com.baidu.netdisk.ubc

enum class TvUbcEvent(val id: String, val type: String, val value: String) {
    /** 页面曝光 */
    PAGE_DISPLAY("9129", "display", "tv_page_display"),
    /** 页面退出 */
    PAGE_EXIT("9128", "exit", "tv_page_exit"),
    /** 页面点击 */
    PAGE_CLICK("9130", "clk", "tv_page_clk"),
    /** 文件页设置状态 */
    FILE_SETTING("9127", "state", "tv_file_page_setting_state"),
    /** 应用退出 */
    APP_EXIT("9131", "exit", "tv_app_exit"),
    /** 视频播放时长 */
    VIDEO_DURATION("9126", "duration", "tv_video_play_dura"),
}
