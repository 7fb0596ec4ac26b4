/*
 * Search state before any search, also restored when the input is cleared.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

class IdleResult : SearchFileResult()
