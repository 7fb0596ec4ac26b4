/*
 * Wraps an inflated edit bottom bar as the selection-function view for cloud files, and shows or
 * hides it on request. setItems replaces the stored selection and then runs applySelection, while
 * refreshSelection runs it later on the main thread. applySelection needs bindPresenter to have
 * been called first. It returns early when there is no presenter or the selection is empty.
 */
package com.baidu.netdisk.tv.search.ui.filelist.selection

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionPresenter
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.ui.view.widget.bottombar.UIEditBottomBar
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.expect

@Tag("SelectionFunctionBottomView")
class SelectionBottomView(private val activity: Activity) : ISelectionFunctionView<CloudFile> {
    private val functionView =
        LayoutInflater.from(activity).inflate(R.layout.my_netdisk_edit_bottom_bar, null, false)
    private val editBottomBar = functionView.findViewById<UIEditBottomBar>(R.id.edit_bottom_bar)
    private var presenter: ISelectionFunctionPresenter<CloudFile>? = null
    private val tempFiles = mutableListOf<CloudFile>()
    private val checkedFiles = mutableListOf<CloudFile>()
    /**
     * Holds the latest list from setItems; each call clears it and refills it.
     */
    private val selectedFiles = mutableListOf<CloudFile>()
    override fun bindPresenter(presenter: ISelectionFunctionPresenter<CloudFile>) {
        this.presenter = presenter
    }

    override fun setItems(list: List<CloudFile>) {
        selectedFiles.clear()
        list?.let {
            selectedFiles.addAll(it)
        }
        applySelection()
    }

    override fun refreshSelection() {
        // Posting to the main looper runs applySelection on the UI thread, after the current
        // message, from whichever thread calls this.
        Handler(Looper.getMainLooper()).post {
            expect { applySelection() }
        }
    }

    override fun getView(): View {
        return functionView
    }

    override fun show() {
        editBottomBar.show()
    }

    override fun hide() {
        editBottomBar.hide(false)
    }

    private fun applySelection() {
        // Until a presenter is bound, nothing is queried.
        val presenter = presenter ?: return
        if (selectedFiles.isEmpty()) {
            return
        }
        presenter.getSelectedItems()
        if (presenter.getCurrentItem() == null) return
    }
}
