/*
 * Generic name/value pair for one privilege, whose value type is T.
 */
package com.baidu.netdisk.account.model;

/**
 * 各项特权
 *
 */
public class Privilege<T> {
    public String mName;
    public T mValue;
}
