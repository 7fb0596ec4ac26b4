/*
 * Page names used in display and exit reports. PageSessionTracker takes one and passes it to both
 * its display report and its page-exit flow.
 */
package com.baidu.netdisk.ubc

enum class TvUbcPage(val value: String) {
    /** 启动页 */
    APP_START("tv_app_start_page"),
    /** 登录页 */
    LOGIN("tv_login_page"),
    /** 文件页 */
    FILE("tv_file_page"),
    /** 搜索页 */
    SEARCH("tv_search_page"),
    /** 播放器页 */
    PLAYER("tv_player_page"),
    /** 升级引导页 */
    UPGRADE_GUIDE("tv_upgrade_page"),
    /** 升级中页面 */
    UPGRADE_LOADING("tv_upgrade_loading_page"),
    /** 升级失败页 */
    UPGRADE_FAILED("tv_upgrade_fail_page"),
    /** 极速预热页 */
    HIGH_SPEED_PREROLL("tv_high_speed_preroll"),
}
