/*
 * Callbacks that KeyBoardConverter invokes for remote keys; each defaults to false, so
 * implementers override only what they handle, and the value returned becomes the dispatch result.
 */
package com.baidu.netdisk.keyboard

/**
 * [KeyBoardConverter] 的处理
 */
interface IKeyBoardListener {
    fun handleKeyUp(): Boolean = false
    fun handleKeyDown(): Boolean = false
    fun handleKeyLeft(): Boolean = false
    fun handleKeyRight(): Boolean = false
    fun handleKeyBack(): Boolean = false
    fun handleKeyOk(): Boolean = false
    fun handleKeyMenu(): Boolean = false
    fun handleLongKeyStart(isLeft: Boolean): Boolean = false
    fun handleLongKeyEnd(): Boolean = false

}
