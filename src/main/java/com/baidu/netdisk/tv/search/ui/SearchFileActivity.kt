package com.baidu.netdisk.tv.search.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.search.ui.filelist.SearchResultFragmentStarter
import com.baidu.netdisk.tv.search.ui.filelist.SearchService
import com.baidu.netdisk.tv.search.ui.keyboard.KeyboardPresenter
import com.baidu.netdisk.tv.search.ui.viewmodel.EmptyResult
import com.baidu.netdisk.tv.search.ui.viewmodel.ErrorResult
import com.baidu.netdisk.tv.search.ui.viewmodel.IdleResult
import com.baidu.netdisk.tv.search.ui.viewmodel.SearchFileViewModel
import com.baidu.netdisk.tv.search.ui.viewmodel.SuccessResult
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import java.util.UUID

/**
 * 搜索页：左侧屏幕键盘输入，右侧搜索结果列表（[SearchResultFragmentStarter] 的 fragment）。
 */
class SearchFileActivity : TvBaseActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(SearchFileViewModel::class.java)
    }

    // One sid per search page, sent with every query of this page.
    private val sid = UUID.randomUUID().toString()
    private var input = ""

    private lateinit var inputText: TextView
    private lateinit var emptyView: View
    private lateinit var resultContainer: View
    private var resultFragment: SearchResultFragmentStarter.SearchResultListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The result fragment has no empty constructor: a restored one is rebuilt by the search
        // factory, which has to be in place before super.onCreate restores fragments.
        SearchService().getSearchFactory({ showEmpty() }, { showList() })?.let {
            fragmentFactory.addFragmentInstantiator(it)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_file)
        inputText = findViewById(R.id.search_input)
        emptyView = findViewById(R.id.search_empty)
        resultContainer = findViewById(R.id.search_result_container)

        val keys = ArrayObjectAdapter(KeyboardPresenter())
        keys.addAll(0, KEYS.map { it.toString() } + listOf(getString(R.string.search_key_clear), getString(R.string.search_key_delete)))
        findViewById<VerticalGridView>(R.id.search_keyboard).apply {
            setNumColumns(KEYBOARD_COLUMNS)
            adapter = object : ItemBridgeAdapter(keys) {
                override fun onBind(viewHolder: ViewHolder) {
                    viewHolder.itemView.setOnClickListener { onKey(viewHolder.item.toString()) }
                }
            }
        }

        val fragment = SearchResultFragmentStarter(this).createFragment(
            showEmpty = { showEmpty() },
            showNormalList = { showList() }
        ) as SearchResultFragmentStarter.SearchResultListFragment
        resultFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.search_result_container, fragment)
            .commitNow()

        viewModel.uiStateLiveData.observe(this) { state ->
            when (val result = state.searchFileResult) {
                is IdleResult -> {
                    emptyView.visibility = View.GONE
                    resultContainer.visibility = View.GONE
                }
                is EmptyResult, is ErrorResult -> showEmpty()
                is SuccessResult -> viewModel.lastSearch?.let { (query, cursor) ->
                    fragment.setSearchRootDir(cursor, sid to query)
                    showList()
                }
                else -> Unit
            }
        }
    }

    private fun onKey(key: String) {
        input = when (key) {
            getString(R.string.search_key_clear) -> ""
            getString(R.string.search_key_delete) -> input.dropLast(1)
            else -> input + key
        }
        inputText.text = input
        viewModel.search(input, sid)
    }

    private fun showEmpty() {
        resultContainer.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun showList() {
        emptyView.visibility = View.GONE
        resultContainer.visibility = View.VISIBLE
    }

    private companion object {
        const val KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        const val KEYBOARD_COLUMNS = 6
    }
}
