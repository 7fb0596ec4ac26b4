/*
 * Configures the collection list screen for the shared cursor-list framework. The router maps
 * integer keys to chains of use cases, and the other overrides supply card layouts, header and
 * top-bar views, a selection bar, the drag-select setting and click reporting. Directory loading
 * and ViewItemUseCase are fetched from the router with getUseCase rather than constructed, so one
 * lookup feeds several keys. FetchDataUseCases hands its refresh, diff and directory-load cases to
 * different keys. The fragment class returned here is the one whose name CollectionListService
 * matches when it builds a fragment from a class name.
 */
package com.baidu.netdisk.tv.collection

import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.collection.domain.usecase.ClearLoadingStateUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.CloseCursorUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.EmptyFolderViewUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.FetchDataUseCases
import com.baidu.netdisk.tv.collection.domain.usecase.ImageBrowserResultUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.LoadCurrentDirectoryUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.LoadRootDirectoryUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.PreloadThumbnailUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.PreloadVideoUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.SetupCurrentDirectoryUseCase
import com.baidu.netdisk.tv.collection.domain.usecase.ViewItemUseCase
import com.baidu.netdisk.tv.collection.grid.CardLayoutFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.ListFragmentStarterBase
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CompositeUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.UseCaseRouter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ApplyFileFilterUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.DestroyAllLoadersUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ListRefreshUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.LoaderDestroyUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.NetworkCheckUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.PopAndDestroyHistoryUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.PushHistoryStackUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ReconcileSelectionUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ScrollToTopUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.TrueUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListHeaderContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListTopBarContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.ItemCardLayoutFactory
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.UbcReporter
import com.baidu.netdisk.ubc.UbcSession

class CollectionListFragmentStarter(activity: FragmentActivity) : ListFragmentStarterBase<CloudFile, CollectionListFragmentStarter.CollectionListFragment>(activity) {

    /**
     * Cases are attached to each integer key through chained addCase calls, in the order written
     * below.
     */
    override fun getRouter(): UseCaseRouter {
        val useCaseRouter = UseCaseRouter()
        useCaseRouter.getOrCreateCaseList(10)
            .addCase(ClearLoadingStateUseCase())
        // Key 0 chains directory setup, root loading, current-directory loading and the
        // FetchDataUseCases refresh case, ending with TrueUseCase.
        useCaseRouter.getOrCreateCaseList(0)
            .addCase(SetupCurrentDirectoryUseCase())
            .addCase(LoadRootDirectoryUseCase())
            .addCase(useCaseRouter.getUseCase(LoadCurrentDirectoryUseCase::class.java))
            .addCase(useCaseRouter.getUseCase(FetchDataUseCases::class.java).listRefreshUseCase)
            .addCase(TrueUseCase())
        // Key 12 wraps current-directory loading in a composite, then adds a newly built
        // ListRefreshUseCase and the FetchDataUseCases diff case, whereas key 0 uses the
        // FetchDataUseCases refresh case.
        useCaseRouter.getOrCreateCaseList(12)
            .addCase(CompositeUseCase().addUseCases(
                useCaseRouter.getUseCase(LoadCurrentDirectoryUseCase::class.java),
            ))
            .addCase(ListRefreshUseCase())
            .addCase(useCaseRouter.getUseCase(FetchDataUseCases::class.java).fileDiffUseCase)
        useCaseRouter.getOrCreateCaseList(10)

        // Key 15 closes the cursor and destroys the loader before destroying all loaders.
        useCaseRouter.getOrCreateCaseList(15)
            .addCase(CloseCursorUseCase())
            .addCase(LoaderDestroyUseCase())
            .addCase(DestroyAllLoadersUseCase())

        // Key 1 uses the ViewItemUseCase fetched from the router.
        useCaseRouter.getOrCreateCaseList(1)
            .addCase(useCaseRouter.getUseCase(ViewItemUseCase::class.java))

        // Key 3 runs as a single composite in which the history push comes before the directory is
        // set up, loaded and refreshed.
        useCaseRouter.getOrCreateCaseList(3)
            .addCase(CompositeUseCase().addUseCases(
                PushHistoryStackUseCase(),
                SetupCurrentDirectoryUseCase(),
                useCaseRouter.getUseCase(LoadCurrentDirectoryUseCase::class.java),
                useCaseRouter.getUseCase(FetchDataUseCases::class.java).listRefreshUseCase,
            ))

        // 回退到上一级目录
        useCaseRouter.getOrCreateCaseList(7)
            .addCase(CompositeUseCase(1).addUseCases(
                ScrollToTopUseCase(),                   // 滚动到顶部
                CompositeUseCase().addUseCases(
                    PopAndDestroyHistoryUseCase(), // 弹出历史记录
                    useCaseRouter.getUseCase(LoadCurrentDirectoryUseCase::class.java),
                ),
            ))

        // Key 9 holds only EmptyFolderViewUseCase.
        useCaseRouter.getOrCreateCaseList(9)
            .addCase(EmptyFolderViewUseCase())
        // Key 25 puts NetworkCheckUseCase ahead of the FetchDataUseCases directory-load case
        // inside one composite.
        useCaseRouter.getOrCreateCaseList(25)
            .addCase(CompositeUseCase().addUseCases(
                NetworkCheckUseCase(),
                useCaseRouter.getUseCase(FetchDataUseCases::class.java).directoryLoadUseCase,
            ))
        // Key 16 handles the image browser result.
        useCaseRouter.getOrCreateCaseList(16)
            .addCase(ImageBrowserResultUseCase())
        useCaseRouter.getOrCreateCaseList(4)
        // 文件筛选触发
        useCaseRouter.getOrCreateCaseList(28)
            .addCase(CompositeUseCase().addUseCases(
                ApplyFileFilterUseCase(),
                LoaderDestroyUseCase(),
                useCaseRouter.getUseCase(LoadCurrentDirectoryUseCase::class.java),
            ))
        // Key 23 registers thumbnail preloading before video preloading.
        useCaseRouter.getOrCreateCaseList(23)
            .addCase(PreloadThumbnailUseCase())
            .addCase(PreloadVideoUseCase())
        // Key 24 holds only ReconcileSelectionUseCase.
        useCaseRouter.getOrCreateCaseList(24)
            .addCase(ReconcileSelectionUseCase())
        return useCaseRouter
    }

    /**
     * Cards come from an ItemCardLayoutFactory with this module's CardLayoutFactory added to it.
     */
    override fun getLayoutFactory(): IListLayoutFactory<CloudFile> {
        return ItemCardLayoutFactory<CloudFile>().apply {
            addLayoutFactories(CardLayoutFactory())
        }
    }

    /**
     * A new header container is built on each call.
     */
    override fun getExtraView(): ListHeaderContainer {
        return ListHeaderContainer()
    }

    /**
     * The selection bar is a SelectionBottomView built on the starter's activity.
     */
    override fun getSelectionView(): ISelectionFunctionView<CloudFile>? {
        return SelectionBottomView(activity)
    }

    /**
     * Passing false keeps drag selection enabled for this list.
     */
    override fun getConfig(): FragmentConfig {
        return FragmentConfig(disableDragSelect = false)
    }

    /**
     * Every item click is reported to UbcReporter under the FILE page with the current tab
     * session, and the isVideoType flag is passed along unchanged.
     */
    override fun configItemClickListener(): ((CloudFile, Boolean) -> Unit)? {
        return { file, isVideoType ->
            UbcReporter.reportItemClick(TvUbcPage.FILE, file, isVideoType, UbcSession.tabContext)
        }
    }

    /**
     * A new top-bar container is built on each call.
     */
    override fun getExtraViewConfig(): ListTopBarContainer {
        return ListTopBarContainer()
    }

    /**
     * Returns the class whose name CollectionListService.fragmentFactory recognises.
     */
    override fun getFragmentClass(): Class<CollectionListFragment> {
        return CollectionListFragment::class.java
    }

    /**
     * Adds nothing to FileListFragment; its distinct class name is what the service's factory
     * matches on.
     */
    class CollectionListFragment(builder: FileListFragment.Builder<CloudFile>) : FileListFragment<CloudFile>(builder)

}
