/*
 * Holds a list's selection state as LiveData: focus starts at index 0, nothing is selected, state
 * is 0 (off), multi-select is off and there are no items.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.state

class SelectionStore<MODEL : Any?> {
    // 当前焦点索引
    val focusedIndex = androidx.lifecycle.MutableLiveData(0)

    // 选中的索引集
    val selectedIndexes = androidx.lifecycle.MutableLiveData<Set<Int>>(HashSet())

    // 选择状态：0 未开启，1 单选，2 多选（记录选中项），3 全选（记录未选中项）
    val selectionStateLiveData = androidx.lifecycle.MutableLiveData(0)

    // 是否为多选模式
    val selectMode = androidx.lifecycle.MutableLiveData(false)
    
    val items = androidx.lifecycle.MutableLiveData<List<MODEL>>(emptyList())
}
