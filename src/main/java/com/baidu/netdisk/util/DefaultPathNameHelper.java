package com.baidu.netdisk.util;

/**
 * 文件名字处理类
 */
public class DefaultPathNameHelper extends PathNameHelper {
}
