/*
 * Holds one video error entry read from JSON: its number, its message and whether it may be
 * retried.
 */
package com.baidu.netdisk.base.storage.config

import com.google.gson.annotations.SerializedName

class VideoError(
    @SerializedName("error_number")
    val errorNumber: Int,
    @SerializedName("error_message")
    val errorMessage: String,
    @SerializedName("can_retry")
    private val canRetry: Boolean
) {

    /**
     * Compares all three fields, including the private canRetry, so two entries differing only in
     * retryability are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoError) return false

        if (errorNumber != other.errorNumber) return false
        if (errorMessage != other.errorMessage) return false
        if (canRetry != other.canRetry) return false

        return true
    }

    /**
     * Folds the same three fields as equals, so equal errors hash alike; e.g. number 2, message
     * hash 5 and canRetry true give 31*(31*2+5)+1 = 2078.
     */
    override fun hashCode(): Int {
        var result = errorNumber
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + (if (canRetry) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "VideoError(errorNumber=$errorNumber, errorMessage=$errorMessage, canRetry=$canRetry)"
    }

}
