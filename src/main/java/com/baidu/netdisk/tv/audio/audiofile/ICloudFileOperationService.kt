package com.baidu.netdisk.tv.audio.audiofile

/** 云文件服务接口 */
interface ICloudFileOperationService {
}
