package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

/**
 * Bottom bar as an extra item for item list.
 */
abstract class BottomBar<MODEL> {

  abstract val type: String
}
