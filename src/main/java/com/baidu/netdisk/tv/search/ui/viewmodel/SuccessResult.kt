package com.baidu.netdisk.tv.search.ui.viewmodel

/**
 * Carries no files; they are read from lastSearch instead.
 */
class SuccessResult : SearchFileResult()
