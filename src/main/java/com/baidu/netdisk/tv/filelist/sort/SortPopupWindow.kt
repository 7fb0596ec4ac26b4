/*
 * Shows a focusable popup of sort buttons on a transparent background, inflated from a layout. The
 * current sort type is highlighted, and when an order is given, the order icon is shown too. The
 * constructor stores sortType and marks the buttons once. Each setXClickListener call then makes
 * its button visible and attaches a click handler that sends statistics events where written, runs
 * the given callback and closes the popup. The Back key on the root layout dismisses it, and
 * selectButtonRequestFocus moves focus onto the button for sortType.
 */
package com.baidu.netdisk.tv.filelist.sort

import android.app.Activity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.ubc.UBCStatistics

class SortPopupWindow : PopupWindow {

    /**
     * Button references filled from the inflated layout in the constructor; every access uses ?.,
     * so an id absent from the layout leaves its button untouched instead of throwing.
     */
    private var sort_time: SortButtonItemView? = null
    private var sort_name: SortButtonItemView? = null
    private var sort_atime: SortButtonItemView? = null  //按传输时间排序
    private var sortFileCategory: SortButtonItemView? = null //按文件类型排序
    private var sortFileSize: SortButtonItemView? = null //按照文件大小排序
    private var root_view: LinearLayout? = null

    constructor(activity: Activity, sortType: Int, sortOrder: Int, width: Int) : super(activity) {
        // Assigned first because the selection marking below and later focus requests both compare
        // against sortType.
        this.sortType = sortType
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setWidth(width)
        setBackgroundDrawable(activity.resources.getDrawable(android.R.color.transparent))
        // Focusable so the popup receives key events, which the Back handling on root_view depends
        // on.
        isFocusable = true
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // size comes from the height and width set above.
        val item_view = LayoutInflater.from(activity).inflate(R.layout.layout_share_dir_sort_item_new, null)
        contentView = item_view
        sort_name = item_view.findViewById<SortButtonItemView>(R.id.sort_name)
        sort_atime = item_view.findViewById<SortButtonItemView>(R.id.sort_a_time)
        sort_time = item_view.findViewById<SortButtonItemView>(R.id.sort_time)
        root_view = item_view.findViewById<LinearLayout>(R.id.root_view)
        sortFileCategory = item_view.findViewById<SortButtonItemView>(R.id.sort_file_category)
        sortFileSize = item_view.findViewById<SortButtonItemView>(R.id.sort_file_size)

        // An order above 0 selects icon mode: every button gets refreshOrderIcon with whether it
        // is the current type. For example, sortType 2 with order 1 marks only sort_name, with
        // order 1. Otherwise only the selected state is set.
        if (showOrderIcon(sortOrder)) {
            sort_time?.refreshOrderIcon(sortType == SORT_BY_TIME, sortOrder)
            sort_name?.refreshOrderIcon(sortType == SORT_BY_NAME, sortOrder)
            sort_atime?.refreshOrderIcon(sortType == SORT_BY_ATIME, sortOrder)
            sortFileCategory?.refreshOrderIcon(sortType == SORT_BY_FILE_CATEGORY, sortOrder)
            sortFileSize?.refreshOrderIcon(sortType == SORT_BY_FILE_SIZE, sortOrder)
        } else {
            sort_time?.setButtonSelected(sortType == SORT_BY_TIME)
            sort_name?.setButtonSelected(sortType == SORT_BY_NAME)
            sort_atime?.setButtonSelected(sortType == SORT_BY_ATIME)
            sortFileCategory?.setButtonSelected(sortType == SORT_BY_FILE_CATEGORY)
            sortFileSize?.setButtonSelected(sortType == SORT_BY_FILE_SIZE)
        }

        // Back and KEYCODE_UNKNOWN dismiss the popup; returning false leaves the event unconsumed,
        // so other handlers still receive it.
        root_view?.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_UNKNOWN, KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                }
            }

            false
        }
    }

    /**
     * Gives focus to the button that matches sortType; a type outside the listed constants leaves
     * focus unchanged.
     */
    fun selectButtonRequestFocus() {
        when (sortType) {
            SORT_BY_NAME -> {
                sort_name?.requestFocus()
            }
            SORT_BY_ATIME -> {

            }
            SORT_BY_TIME -> {
                sort_time?.requestFocus()
            }
            SORT_BY_FILE_CATEGORY -> {
                sortFileCategory?.requestFocus()
            }
            SORT_BY_FILE_SIZE -> {
                sortFileSize?.requestFocus()
            }
        }
    }

    /**
     * Both statistics events are sent before the callback runs, and the popup closes only after it
     * returns, so the callback runs while the window is still showing.
     */
    fun setSortTimeClickListener(click: () -> Unit) {
        sort_time?.visibility = View.VISIBLE
        sort_time?.setOnClickListener {
            UBCStatistics.onEvent("3777", "home", "", "folder", "clk_rank", "") //点击排序按钮
            UBCStatistics.onEvent("3777", "home", "", "folder", "0", "") //点击按修改时间排序
            click?.invoke()
            close()
        }
    }

    /**
     * Unlike the other setters, this one sends no statistics events before invoking the callback
     * and closing.
     */
    fun setSortATimeClickListener(click: () -> Unit?) {
        sort_atime?.visibility = View.VISIBLE
        sort_atime?.setOnClickListener {
            click?.invoke()
            close()
        }
    }

    fun setSortNameClickListener(click: () -> Unit) {
        sort_name?.visibility = View.VISIBLE
        sort_name?.setOnClickListener {
            UBCStatistics.onEvent("3777", "home", "", "folder", "clk_rank", "") //点击排序按钮
            UBCStatistics.onEvent("3777", "home", "", "folder", "1", "") //点击按文件名排序
            click?.invoke()
            close()
        }
    }

    fun setSortFileCategoryClickListener(click: () -> Unit) {
        sortFileCategory?.visibility = View.VISIBLE
        sortFileCategory?.setOnClickListener {
            UBCStatistics.onEvent("3777", "home", "", "folder", "clk_rank", "") //点击排序按钮
            UBCStatistics.onEvent("3777", "home", "", "folder", "2", "") //点击按文件类型排序
            click?.invoke()
            close()
        }
    }

    fun setSortFileSizeClickListener(click: () -> Unit) {
        sortFileSize?.visibility = View.VISIBLE
        sortFileSize?.setOnClickListener {
            UBCStatistics.onEvent("3777", "home", "", "folder", "clk_rank", "") //点击排序按钮
            UBCStatistics.onEvent("3777", "home", "", "folder", "3", "") //点击按大小排序
            click?.invoke()
            close()
        }
    }

    /**
     * Thin wrapper over dismiss, called at the end of every click handler.
     */
    fun close() {
        dismiss()
    }

    /**
     * Zero or negative orders mean no order is known, so only the selected state is shown.
     */
    private fun showOrderIcon(sortOrder: Int) = sortOrder > 0

    // 当前选中的排序方式，取值为 SORT_BY_* 常量
    val sortType: Int

    /**
     * These values run from 1 to 5 and differ from the controller's 0-based rules;
     * SortPopupController translates between them.
     */
    companion object {
        const val SORT_BY_TIME: Int = 1   //按文件更改时间排序
        const val SORT_BY_NAME = 2  //按文件名排序
        const val SORT_BY_ATIME = 3 //按传输时间排序
        const val SORT_BY_FILE_CATEGORY = 4 //按文件类型排序
        const val SORT_BY_FILE_SIZE = 5 //按文件大小排序
    }

}
