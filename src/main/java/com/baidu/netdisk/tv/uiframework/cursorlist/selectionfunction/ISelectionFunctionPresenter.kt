package com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction

import android.content.Intent

/**
 * 选择功能presenter
 */
interface ISelectionFunctionPresenter<MODEL> {

    /**
     * 获取选中项
     */
    fun getSelectedItems(): List<MODEL>

    /**
     * 获取当前项
     */
    fun getCurrentItem(): MODEL?

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
