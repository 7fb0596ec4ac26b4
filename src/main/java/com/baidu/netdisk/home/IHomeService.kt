/*
 * Declares a single no-argument operation returning nothing, so callers observe only side effects.
 */
package com.baidu.netdisk.home

interface IHomeService {

    fun detectVideoPerformance()
}
