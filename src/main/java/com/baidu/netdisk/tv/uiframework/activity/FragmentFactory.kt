package com.baidu.netdisk.tv.uiframework.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Builds fragments by class name through the instantiators the modules add (the first one that
 * returns a fragment wins), else by the class's empty constructor.
 */
class FragmentFactory(private val activity: FragmentActivity) : androidx.fragment.app.FragmentFactory() {

    private val instantiators = mutableListOf<(String, FragmentActivity) -> Fragment?>()

    fun addFragmentInstantiator(instantiator: (String, FragmentActivity) -> Fragment?) {
        if (!instantiators.contains(instantiator)) {
            instantiators.add(instantiator)
        }
    }

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        for (instantiator in instantiators) {
            instantiator(className, activity)?.let { return it }
        }
        return super.instantiate(classLoader, className)
    }
}
