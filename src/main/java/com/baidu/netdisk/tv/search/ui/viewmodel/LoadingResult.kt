/*
 * Search state for a search in progress, set from outside through showLoading.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

class LoadingResult : SearchFileResult()
