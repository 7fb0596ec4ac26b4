/*
 * Shows one of two child fragments in a single container: a common fragment built by the
 * "common_fragment" service, or a HideFragment. Children are hidden and shown, never removed, and
 * currentFragment records which one is visible. onCreate puts the activity's fragment factory on
 * the child manager. On a fresh start onViewCreated creates the children; after recreation it
 * picks up the children the manager rebuilt, found by tag. An activity-scoped TabHideViewModel
 * then drives switching between them, and onSaveInstanceState records which child to show again.
 */
package com.baidu.netdisk.fileclassfication.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.fileclassfication.CommonFragmentStarter.CommonFragment
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.ui.tabhide.TabHideViewModel
import com.baidu.netdisk.home.handleBackKey
import com.baidu.netdisk.kernel.architecture.ui.BaseFragment
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICommonFragmentService
import com.baidu.netdisk.tv.uiframework.activity.FragmentFactory
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ClassficationFragment")
class ClassficationFragment : BaseFragment() {
    /**
     * Null when the host activity is not a TvBaseActivity; the instantiator from the service is
     * then dropped and the child manager keeps its default factory.
     */
    private var fragmentFactory: FragmentFactory? = null

    private fun addFragmentInstantiator(instantiator: (className: String, activity: FragmentActivity) -> Fragment?) {
        d("addFragmentInstantiator: ${fragmentFactory == null}")
        fragmentFactory?.addFragmentInstantiator(instantiator)
    }

    /**
     * Replaced in restoreFragmentInstance by the instance the child manager rebuilt, so the field
     * and the shown child stay the same object.
     */
    private var hideFragment = HideFragment()
    private var commonFragment: Fragment? = null
    /**
     * Compared by switchTab to skip transactions for a child that is already shown.
     */
    private var currentFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        // The factory is set before super.onCreate because that call restores saved child
        // fragments, and they must be created through this factory.
        fragmentFactory = (activity as? TvBaseActivity)?.fragmentFactory
        (ServiceRegistry.getServices().get("common_fragment") as? ICommonFragmentService)?.getFragmentFactory()?.let(::addFragmentInstantiator)

        fragmentFactory?.let {
            childFragmentManager.fragmentFactory = it
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_classfication_layout, null, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null bundle means the child manager has already rebuilt the children, so they are
        // looked up rather than added again.
        if (savedInstanceState != null) {
            restoreFragmentInstance(savedInstanceState)
        } else {
            //第一次加载Fragment时
            initView()
        }

        activity?.let {
            // The view model belongs to the activity, so sibling fragments share it. A state is
            // applied only when its type equals this fragment's "extra_classification_type"
            // argument, and a missing key reads as 0.
            ViewModelProvider(it).get(TabHideViewModel::class.java).tabHideState.observe(viewLifecycleOwner) { state ->
                if (state.type == arguments?.getInt("extra_classification_type")) {
                    if (state.isHide) {
                        switchTab(hideFragment)
                    } else {
                        commonFragment?.let { f -> switchTab(f) }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True when the common child is shown; the restore path reads it back with a default of
        // true.
        outState.putBoolean("current_state", currentFragment == commonFragment)
    }

    override fun onBackKeyPressed(): Boolean {
        d("onBackKeyPressed")

        // Back is consumed only if a child fragment handles it.
        if (childFragmentManager.handleBackKey()) {
            return true
        }
        return false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility is passed on only once the common child is attached, and only if it is a
        // CommonFragment.
        if (commonFragment?.isAdded == true) {
            (commonFragment as? CommonFragment)?.userVisibleHintCallback(isVisibleToUser)
        }
    }

    private fun initView() {
        activity?.let {
            // The created fragment shares this fragment's arguments bundle. It stays null if the
            // service is missing or returns null.
            commonFragment = (ServiceRegistry.getServices().get("common_fragment") as? ICommonFragmentService)?.let { service ->
                val newFragment = service.createFragment(it)
                newFragment?.apply {
                    arguments = this@ClassficationFragment.arguments
                }
            }

            commonFragment?.let {
                switchTab(it)
            }

            // hideFragment gets its arguments now but is added only on the first switch to it.
            hideFragment.arguments = arguments

            currentFragment = commonFragment
        }
    }


    private fun switchTab(to: Fragment) {
        if (currentFragment == to) return
        val transaction = childFragmentManager.beginTransaction()
        // The previous child is hidden, not removed, so its view and state survive for the next
        // switch back.
        currentFragment?.let {
            d("hide fragment")
            transaction.hide(it)
        }
        if (!to.isAdded) {
            d("switchTab ${to.javaClass.name}, hashcode:${to.hashCode()}")
            // The tag is the runtime class name, which restoreFragmentInstance uses to find the
            // child again.
            transaction.add(R.id.classfication_frament, to, to.javaClass.name).show(to)
        } else {
            transaction.show(to)
        }
        // Lets the switch run even after state is saved, for example from the LiveData observer;
        // in that case the change is not kept in the saved state.
        transaction.commitAllowingStateLoss()
        currentFragment = to
    }

    private fun restoreFragmentInstance(savedInstanceState: Bundle?) {
        d("restoreFragmentInstance")
        savedInstanceState?.let { savedState ->
            hideFragment = (childFragmentManager.findFragmentByTag(HideFragment::class.java.name) as? HideFragment)
                ?: HideFragment().apply {
                    arguments = this@ClassficationFragment.arguments
                }
            var savedCommonFragment = (childFragmentManager.findFragmentByTag(CommonFragment::class.java.name) as? CommonFragment)
            activity?.let {
                commonFragment = savedCommonFragment ?: (ServiceRegistry.getServices().get("common_fragment") as? ICommonFragmentService)?.createFragment(it)
                (commonFragment as? CommonFragment)?.viewModel?.isFirstCursorState = true
                (if (savedState.getBoolean("current_state", true)) commonFragment else hideFragment)?.let { target ->
                    switchTab(target)
                }
            }
        }
    }
}
