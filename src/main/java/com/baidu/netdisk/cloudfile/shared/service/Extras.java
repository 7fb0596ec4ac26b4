package com.baidu.netdisk.cloudfile.shared.service;

import com.baidu.netdisk.kernel.service.BaseExtras;

/**
 * Extras类参数传递的标识。
 */
public interface Extras extends BaseExtras {

}
