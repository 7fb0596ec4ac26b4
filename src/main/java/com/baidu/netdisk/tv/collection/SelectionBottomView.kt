/*
 * Supplies the bottom bar shown while items are selected. The edit bar layout is inflated once.
 * The view keeps its own copy of the files given to setItems and shows or hides the bar on
 * request. A presenter must be bound through bindPresenter before refresh does anything. setItems
 * refreshes on the calling thread, while refreshSelection posts the same refresh to the main
 * thread.
 */
package com.baidu.netdisk.tv.collection

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.collection.R
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionPresenter
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.ui.view.widget.bottombar.UIEditBottomBar
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

/**
 * @desc: 选择状态下的底部按钮视图
 */
@Tag("SelectionFunctionBottomView")
class SelectionBottomView(private val activity: Activity) : ISelectionFunctionView<CloudFile> {

    /**
     * Inflated with no parent and not attached, so the bar stays detached until the caller adds
     * the view returned by getView.
     */
    private val functionView: View =
            LayoutInflater.from(activity).inflate(R.layout.my_netdisk_edit_bottom_bar, null, false)
    // 底部操作视图
    private val editBottomBar: UIEditBottomBar = functionView.findViewById(R.id.edit_bottom_bar)
    private var presenter: ISelectionFunctionPresenter<CloudFile>? = null
    private val firstList = mutableListOf<CloudFile>()
    private val secondList = mutableListOf<CloudFile>()
    /**
     * Holds a copy of the caller's list: later changes to that list do not reach it.
     */
    private val selectedFiles = mutableListOf<CloudFile>()

    override fun bindPresenter(presenter: ISelectionFunctionPresenter<CloudFile>) {
        this.presenter = presenter
    }

    override fun setItems(files: List<CloudFile>) {
        // Clearing first makes each call replace the selection rather than append to it;
        // duplicates in the input are kept.
        selectedFiles.clear()
        files?.let { selectedFiles.addAll(it) }
        refresh()
    }

    override fun refreshSelection() {
        // 主线程处理
        Handler(Looper.getMainLooper()).post {
            // Any throwable from refresh is caught inside the posted runnable, so it cannot escape
            // onto the main looper. The outcome is wrapped as a success or a failure Either.
            try {
                refresh()
                success(Unit)
            } catch (throwable: Throwable) {
                throwable.e()
                failure(throwable)
            }.let { either ->
                when (either) {
                    is Either.Left -> Either.Left(either.value.toString().e())
                    is Either.Right -> either
                }
            }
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

    private fun refresh() {
        // Returning here when no presenter is bound is what the non-null assertions below rely on.
        if (presenter == null) return

        // nothing selected, do nothing
        if (selectedFiles.isEmpty()) return

        presenter!!.getSelectedItems()

        if (presenter!!.getCurrentItem() == null) {
        }
    }
}
