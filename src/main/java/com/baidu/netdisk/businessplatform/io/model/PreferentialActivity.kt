/*
 * Holds an activity id and three boolean flags; @Parcelize generates its parceling code.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreferentialActivity(
    val activityId: Int,
    /**
     * 是否可以参加
     */
    val canAttend: Boolean,

    /**
     * 是否从未参加过
     */
    val neverAttend: Boolean,

    /**
     * 当前是否参加
     */
    val isAttended: Boolean
):Parcelable
