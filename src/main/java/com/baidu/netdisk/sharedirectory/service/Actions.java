package com.baidu.netdisk.sharedirectory.service;

import com.baidu.netdisk.kernel.service.BaseActions;

/**
 * Class Actions.
 * Description: service 请求的Handler 配置
 */
public interface Actions extends BaseActions {

}
