/*
 * Hosts the home screen: an info bar, a horizontal row of first-level tabs and one page container.
 * The tabs list and tabArrayObjectAdapter are kept in the same order, so the grid's selected
 * position indexes both. Each selection runs switchTab, which reuses the fragment restored under
 * the tab's tag or builds a new one, records the choice and hands the page to fragmentController.
 * Built-in tabs are fixed in onCreate, while category tabs arrive later from the server and are
 * inserted before the member tab. The selected tab's tag survives recreation, and a category tag
 * not yet loaded waits in pendingTabTag until addCategoryTab adds that tab.
 */
package com.baidu.netdisk.home

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.dynamic.DynamicPluginStarter
import com.baidu.netdisk.fileclassfication.IntentClassficationService
import com.baidu.netdisk.fileclassfication.response.Tab
import com.baidu.netdisk.home.tab.TabItem
import com.baidu.netdisk.home.tab.TabPresenter
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IAmisService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IFileListService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar
import com.baidu.netdisk.ubc.TvUbcFirstTab
import com.baidu.netdisk.ubc.UbcSession
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.Result

/**
 * 首页：信息栏、一级 Tab（最近、全部文件、服务端下发的分类、会员）与各 Tab 的页面
 */
@Tag("HomeActivity")
class HomeActivity : TvBaseActivity() {

    /**
     * One first-level tab: its page is looked up by tag (restored after a recreation) or created.
     */
    private class HomeTab(val title: String, val tag: String, val ubcTab: TvUbcFirstTab?, val create: () -> Fragment?)

    /**
     * Shows one tab page at a time inside home_fragment_container; switchTab passes each page
     * together with its tab tag.
     */
    private val fragmentController = FragmentController(R.id.home_fragment_container)
    private val tabArrayObjectAdapter = ArrayObjectAdapter(TabPresenter())
    /**
     * Must stay in the same order as tabArrayObjectAdapter, because a grid position is used
     * directly as an index into this list.
     */
    private val tabs = mutableListOf<HomeTab>()

    // Tag of the restored tab that is selected once its category tab is added.
    private var pendingTabTag: String? = null

    // 长连接：设备绑定、推送（投屏、diff 通知）
    private val socketManager = SocketManager()

    /**
     * Every selection change in the tab row goes through switchTab, including the selections set
     * from onCreate and addCategoryTab.
     */
    private val onTabSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            switchTab(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<CommonInfoBar>(R.id.home_info_bar).apply {
            setSearchVisible(true)
            setVipGuideVisible(true)
            setFilePageTrackingEnabled(true)
        }

        // Tabs are added in display order: recent first, all files when that module is registered,
        // member last; category tabs are inserted between them later.
        tabs.add(HomeTab(getString(R.string.home_tab_recent), "home_recent", TvUbcFirstTab.RECENT) { instantiate(RECORD_FRAGMENT) })
        // A tab whose module is not registered is left out.
        (ServiceRegistry.services["file_list"] as? IFileListService)?.let { service ->
            tabs.add(HomeTab(getString(R.string.home_tab_all_files), "home_all", TvUbcFirstTab.ALL) { service.newFileListFragment(this) })
        }
        tabs.add(HomeTab(getString(R.string.home_tab_member), "home_member", TvUbcFirstTab.MEMBER) { instantiate(MEMBER_FRAGMENT) })
        tabs.forEachIndexed { index, tab -> tabArrayObjectAdapter.add(TabItem(tab.title, index)) }
        val restoredTag = savedInstanceState?.getString("home_tab_tag")
        // A missing or unknown tag makes indexOfFirst return -1, which is raised to 0, so the
        // recent tab opens. For example, a saved category tag selects tab 0 until that category
        // arrives.
        val restoredIndex = tabs.indexOfFirst { it.tag == restoredTag }.coerceAtLeast(0)
        // Only a tag that is absent from the built-in tabs is kept pending, since such a tag can
        // only belong to a category tab added later.
        if (restoredTag != null && tabs.none { it.tag == restoredTag }) pendingTabTag = restoredTag
        // The LiveData observer is active only once the activity is started, so addCategoryTab
        // runs after the tab row below has been set up.
        requestCategoryTabs()

        findViewById<HorizontalGridView>(R.id.tab_list).apply {
            adapter = ItemBridgeAdapter(tabArrayObjectAdapter)
            addOnChildViewHolderSelectedListener(onTabSelectedListener)
            selectedPosition = restoredIndex
        }
        switchTab(restoredIndex)

        // 检测视频解码能力
        HomeService(ServiceLocator.getJobExecutor(), applicationContext).detectVideoPerformance()

        // Paired with unregister in onDestroy.
        socketManager.registerCallbacks()
        socketManager.bindDevice()

        // 拉取远程配置、同步动态插件（P2P SDK 等）
        (ServiceRegistry.services["amis_list"] as? IAmisService)?.startAmisTask(applicationContext, false, AccountUtils.getInstance().bduss ?: "", 0)
        DynamicPluginStarter.startSync(false)
    }

    override fun onDestroy() {
        socketManager.unregister()
        super.onDestroy()
    }

    private fun switchTab(position: Int) {
        // Positions outside the list are ignored.
        val tab = tabs.getOrNull(position) ?: return
        // The tagged fragment that the FragmentManager restored after recreation is reused. A null
        // from create, when the page class is missing, leaves the current page, the preferences
        // and the stats unchanged.
        val fragment = supportFragmentManager.findFragmentByTag(tab.tag) ?: tab.create() ?: return
        d("switchTab:$position")
        // RecordFragment reports its tabs only while the first-level tab is 0.
        AppConfig.sharedPreferences.putInt("sp_key_first_level_tab_index", position)
        AppConfig.sharedPreferences.asyncCommit()
        // Category tabs have no fixed stats tab, so they are reported by their title.
        tab.ubcTab?.let { UbcSession.setFirstTab(it) } ?: UbcSession.setFirstTabByName(tab.title)
        fragmentController.switchTo(supportFragmentManager, fragment, tab.tag)
    }

    /**
     * The category tabs come from the server's tab list (one tab a category type), before the
     * member tab; each shows the category's album page for its type.
     */
    private fun requestCategoryTabs() {
        val account = AccountUtils.getInstance()
        // Without a signed-in uid and bduss, no category tabs are requested and only the built-in
        // tabs show.
        if (account.uid.isNullOrEmpty() || account.bduss.isNullOrEmpty()) return
        // Only a Success result adds tabs; an error or an empty list leaves the row as it was
        // built.
        IntentClassficationService(applicationContext, ServiceLocator.getJobExecutor())
            .getTabList(Evidence(account.uid, account.bduss))
            .observe(this) { result -> (result as? Result.Success)?.data?.list?.forEach(::addCategoryTab) }
    }

    private fun addCategoryTab(category: Tab) {
        val tag = "home_category_${category.type}"
        // Tags are made per category type, so a repeated type or a second delivery of the list
        // adds nothing.
        if (tabs.any { it.tag == tag }) return
        // Example: with recent, all files and member at 0, 1 and 2, a category of type 3 gets tag
        // home_category_3 and index 2, and member moves to 3. Without a member tab, the category
        // is appended at the end.
        val index = tabs.indexOfFirst { it.ubcTab == TvUbcFirstTab.MEMBER }.takeIf { it >= 0 } ?: tabs.size
        tabs.add(index, HomeTab(category.typeName, tag, null) {
            instantiate(CLASSFICATION_FRAGMENT)?.apply {
                arguments = bundleOf("extra_classification_type" to category.type, "extra_classification_type_name" to category.typeName)
            }
        })
        // Inserted at the same index as in tabs, which keeps both lists aligned.
        tabArrayObjectAdapter.add(index, TabItem(category.typeName, index))
        // The restored category tab is selected once it exists. pendingTabTag is cleared so that
        // later category tabs do not reselect it.
        if (tag == pendingTabTag) {
            pendingTabTag = null
            findViewById<HorizontalGridView>(R.id.tab_list)?.selectedPosition = index
        }
    }

    /**
     * The pages are named by class and built by the activity's fragment factory, as HomeEntry
     * names this host; a page whose class is not in the app gives no fragment (its tab shows
     * nothing).
     */
    private fun instantiate(className: String): Fragment? =
        runCatching { fragmentFactory.instantiate(classLoader, className) }.getOrNull()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("home_tab_index", findViewById<HorizontalGridView>(R.id.tab_list)?.selectedPosition ?: 0)
        // A category tag that is still pending is saved as is, so it survives another recreation
        // before its tab loads; otherwise the selected tab's tag is saved.
        outState.putString("home_tab_tag", pendingTabTag ?: tabs.getOrNull(findViewById<HorizontalGridView>(R.id.tab_list)?.selectedPosition ?: 0)?.tag)
    }

    /**
     * Page classes are given by name and resolved at runtime through instantiate.
     */
    companion object {
        private const val RECORD_FRAGMENT = "com.baidu.netdisk.home.RecordFragment"
        private const val MEMBER_FRAGMENT = "com.baidu.netdisk.home.member.MemberFragment"
        private const val CLASSFICATION_FRAGMENT = "com.baidu.netdisk.fileclassfication.ui.ClassficationFragment"
    }

    override fun onBackPressed() {
        // The shown tab page gets the back key first.
        if (supportFragmentManager.handleBackKey()) return
        // Default back handling runs only when no shown page consumed the key.
        super.onBackPressed()
    }
}
