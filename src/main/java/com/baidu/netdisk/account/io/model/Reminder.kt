/*
 * Wraps an optional NormalUser read from the JSON key normal, so it parcels with it.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Reminder(
    @SerializedName("normal")
    val normal: NormalUser?
) : Parcelable
