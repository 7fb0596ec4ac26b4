/*
 * Reported file kinds. UbcReporter maps CloudFile categories 1 to 3 onto these and every other
 * category to OTHER.
 */
package com.baidu.netdisk.ubc

enum class TvUbcFileType(val value: String) {
    VIDEO("video"),
    AUDIO("audio"),
    PICTURE("pic"),
    OTHER("other"),
}
