package com.baidu.netdisk.tv.uiframework.cursorlist

import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.UseCaseRouter
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListHeaderContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListTopBarContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory
import com.torsavio.kotlin.extension.Tag

/**
 * createFragment reads every abstract property below, so call it only after construction; subclass
 * overrides are not yet initialized while this base constructor runs.
 */
@Tag("FileList-FragmentStarter")
abstract class ListFragmentStarterBase<MODEL, F : FileListFragment<MODEL>>(
    protected val activity: FragmentActivity
) {
    protected abstract val config: FragmentConfig
    protected abstract val router: UseCaseRouter
    protected abstract val layoutFactory: IListLayoutFactory<MODEL>
    protected abstract val selectionView: ISelectionFunctionView<MODEL>
    protected abstract val extraView: ListHeaderContainer?
    protected open val itemSelectListener: ((MODEL, Boolean) -> Unit)?
        get() = null
    protected abstract val extraViewConfig: ListTopBarContainer?
    protected abstract val fragmentClass: Class<F>
    
    /**
     * Builds a new fragment on each call. Overrides are read at call time, so values changed since
     * an earlier call take effect.
     */
    fun createFragment(): F {
        return FileListFragment.Builder<MODEL, F>(
            useCaseRouter = router,
            baseConfig = config,
            layoutFactory = layoutFactory,
            selectionView = selectionView,
            extraView = extraView,
            extraViewConfig = extraViewConfig,
            onItemSelected = itemSelectListener,
        ).build(fragmentClass)
    }
}
