/*
 * Marker interface that adds no members to the base extras set.
 */
package com.baidu.netdisk.dynamic.base.service;

import com.baidu.netdisk.kernel.service.BaseExtras;

public interface Extras extends BaseExtras {
}
