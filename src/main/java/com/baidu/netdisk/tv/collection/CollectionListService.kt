/*
 * Exposes the collection list as a named service that creates list fragments, either on request or
 * by matching a requested fragment class name.
 */
package com.baidu.netdisk.tv.collection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICollectionListService

/**
 * 业务方的Service，需要实现Service的接口定义
 * 同时需要立即以下调用使其生效
 * ServiceRegistry.register(CollectionListService() as IApplicationService)
 * 在CollectionModule 中进行注册
 */
class CollectionListService : ICollectionListService {

    override fun serviceName(): String {
        return "collection_list"
    }

    override fun newFragment(activity: FragmentActivity): Fragment {
        return CollectionListFragmentStarter(activity).createFragment()
    }

    /**
     * Each read returns a new lambda. It builds a fresh starter fragment only for
     * CollectionListFragment's class name and returns null for any other name.
     */
    override val fragmentFactory: (String, FragmentActivity) -> Fragment?
        get() = { className, activity ->
            when (className) {
                CollectionListFragmentStarter.CollectionListFragment::class.java.name -> {
                    CollectionListFragmentStarter(activity).createFragment()
                }
                else -> {
                    null
                }
            }
        }

}
