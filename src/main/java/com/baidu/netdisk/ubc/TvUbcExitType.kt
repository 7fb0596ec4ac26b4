/*
 * Reported string values for the ways an exit can happen.
 */
package com.baidu.netdisk.ubc

enum class TvUbcExitType(val value: String) {
    /** 返回键退出 */
    BACK("back"),
    /** 播放就绪 */
    PLAY_READY("play_ready"),
    /** 打开按钮 */
    OPEN_BTN("open_btn"),
}
