/*
 * Empty interface that only inherits BaseExtras's members for the recent-file service.
 */
package com.baidu.netdisk.tv.recent.service;

import com.baidu.netdisk.kernel.service.BaseExtras;

public interface Extras extends BaseExtras {
}
