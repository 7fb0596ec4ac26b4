/*
 * Empty interface that only inherits the members of BaseExtras.
 */
package com.baidu.netdisk.speed.service;

import com.baidu.netdisk.kernel.service.BaseExtras;

public interface Extras extends BaseExtras {
}
