package com.baidu.netdisk.base.storage.config

/**
 * The GUIDE_TIP server config, as the JSON body the server gave.
 */
class GuideTipConfig(val body: String?)
