/*
 * Builds a list fragment from parts that a subclass supplies: configuration, use-case router,
 * layout factory, selection view, header and top-bar containers, empty-state switcher, click
 * listener and fragment class. createFragment calls every supplier in that order, hands the
 * results to FileListFragment.Builder and builds an instance of the chosen class.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist

import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.UseCaseRouter
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.EmptyStateSwitcher
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListHeaderContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListTopBarContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory
import com.torsavio.kotlin.extension.Tag

@Tag("FileList-FragmentStarter")
abstract class ListFragmentStarterBase<MODEL, F : FileListFragment<MODEL>>(
    protected val activity: FragmentActivity
) {
    protected abstract fun getConfig(): FragmentConfig
    protected abstract fun getRouter(): UseCaseRouter
    protected abstract fun getLayoutFactory(): IListLayoutFactory<MODEL>
    protected abstract fun getSelectionView(): ISelectionFunctionView<MODEL>?
    protected abstract fun getExtraView(): ListHeaderContainer?
    protected open fun configItemClickListener(): ((MODEL, Boolean) -> Unit)? = null
    protected abstract fun getExtraViewConfig(): ListTopBarContainer?
    protected open fun getEmptyStateSwitcher(): EmptyStateSwitcher? = null
    protected abstract fun getFragmentClass(): Class<F>
    
    /**
     * Suppliers run again on each call. A null header or top bar is replaced by a newly
     * constructed default container, while a null selection view, switcher or listener is passed
     * on as null.
     */
    fun createFragment(): F {
        return FileListFragment.Builder<MODEL>(
            getConfig(),
            getRouter(),
            getLayoutFactory(),
            getSelectionView(),
            getExtraView() ?: ListHeaderContainer(),
            getExtraViewConfig() ?: ListTopBarContainer(),
            getEmptyStateSwitcher(),
            configItemClickListener(),
        ).build(getFragmentClass())
    }
}
