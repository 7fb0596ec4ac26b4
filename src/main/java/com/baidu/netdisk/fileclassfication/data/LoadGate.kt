package com.baidu.netdisk.fileclassfication.data

// Shared gate so that a new loader waits until the pending one has finished
object LoadGate {
    /**
     * Volatile because it is written on the main thread and read by worker threads.
     */
    @Volatile
    var pending = false

    val lock = Object()
}
