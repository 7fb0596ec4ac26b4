package com.baidu.netdisk.config

/**
 * The persistent ConfigStore, for Kotlin callers.
 */
fun getConfigStore(): ConfigStore = ConfigStore.getInstance()
