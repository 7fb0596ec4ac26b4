package com.baidu.netdisk.tv.servicecontext.bizinterface

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface ISearchService : IApplicationService {
    /**
     * onBack and onSearchStart are captured by the returned factory and reused by every fragment
     * it creates.
     */
    fun getSearchFactory(onBack: () -> Unit, onSearchStart: () -> Unit): ((String, FragmentActivity) -> Fragment?)?
    fun createSearchFragment(context: FragmentActivity, onBack: () -> Unit, onSearchStart: () -> Unit): Fragment
}
