package com.baidu.netdisk.dss.base;

import com.baidu.netdisk.kernel.service.BaseActions;

/**
 * 智能硬件（DSS）服务action
 */
public interface DSSActions extends BaseActions{
}
