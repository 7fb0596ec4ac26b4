/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.baidu.netdisk.dynamic;

public interface IDynamicSubExecutor {
}
