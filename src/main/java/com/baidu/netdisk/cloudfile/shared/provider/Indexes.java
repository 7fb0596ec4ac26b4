package com.baidu.netdisk.cloudfile.shared.provider;

/**
 * 所有的index集合。
 */
public interface Indexes {

}
