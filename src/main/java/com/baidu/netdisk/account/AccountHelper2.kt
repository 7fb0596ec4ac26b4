/*
 * Wraps the account's uid and bduss in Evidence; if either is null or empty, runs callback and
 * returns empty fields.
 */
@file:JvmName("AccountHelper2")

package com.baidu.netdisk.account

@JvmName("bindAccount")
fun AccountUtils.evidence(callback: () -> Unit): Evidence {
    val uid = uid
    val sign = bduss
    return if (uid.isNullOrEmpty() || sign.isNullOrEmpty()) {
        callback()
        Evidence("", "")
    } else {
        Evidence(uid, sign)
    }
}
