/*
 * Treats a nullable Boolean as true only when it is non-null and true.
 */
package com.baidu.netdisk.utils.booleans

fun Boolean?.isTrue(): Boolean {
    return this == true
}
