/*
 * Holds the list fragment's display and selection options, each with a default, as an immutable
 * data class.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.state

/**
 * Of the nine flags, only isSingleSelect, isDefaultSelectMode, gridLayoutEnabled and
 * isShowHeaderImportText default to false.
 */
data class FragmentConfig(
    val fullWidthHeaderOrder: List<String> = listOf(),
    val layoutAdaptiveHeaderOrder: List<String> = listOf(),
    /**
     * 是否允许下拉刷新
     */
    val allowPullDown: Boolean = true,
    /**
     * 是否允许长按切换到多选模式
     */
    val allowSwitchSelectState: Boolean = true,
    /**
     * 是否为单选
     */
    val isSingleSelect: Boolean = false,
    /**
     * 是否默认为多选模式
     */
    val isDefaultSelectMode: Boolean = false,
    /**
     * 是否允许网格布局（仅在未开启选择时生效）
     */
    val gridLayoutEnabled: Boolean = false,
    /**
     * 是否显示标题
     */
    val showTitle: Boolean = true,
    /**
     * 是否分页加载
     */
    val usePagingSource: Boolean = true,
    /**
     * 是否禁止拖动多选
     */
    val disableDragSelect: Boolean = true,
    /**
     * 是否在列表头显示导入提示
     */
    val isShowHeaderImportText: Boolean = false
) {
    /**
     * Prints only the header orders and first four flags; the grid, title, paging, drag-select and
     * import-text flags are left out, though equals and copy still use all eleven properties.
     */
    override fun toString(): String {
        return "FileListFragmentConfig(fullWidthHeaderOrder=$fullWidthHeaderOrder, " +
            "layoutAdaptiveHeaderOrder=$layoutAdaptiveHeaderOrder, " +
            "allowPullDown=$allowPullDown, " +
            "allowSwitchSelectState=$allowSwitchSelectState, " +
            "isSingleSelect=$isSingleSelect, " +
            "isDefaultSelectMode=$isDefaultSelectMode)"
    }
}
