/*
 * Exposes the search result list as an ISearchService under the name "search". Each call builds a
 * new SearchResultFragmentStarter for the given activity and passes the showEmpty and
 * showNormalList callbacks through to the fragment it creates.
 */
package com.baidu.netdisk.tv.search.ui.filelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.bizinterface.ISearchService

/**
 * [ISearchService] 的实现，实际委托给 [SearchResultFragmentStarter]。
 */
class SearchService : ISearchService {
    override fun serviceName(): String {
        return "search"
    }

    override fun createSearchFragment(
        activity: FragmentActivity,
        showEmpty: () -> Unit,
        showNormalList: () -> Unit
    ): Fragment {
        return SearchResultFragmentStarter(activity)
            .createFragment(showEmpty, showNormalList)
    }

    override fun getSearchFactory(
        showEmpty: () -> Unit,
        showNormalList: () -> Unit
    ): ((String, FragmentActivity) -> Fragment?)? {
        // The returned factory creates a fragment only when asked for the SearchResultListFragment
        // class name; any other name yields null.
        return { className, activity ->
            if (SearchResultFragmentStarter.SearchResultListFragment::class.java.name == className) {
                SearchResultFragmentStarter(activity)
                    .createFragment(showEmpty, showNormalList)
            } else {
                null
            }
        }
    }
}
