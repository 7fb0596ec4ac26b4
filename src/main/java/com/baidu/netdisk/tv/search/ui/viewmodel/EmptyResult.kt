/*
 * Search state meaning the server returned no files for the input.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

class EmptyResult : SearchFileResult()
