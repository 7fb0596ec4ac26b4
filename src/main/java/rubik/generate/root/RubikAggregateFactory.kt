package rubik.generate.root

import com.lanbevo.context.Aggregatable
import com.lanbevo.context.AggregateFactory

/**
 * Maps each module URI to its aggregate. The URI strings in create and touch must match exactly,
 * or a module can be created but not touched, or the reverse.
 */
class RubikAggregateFactory : AggregateFactory {
    override fun create(uri: String): Aggregatable? {
        // Each call builds a new aggregate instance. An unknown URI returns null.
        return when (uri) {
            "netdisk://com.baidu.netdisk.businessplatform" -> rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform.BusinessplatformAggregate()
            "netdisk://com.baidu.netdisk.tv.search" -> rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search.SearchAggregate()
            "netdisk://com.baidu.netdisk.tv.package-control" -> rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control.PackageControlAggregate()
            "netdisk://com.baidu.netdisk.tv.privilege" -> rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeAggregate()
            "netdisk://com.baidu.netdisk.tv.personal-center" -> rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterAggregate()
            "netdisk://com.baidu.netdisk.tv.home" -> rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home.HomeAggregate()
            else -> null
        }
    }

    /**
     * Builds a list of new aggregates whose EVENT_MSGS contain msg. The list follows the order of
     * the checks below, not the order in create, and is empty when no module listens.
     */
    fun createByLife(msg: String): List<Aggregatable> {
        return ArrayList<Aggregatable>().also { 
            if (rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterAggregate.EVENT_MSGS.contains(msg)) {
                it.add(rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterAggregate())
            }
            if (rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control.PackageControlAggregate.EVENT_MSGS.contains(msg)) {
                it.add(rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control.PackageControlAggregate())
            }
            if (rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home.HomeAggregate.EVENT_MSGS.contains(msg)) {
                it.add(rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home.HomeAggregate())
            }
            if (rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeAggregate.EVENT_MSGS.contains(msg)) {
                it.add(rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeAggregate())
            }
            if (rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search.SearchAggregate.EVENT_MSGS.contains(msg)) {
                it.add(rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search.SearchAggregate())
            }
            if (rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform.BusinessplatformAggregate.EVENT_MSGS.contains(msg)) {
                it.add(rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform.BusinessplatformAggregate())
            }
        }
    }

    /**
     * True only for the same six URIs that create handles. Nothing is instantiated here.
     */
    override fun touch(uri: String): Boolean {
        return when (uri) {
            "netdisk://com.baidu.netdisk.businessplatform" -> true
            "netdisk://com.baidu.netdisk.tv.search" -> true
            "netdisk://com.baidu.netdisk.tv.package-control" -> true
            "netdisk://com.baidu.netdisk.tv.privilege" -> true
            "netdisk://com.baidu.netdisk.tv.personal-center" -> true
            "netdisk://com.baidu.netdisk.tv.home" -> true
            else -> false
        }
    }
}
