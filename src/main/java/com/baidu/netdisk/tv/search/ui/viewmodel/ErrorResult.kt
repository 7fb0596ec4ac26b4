/*
 * Search state for a failed request, carrying an error number and optional message.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

class ErrorResult(
    val errNum: Int,
    val errMsg: String? = null
) : SearchFileResult()
