package com.baidu.netdisk.tv.servicecontext.bizinterface

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface ISearchService : IApplicationService {
    /**
     * showEmpty and showNormalList are captured by the returned factory and reused by every fragment
     * it creates.
     */
    fun getSearchFactory(showEmpty: () -> Unit, showNormalList: () -> Unit): ((String, FragmentActivity) -> Fragment?)?
    fun createSearchFragment(context: FragmentActivity, showEmpty: () -> Unit, showNormalList: () -> Unit): Fragment
}
