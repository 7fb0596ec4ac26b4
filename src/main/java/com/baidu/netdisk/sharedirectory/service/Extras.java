package com.baidu.netdisk.sharedirectory.service;

import com.baidu.netdisk.kernel.service.BaseExtras;

/**
 * Class Extras.
 * Description: service 请求的 Extras 配置
 */
public interface Extras extends BaseExtras {

}
