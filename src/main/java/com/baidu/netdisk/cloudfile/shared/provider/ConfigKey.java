package com.baidu.netdisk.cloudfile.shared.provider;

/**
 * KEY的具体定义类。
 */
public interface ConfigKey {

}
