package com.baidu.netdisk.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.home.tab.TabItem
import com.baidu.netdisk.home.tab.TabPresenter
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IFileListService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar
import com.baidu.netdisk.ubc.TvUbcFirstTab
import com.baidu.netdisk.ubc.UbcSession
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 首页：信息栏、一级 Tab（最近、全部文件、会员）与各 Tab 的页面
 */
@Tag("HomeActivity")
class HomeActivity : TvBaseActivity() {

    /**
     * One first-level tab: its page is looked up by tag (restored after a recreation) or created.
     */
    private class HomeTab(val title: Int, val tag: String, val ubcTab: TvUbcFirstTab, val create: () -> Fragment?)

    private val fragmentController = FragmentController(R.id.home_fragment_container)
    private val tabArrayObjectAdapter = ArrayObjectAdapter(TabPresenter())
    private val tabs = mutableListOf<HomeTab>()

    // 长连接：设备绑定、推送（投屏、diff 通知）
    private val socketManager = SocketManager()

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

        tabs.add(HomeTab(R.string.home_tab_recent, "home_recent", TvUbcFirstTab.RECENT) { instantiate(RECORD_FRAGMENT) })
        // A tab whose module is not registered is left out.
        (ServiceRegistry.services["file_list"] as? IFileListService)?.let { service ->
            tabs.add(HomeTab(R.string.home_tab_all_files, "home_all", TvUbcFirstTab.ALL) { service.newFileListFragment(this) })
        }
        tabs.add(HomeTab(R.string.home_tab_member, "home_member", TvUbcFirstTab.MEMBER) { instantiate(MEMBER_FRAGMENT) })
        tabs.forEachIndexed { index, tab -> tabArrayObjectAdapter.add(TabItem(getString(tab.title), index)) }

        findViewById<HorizontalGridView>(R.id.tab_list).apply {
            adapter = ItemBridgeAdapter(tabArrayObjectAdapter)
            addOnChildViewHolderSelectedListener(onTabSelectedListener)
            selectedPosition = savedInstanceState?.getInt("home_tab_index", 0) ?: 0
        }
        switchTab(savedInstanceState?.getInt("home_tab_index", 0) ?: 0)

        // 检测视频解码能力
        HomeService(ServiceLocator.getJobExecutor(), applicationContext).detectVideoPerformance()

        socketManager.registerCallbacks()
        socketManager.bindDevice()
    }

    override fun onDestroy() {
        socketManager.unregister()
        super.onDestroy()
    }

    private fun switchTab(position: Int) {
        val tab = tabs.getOrNull(position) ?: return
        val fragment = supportFragmentManager.findFragmentByTag(tab.tag) ?: tab.create() ?: return
        d("switchTab:$position")
        // RecordFragment reports its tabs only while the first-level tab is 0.
        AppConfig.sharedPreferences.putInt("sp_key_first_level_tab_index", position)
        AppConfig.sharedPreferences.asyncCommit()
        UbcSession.setFirstTab(tab.ubcTab)
        fragmentController.switchTo(supportFragmentManager, fragment, tab.tag)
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
    }

    companion object {
        private const val RECORD_FRAGMENT = "com.baidu.netdisk.home.RecordFragment"
        private const val MEMBER_FRAGMENT = "com.baidu.netdisk.home.member.MemberFragment"
    }

    override fun onBackPressed() {
        // The shown tab page gets the back key first.
        if (supportFragmentManager.handleBackKey()) return
        super.onBackPressed()
    }
}
