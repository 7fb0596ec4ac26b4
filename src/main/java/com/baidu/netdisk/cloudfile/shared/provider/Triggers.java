package com.baidu.netdisk.cloudfile.shared.provider;

/**
 * 触发器。
 */
public interface Triggers {

}
