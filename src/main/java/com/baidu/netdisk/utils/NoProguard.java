package com.baidu.netdisk.utils;

/**
 * 标记接口: 实现它的类在混淆时保留类名和成员 (供 Gson 反射等使用).
 */
public interface NoProguard {
}
