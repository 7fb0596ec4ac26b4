/*
 * Declares a suspend() and resume() pair for implementers to control.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

interface ISaveControllable {

    fun suspend()

    fun resume()

}
