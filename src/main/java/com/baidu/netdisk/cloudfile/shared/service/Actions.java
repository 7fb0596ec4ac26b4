package com.baidu.netdisk.cloudfile.shared.service;

import com.baidu.netdisk.kernel.service.BaseActions;

/**
 * Action的定义。
 */
public interface Actions extends BaseActions {

}
