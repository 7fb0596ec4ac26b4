/*
 * Maps module URIs to aggregate classes looked up by name through reflection. create builds the
 * aggregate for a known URI, and touch only checks that the class can be loaded. createByLife
 * collects every aggregate whose static EVENT_MSGS list contains a given message. Nothing is
 * cached, so every call makes new instances; asking twice for the same URI yields two objects.
 */
package rubik.generate.root

import com.lanbevo.context.Aggregatable
import com.lanbevo.context.AggregateFactory

class RubikAggregateFactory : AggregateFactory {
    override fun create(uri: String): Aggregatable? {
        return when (uri) {
            "netdisk://com.baidu.netdisk.businessplatform" -> aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform.BusinessplatformAggregate")
            "netdisk://com.baidu.netdisk.tv.search" -> aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search.SearchAggregate")
            "netdisk://com.baidu.netdisk.tv.package-control" -> aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control.PackageControlAggregate")
            "netdisk://com.baidu.netdisk.tv.privilege" -> aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeAggregate")
            "netdisk://com.baidu.netdisk.tv.personal-center" -> aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterAggregate")
            "netdisk://com.baidu.netdisk.tv.home" -> aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home.HomeAggregate")
            else -> null
        }
    }

    /**
     * The order of these checks fixes the order of the list. For example, a message listed by both
     * HomeAggregate and SearchAggregate yields [HomeAggregate, SearchAggregate]. A message no
     * aggregate lists yields an empty list, and an aggregate that fails to instantiate is left
     * out.
     */
    fun createByLife(msg: String): List<Aggregatable> {
        return ArrayList<Aggregatable>().also { 
            // EVENT_MSGS is read again by reflection on every call, once per aggregate class.
            if (eventMsgs("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterAggregate").contains(msg)) {
                aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterAggregate")?.let { aggregate -> it.add(aggregate) }
            }
            if (eventMsgs("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control.PackageControlAggregate").contains(msg)) {
                aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control.PackageControlAggregate")?.let { aggregate -> it.add(aggregate) }
            }
            if (eventMsgs("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home.HomeAggregate").contains(msg)) {
                aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home.HomeAggregate")?.let { aggregate -> it.add(aggregate) }
            }
            if (eventMsgs("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeAggregate").contains(msg)) {
                aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeAggregate")?.let { aggregate -> it.add(aggregate) }
            }
            if (eventMsgs("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search.SearchAggregate").contains(msg)) {
                aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search.SearchAggregate")?.let { aggregate -> it.add(aggregate) }
            }
            if (eventMsgs("rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform.BusinessplatformAggregate").contains(msg)) {
                aggregate("rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform.BusinessplatformAggregate")?.let { aggregate -> it.add(aggregate) }
            }
        }
    }

    /**
     * touch never constructs an aggregate, but Class.forName does initialize the class it loads.
     */
    override fun touch(uri: String): Boolean {
        return when (uri) {
            "netdisk://com.baidu.netdisk.businessplatform" -> exists("rubik.generate.aggregate.netdisk_com_baidu_netdisk_businessplatform.BusinessplatformAggregate")
            "netdisk://com.baidu.netdisk.tv.search" -> exists("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_search.SearchAggregate")
            "netdisk://com.baidu.netdisk.tv.package-control" -> exists("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_package_control.PackageControlAggregate")
            "netdisk://com.baidu.netdisk.tv.privilege" -> exists("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeAggregate")
            "netdisk://com.baidu.netdisk.tv.personal-center" -> exists("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterAggregate")
            "netdisk://com.baidu.netdisk.tv.home" -> exists("rubik.generate.aggregate.netdisk_com_baidu_netdisk_tv_home.HomeAggregate")
            else -> false
        }
    }

    // Aggregates are found by class name: a module whose job package is not in the build yet
    // leaves only its own URIs unhandled (touch answers false, create null).
    private fun aggregate(className: String): Aggregatable? = try {
        // Needs a no-argument constructor. An exception thrown inside the constructor arrives
        // wrapped in InvocationTargetException, which is a ReflectiveOperationException, so it
        // also yields null. A class that is not an Aggregatable throws ClassCastException, which
        // is not caught.
        Class.forName(className).getDeclaredConstructor().newInstance() as Aggregatable
    } catch (e: ReflectiveOperationException) {
        null
    }

    private fun exists(className: String): Boolean = try {
        // Only ClassNotFoundException is caught; errors raised while initializing the class
        // propagate.
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    private fun eventMsgs(className: String): List<*> = try {
        // EVENT_MSGS must be a static field, because it is read with a null receiver. Making it
        // accessible lets a private field be read too.
        Class.forName(className).getDeclaredField("EVENT_MSGS").run {
            isAccessible = true
            get(null) as List<*>
        }
    } catch (e: ReflectiveOperationException) {
        // A missing class or field counts as an empty list, so that aggregate matches no message.
        emptyList<Any>()
    }
}
