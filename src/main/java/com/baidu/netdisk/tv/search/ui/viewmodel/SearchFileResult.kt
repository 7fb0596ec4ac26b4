/*
 * Closed set of search outcomes that the search screen state can hold.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

sealed class SearchFileResult
