/*
 * Channel ids that AgreementState checks; both lists hold the same single value.
 */
@file:JvmName("AgreementChannels")

package com.baidu.netdisk.welcome.agreement

private val primaryChannels = listOf(
        "1025163a",
)

private val secondaryChannels = listOf(
        "1025163a",
)

fun getPrimaryChannels() = primaryChannels

fun getSecondaryChannels() = secondaryChannels
