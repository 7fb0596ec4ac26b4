/*
 * Hosts a TV record page: a horizontal leanback row of five tab titles above a container that
 * shows one child fragment per tab. Selecting a row item maps its TabItem index to a child
 * fragment, switches it in through fragmentController under a fixed tag, styles the title and
 * reports statistics. The same tags ("all", "recent", "collection", "save", "upload") are looked
 * up by restoreFragmentInstance after recreation, and the cloudFiles observer reuses them to put a
 * directory listing over the save or upload child, which onBackKeyPressed later undoes. A
 * window-wide focus listener restyles titles, forwards focus to the current child and keeps
 * recently focused views so refreshFocus can put focus back. Factories must be installed in
 * onCreate before super.onCreate, and view listeners live only between onViewCreated and
 * onDestroyView.
 */
package com.baidu.netdisk.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.home.tab.TabItem
import com.baidu.netdisk.home.tab.TabPresenter
import com.baidu.netdisk.home.tab.TabViewHolder
import com.baidu.netdisk.kernel.architecture.ui.BaseFragment
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.recent.ui.RecentFilesViewModel
import com.baidu.netdisk.tv.recent.ui.view.IRefreshFocus
import com.baidu.netdisk.tv.recent.ui.view.RecentFileFragment
import com.baidu.netdisk.tv.recent.ui.view.TvRecentFileFragment
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICollectionListService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IFileListService
import com.baidu.netdisk.tv.uiframework.activity.FragmentFactory
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.TvUbcSecondTab
import com.baidu.netdisk.ubc.UbcSession
import com.baidu.netdisk.util.isLowMemoryDevice
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.monitor.fastopen.FastOpenStatistics
import com.torsavio.monitor.startup.AppStartupStatistics
import java.util.Stack

@Tag("RecordFragment")
class RecordFragment : BaseFragment(), ViewTreeObserver.OnGlobalFocusChangeListener, IRefreshFocus {

    /**
     * Null until initView finds R.id.sub_tab_list, so every use goes through ?.; its
     * selectedPosition is also the value saved and restored as the current tab.
     */
    private var horizontalGridView: HorizontalGridView? = null
    /**
     * Taken from the host activity in onCreate; stays null when the host is not a TvBaseActivity,
     * and then added instantiators are dropped.
     */
    private var fragmentFactory: FragmentFactory? = null
    private fun addFragmentInstantiator(instantiator: ((String, FragmentActivity) -> Fragment?)) {
        d("addFragmentInstantiator: ${fragmentFactory == null}")
        fragmentFactory?.addFragmentInstantiator(instantiator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 低内存机型上不恢复已保存的子fragment
        val context = context
        // Removing this saved key before super.onCreate stops the child fragment manager from
        // recreating old children on low-memory devices, so restoreFragmentInstance finds no tags
        // and builds fresh fragments.
        if (context != null && isLowMemoryDevice(context) && savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments")
        }
        fragmentFactory = (activity as? TvBaseActivity)?.fragmentFactory
        // Either service may be missing from the registry or of another type; its instantiator is
        // then simply not added.
        val listFragmentFactory = (ServiceRegistry.services["collection_list"] as? ICollectionListService)?.fragmentFactory
        val fileListFragmentFactory = (ServiceRegistry.services["file_list"] as? IFileListService)?.getListFragmentFactory()
        fileListFragmentFactory?.let {
            addFragmentInstantiator(it)
        }
        listFragmentFactory?.let {
            addFragmentInstantiator(it)
        }
        // Set before super.onCreate because saved child fragments are re-instantiated during that
        // call and need the added instantiators.
        fragmentFactory?.let {
            childFragmentManager.fragmentFactory = it
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves 0 when the row does not exist; onViewCreated reads the value back under the same
        // key.
        outState.putInt("current_index", horizontalGridView?.selectedPosition?:0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        AppStartupStatistics().startStatistics("f_record_page_create", "onCreateView", false)
        super.onCreateView(inflater, container, savedInstanceState)
        // A null parent with attachToRoot false means the root layout params in the XML are not
        // resolved against the container.
        val view = inflater.inflate(R.layout.fragment_record_layout, null, false)
        AppStartupStatistics().endStatistics("f_record_page_create", "onCreateView", false)
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With saved state the tab children are recovered by tag; otherwise only the collection
        // fragment still needs creating, since the four TvRecentFileFragment fields are built at
        // construction.
        if (savedInstanceState != null) {
            restoreFragmentInstance(savedInstanceState)
        } else {
            activity?.let { collectionFragment = (ServiceRegistry.services["collection_list"] as? ICollectionListService)?.newFragment(it) }
        }
        initView(view)
        initObserver()
        // initView already added this listener, so removing it first keeps it registered once.
        horizontalGridView?.apply {
            removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener)
            addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener)
        }

        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalFocusChangeListener(this)

        // Runs after initView forced position 0, so a saved tab, e.g. 3, overrides that default.
        savedInstanceState?.let {
            horizontalGridView?.selectedPosition = savedInstanceState.getInt("current_index", 0)
        }
        // Called here and from setUserVisibleHint because the view and the visible hint can arrive
        // in either order; the flag inside lets only the first qualifying call report.
        reportDisplayIfNeeded()
    }

    private fun initView(view: View) {

        horizontalGridView = view.findViewById<HorizontalGridView>(R.id.sub_tab_list)?.apply {
            horizontalSpacing = ScreenUtils.dip2px(view.context, 10f)
        }

        tabArrayObjectAdapter.clear()
        // The second TabItem argument is what the selection listener and ubcStatistics branch on;
        // it equals the position here, but the code reads it from the item.
        tabArrayObjectAdapter.addAll(0, arrayOf(TabItem(resources.getString(R.string.recent_all), 0),
                TabItem(resources.getString(R.string.lastest_watch), 1),
                TabItem(resources.getString(R.string.collection_tab), 2),
                TabItem(resources.getString(R.string.save_tab), 3),
                TabItem(resources.getString(R.string.upload_tab), 4)).toList())
        horizontalGridView?.adapter = ItemBridgeAdapter(tabArrayObjectAdapter)
        horizontalGridView?.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener)
        horizontalGridView?.selectedPosition = 0
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            reportDisplayIfNeeded()
        }
    }

    /**
     * Set once per fragment instance and never reset, so the display event is sent at most once,
     * even across view recreation.
     */
    private var hasReportedDisplay = false
    private fun reportDisplayIfNeeded() {
        if (!hasReportedDisplay && view != null && userVisibleHint) {
            hasReportedDisplay = true
            UBCStatistics.report("6125", "home", "display", "first_page", "show_record_page", null, null)
            // Clamped to the adapter's range, e.g. a position of 7 with five tabs reads the item
            // at 4.
            val index = (horizontalGridView?.selectedPosition ?: 0).coerceIn(0, tabArrayObjectAdapter.size() - 1)
            ubcStatistics((tabArrayObjectAdapter[index] as? TabItem)?.index?:0)
        }
    }

    /**
     * Created in onViewCreated or restoreFragmentInstance from the collection service; stays null
     * when that service is absent, and tab 2 then switches nothing.
     */
    private var collectionFragment: Fragment? = null

    /**
     * Both switching and the back-key, focus and refresh logic ask this controller for the
     * fragment currently in record_fragment_container.
     */
    private val fragmentController: FragmentController = FragmentController(R.id.record_fragment_container)
    private val tabArrayObjectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(TabPresenter())
    private val onChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            d("onChildViewHolderSelected:$position")
            // Falls back to the raw position when the item is not a TabItem; getOrNull leaves the
            // session tab null for an index beyond TvUbcSecondTab's values.
            val index = (tabArrayObjectAdapter[position] as? TabItem)?.index ?: position
            UbcSession.setSecondTab(TvUbcSecondTab.values().getOrNull(index))
            // title选中处理
            (child as? ItemBridgeAdapter.ViewHolder)?.viewHolder?.let {
                (it as? TabViewHolder)?.titleView?.apply {
                    // Only a selected title without focus gets the selected look of blue, bold
                    // text and a 22 by 6 pixel underline; focused titles are styled by
                    // onGlobalFocusChanged.
                    if (!this.hasFocus()) {
                        setTextColor(this@RecordFragment.resources.getColor(R.color.color_06A7FF))
                        paint.isFakeBoldText = true
                        val drawable = ContextCompat.getDrawable(context, R.drawable.tab_bottom_line)
                        drawable?.setBounds(0, 0, 22, 6)
                        setCompoundDrawables(null, null, null, drawable)
                    }
                }
            }

            ubcStatistics(index)

            // 切换fragment
            when (index) {
                // E.g. selecting position 3 gives index 3, registers this fragment as the focus
                // refresher and shows saveFragment under tag "save"; tabs 1, 3 and 4 get the
                // refresher so they can call refreshFocus back.
                0 -> allFileFragment?.let { fragmentController.switchTo(childFragmentManager, it, "all") }
                1 -> lastestFragment?.let { it.setRefreshFocus(this@RecordFragment); fragmentController.switchTo(childFragmentManager, it, "recent") }
                2 -> collectionFragment?.let { fragmentController.switchTo(childFragmentManager, it, "collection") }
                3 -> saveFragment?.let { it.setRefreshFocus(this@RecordFragment); fragmentController.switchTo(childFragmentManager, it, "save") }
                4 -> uploadFragment?.let { it.setRefreshFocus(this@RecordFragment); fragmentController.switchTo(childFragmentManager, it, "upload") }
                else -> Unit
            }
        }
    }

    /**
     * Built at construction with fixed arguments 3, 1, 4 and 5; restoreFragmentInstance replaces
     * them with instances the fragment manager already holds.
     */
    private var lastestFragment: TvRecentFileFragment? = TvRecentFileFragment.newInstance(3)
    private var uploadFragment: TvRecentFileFragment? = TvRecentFileFragment.newInstance(1)
    private var saveFragment: TvRecentFileFragment? = TvRecentFileFragment.newInstance(4)
    private var allFileFragment: TvRecentFileFragment? = TvRecentFileFragment.newInstance(5)
    /**
     * Holds only the last one or two views focused inside this page; onGlobalFocusChanged trims it
     * and refreshFocus drains it.
     */
    private val lastFocusViewStack = Stack<View>()

    private fun initObserver() {
        // The ViewModel is scoped to the activity, so each directory posted to cloudFiles builds a
        // file list fragment with that directory as EXTRA_DIRECTORY and shows it in place of the
        // save or upload child; a missing service drops the emission.
        activity?.let { fragmentActivity ->
            ViewModelProvider(fragmentActivity).get(RecentFilesViewModel::class.java).cloudFiles.observe(viewLifecycleOwner) { file ->
                val fileListFragment = (ServiceRegistry.services["file_list"] as? IFileListService)?.newFileListFragment(fragmentActivity)
                    ?.also {
                        it.arguments = Bundle().also { bundle -> bundle.putParcelable("EXTRA_DIRECTORY", file) }
                    } ?: return@observe
                d("initObserver switchTab")
                // The tag is "upload" when tab 4 is selected and "save" otherwise, so the base
                // fragment's tag now holds the listing and onBackKeyPressed sees a different
                // current fragment.
                fragmentController.switchTo(childFragmentManager, fileListFragment, if (horizontalGridView?.selectedPosition == 4) "upload" else "save")
            }
        }
    }

    override fun onBackKeyPressed(): Boolean {
        d("onBackKeyPressed")
        val cfm = childFragmentManager
        return when {
            // A child that consumes the key ends handling here; only otherwise are the tab 3 and 4
            // cases tried.
            cfm.handleBackKey() -> true
            // On tab 3, when a listing has replaced the base save fragment, back restores
            // saveFragment, moves focus into it and counts as consumed.
            horizontalGridView?.selectedPosition == 3 && fragmentController.currentFragment() != saveFragment -> {
                saveFragment?.also { fragmentController.switchTo(cfm, it, "save"); it.initFocus() }
                true
            }
            // On tab 4, the back key also switches back to the base "upload" fragment and moves
            // focus into it, and reports the key as consumed.
            horizontalGridView?.selectedPosition == 4 && fragmentController.currentFragment() != uploadFragment -> {
                uploadFragment?.also { fragmentController.switchTo(cfm, it, "upload"); it.initFocus() }
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registrations made in onViewCreated; the focus listener sits on the activity
        // window and would otherwise keep calling this fragment after its view is gone.
        horizontalGridView?.removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener)
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
        // The stored views belong to the destroyed hierarchy and must not be refocused later.
        lastFocusViewStack.clear()
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        d("oldFocus:$oldFocus, newFocus:$newFocus")
        // Focus moves with a null side, or arriving while the fragment is detached, are ignored
        // completely.
        if (null != oldFocus && null != newFocus && context != null) {
            d("recordfragment hasfocus:${view?.hasFocus()}")
            if(view?.hasFocus() == true) { // 焦点位于本页面时才更新焦点
                val currentFragment = fragmentController.currentFragment()
                when (currentFragment) {
                    is RecentFileFragment -> currentFragment.updateFocus(newFocus)
                    is TvRecentFileFragment -> currentFragment.updateFocus(newFocus)
                }
                // Trimming before each push keeps one or two views: two pushes fill it to 2, the
                // third clears it and leaves 1, and so on.
                if (lastFocusViewStack.size >= 2) {
                    lastFocusViewStack.clear()
                }
                lastFocusViewStack.push(newFocus)
            }

            // Only the leaving title keeps the blue underlined style, and only when focus goes
            // into content, so the active tab stays marked while its page holds focus.
            if (newFocus.id == R.id.record_tab_title && oldFocus.id == R.id.record_tab_title) {
                // old和new都在title上
                (newFocus as? TextView)?.apply {
                    setTextColor(this@RecordFragment.resources.getColor(R.color.white))
                    paint.isFakeBoldText = true
                }

                (oldFocus as? TextView)?.apply {
                    setTextColor(this@RecordFragment.resources.getColor(R.color.white_70p_transparent))
                    paint.isFakeBoldText = false
                    setCompoundDrawables(null, null, null, null)
                }
            } else if (newFocus.id == R.id.record_tab_title && oldFocus.id != R.id.record_tab_title) {
                // new在title上，old不在title上
                (newFocus as? TextView)?.apply {
                    setTextColor(this@RecordFragment.resources.getColor(R.color.white))
                    paint.isFakeBoldText = true
                    setCompoundDrawables(null, null, null, null)
                }
            } else if (newFocus.id != R.id.record_tab_title && oldFocus.id == R.id.record_tab_title) {
                // new不在title上，old在title上
                (oldFocus as? TextView)?.apply {
                    setTextColor(this@RecordFragment.resources.getColor(R.color.color_06A7FF))
                    paint.isFakeBoldText = true
                    val drawable = ContextCompat.getDrawable(context, R.drawable.tab_bottom_line)
                    drawable?.setBounds(0, 0, 22, 6)
                    setCompoundDrawables(null, null, null, drawable)
                }
            }
        }
    }

    override fun refreshFocus() {
        val size = lastFocusViewStack.size
        d("refreshFocus size:$size")
        // Pops newest first and focuses the first view that is visible and that the current child
        // does not report as part of its RecyclerView; each rejected view is discarded, so a pass
        // with no match leaves the stack empty.
        if (size != 0) {
            while (!lastFocusViewStack.isEmpty()) {
                val pop = lastFocusViewStack.pop()
                d("refreshFocus:$pop")
                val inRecycleView = when (val currentFragment = fragmentController.currentFragment()) {
                    is RecentFileFragment -> currentFragment.isViewInRecycleView(pop)
                    is TvRecentFileFragment -> currentFragment.isViewInRecycleView(pop)
                    else -> false
                }
                if (pop.visibility == View.VISIBLE && !inRecycleView) {
                    d("refreshFocus:visible")
                    pop.requestFocus()
                    break
                }
            }
        }
    }

    /**
     * Each tab fragment is taken from childFragmentManager by tag, or newly created when absent. A
     * found "upload", "save" or "all" fragment that is not a TvRecentFileFragment is not kept; it
     * is removed in its own transaction.
     */
    private fun restoreFragmentInstance(savedInstanceState: Bundle) {
        d("restoreFragmentInstance")
        val cfm = childFragmentManager
        // The cast means a "recent" fragment of another type is ignored rather than removed.
        val recent: TvRecentFileFragment? = cfm.findFragmentByTag("recent") as? TvRecentFileFragment
        val upload: Fragment = cfm.findFragmentByTag("upload")
                ?: TvRecentFileFragment.newInstance(1)
        val save: Fragment = cfm.findFragmentByTag("save")
                ?: TvRecentFileFragment.newInstance(4)
        val all: Fragment = cfm.findFragmentByTag("all")
                ?: TvRecentFileFragment.newInstance(5)
        // Kept whatever its type, since tab 2 accepts any Fragment.
        val cllection: Fragment? = cfm.findFragmentByTag("collection")
        if (upload is TvRecentFileFragment) {
            uploadFragment = upload
        } else {
            // A fragment of another type here can be the listing the cloudFiles observer stored
            // under this tag; it is removed and the field keeps its construction-time instance.
            cfm.beginTransaction().remove(upload).commitAllowingStateLoss()
        }
        if (save is TvRecentFileFragment) {
            saveFragment = save
        } else {
            cfm.beginTransaction().remove(save).commitAllowingStateLoss()
        }
        if (all is TvRecentFileFragment) {
            allFileFragment = all
        } else {
            cfm.beginTransaction().remove(all).commitAllowingStateLoss()
        }
        lastestFragment = recent ?: TvRecentFileFragment.newInstance(3)

        activity?.let {
            // The stored fragment wins; the service creates one only when none was found.
            collectionFragment = cllection ?: (ServiceRegistry.services["collection_list"] as? ICollectionListService)?.newFragment(it)
        }
    }

    private fun ubcStatistics(tabIndex: Int) {

        // Reports only when the saved first-level tab index is 0; a missing key reads as -1 and
        // returns.
        if (AppConfig.sharedPreferences.getInt("sp_key_first_level_tab_index", -1) != 0) {
            return
        }

        // E.g. tabIndex 3 sends "trans_disp" and tabIndex 1 sends "recent_disp".
        val eventId = when(tabIndex) {
            0 -> "all_disp"
            1 -> "recent_disp"
            2 -> "collect_disp"
            3 -> "trans_disp"
            4 -> "upload_disp"
            else -> ""
        }
        UBCStatistics.report("5827", "home", null, null, eventId, null, null)

    }


    // fast open相关
    // Loaddata
    private fun statisticsLoadDataPartStart() {
        KernelLog.d("FastOpen", "首页 loaddata start")
        // Each part start is paired with an end call under the same part key, named by the host
        // activity's simple class name.
        FastOpenStatistics(activity?.javaClass?.simpleName ?: "").startPart("part_loaddata")
    }

    private fun statisticsLoadDataPartEnd() {
        KernelLog.d("FastOpen", "首页 loaddata end")
        FastOpenStatistics(activity?.javaClass?.simpleName ?: "").endPart("part_loaddata")
    }

    // ShowData
    private fun statisticsShowDataPartStart() {
        KernelLog.d("FastOpen", "首页 showdata start")
        // Show data is timed as its own part, separate from load data, under "part_showdata".
        FastOpenStatistics(activity?.javaClass?.simpleName ?: "").startPart("part_showdata")
    }

    private fun statisticsShowDataPartEnd() {
        FastOpenStatistics(activity?.javaClass?.simpleName ?: "").endPart("part_showdata")
        KernelLog.d("fastopen", "首页 showdata end")
    }


}
