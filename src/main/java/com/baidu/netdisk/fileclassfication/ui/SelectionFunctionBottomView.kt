/*
 * Bottom edit bar for album selection, inflated once and returned by getView, with show and hide
 * passed straight to UIEditBottomBar. A presenter must be bound before any refresh does anything.
 * setItems replaces the held selection and refreshes synchronously on the calling thread.
 * refreshSelection posts the refresh to the main looper and logs any exception instead of throwing
 * it.
 */
package com.baidu.netdisk.fileclassfication.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionPresenter
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.ui.view.widget.bottombar.UIEditBottomBar
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.Try
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.fp.Either

@Tag("SelectionFunctionBottomView")
class SelectionFunctionBottomView(private val activity: Activity) : ISelectionFunctionView<ClassficationAlbum> {

    private val functionView = LayoutInflater.from(activity).inflate(R.layout.my_netdisk_edit_bottom_bar, null, false)

    private val editBottomBar: UIEditBottomBar = functionView.findViewById(R.id.edit_bottom_bar)
    private val cachedItems = mutableListOf<ClassficationAlbum>()
    private val visibleItems = mutableListOf<ClassficationAlbum>()
    /**
     * Holds a copy of the list passed to setItems; each call clears and refills it rather than
     * appending.
     */
    private val selectedItems = mutableListOf<ClassficationAlbum>()


    private var presenter: ISelectionFunctionPresenter<ClassficationAlbum>? = null

    override fun bindPresenter(presenter: ISelectionFunctionPresenter<ClassficationAlbum>) {
        this.presenter = presenter
    }

    override fun setItems(selectedItems: List<ClassficationAlbum>) {
        this.selectedItems.clear()
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems)
        }

        refreshPresenter()
    }

    override fun refreshSelection() {
        // Posting to the main looper lets refreshSelection be called from any thread; the refresh
        // runs later, after this method has returned.
        Handler(Looper.getMainLooper()).post {
            val result = Try {
                refreshPresenter()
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

    /**
     * Returns early when no presenter is bound or the held selection is empty; otherwise it
     * queries the presenter for its selected items and current item.
     */
    private fun refreshPresenter() {
        val selectionFunctionPresenter = this.presenter ?: return

        if (selectedItems.isNullOrEmpty()) {
            return
        }

        selectionFunctionPresenter.getSelectedItems()

        if (selectionFunctionPresenter.getCurrentItem() == null) return
    }

}
