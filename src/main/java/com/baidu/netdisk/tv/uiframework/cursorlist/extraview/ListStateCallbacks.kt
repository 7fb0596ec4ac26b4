/*
 * Pairs the callbacks for a list showing its empty state and showing its normal content.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

class ListStateCallbacks(
  val emptyCallback: () -> Unit,
  val normalListCallback: () -> Unit
)
