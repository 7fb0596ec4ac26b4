/*
 * Declares an interface with no methods or constants of its own.
 */
package com.baidu.netdisk.speed.service;

public interface ISpeedUp {
}
