package com.baidu.netdisk.tv.uiframework.cursorlist.state

/**
 * Remembers, per directory level and path, the position that had the focus when a file of that
 * directory was opened; opens made while selecting are not recorded.
 */
class FocusRecorder(private val focusedPosition: () -> Int?) {

    private val records = HashMap<String, Int>()

    fun record(level: Int, path: String, isSelectionMode: Boolean) {
        if (isSelectionMode) return
        focusedPosition()?.let { records["$level:$path"] = it }
    }
}
