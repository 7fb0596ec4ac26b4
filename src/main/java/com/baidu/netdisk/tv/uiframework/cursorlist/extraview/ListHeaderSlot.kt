/*
 * Holds a list's headers in two groups, full-width and layout-adaptive. Each group has pinned
 * types in a fixed order and unpinned headers in insertion order, and an optional listener can
 * take a header list.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import com.torsavio.kotlin.extension.Tag

@Tag("ListHeaderSlot")
class ListHeaderSlot(
    pinnedFullWidthHeaderTypes: List<String>,
    pinnedLayoutAdaptiveHeaderTypes: List<String>
) {

  /**
   * Each pinned type starts with a null slot; a repeated type keeps its first position.
   */
  private val pinnedFullWidthHeaders: LinkedHashMap<String, CursorExtraView<Any>?> =
      pinnedFullWidthHeaderTypes.associateWithTo(LinkedHashMap()) { null }

  private val pinnedLayoutAdaptiveHeaders: LinkedHashMap<String, CursorExtraView<Any>?> =
      pinnedLayoutAdaptiveHeaderTypes.associateWithTo(LinkedHashMap()) { null }

  private val fullWidthHeaders = linkedMapOf<String, CursorExtraView<Any>>()

  private val layoutAdaptiveHeaders = linkedMapOf<String, CursorExtraView<Any>>()

  private var listener: ((List<CursorExtraView<Any>>) -> Unit)? = null

  fun setListener(listener: (List<CursorExtraView<Any>>) -> Unit) {
    this.listener = listener
  }

  enum class AddConflictStrategy {
    IGNORE, REPLACE
  }
}
