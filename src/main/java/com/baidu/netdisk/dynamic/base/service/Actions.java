/*
 * Marker interface that adds no members to the base action set.
 */
package com.baidu.netdisk.dynamic.base.service;

import com.baidu.netdisk.kernel.service.BaseActions;

public interface Actions extends BaseActions {
}
