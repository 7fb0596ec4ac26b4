/*
 * Builds the search result list fragment by wiring a router of use case lists, a layout factory,
 * header, top bar, selection bar and click reporting into a FileListFragment.Builder.
 * createFragment calls each get method once and hands the results to the builder, so each fragment
 * gets its own router, layout factory and views. The router maps integer keys to ordered lists of
 * use cases; several keys are requested with no cases, and key 8 copies the cases of key 25. The
 * nested SearchResultListFragment adds helpers for feeding in a search cursor, observing loading
 * state and reaching the list view.
 */
package com.baidu.netdisk.tv.search.ui.filelist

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
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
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

    /**
     * Header import text is turned off; the other FragmentConfig fields keep their defaults.
     */
    override fun getConfig(): FragmentConfig {
        return FragmentConfig(
            isShowHeaderImportText = false
        )
    }

    /**
     * Each call builds a new router. addCase returns the list, so calls chain and cases are added
     * in the order written.
     */
    override fun getRouter(): UseCaseRouter {
        return UseCaseRouter().apply {
            getOrCreateCaseList(10)

            getOrCreateCaseList(31)
                .addCase(ClearItemsUseCase())
                .addCase(SetupCurrentDirectoryUseCase())
                .addCase(ExtraCursorUseCase())
                .addCase(TrueUseCase())
                .addCase(ExtraViewInitUseCase())

            // diffUseCase comes from the FetchDataUseCases instance obtained through getUseCase
            // and is added to both key 0 and key 1.
            getOrCreateCaseList(0).addCase(
                getUseCase(FetchDataUseCases::class.java).diffUseCase
            )

            getOrCreateCaseList(10)

            getOrCreateCaseList(17)

            // CloseCursorUseCase returns false only when closing the current cursor throws; the
            // two loader use cases follow it in this list.
            getOrCreateCaseList(15)
                .addCase(CloseCursorUseCase())
                .addCase(LoaderDestroyUseCase())
                .addCase(DestroyAllLoadersUseCase())

            // ResultClickUseCase is added after FileOpener here, and a separate instance also ends
            // the composite of key 3, so both keys include the result_clk reporting step.
            getOrCreateCaseList(1)
                .addCase(
                    getUseCase(FetchDataUseCases::class.java).diffUseCase
                ).addCase(getUseCase(FileOpener::class.java))
                .addCase(ResultClickUseCase())

            // All five steps sit inside one CompositeUseCase, which is the only case added to key
            // 3.
            getOrCreateCaseList(3)
                .addCase(
                    CompositeUseCase().addUseCases(
                        PushHistoryStackUseCase(),
                        SetupCurrentDirectoryUseCase(),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java),
                        getUseCase(FetchDataUseCases::class.java).requestListUseCase,
                        ResultClickUseCase()
                    )
                )

            // An outer CompositeUseCase built with an argument of 1 wraps ScrollToTopUseCase and a
            // nested default CompositeUseCase holding the history pop and directory load.
            getOrCreateCaseList(7)
                .addCase(
                    CompositeUseCase(1).addUseCases(
                        ScrollToTopUseCase(),
                        CompositeUseCase().addUseCases(
                            PopAndDestroyHistoryUseCase(),
                            getUseCase(LoadCurrentDirectoryUseCase::class.java)
                        )
                    )
                )

            getOrCreateCaseList(5)
                .addCase(SetFlagUseCase())

            getOrCreateCaseList(6)
                .addCase(ClearFlagUseCase())

            getOrCreateCaseList(9)
                .addCase(
                    EmptyFolderUseCase()
                )

            // Key 25 is filled here, before key 8 copies its cases just below.
            getOrCreateCaseList(25)
                .addCase(
                    CompositeUseCase().addUseCases(
                        NetworkCheckUseCase(),
                        getUseCase(FetchDataUseCases::class.java).refreshUseCase
                    )
                )
            // Route 8 shares the chain of route 25
            getOrCreateCaseList(8).copyCases(25)

            getOrCreateCaseList(30)

            getOrCreateCaseList(16)
                .addCase(
                    ImageBrowserResultUseCase()
                )

            getOrCreateCaseList(4)

            // Filter application, loader destruction and directory reload are grouped in one
            // composite for key 28.
            getOrCreateCaseList(28)
                .addCase(
                    CompositeUseCase().addUseCases(
                        ApplyFileFilterUseCase(),
                        LoaderDestroyUseCase(),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java)
                    )
                )

            getOrCreateCaseList(20)

            getOrCreateCaseList(21)

            // Key 23 gets two separate cases, thumbnail preloading then video preloading, rather
            // than one composite.
            getOrCreateCaseList(23)
                .addCase(
                    PreloadThumbnailUseCase()
                )
                .addCase(
                    PreloadVideoUseCase()
                )

            getOrCreateCaseList(24)
                .addCase(
                    ReconcileSelectionUseCase()
                )

            getOrCreateCaseList(29)
        }
    }

    /**
     * SearchGridLayoutFactory is the only factory registered on the ItemCardLayoutFactory.
     */
    override fun getLayoutFactory(): IListLayoutFactory<CloudFile> {
        val itemCardLayoutFactory = ItemCardLayoutFactory<CloudFile>()
        itemCardLayoutFactory.addLayoutFactories(SearchGridLayoutFactory())
        return itemCardLayoutFactory
    }

    /**
     * The header container gets HeaderViewFactory as its only registered factory.
     */
    override fun getExtraView(): ListHeaderContainer {
        return ListHeaderContainer().apply {
            registerFactories(HeaderViewFactory())
        }
    }

    override fun getSelectionView(): ISelectionFunctionView<CloudFile> {
        return SelectionBottomView(
            activity
        )
    }

    /**
     * The returned lambda creates a fresh TabContext on each click and reports the file and its
     * isCursor flag under the SEARCH page.
     */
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

    /**
     * The top bar container gets FilePathTopBarFactory as its only registered factory.
     */
    override fun getExtraViewConfig(): ListTopBarContainer {
        return ListTopBarContainer().apply {
            registerFactories(FilePathTopBarFactory())
        }
    }

    override fun getFragmentClass(): Class<SearchResultListFragment> {
        return SearchResultListFragment::class.java
    }

    /**
     * showEmpty and showNormalList are wrapped in an EmptyStateSwitcher and passed to the builder
     * as stateCallbacks.
     */
    fun createFragment(
        showEmpty: () -> Unit,
        showNormalList: () -> Unit
    ): Fragment {
        val useCaseRouter = getRouter()
        val config = getConfig()
        val factory = getLayoutFactory()
        val selectionView = getSelectionView()
        val headerView = getExtraView()
        val topBar = getExtraViewConfig()
        val emptyStateSwitcher = EmptyStateSwitcher(showEmpty, showNormalList)

        val onItemClick = configItemClickListener()

        // build is given the SearchResultListFragment class from getFragmentClass along with every
        // piece assembled above.
        return FileListFragment.Builder<CloudFile>(
            fileListConfig = config,
            useCaseRouter = useCaseRouter,
            listLayoutFactory = factory,
            bottomSelectionView = selectionView,
            headerManager = headerView,
            topBarFactory = topBar,
            stateCallbacks = emptyStateSwitcher,
            itemSelectListener = onItemClick
        ).build(getFragmentClass())
    }

    /**
     * Search variant of FileListFragment: showLoadingPage delegates to showLoading, and
     * hideLoadingPage is overridden with an empty body.
     */
    class SearchResultListFragment(
        builder: FileListFragment.Builder<CloudFile>
    ) : FileListFragment<CloudFile>(builder) {
        override fun showLoadingPage() {
            showLoading()
        }

        override fun hideLoadingPage() {}

        /**
         * Observers owned by this fragment are removed first, so repeated calls leave only the
         * latest onChange attached; nothing is observed while viewModel is null.
         */
        fun observeDirChange(onChange: (Boolean) -> Unit) {
            viewModel?.loadingLiveData?.removeObservers(this)
            viewModel?.loadingLiveData?.observe(this) {
                onChange(it)
            }
        }

        /**
         * Turns list auto-focus on as a side effect before returning the list view.
         */
        fun getFileListRecyclerView(): FileListRecyclerView {
            setFileListAutoFocus(true)
            return getListView()
        }

        fun getEmptyBtnView() = getEmptyBtn()

        /* 判断是否为根目录 Is Root Directory */
        fun isRootDir(): Boolean {
            // Falls back to true when the view model or its current state is not available.
            return viewModel?.stateLiveData?.value?.isRootDir() ?: true
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // 该属性决定FileListFragment中FileListRecyclerView是否自动获焦
            setFileListAutoFocus(false)
        }

        /**
         * On every call with a view model, auto-focus is switched off and searchInfoLiveData is
         * reset to a pair of nulls. Only a non-null cursor then stores searchInfo and passes the
         * cursor to onCursorLoaded; with no view model nothing happens.
         */
        fun setSearchRootDir(
            cursor: CloudFileCursor<CloudFile>?,
            searchInfo: Pair<String, String>
        ) {
            viewModel?.apply {
                this@SearchResultListFragment.setFileListAutoFocus(false)
                searchInfoLiveData.value = null to null
                // This return leaves setSearchRootDir itself because apply is inline; with a null
                // cursor, searchInfo keeps its previous value.
                if (cursor == null) {
                    return
                }
                this@SearchResultListFragment.searchInfo = searchInfo
                onCursorLoaded(cursor)
            }
        }
    }
}
