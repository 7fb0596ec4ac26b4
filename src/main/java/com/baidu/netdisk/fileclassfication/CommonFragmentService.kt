/*
 * Exposes the classification list fragment under the service name common_fragment, both directly
 * and through a factory keyed by class name.
 */
package com.baidu.netdisk.fileclassfication

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICommonFragmentService

class CommonFragmentService : ICommonFragmentService {
    override fun serviceName(): String {
        return "common_fragment"
    }

    override fun createFragment(activity: FragmentActivity): Fragment {
        return CommonFragmentStarter(activity).createFragment()
    }

    override fun getFragmentFactory(): (String, FragmentActivity) -> Fragment? {
        // Each call builds a new starter and fragment; any name other than CommonFragment's class
        // name yields null rather than throwing.
        return { className: String, activity: FragmentActivity ->
            when (className) {
                CommonFragmentStarter.CommonFragment::class.java.name ->
                    CommonFragmentStarter(activity).createFragment()
                else -> null
            }
        }
    }
}
