/*
 * Service contract that supplies file-browsing fragments in two layouts, list and grid. For each
 * layout it offers a factory that maps a String and an activity to a nullable Fragment, and a
 * direct constructor.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IFileListService : IApplicationService {
    fun getListFragmentFactory(): (String, FragmentActivity) -> Fragment?
    fun newFileListFragment(context: FragmentActivity): Fragment

    fun getGridFragmentFactory(): (String, FragmentActivity) -> Fragment?
    fun newFileGridFragment(context: FragmentActivity): Fragment
}
