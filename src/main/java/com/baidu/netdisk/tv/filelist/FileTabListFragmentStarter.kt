/*
 * Configures the cloud-file list for the TV all-files tab by overriding the hooks of
 * ListFragmentStarterBase. getRouter builds a UseCaseRouter that maps integer keys to ordered case
 * lists, and some entries are CompositeUseCase bundles that count as one entry. The other
 * overrides supply the pieces around the list: a grid card layout, a refresh header, a
 * history-path top bar, a selection view and a click reporter. The fragment type passed to the
 * base is the empty nested subclass FileTabListFragment.
 */
package com.baidu.netdisk.tv.filelist

import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.filelist.domain.usecases.AddHeaderFooterUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.AddHistoryPathUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.CloseCursorUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.CreateFileListPageStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.EmptyFolderViewUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FetchDataUseCases
import com.baidu.netdisk.tv.filelist.domain.usecases.FileListLoadFinishStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FileListStartLoadStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FolderChangeStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FolderDisplayStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FolderNoFileStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.ImageBrowserResultUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.LoadCurrentDirectoryUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.NoOpUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.OpenFileUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.OpenRootDirectoryUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.PreloadImageUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.PreloadVideoUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.ResetCursorStateUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.SetupCurrentDirectoryUseCase
import com.baidu.netdisk.tv.filelist.ui.refreshheader.HeaderViewFactory
import com.baidu.netdisk.tv.filelist.ui.selectionfunction.SelectionFunctionView
import com.baidu.netdisk.tv.filelist.ui.TvGridLayoutFactory
import com.baidu.netdisk.tv.filelist.ui.topbar.HistoryPathTopBarFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.ListFragmentStarterBase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CompositeUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.UseCaseRouter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ApplyFileFilterUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ClearFlagUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.DestroyAllLoadersUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ListRefreshUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.LoaderDestroyUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.NetworkCheckUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.PopAndDestroyHistoryUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.PushHistoryStackUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ReconcileSelectionUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.ScrollToTopUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase.SetFlagUseCase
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

/**
 * TV全部文件列表启动器
 *
 */
class FileTabListFragmentStarter(activity: FragmentActivity)
    : ListFragmentStarterBase<CloudFile, FileTabListFragmentStarter.FileTabListFragment>(activity) {

    override fun getConfig(): FragmentConfig {
        // Only showTitle is set here, and it is set to false; every other FragmentConfig field
        // keeps its default.
        return FragmentConfig(showTitle = false)
    }

    /**
     * A new router is built on each call inside apply. addCase returns the list, so calls can be
     * chained, and cases are appended in the order written.
     */
    override fun getRouter(): UseCaseRouter = UseCaseRouter().apply {
        // 添加统计用例
        getOrCreateCaseList(10).addCase(CreateFileListPageStatisticsUseCase())

        // This is the longest list. Directory setup comes before the root directory is opened and
        // loaded, the request-list case follows the load, and the finish statistics come after the
        // request. History path, header/footer and folder-display cases sit at the end.
        getOrCreateCaseList(0)
            .addCase(SetupCurrentDirectoryUseCase())
            .addCase(FileListStartLoadStatisticsUseCase())
            .addCase(OpenRootDirectoryUseCase())
            .addCase(getUseCase(LoadCurrentDirectoryUseCase::class.java))
            .addCase(getUseCase(FetchDataUseCases::class.java).requestListUseCase)
            .addCase(FileListLoadFinishStatisticsUseCase())
            .addCase(getUseCase(NoOpUseCase::class.java))
            .addCase(TrueUseCase())
            .addCase(getUseCase(AddHistoryPathUseCase::class.java))
            .addCase(AddHeaderFooterUseCase())
            .addCase(FolderDisplayStatisticsUseCase())

        // The composite wraps four steps, so this list holds three entries: the composite,
        // ListRefreshUseCase and the diff case from FetchDataUseCases. List 19 holds the same
        // four-step composite without the refresh and diff entries.
        getOrCreateCaseList(12)
            .addCase(
                CompositeUseCase().addUseCases(
                    ResetCursorStateUseCase(),
                    LoaderDestroyUseCase(),
                    getUseCase(LoadCurrentDirectoryUseCase::class.java),
                    DestroyAllLoadersUseCase()
                )
            )
            .addCase(ListRefreshUseCase())
            .addCase(getUseCase(FetchDataUseCases::class.java).diffUseCase)

        // This call adds no case to key 10, so the statistics case added at the top of the method
        // is the only one added to that key.
        getOrCreateCaseList(10)

        getOrCreateCaseList(17)
            .addCase(getUseCase(NoOpUseCase::class.java))

        getOrCreateCaseList(13)
            // 添加文件夹无文件统计
            .addCase(FolderNoFileStatisticsUseCase())

        // The cursor is closed first, then loaders are destroyed, one at a time before all of
        // them.
        getOrCreateCaseList(15)
            .addCase(CloseCursorUseCase())
            .addCase(LoaderDestroyUseCase())
            .addCase(DestroyAllLoadersUseCase())

        getOrCreateCaseList(1)
            .addCase(getUseCase(OpenFileUseCase::class.java))

        // The history stack push is the first step in this composite, placed before the current
        // directory is set up and loaded. The folder-change statistics come last.
        getOrCreateCaseList(3)
            .addCase(
                CompositeUseCase().addUseCases(
                    PushHistoryStackUseCase(),
                    SetupCurrentDirectoryUseCase(),
                    getUseCase(LoadCurrentDirectoryUseCase::class.java),
                    getUseCase(FetchDataUseCases::class.java).requestListUseCase,
                    getUseCase(NoOpUseCase::class.java),
                    getUseCase(AddHistoryPathUseCase::class.java),
                    FolderChangeStatisticsUseCase()
                )
            )

        // The outer composite gets the argument 1 and holds two entries: ScrollToTopUseCase and an
        // inner four-step composite that starts by popping history.
        getOrCreateCaseList(7)
            .addCase(
                CompositeUseCase(1).addUseCases(
                    ScrollToTopUseCase(),
                    CompositeUseCase().addUseCases(
                        PopAndDestroyHistoryUseCase(),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java),
                        getUseCase(NoOpUseCase::class.java),
                        getUseCase(AddHistoryPathUseCase::class.java)
                    )
                )
            )

        // Keys 5 and 6 mirror each other. Each runs NoOp first, and they differ only in whether
        // the flag is then set or cleared.
        getOrCreateCaseList(5)
            .addCase(getUseCase(NoOpUseCase::class.java))
            .addCase(SetFlagUseCase())

        getOrCreateCaseList(6)
            .addCase(getUseCase(NoOpUseCase::class.java))
            .addCase(ClearFlagUseCase())

        getOrCreateCaseList(9).addCase(EmptyFolderViewUseCase())

        // NetworkCheckUseCase runs before the refresh case inside the same composite, ahead of
        // NoOp and the history-path case.
        getOrCreateCaseList(25)
            .addCase(
                CompositeUseCase().addUseCases(
                    NetworkCheckUseCase(),
                    getUseCase(FetchDataUseCases::class.java).refreshUseCase,
                    getUseCase(NoOpUseCase::class.java),
                    getUseCase(AddHistoryPathUseCase::class.java)
                )
            )
        // This runs only after key 25 has its composite, so whatever copyCases reads from key 25
        // already includes it.
        getOrCreateCaseList(8).copyCases(25)

        // Key 30 is requested with no case added. The same holds for keys 4, 20 and 21 below.
        getOrCreateCaseList(30)

        getOrCreateCaseList(16)
            .addCase(ImageBrowserResultUseCase())

        getOrCreateCaseList(4)

        // This composite matches the first entry of key 12 step for step.
        getOrCreateCaseList(19)
            .addCase(
                CompositeUseCase().addUseCases(
                    ResetCursorStateUseCase(),
                    LoaderDestroyUseCase(),
                    getUseCase(LoadCurrentDirectoryUseCase::class.java),
                    DestroyAllLoadersUseCase()
                )
            )

        // 动态配置筛选状态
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

        // The image preload case is added before the video preload case.
        getOrCreateCaseList(23)
            .addCase(PreloadImageUseCase())
            .addCase(PreloadVideoUseCase())

        getOrCreateCaseList(24)
            .addCase(ReconcileSelectionUseCase())

        getOrCreateCaseList(29).addCase(getUseCase(NoOpUseCase::class.java))
    }

    /**
     * Cards come from ItemCardLayoutFactory with TvGridLayoutFactory as its single registered
     * layout.
     */
    override fun getLayoutFactory(): IListLayoutFactory<CloudFile> =
        ItemCardLayoutFactory<CloudFile>().apply {
            // The explicit interface type lets the grid factory be passed where addLayoutFactories
            // expects IListLayoutFactory<CloudFile>.
            val layoutFactory: IListLayoutFactory<CloudFile> = TvGridLayoutFactory()
            addLayoutFactories(layoutFactory)
        }

    override fun getExtraView(): ListHeaderContainer = ListHeaderContainer().apply {
            // HeaderViewFactory is the only factory registered on the header container.
            registerFactories(HeaderViewFactory())
        }

    /**
     * The activity given to the starter's constructor is passed straight to the selection view.
     */
    override fun getSelectionView(): ISelectionFunctionView<CloudFile> = SelectionFunctionView(activity)

    /**
     * Each click forwards the file and its selection flag to UbcReporter, tagged with the FILE
     * page and the current tab context from UbcSession.
     */
    override fun configItemClickListener(): ((CloudFile, Boolean) -> Unit)? = { file, isSelected ->
        UbcReporter.reportFileClick(TvUbcPage.FILE, file, isSelected, UbcSession.tabContext)
    }

    override fun getExtraViewConfig(): ListTopBarContainer {
        return ListTopBarContainer().apply {
            // HistoryPathTopBarFactory is the only top-bar factory registered.
            registerFactories(HistoryPathTopBarFactory())
        }
    }

    override fun getFragmentClass(): Class<FileTabListFragment>
        = FileTabListFragment::class.java

    /**
     * The subclass adds no members and only passes the builder up. It gives getFragmentClass and
     * the base class's type parameter a distinct type.
     */
    class FileTabListFragment(builder: FileListFragment.Builder<CloudFile>):
        FileListFragment<CloudFile>(builder)
}
