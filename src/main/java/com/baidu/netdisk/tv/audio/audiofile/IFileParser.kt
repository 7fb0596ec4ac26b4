package com.baidu.netdisk.tv.audio.audiofile

/** 文件解析器接口 */
interface IFileParser {
}
