/*
 * Supplies the shared cursor-list framework with what the classification album list needs: a
 * router that maps integer action types to ordered chains of use cases, an album card layout,
 * footer and top-bar view factories, a bottom selection view and a click reporter.
 * CommonFragmentService builds one starter per request and calls createFragment, inherited from
 * ListFragmentStarterBase, which yields a CommonFragment. The fragment reads its classification
 * type from its arguments when its view is created. It reports one tab-display statistic the first
 * time it becomes visible with a non-empty cursor.
 */
package com.baidu.netdisk.fileclassfication

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.fileclassfication.domain.FrequencyLimitingRequester
import com.baidu.netdisk.fileclassfication.domain.usecase.AddExtraViewUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.ClearSelectionUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.CloseCursorUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.CloudServiceCheckUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.EmptyViewUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.FetchDataUseCases
import com.baidu.netdisk.fileclassfication.domain.usecase.HistoryPathUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.InitUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.LoadCurrentDirectoryUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.OpenDirStatisticUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.PreloadImageUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.PreloadVideoUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.ScrollActivityResultUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.SetupCurrentDirectoryUseCase
import com.baidu.netdisk.fileclassfication.domain.usecase.ViewItemUseCase
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.fileclassfication.response.LabelInfo
import com.baidu.netdisk.fileclassfication.response.TabInfo
import com.baidu.netdisk.fileclassfication.ui.AlbumListLayoutFactory
import com.baidu.netdisk.fileclassfication.ui.SelectionFunctionBottomView
import com.baidu.netdisk.fileclassfication.ui.footer.FooterViewFactory
import com.baidu.netdisk.fileclassfication.ui.topbar.TopBarViewFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.ListFragmentStarterBase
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
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.ItemCardLayoutFactory
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.UbcReporter
import com.baidu.netdisk.ubc.UbcSession
import com.baidu.netdisk.utils.TimeUtils
import com.google.gson.Gson
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.bralatec.library.objectpersistence.SyncObjectPersistence
import org.json.JSONObject

class CommonFragmentStarter(activity: FragmentActivity) :
    ListFragmentStarterBase<ClassficationAlbum, CommonFragmentStarter.CommonFragment>(activity) {

    override fun getConfig(): FragmentConfig = FragmentConfig(listOf(), listOf(), false)

    // the case lists are keyed by action type
    override fun getRouter() = UseCaseRouter().apply {
        // addCase returns the list so calls chain, and cases under one key are appended in the
        // order written; entries from getUseCase come from the base class instead of being
        // constructed here, and the same classes recur under several keys.
        getOrCreateCaseList(10).addCase(InitUseCase())
        // FetchDataUseCases contributes a different member to each key that uses it: diffUseCase
        // to refresh (12), listUseCase to enter (3) and directoryUseCase to network (25).
        getOrCreateCaseList(0)
            .addCase(SetupCurrentDirectoryUseCase())
            .addCase(CloudServiceCheckUseCase())
            .addCase(getUseCase(LoadCurrentDirectoryUseCase::class.java))
            .addCase(getUseCase(HistoryPathUseCase::class.java))
            .addCase(TrueUseCase())
            .addCase(AddExtraViewUseCase())
        //refresh
        getOrCreateCaseList(12)
            .addCase(CompositeUseCase().addUseCases(DestroyAllLoadersUseCase()))
            .addCase(ListRefreshUseCase())
            .addCase(getUseCase(FetchDataUseCases::class.java).diffUseCase)
        // Key 15 adds CloseCursorUseCase, LoaderDestroyUseCase and DestroyAllLoadersUseCase as
        // three separate cases, in that order.
        getOrCreateCaseList(15)
            .addCase(CloseCursorUseCase())
            .addCase(LoaderDestroyUseCase())
            .addCase(DestroyAllLoadersUseCase())
        //view
        getOrCreateCaseList(1)
            .addCase(getUseCase(ViewItemUseCase::class.java))
        //enter
        getOrCreateCaseList(3)
            .addCase(
                CompositeUseCase().addUseCases(
                    PushHistoryStackUseCase(),
                    SetupCurrentDirectoryUseCase(),
                    getUseCase(LoadCurrentDirectoryUseCase::class.java),
                    getUseCase(HistoryPathUseCase::class.java),
                    getUseCase(OpenDirStatisticUseCase::class.java),
                    getUseCase(FetchDataUseCases::class.java).listUseCase
                )
            )
        //exit
        getOrCreateCaseList(7)
            .addCase(
                CompositeUseCase(1).addUseCases(
                    ScrollToTopUseCase(),
                    CompositeUseCase().addUseCases(
                        PopAndDestroyHistoryUseCase(),
                        getUseCase(HistoryPathUseCase::class.java),
                        getUseCase(LoadCurrentDirectoryUseCase::class.java),
                    )
                )
            )
        getOrCreateCaseList(9).addCase(EmptyViewUseCase())
        // network
        getOrCreateCaseList(25).addCase(
            CompositeUseCase().addUseCases(
                NetworkCheckUseCase(),
                getUseCase(FetchDataUseCases::class.java).directoryUseCase
            )
        )
        getOrCreateCaseList(16)
            .addCase(ScrollActivityResultUseCase())
        getOrCreateCaseList(4)
        // Key 19 groups four steps into one composite case, with ClearSelectionUseCase first and
        // DestroyAllLoadersUseCase after the directory load.
        getOrCreateCaseList(19)
            .addCase(
                CompositeUseCase().addUseCases(
                    ClearSelectionUseCase(),
                    LoaderDestroyUseCase(),
                    getUseCase(LoadCurrentDirectoryUseCase::class.java),
                    DestroyAllLoadersUseCase()
                )
            )
        // Key 28 applies the file filter before the loader is destroyed and the current directory
        // is loaded again.
        getOrCreateCaseList(28).addCase(CompositeUseCase().addUseCases(
            ApplyFileFilterUseCase(),
            LoaderDestroyUseCase(),
            getUseCase(LoadCurrentDirectoryUseCase::class.java)
        ))
        // Key 23 adds image preloading ahead of video preloading; key 24 below holds only
        // selection reconciliation.
        getOrCreateCaseList(23)
            .addCase(PreloadImageUseCase())
            .addCase(PreloadVideoUseCase())

        getOrCreateCaseList(24)
            .addCase(ReconcileSelectionUseCase())
    }

    /**
     * Album rows are drawn by AlbumListLayoutFactory, registered into the generic item-card
     * factory.
     */
    override fun getLayoutFactory(): IListLayoutFactory<ClassficationAlbum> {
        return ItemCardLayoutFactory<ClassficationAlbum>().apply {
            addLayoutFactories(AlbumListLayoutFactory())
        }
    }

    /**
     * The header container returned here registers FooterViewFactory.
     */
    override fun getExtraView(): ListHeaderContainer {
        return ListHeaderContainer().apply {
            registerFactories(FooterViewFactory())
        }
    }

    override fun getSelectionView(): ISelectionFunctionView<ClassficationAlbum> {
        return SelectionFunctionBottomView(activity)
    }

    /**
     * Each item click is reported for the file page with the album's cloud file, the operateAll
     * flag passed in by the framework, and the current tab context from UbcSession.
     */
    override fun configItemClickListener(): ((ClassficationAlbum, operateAll: Boolean) -> Unit)? {
        return { album, operateAll ->
            UbcReporter.reportFileClick(TvUbcPage.FILE, album.cloudFile, operateAll, UbcSession.tabContext)
        }
    }

    override fun getExtraViewConfig(): ListTopBarContainer? {
        return ListTopBarContainer().apply {
            registerFactories(TopBarViewFactory())
        }
    }

    /**
     * CommonFragmentService's factory matches on this same class name to rebuild the fragment.
     */
    override fun getFragmentClass(): Class<CommonFragment> = CommonFragment::class.java

    /**
     * The list fragment for this starter; its fields are per instance and not saved, so a newly
     * created fragment starts with isStatistic false and can report again.
     */
    @Tag("CommonFragment")
    class CommonFragment(
        builder: FileListFragment.Builder<ClassficationAlbum>
    ) : FileListFragment<ClassficationAlbum>(builder) {

        /**
         * Set to true after the first viewStatic attempt, whether or not a report was sent, which
         * stops further reports from this instance.
         */
        private var isStatistic = false
        /**
         * Classification type read in onViewCreated and used by viewStatic to pick the matching
         * tab.
         */
        private var type = 0

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Falls back to 0 both when arguments is null and when the key is absent.
            type = arguments?.getInt("extra_classification_type", 0) ?: 0
            // Skipped when the fragment is not attached to an activity.
            activity?.let { FrequencyLimitingRequester.tryRequest(type, it) }
        }

        fun userVisibleHintCallback(isVisibleHint: Boolean) {
            // The hint is recorded in arguments even when no statistic follows; nothing is stored
            // if arguments is null.
            arguments?.putBoolean("extra_fragment_user_hint", isVisibleHint)
            if (!isStatistic && isVisibleHint) {
                // Count is the row count of the cursor in the second slot of the current cursor
                // pair; any missing link gives 0, which suppresses the report and leaves
                // isStatistic false, so a later visible callback can still report.
                val count = viewModel?.currentCursorLiveData?.value?.second?.count ?: 0
                if (count != 0) {
                    context?.let { viewStatic(it, count, type) }
                }
            }
        }

        private fun viewStatic(context: Context, exposeCount: Int, type: Int) {
            val classficationAlbumList: List<LabelInfo>?

            val label = viewModel?.stateLiveData?.value?.currentDir

            // When this yields null, the label list below is null as well.
            val tabInfo =
                SyncObjectPersistence(context).get("key_tab_list", TabInfo::class.java)
            // Each tab's pos is its index in the stored list: with tabs of types 3 and 7, a
            // fragment of type 7 gets pos 1.
            classficationAlbumList = tabInfo?.list?.mapIndexed { index, tab ->
                LabelInfo(tab.typeName, index, tab.type)
            }

            val result = try {
                // first throws NoSuchElementException when no tab has this type; the catch turns
                // that into a failure, so no report is sent. When the list itself is null, item is
                // null and the fields fall back to empty strings and 0.
                val item = classficationAlbumList?.first { it.type == type }
                // Gson serializes the whole label list, so label_menu carries a JSON array as a
                // string inside the outer object; a null list becomes the text null.
                val tabName = Gson().toJson(classficationAlbumList)
                d("tabName from task:$tabName")
                success(JSONObject().apply {
                    put("tab_display_name", item?.labelName ?: "")
                    val uid = AccountUtils.getInstance().uid
                    put("uniqid", uid + "_" + TimeUtils.getTime())
                    put("current_label_name",  item?.labelName ?: "")
                    put("current_label_pos", item?.pos ?: 0)
                    // Page type is 1 when there is no current directory or its cloud path is null
                    // or empty, and 0 otherwise.
                    put("current_page_type", if (label == null || TextUtils.isEmpty(label.cloudFile.path)) 1 else 0)
                    put("ret_count", exposeCount)
                    put("label_menu", tabName)
                })
            } catch (t: Throwable) {
                e(t)
                failure(t)
            }
            // Only a successful JSON object is reported; a failure was already logged through
            // e(t).
            successOrNull(result)?.let {
                UBCStatistics.report(
                    "4735",
                    "home",
                    "",
                    "",
                    "tab_display",
                    "",
                    it
                )
            }
            isStatistic = true
        }

    }
}
