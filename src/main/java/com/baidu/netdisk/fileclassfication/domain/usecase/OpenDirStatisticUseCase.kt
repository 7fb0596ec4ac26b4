/*
 * Sends two analytics events for a classification tab page through UBCStatistics under id "4735":
 * a "tab_open" event on each execute call, and a "tab_display" event the first time a non-null
 * cursor arrives on the view model's cursor stream. Both look up the tab by the
 * "extra_classification_type" fragment argument in the tab list saved under "key_tab_list",
 * turning each entry into a LabelInfo that carries its list index. A BooleanRef made on each
 * execute call is shared with the observer, so each registration reports display at most once. Any
 * exception while building a payload is logged and that event is skipped.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.content.Context
import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.fileclassfication.response.LabelInfo
import com.baidu.netdisk.fileclassfication.response.TabInfo
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.TimeUtils
import com.google.gson.Gson
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.bralatec.library.objectpersistence.OriginalSpUtil
import kotlin.Pair
import kotlin.jvm.internal.Ref
import org.json.JSONObject

@Tag("OpenDirStatistic")
class OpenDirStatisticUseCase : CursorListUseCase2<CursorListViewModel<Any>>() {
    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        // 分类——标签切换统计
        reportTabOpen(viewModel, params)

        // 曝光统计
        val viewStatistic = Ref.BooleanRef()
        viewModel.currentCursorLiveData.observe(viewModel.lifecycleOwner) {
            reportFirstLoad(viewStatistic, viewModel, this, it)
        }

        return false
    }

    private fun reportFirstLoad(
        viewStatistic: Ref.BooleanRef,
        viewModel: CursorListViewModel<*>,
        useCase: OpenDirStatisticUseCase,
        pair: Pair<String, CloudFileCursor<*>?>?
    ) {
        // Skips once a report has been made, and skips while the cursor is null, so an empty
        // emission does not use up the single report.
        if (!viewStatistic.element && pair?.second != null) {
            // Reports only when the view model has no internal state or the fragment arguments
            // carry extra_fragment_user_hint true; otherwise the flag stays false and a later
            // emission can still report.
            if (viewModel.internalState == null ||
                viewModel.lifecycleOwner.arguments?.getBoolean("extra_fragment_user_hint") == true
            ) {
                val type = viewModel.lifecycleOwner.arguments?.getInt("extra_classification_type", 0) ?: 0
                // ret_count is the cursor's row count, e.g. 25 for a 25-row cursor; the type falls
                // back to 0 when arguments are missing.
                useCase.viewStatic(viewModel.activity, pair.second?.count ?: 0, type)
                viewStatistic.element = true
            }
        }
    }

    private fun reportTabOpen(viewModel: CursorListViewModel<*>, params: Map<String, Any?>) {
        val ubcInfos = OriginalSpUtil(viewModel.activity).readObject(
            "key_tab_list",
            TabInfo::class.java
        )
            ?.list?.mapIndexed { index, value ->
                return@mapIndexed LabelInfo(value.typeName, index, value.type)
            }.d("ubcInfos")

        val type = viewModel.lifecycleOwner.arguments?.getInt("extra_classification_type", 0) ?: 0
        val album = params["cloud_file"] as? ClassficationAlbum
        // rankTier is true when the clicked album has a non-empty path, which writes 0 to
        // rank_tier and click_page_type below; with no cloud_file param both get 1.
        val rankTier = !TextUtils.isEmpty(album?.cloudFile?.path)
        val position = params["list_focus"] as? Int
        // The label comes from sort rule 0 of the current sort config; with no state or config it
        // uses 1, the modify-time label.
        val sortName = viewModel.activity.resources.getString(
            getSortNameRes(viewModel.stateLiveData.value?.sortConfig?.getSortRule(0) ?: 1)
        )
        val ubcJson = try {
            // first throws when no tab has this type, which lands in the catch and drops the
            // event; a null tab list instead gives an empty tab name.
            val tabName = ubcInfos?.first { it.type == type }
            ("tabName from task:" + Gson().toJson(ubcInfos)).d()
            val json = JSONObject()
            json.put("tab_open_name", tabName?.labelName ?: "")
            json.put("tab_open_filename", album?.cloudFile?.fileName ?: "")
            json.put("rank_tier", if (rankTier) 0 else 1)
            json.put("tab_open_rank", sortName)
            json.put("uniqid", AccountUtils.getInstance().uid + "_" + TimeUtils.getTime())

            // 点击文件类型，1 为文件夹
            json.put("click_file_type", if (CloudFileContract.isTypeOne(album?.cloudFile?.isDir ?: 0)) 1 else 0)
            json.put("click_page_type", if (rankTier) 0 else 1)
            // position is an Int or null; org.json removes the key when put is given null, so a
            // missing list_focus leaves click_file_pos out.
            json.put("click_file_pos", position)
            json.put("click_file_path", album?.cloudFile?.path ?: "")
            json.put("click_file_name", album?.cloudFile?.fileName ?: "")
            json.put("click_file_fsid", album?.cloudFile?.id ?: 0L)
            json
        } catch (e: Throwable) {
            e.e()
            null
        }
        if (ubcJson != null) {
            UBCStatistics.report(
                "4735", "home", "", "", "tab_open", "", ubcJson
            )
        }
    }

    /**
     * Maps sort rule codes 0 to 3 to string resources; any other code gets the modify-time label,
     * the same as code 1.
     */
    private fun getSortNameRes(sortType: Int) = when (sortType) {
        0 -> R.string.toolbar_sort_by_name
        1 -> R.string.toolbar_sort_by_modify_time
        2 -> R.string.sort_by_file_category
        3 -> R.string.sort_by_file_size
        else -> R.string.toolbar_sort_by_modify_time
    }

    /**
     * Builds the tab_display payload: current_label_pos is the tab's index in the saved list (0
     * when the list is null), and label_menu holds the whole list serialized as a JSON string.
     */
    private fun viewStatic(
        context: Context,
        count: Int,
        type: Int
    ) {
        val load = OriginalSpUtil(context)
        val ubcInfos = load.readObject("key_tab_list", TabInfo::class.java)
            ?.list?.mapIndexed { index, value ->
                return@mapIndexed LabelInfo(value.typeName, index, value.type)
            }
        val ubcJson = try {
            val tabName = ubcInfos?.first { it.type == type }
            val tabListJson = Gson().toJson(ubcInfos)
            ("tabName from task:" + tabListJson).d()
            val json = JSONObject()
            json.put("tab_display_name", tabName?.labelName ?: "")
            json.put("uniqid", AccountUtils.getInstance().uid + "_" + TimeUtils.getTime())
            json.put("current_label_name", tabName?.labelName ?: "")
            json.put("current_label_pos", tabName?.pos ?: 0)
            json.put("current_page_type", 1)
            json.put("ret_count", count)
            json.put("label_menu", tabListJson)
            json
        } catch (e: Throwable) {
            e.e()
            null
        }
        if (ubcJson != null) {
            UBCStatistics.report(
                "4735", "home", "", "", "tab_display", "", ubcJson
            )
        }
    }
}
