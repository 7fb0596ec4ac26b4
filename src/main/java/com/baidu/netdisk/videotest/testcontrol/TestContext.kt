/*
 * Holds mutable state shared by all steps of one run. sessionId joins the absolute hash of the
 * account uid (empty when null) with the current time.
 */
package com.baidu.netdisk.videotest.testcontrol

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.utils.TimeUtils
import kotlin.math.absoluteValue

data class TestContext(
    //h265硬解是否失败
    var h265Failed: Boolean = false,
) {
    val sessionId = (AccountUtils.getInstance().uid ?: "").hashCode().absoluteValue.toString() + "-" + TimeUtils.getTime()
}
