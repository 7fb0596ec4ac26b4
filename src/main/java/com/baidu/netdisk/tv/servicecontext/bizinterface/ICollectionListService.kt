/*
 * Service contract that creates collection-list fragments directly, or through a factory that maps
 * a String and an activity to a nullable Fragment.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface ICollectionListService : IApplicationService {
    val fragmentFactory: (String, FragmentActivity) -> Fragment?
    fun newFragment(context: FragmentActivity): Fragment
}
