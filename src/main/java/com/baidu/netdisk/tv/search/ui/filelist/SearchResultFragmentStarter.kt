package com.baidu.netdisk.tv.search.ui.filelist

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.search.domain.usecase.ClearItemsUseCase
import com.baidu.netdisk.tv.search.domain.usecase.EmptyFolderUseCase
import com.baidu.netdisk.tv.search.domain.usecase.ExtraCursorUseCase
import com.baidu.netdisk.tv.search.domain.usecase.ExtraViewInitUseCase
import com.baidu.netdisk.tv.search.domain.usecase.FetchDataUseCases
import com.baidu.netdisk.tv.search.domain.usecase.FileOpener
import com.baidu.netdisk.tv.search.domain.usecase.CloseCursorUseCase
import com.baidu.netdisk.tv.search.domain.usecase.ImageBrowserResultUseCase
import com.baidu.netdisk.tv.search.domain.usecase.LoadCurrentDirectoryUseCase
import com.baidu.netdisk.tv.search.domain.usecase.PreloadThumbnailUseCase
import com.baidu.netdisk.tv.search.domain.usecase.PreloadVideoUseCase
import com.baidu.netdisk.tv.search.domain.usecase.ResultClickUseCase
import com.baidu.netdisk.tv.search.domain.usecase.SetupCurrentDirectoryUseCase
import com.baidu.netdisk.tv.search.ui.filelist.header.HeaderViewFactory
import com.baidu.netdisk.tv.search.ui.filelist.selection.SelectionBottomView
import com.baidu.netdisk.tv.search.ui.topbar.FilePathTopBarFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.ListFragmentStarterBase
import com.baidu.netdisk.tv.uiframework.cursorlist.config.ListConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CompositeUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.UseCaseRouter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ApplyFileFilterUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ClearFlagUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.DestroyAllLoadersUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.LoaderDestroyUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.NetworkCheckUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.PopAndDestroyHistoryUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.PushHistoryStackUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ReconcileSelectionUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ScrollToTopUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.SetFlagUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.TrueUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.EmptyStateSwitcher
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListHeaderContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListTopBarContainer
import com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction.ISelectionFunctionView
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListRecyclerView
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.ItemCardLayoutFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.TabContext
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.UbcReporter

class SearchResultFragmentStarter(activity: FragmentActivity) :
    ListFragmentStarterBase<CloudFile, SearchResultFragmentStarter.SearchResultListFragment>(activity) {

    override fun createConfig(): ListConfig {
        return ListConfig(
            isShowHeaderImportText = false
        )
    }

    override fun createUseCaseRouter(): UseCaseRouter {
        return UseCaseRouter().apply {
            // Routes with no cases are still registered, so those actions resolve to an empty
            // chain here.
            route(10)

            route(31)
                .addCase(ClearItemsUseCase())
                .addCase(SetupCurrentDirectoryUseCase())
                .addCase(ExtraCursorUseCase())
                .addCase(TrueUseCase())
                .addCase(ExtraViewInitUseCase())

            // FetchDataUseCases is fetched through useCase, so each route can reach the same
            // instance's diffUseCase, requestListUseCase and refreshUseCase, assuming useCase
            // caches by class.
            route(0).addCase(
                useCase(FetchDataUseCases::class.java).diffUseCase
            )

            route(10)

            route(17)

            route(15)
                .addCase(CloseCursorUseCase())
                .addCase(LoaderDestroyUseCase())
                .addCase(DestroyAllLoadersUseCase())

            // The click is logged by ResultClickUseCase after FileOpener runs, so whether it runs
            // depends on how the earlier cases return.
            route(1)
                .addCase(
                    useCase(FetchDataUseCases::class.java).diffUseCase
                ).addCase(useCase(FileOpener::class.java))
                .addCase(ResultClickUseCase())

            // Entering a folder pushes history before the directory is set up and loaded, and the
            // click is logged last.
            route(3)
                .addCase(
                    CompositeUseCase().addUseCases(
                        PushHistoryStackUseCase(),
                        SetupCurrentDirectoryUseCase(),
                        useCase(LoadCurrentDirectoryUseCase::class.java),
                        useCase(FetchDataUseCases::class.java).requestListUseCase,
                        ResultClickUseCase()
                    )
                )

            // The nested composite keeps popping the history and reloading as one step after the
            // scroll to top.
            route(7)
                .addCase(
                    CompositeUseCase<CursorListViewModel<*>>(1).addUseCases(
                        ScrollToTopUseCase(),
                        CompositeUseCase<CursorListViewModel<*>>().addUseCases(
                            PopAndDestroyHistoryUseCase(),
                            useCase(LoadCurrentDirectoryUseCase::class.java)
                        )
                    )
                )

            route(5)
                .addCase(SetFlagUseCase())

            route(6)
                .addCase(ClearFlagUseCase())

            route(9)
                .addCase(
                    EmptyFolderUseCase()
                )

            route(25)
                .addCase(
                    CompositeUseCase<CursorListViewModel<*>>().addUseCases(
                        NetworkCheckUseCase(),
                        useCase(FetchDataUseCases::class.java).refreshUseCase
                    )
                )
            // Route 8 shares the chain of route 25
            link(route(8), 25)

            route(30)

            route(16)
                .addCase(
                    ImageBrowserResultUseCase()
                )

            route(4)

            // The filter is applied and the old loader destroyed before the directory is loaded
            // again, so the reload picks up the new filter.
            route(28)
                .addCase(
                    CompositeUseCase<CursorListViewModel<*>>().addUseCases(
                        ApplyFileFilterUseCase(),
                        LoaderDestroyUseCase(),
                        useCase(LoadCurrentDirectoryUseCase::class.java)
                    )
                )

            route(20)

            route(21)

            route(23)
                .addCase(
                    PreloadThumbnailUseCase()
                )
                .addCase(
                    PreloadVideoUseCase()
                )

            route(24)
                .addCase(
                    ReconcileSelectionUseCase()
                )

            route(29)
        }
    }

    override fun createListLayoutFactory(): IListLayoutFactory<CloudFile> {
        val itemCardLayoutFactory = ItemCardLayoutFactory<CloudFile>()
        itemCardLayoutFactory.setLayoutFactory(SearchGridLayoutFactory())
        return itemCardLayoutFactory
    }

    override fun createHeaderView(): ListHeaderContainer {
        return ListHeaderContainer().apply {
            setHeaderViewFactory(HeaderViewFactory())
        }
    }

    override fun createSelectionView(): ISelectionFunctionView<CloudFile> {
        return SelectionBottomView(
            activity as Activity
        )
    }

    override fun configItemClickListener(): (CloudFile, Boolean) -> Unit {
        return { file, isCursor ->
            val tabContext = TabContext()
            UbcReporter.reportItemClick(
                TvUbcPage.SEARCH,
                file,
                isCursor,
                tabContext
            )
        }
    }

    override fun createTopBar(): ListTopBarContainer {
        return ListTopBarContainer().apply {
            setTopBarFactory(FilePathTopBarFactory())
        }
    }

    override fun getFragmentClass(): Class<SearchResultListFragment> {
        return SearchResultListFragment::class.java
    }

    /**
     * Builds the fragment from a fresh router and views each call. The two callbacks switch
     * between the empty page and the list.
     */
    fun createFragment(
        showEmpty: () -> Unit,
        showNormalList: () -> Unit
    ): Fragment {
        val useCaseRouter = createUseCaseRouter()
        val config = createConfig()
        val factory = createListLayoutFactory()
        val selectionView = createSelectionView()
        val headerView = createHeaderView()
        val topBar = createTopBar()
        val emptyStateSwitcher = EmptyStateSwitcher(showEmpty, showNormalList)

        val onItemClick = configItemClickListener()

        return FileListFragment.Builder<CloudFile>(
            config = config,
            useCaseRouter = useCaseRouter,
            factory = factory,
            selectionView = selectionView,
            headerView = headerView,
            top = topBar,
            emptyStateSwitcher = emptyStateSwitcher,
            onItemClickListener = onItemClick
        ).build(getFragmentClass())
    }

    class SearchResultListFragment(
        builder: FileListFragment.Builder<CloudFile>
    ) : FileListFragment<CloudFile>(builder) {
        override fun showLoadingPage() {
            showLoading()
        }

        /**
         * Left empty, so whoever hides the loading page must do it elsewhere.
         */
        override fun hideLoadingPage() {}

        /**
         * Old observers are removed first, so repeated calls do not stack callbacks.
         */
        fun observeDirChange(onChange: (Boolean) -> Unit) {
            viewModel?.dirChangeLiveData?.removeObservers(this)
            viewModel?.dirChangeLiveData?.observe(this) {
                onChange(it)
            }
        }

        /**
         * This turns auto focus on as a side effect of getting the list view.
         */
        fun getFileListRecyclerView(): FileListRecyclerView {
            setFileListAutoFocus(true)
            return getListView()
        }

        fun getEmptyBtnView() = getEmptyBtn()

        /* 判断是否为根目录 Is Root Directory */
        fun isRootDir(): Boolean {
            // Reports a root directory when there is no view model or state yet.
            return viewModel?.stateLiveData?.value?.isRootDir ?: true
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // 该属性决定FileListFragment中FileListRecyclerView是否自动获焦
            viewModel?.setFileListAutoFocus(false)
        }

        /**
         * Always clears searchInfoLiveData and turns auto focus off. With a null cursor, the old
         * cursor and searchInfo are kept.
         */
        fun setSearchRootDir(
            cursor: CloudFileCursor<CloudFile>?,
            searchInfo: Pair<String, String>
        ) {
            viewModel?.apply {
                this@SearchResultListFragment.setFileListAutoFocus(false)
                searchInfoLiveData.value = null to null
                if (cursor == null) {
                    return
                }
                this.cursor = cursor
                this.searchInfo = searchInfo
            }
        }

        private fun setFileListAutoFocus(isFileListAutoFocus: Boolean) {
            viewModel?.setFileListAutoFocus(isFileListAutoFocus)
        }
    }
}
