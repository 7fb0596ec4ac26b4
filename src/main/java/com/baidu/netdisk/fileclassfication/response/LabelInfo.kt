/*
 * Holds a label name, a position and a type, with value equality written by hand instead of
 * through a data class.
 */
package com.baidu.netdisk.fileclassfication.response

import com.google.gson.annotations.SerializedName

/**
 * 标签信息
 * @param labelName 项名称
 * @param pos 位置
 * @param type 类型
 */
class LabelInfo constructor(
    @SerializedName("label_name")
    val labelName: String,
    @SerializedName("pos")
    val pos: Int,
    val type: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        return if (other !is LabelInfo) {
            false
        } else !(labelName != other.labelName || pos != other.pos || type != other.type)

    }

    /**
     * The hash combines the same three fields that equals compares, so equal labels hash alike.
     * For a name hash h, pos 2 and type 1 it gives (h*31+2)*31+1.
     */
    override fun hashCode(): Int {
        var result = labelName.hashCode()
        result = result * 31 + pos
        result = result * 31 + type
        return result
    }

    override fun toString(): String {
        return "UbcInfo(labelName=$labelName, pos=$pos, type=$type)"
    }
}
