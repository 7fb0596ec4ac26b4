package com.baidu.netdisk.service

/**
 * Android O 起后台启动受限时使用的同一服务 (与 NetdiskService 共用处理器登记)
 */
class NetdiskJobService : NetdiskService()
