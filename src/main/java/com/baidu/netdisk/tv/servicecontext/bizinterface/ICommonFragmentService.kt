/*
 * Like the collection-list contract, except that a method supplies the factory; the factory maps a
 * String and an activity to a nullable Fragment, and direct creation is also offered.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface ICommonFragmentService : IApplicationService {
    fun getFragmentFactory(): (String, FragmentActivity) -> Fragment?
    fun createFragment(context: FragmentActivity): Fragment
}
