/*
 * Immutable UI state wrapping one search result, which is Idle by default.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

data class SearchFileUiState(
    val searchFileResult: SearchFileResult = IdleResult()
)
