/*
 * A service action interface that extends BaseActions and adds no members of its own.
 */
package com.baidu.netdisk.sharecloudimage.service;

import com.baidu.netdisk.kernel.service.BaseActions;

public interface Actions extends BaseActions {
}
