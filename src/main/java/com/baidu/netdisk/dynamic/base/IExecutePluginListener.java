/*
 * Declares an empty interface; it has no methods, so implementing it adds no obligations.
 */
package com.baidu.netdisk.dynamic.base;

public interface IExecutePluginListener {
}
