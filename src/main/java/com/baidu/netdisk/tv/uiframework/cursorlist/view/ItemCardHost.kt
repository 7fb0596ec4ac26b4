package com.baidu.netdisk.tv.uiframework.cursorlist.view

/**
 * The list that shows the item cards of [MODEL]; an item card inflater is bound to its host.
 */
interface ItemCardHost<MODEL>
