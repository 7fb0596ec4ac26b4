/*
 * Contract for turning an object of type T into a configuration string.
 */
package com.baidu.netdisk.minoslog.mazu.config;

public interface IConfigGenerator<T> {
    String getConfig(T obj);
}
