/*
 * Backs the bottom edit bar shown while files are selected in a cursor list. The bar layout is
 * inflated once at construction, and every getView call returns that same view. show and hide pass
 * through to the UIEditBottomBar inside it. A presenter must be bound through bindPresenter before
 * selection changes reach it; until then updatePresenter returns without doing anything.
 */
package com.baidu.netdisk.tv.filelist.ui.selectionfunction

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionPresenter
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.ui.view.widget.bottombar.UIEditBottomBar
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

@Tag(value = "SelectionFunctionBottomView")
class SelectionFunctionView
(
    private val activity: Activity,
) : ISelectionFunctionView<CloudFile> {
    private var presenter: ISelectionFunctionPresenter<CloudFile>? = null
    private val functionView = LayoutInflater.from(activity)
        .inflate(R.layout.my_netdisk_edit_bottom_bar, null, false)
    private val editBottomBar: UIEditBottomBar = functionView.findViewById(R.id.edit_bottom_bar)


    private val reservedItems = mutableListOf<CloudFile>()
    private val backupItems = mutableListOf<CloudFile>()
    private val selectedItems = mutableListOf<CloudFile>()

    override fun bindPresenter(presenter: ISelectionFunctionPresenter<CloudFile>) {
        this.presenter = presenter
    }

    // Replaces the whole selection with the given list, then syncs with the presenter on the
    // calling thread.
    override fun setItems(itemData: List<CloudFile>) {
        selectedItems.clear()
        if (itemData != null) {
            selectedItems.addAll(itemData)
        }
        updatePresenter()

    }

    override fun refreshSelection() {
        // Runs the sync on the main thread. Any throwable from updatePresenter is caught, logged
        // and wrapped as a failure, and a failure result is logged once more.
        Handler(Looper.getMainLooper()).post {
            val result = try {
                updatePresenter()
                success(Unit)
            } catch (e: Throwable) {
                e.e()
                failure(e)
            }
            if (result is Either.Left) {
                result.value.toString().e()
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

    private fun updatePresenter() {
        val presenter = presenter ?: return
        // An empty selection stops here, so the presenter is not queried.
        if (selectedItems.isEmpty()) {
            return
        }
        presenter.getSelectedItems()
        if (presenter.getCurrentItem() == null) {
        }
    }
}
