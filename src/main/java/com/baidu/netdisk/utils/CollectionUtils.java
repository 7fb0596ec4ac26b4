/*
 * Null-tolerant emptiness checks for collections, where null counts as empty.
 */
package com.baidu.netdisk.utils;

import java.util.Collection;

/**
 * 与Collection、List等相关的工具类
 */
public class CollectionUtils {

    /**
     * 判断一个集合是否为空或NULL
     */
    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }

    /**
     * 判断一个集合是否非空
     *
     * @return 集合不为空且不为NULL时返回true
     */
    public static boolean isNotEmpty(Collection collection) {
        // This negates isEmpty, so null gives false.
        return !isEmpty(collection);
    }
}
