/*
 * Provides fixed (0, 0) and (-1, -1) index pairs, returning one shared instance each.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.state

private val zeroIndexPair = 0 to 0
private val minusOneIndexPair = -1 to -1

fun zeroPair(): Pair<Int, Int> {
    return zeroIndexPair
}

fun minusOnePair(): Pair<Int, Int> {
    return minusOneIndexPair
}
