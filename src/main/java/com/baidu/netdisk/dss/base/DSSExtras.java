package com.baidu.netdisk.dss.base;

import com.baidu.netdisk.kernel.service.BaseExtras;

/**
 * 智能硬件（DSS）服务参数常量
 */
public interface DSSExtras extends BaseExtras{

}
