/*
 * Configures a cursor-backed list screen of CloudFile items for the base starter: its config, item
 * layout, header, history-path top bar, selection view and click reporter. Its main job is
 * building the UseCaseRouter, which maps integer ids to groups of use cases. All groups are filled
 * in one pass inside getRouter, where a group may be declared twice, left empty, or filled from
 * another group. The same composite of cursor reset, loader teardown and directory load is rebuilt
 * in more than one group. FileListService looks up the nested fragment class by its name.
 */
package com.baidu.netdisk.tv.filelist

import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.filelist.domain.usecases.EmptyFolderViewUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FetchDataUseCases
import com.baidu.netdisk.tv.filelist.domain.usecases.FolderChangeStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FolderDisplayStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.FolderNoFileStatisticsUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.AddHeaderFooterUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.CloseCursorUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.ImageBrowserResultUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.LoadCurrentDirectoryUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.NoOpUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.OpenFileUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.OpenRootDirectoryUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.PreloadImageUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.PreloadVideoUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.ResetCursorStateUseCase
import com.baidu.netdisk.tv.filelist.domain.usecases.SetupCurrentDirectoryUseCase
import com.baidu.netdisk.tv.filelist.ui.TvGridLayoutFactory
import com.baidu.netdisk.tv.filelist.ui.refreshheader.HeaderViewFactory
import com.baidu.netdisk.tv.filelist.ui.selectionfunction.SelectionFunctionView
import com.baidu.netdisk.tv.filelist.ui.topbar.HistoryPathTopBarFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.ListFragmentStarterBase
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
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
 * The type arguments bind the base starter to CloudFile items and to the nested fragment class.
 */
class OpenFileListFragmentStarter(activity: FragmentActivity) : ListFragmentStarterBase<CloudFile, OpenFileListFragmentStarter.OpenFileListFragmentWithoutBar>(activity) {
    /**
     * Only usePagingSource is passed by name, so any other FragmentConfig parameters keep their
     * default values.
     */
    override fun getConfig(): FragmentConfig {
        return FragmentConfig(usePagingSource = false)
    }

    /**
     * Each call builds a new router. Use cases constructed directly here are new instances; those
     * from getUseCase come from the base class lookup.
     */
    override fun getRouter(): UseCaseRouter {
        // Each getOrCreateCaseList(id) call registers or returns the group for that id, and cases in a group are
        // added in the order shown. Some ids, such as 10, 30, 4, 20 and 21, are only declared and
        // get no cases here.
        return UseCaseRouter().apply {
            getOrCreateCaseList(10)

            // Group 0 adds directory setup and root opening ahead of loading the current directory
            // and requesting the list. TrueUseCase and the header and footer come next, and
            // display statistics last. FetchDataUseCases supplies three members across groups:
            // requestListUseCase here and in group 3, diffUseCase in group 12, and refreshUseCase
            // in group 25.
            getOrCreateCaseList(0).apply {
                addCase(SetupCurrentDirectoryUseCase())
                addCase(OpenRootDirectoryUseCase())
                addCase(getUseCase(LoadCurrentDirectoryUseCase::class.java))
                val fetchDataUseCases = getUseCase(FetchDataUseCases::class.java)
                addCase(fetchDataUseCases.requestListUseCase)
                addCase(TrueUseCase())
                addCase(AddHeaderFooterUseCase())
                addCase(FolderDisplayStatisticsUseCase())
            }

            // Group 12 wraps the reset-and-reload steps in one CompositeUseCase, then adds a list
            // refresh and the diff step. Group 19 repeats the same composite without those two.
            // Group 28 replaces the cursor reset with a file filter and leaves out the final
            // DestroyAllLoadersUseCase.
            getOrCreateCaseList(12).apply {
                addCase(
                    CompositeUseCase().addUseCases(
                        ResetCursorStateUseCase(),
                        LoaderDestroyUseCase(),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java),
                        DestroyAllLoadersUseCase()
                    )
                )
                addCase(ListRefreshUseCase())
                val fetchDataUseCases = getUseCase(FetchDataUseCases::class.java)
                addCase(fetchDataUseCases.diffUseCase)
            }

            // Repeats the id 10 declaration from the top of the router. Because
            // getOrCreateCaseList returns an existing group, this adds nothing.
            getOrCreateCaseList(10)

            // Groups 17 and 29, and the first case of groups 5 and 6, all use the NoOpUseCase
            // obtained through getUseCase.
            getOrCreateCaseList(17).apply {
                addCase(getUseCase(NoOpUseCase::class.java))
            }

            getOrCreateCaseList(13).apply {
                addCase(FolderNoFileStatisticsUseCase())
            }

            // Group 15 tears down in three steps: close the cursor, destroy the loader, then
            // destroy all loaders.
            getOrCreateCaseList(15).apply {
                addCase(CloseCursorUseCase())
                addCase(LoaderDestroyUseCase())
                addCase(DestroyAllLoadersUseCase())
            }

            getOrCreateCaseList(1).apply {
                addCase(getUseCase(OpenFileUseCase::class.java))
            }

            // Group 3 mirrors group 7. It pushes onto the history stack before setting up and
            // loading the current directory, then requests the list and records folder-change
            // statistics, all inside one composite.
            getOrCreateCaseList(3).apply {
                addCase(
                    CompositeUseCase().addUseCases(
                        PushHistoryStackUseCase(),
                        SetupCurrentDirectoryUseCase(),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java),
                        getUseCase(FetchDataUseCases::class.java).requestListUseCase,
                        FolderChangeStatisticsUseCase()
                    )
                )
            }

            // Group 7 nests one composite inside another: after ScrollToTopUseCase, the inner
            // composite pops and destroys a history entry and reloads the current directory. The
            // outer one is the only CompositeUseCase here built with an argument.
            getOrCreateCaseList(7).apply {
                addCase(
                    CompositeUseCase(1).addUseCases(
                        ScrollToTopUseCase(),
                        CompositeUseCase().addUseCases(
                            PopAndDestroyHistoryUseCase(),
                            getUseCase(LoadCurrentDirectoryUseCase::class.java)
                        )
                    )
                )
            }

            // Groups 5 and 6 differ only in their second case, SetFlagUseCase versus
            // ClearFlagUseCase, which makes them a set-and-clear pair.
            getOrCreateCaseList(5).apply {
                addCase(getUseCase(NoOpUseCase::class.java))
                addCase(SetFlagUseCase())
            }

            getOrCreateCaseList(6).apply {
                addCase(getUseCase(NoOpUseCase::class.java))
                addCase(ClearFlagUseCase())
            }

            getOrCreateCaseList(9).apply {
                addCase(EmptyFolderViewUseCase())
            }

            // Group 25 puts the network check before the refresh use case inside a single
            // composite.
            getOrCreateCaseList(25).apply {
                addCase(
                    CompositeUseCase().addUseCases(
                        NetworkCheckUseCase(),
                        getUseCase(FetchDataUseCases::class.java).refreshUseCase,
                    )
                )
            }

            // Group 8 gets no cases of its own. copyCases(25) is called only after group 25
            // already holds its network-check composite.
            getOrCreateCaseList(8).copyCases(25)

            getOrCreateCaseList(30)

            getOrCreateCaseList(16).apply {
                addCase(ImageBrowserResultUseCase())
            }

            getOrCreateCaseList(4)

            getOrCreateCaseList(19).apply {
                addCase(
                    CompositeUseCase().addUseCases(
                        ResetCursorStateUseCase(),
                        LoaderDestroyUseCase(),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java),
                        DestroyAllLoadersUseCase()
                    )
                )
            }

            getOrCreateCaseList(28).apply {
                addCase(
                    CompositeUseCase().addUseCases(
                        ApplyFileFilterUseCase(),
                        LoaderDestroyUseCase(),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java)
                    )
                )
            }

            getOrCreateCaseList(20)

            getOrCreateCaseList(21)

            // Group 23 adds image preloading before video preloading.
            getOrCreateCaseList(23).apply {
                addCase(PreloadImageUseCase())
                addCase(PreloadVideoUseCase())
            }

            getOrCreateCaseList(24).apply {
                addCase(ReconcileSelectionUseCase())
            }

            getOrCreateCaseList(29).apply {
                addCase(getUseCase(NoOpUseCase::class.java))
            }
        }
    }

    /**
     * One TvGridLayoutFactory is registered on the card layout factory that builds the CloudFile
     * item views.
     */
    override fun getLayoutFactory(): IListLayoutFactory<CloudFile> {
        return ItemCardLayoutFactory<CloudFile>().apply {
            addLayoutFactories(TvGridLayoutFactory())
        }
    }

    /**
     * The header container gets HeaderViewFactory; getExtraViewConfig below does the same for the
     * top bar with HistoryPathTopBarFactory.
     */
    override fun getExtraView(): ListHeaderContainer {
        return ListHeaderContainer().apply {
            registerFactories(HeaderViewFactory())
        }
    }

    /**
     * The selection view is built with the activity held by the base starter.
     */
    override fun getSelectionView(): ISelectionFunctionView<CloudFile> {
        return SelectionFunctionView(activity)
    }

    /**
     * Each click is reported with page FILE, the clicked file and its Boolean flag.
     * UbcSession.tabContext is read inside the lambda, so every report carries the tab context at
     * click time, not at setup time.
     */
    override fun configItemClickListener(): (CloudFile, Boolean) -> Unit {
        return { file, keepOpen ->
            UbcReporter.reportFileClick(TvUbcPage.FILE, file, keepOpen, UbcSession.tabContext)
        }
    }

    /**
     * The return type is nullable, but this override always returns a container.
     */
    override fun getExtraViewConfig(): ListTopBarContainer? {
        return ListTopBarContainer().apply {
            registerFactories(HistoryPathTopBarFactory())
        }
    }

    /**
     * FileListService's list factory matches on this class's fully qualified name. Renaming or
     * moving the nested class changes which string resolves to this screen.
     */
    override fun getFragmentClass(): Class<OpenFileListFragmentWithoutBar> {
        return OpenFileListFragmentWithoutBar::class.java
    }


    /**
     * Adds no members to FileListFragment; it exists to give this screen its own Class for
     * getFragmentClass and the name lookup.
     */
    class OpenFileListFragmentWithoutBar(builder: FileListFragment.Builder<CloudFile>) :
        FileListFragment<CloudFile>(builder)
}
