/*
 * Empty interface that only inherits the members of BaseActions.
 */
package com.baidu.netdisk.speed.service;

import com.baidu.netdisk.kernel.service.BaseActions;

public interface Actions extends BaseActions {
}
