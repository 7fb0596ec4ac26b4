/*
 * A TV top bar view that shows the app icon, device name, account avatar and name, a VIP upsell
 * entry, a search entry, a network icon and a clock. On construction it inflates its binding,
 * scales each child to the screen with ScreenScale, and wires the click and focus handlers. While
 * attached to a window it listens to system time and connectivity broadcasts on the application
 * context and to account, VIP and search-config LiveData, and it removes all of these on detach.
 * Search visibility depends on both the caller's request and a persisted config switch. Clicks are
 * reported only when file-page tracking has been enabled.
 */
package com.baidu.netdisk.tv.uiframework.infobar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountLiveData
import com.baidu.netdisk.account.AccountManager
import com.baidu.netdisk.account.isSVipExpired
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IBusinessGuideService
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.tv.uiframework.UiFrameworkUtils
import com.baidu.netdisk.tv.uiframework.databinding.CommonInfoBarBinding
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.ubc.TvUbcClickContent
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.TvUbcReporter
import com.baidu.netdisk.util.DeviceModelNames
import com.torsavio.amis.config2.TvSearchArea
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.service.Result
import com.bralatec.library.objectpersistence.ObjectPersistence
import com.bralatec.themeskin.loader.SkinManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_search.SearchContext

/**
 * 通用信息栏
 * */
@Tag("CommonInfoBar")
class CommonInfoBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the parent but not attached, so the root gets FrameLayout params
     * that configureViewSize can resize; init adds it as the only child.
     */
    private val binding = CommonInfoBarBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Gates reportFilePageButtonClick; it stays false until setFilePageTrackingEnabled(true), so
     * by default clicks send no file-page report.
     */
    private var isFilePageTrackingEnabled = false

    /**
     * 初始化"剩余x项vip特权" 中 x的显示，默认是31
     */
    private var vipPrivilegeCount = 31

    /**
     * 系统时间更新广播，一般我们关心这几个就行，更新时间，日期
     */
    private val timeChangeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // Errors from updateTime go to GaeaExceptionCatcher so that they do not escape the
                // receiver callback.
                try {
                    updateTime()
                } catch (e: Throwable) {
                    GaeaExceptionCatcher.handler(e)
                }
            }
        }

    /**
     * 网络状态更新广播
     */
    private val networkChangeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // The intent is not inspected; each matching broadcast re-reads the current
                // connectivity state from the system services.
                try {
                    updateNetwork()
                } catch (e: Throwable) {
                    GaeaExceptionCatcher.handler(e)
                }
            }
        }

    /**
     * 用户头像信息监听器
     */
    private val avatarObserver =
        Observer<String?> {
            // A null or empty URL shows the bundled default head icon; otherwise ImageLoader loads
            // the URL with that icon as the placeholder.
            if (TextUtils.isEmpty(it)) {
                binding.avatar.setImageDrawable(
                    ContextCompat.getDrawable(
                        AppContextHolder.getApplicationContext(),
                        R.drawable.default_user_head_icon
                    )
                )
            } else {
                ImageLoader.getInstance().displayImage(
                    it, R.drawable.default_user_head_icon, binding.avatar, false
                )
            }
        }

    /**
     * 用户名信息监听器
     */
    private val usernameObserver =
        Observer<String?> {
            // The emitted value is ignored; the name is read again from AccountUtils, and null
            // becomes an empty string.
            binding.username.setText(AccountUtils.getInstance().getDisplayName() ?: "")
        }

    /**
     * Any VIP state change re-renders the guide text from AccountInfo; the emitted value is not
     * used.
     */
    private val vipStateObserver = Observer<Long> {
        refreshVipGuide()
    }
    private val vipPrivilegeCountObserver = Observer<Result<Int>> {
        // Failures, null data and counts of zero or less are ignored, so the previous count stays.
        // For example, Success(5) re-renders the text with 5, while Success(0) keeps 31.
        if (it is Result.Success) {
            val count = it.data ?: 0
            if (count > 0) {
                vipPrivilegeCount = count
                refreshVipGuide()
            }
        }
    }

    init {
        // The root must be a child before configureViewSize runs, because that method resizes the
        // root's layout params.
        addView(binding.root)
        configureViewSize()
        binding.accountInfo.setOnClickListener {
            gotoPersonalCenter(context)
            reportFilePageButtonClick(TvUbcClickContent.USER_INFO)
        }
        val vipLayout = binding.vipLayout
        vipLayout.setOnClickListener {
            gotoCashier(context)
            reportFilePageButtonClick(TvUbcClickContent.SVIP)
        }

        // Text colours come from SkinManager, so the focused and unfocused guide colours follow
        // the active skin.
        vipLayout.setOnFocusChangeListener { _, hasFocus ->
            val textColor = SkinManager.getInstance().getColor(
                    if (hasFocus) R.color.common_info_bar_vip_guide_text_focused else R.color.common_info_bar_vip_guide_text
                )
            binding.vipGuide.setTextColor(
                textColor
            )
        }
        // Takes effect only if the context is a LifecycleOwner; onAttachedToWindow registers the
        // same observers again.
        registerAccountInfoListen()

        binding.llSearch.setOnClickListener {
            // If no search activity intent is available, the click does nothing and nothing is
            // reported.
            val intent = SearchContext.getSearchFileActivity(context) ?: return@setOnClickListener
            context.startActivity(intent)
            reportFilePageButtonClick(TvUbcClickContent.SEARCH)
        }
        binding.nrtaNumber.text = DeviceModelNames.getDeviceName()
        // The format argument is the brand string, a space and Build.MODEL; for a model "X1" that
        // gives "<brand> X1" inside the device-name string.
        binding.deviceName.text = context.getString(
            R.string.common_info_bar_device_name,
            context.getString(R.string.common_info_bar_tv_brand) + " " + Build.MODEL
        )
    }

    /**
     * 配置组件各个字段的大小
     */
    private fun configureViewSize() {
        // All sizes are design units converted by ScreenScale. topHeight is shared by the account
        // pill, the avatar and the search pill so that they line up.
        val topHeight = ScreenScale.scaleDesignWidth(72)
        val topLogoSize = ScreenScale.scaleSize(30, 30)
        val textSize = ScreenScale.scaleDesignWidth(26).toFloat()
        binding.root.run {
            // Requires the root to already have layout params; see the inflate call on binding.
            layoutParams.height = ScreenScale.scaleDesignWidth(126)
        }
        binding.appIcon.run {
            // The pair is read as first = width and second = height, as in the other scaleSize
            // uses below.
            val size = ScreenScale.scaleSize(231, 50)
            layoutParams.height = size.second
            layoutParams.width = size.first
        }

        binding.deviceName.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleDesignWidth(20).toFloat() )
            // The safe cast applies the top margin only when the parent layout is a LinearLayout;
            // otherwise it is skipped.
            val myLayoutParams = layoutParams as? LinearLayout.LayoutParams
            myLayoutParams?.topMargin = ScreenScale.scaleDesignWidth(12)
        }

        binding.vipLayout.run {
            val size = ScreenScale.scaleSize(395, 72)
            layoutParams.height = size.second
            layoutParams.width = size.first
        }
        binding.vipIcon.run {
            val size = ScreenScale.scaleSize(32, 32)
            layoutParams.height = size.second
            layoutParams.width = size.first
        }
        binding.vipGuide.run {
            val myTextSize = ScreenScale.scaleDesignWidth(26).toFloat()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, myTextSize)
        }
        binding.accountInfo.run {
            // The right margin is applied only when the parent is a RelativeLayout.
            val myLayoutParams = layoutParams as? RelativeLayout.LayoutParams
            myLayoutParams?.rightMargin = ScreenScale.scaleDesignWidth(24)
            layoutParams.height = topHeight
            // The radius is half of the height set just above, which gives a pill shape; these
            // lines must stay after the height assignment. A background that is not a
            // GradientDrawable is used without rounding.
            val background = ResourcesCompat.getDrawable(binding.accountInfo.resources, R.drawable.common_info_bar_account_bg, null)
            val drawable = background as? GradientDrawable
            drawable?.setCornerRadius(binding.accountInfo.layoutParams.height / 2f)
            setBackgroundDrawable(background)

            // The focus ring is drawn on the surrounding accountFocusContainer, not on accountInfo
            // itself, and is cleared to transparent when focus leaves.
            setOnFocusChangeListener { view, hasFocused ->
                if (hasFocused) {
                    binding.accountFocusContainer.background = ContextCompat.getDrawable(
                        view.context, R.drawable.common_info_bar_account_border
                    )
                } else {
                    binding.accountFocusContainer.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
        }
        binding.avatar.run {
            layoutParams.width = topHeight
            layoutParams.height = topHeight
            // A corner radius of half the side length makes the avatar circular.
            setCorner(topHeight / 2f)
        }

        binding.username.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        binding.llSearch.run {
            layoutParams.height = topHeight
        }
        binding.ivSearch.run {
            layoutParams.height = topLogoSize.first
            layoutParams.width = topLogoSize.second
        }
        binding.tvSearch.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        binding.network.run {
            val wifiSize = ScreenScale.scaleSize(36, 36)
            layoutParams.width = wifiSize.first
            layoutParams.height = wifiSize.second
        }
        binding.divider.run {
            layoutParams.height = ScreenScale.scaleDesignHeight(27)
        }
        binding.time.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(28).toFloat())
        }
    }

    /**
     * The clock is set at once so it is right before the first minute tick, and the VIP text is
     * rendered from current state. Each register call here pairs with an unregister in
     * onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateTime()
        registerTimeReceiver()
        registerAccountInfoListen()
        registerSearchConfigListen()
        refreshVipGuide()
        registerNetworkReceiver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Must stay balanced with onAttachedToWindow, because Context.unregisterReceiver throws
        // for a receiver that is not registered.
        unregisterTimeReceiver()
        unregisterAccountInfoListen()
        unregisterSearchConfigListen()
        unregisterNetworkReceiver()
    }

    /**
     * 控制控件是否隐藏（其他模块可能调用）
     */
    fun setAccountVisible(isVisible: Boolean) {
        // Hides the whole focus container, which also removes the account pill from layout.
        binding.accountFocusContainer.setVisibility(if (isVisible) VISIBLE else GONE)
    }

    /**
     * 控制控件是否隐藏（其他模块可能调用）
     */
    fun setVipGuideVisible(isVisible: Boolean) {
        val vipLayout = binding.vipLayout
        val guideVisibility: Int
        if (isVisible) {
            // Display events are sent on every call with true, even if the layout is already
            // visible.
            UBCStatistics.reportEvent("3840", "home", "display", "topvipyd", "", "")
            UBCStatistics.reportEvent("9195", "netdisk_main", "dis", "tv_home", "svip_home_dis", "")
            guideVisibility = VISIBLE
        } else {
            guideVisibility = GONE
        }
        vipLayout.setVisibility(guideVisibility)
    }


    /**
     * 外部是否要求显示搜索入口
     */
    private var isSearchRequested = false

    /**
     * 控制控件是否隐藏（其他模块可能调用）
     */
    fun setSearchVisible(isVisible: Boolean) {
        // The request is stored so that a later config change, through searchConfigObserver, can
        // re-evaluate visibility without another call.
        isSearchRequested = isVisible
        applySearchVisible()
    }

    private fun applySearchVisible() {
        // The persisted config is re-read on each call, and only the first item's switch counts. A
        // missing config, item or switch gives 0, which hides the entry. The entry shows only when
        // the switch is 1 and search was requested.
        val searchAreaConfig: TvSearchArea? = ObjectPersistence(context).get(AmisKey.TV_SEARCH_AREA.value, TvSearchArea::class.java)
        val currentSwitch = searchAreaConfig?.amisTvSearchAreaItems?.firstOrNull()?.amisSwitch ?: 0L
        if (currentSwitch == 1L && isSearchRequested) {
            UiFrameworkUtils.setVisible(binding.llSearch, true)
        } else {
            UiFrameworkUtils.setVisible(binding.llSearch, false)
        }
    }

    /**
     * 控制控件是否隐藏（其他模块可能调用）
     */
    fun setNRTANumberVisible(isVisible: Boolean) {
        binding.nrtaNumber.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Enables or disables the reports sent by reportFilePageButtonClick.
     */
    fun setFilePageTrackingEnabled(enabled: Boolean) {
        isFilePageTrackingEnabled = enabled
    }

    private fun reportFilePageButtonClick(content: TvUbcClickContent) {
        if (!isFilePageTrackingEnabled) return
        TvUbcReporter.reportButtonClick(TvUbcPage.FILE, content)
    }

    private fun registerTimeReceiver() {
        val intentFilter = IntentFilter()
        // TIME_TICK arrives each minute; the other actions cover manual time, date and time-zone
        // changes.
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        // The receiver is held by the application context, so it stays registered after this view
        // goes away until unregisterTimeReceiver runs.
        AppContextHolder.getApplicationContext().registerReceiver(timeChangeReceiver, intentFilter)
    }

    private fun unregisterTimeReceiver() {
        AppContextHolder.getApplicationContext().unregisterReceiver(timeChangeReceiver)
    }

    private fun registerNetworkReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        AppContextHolder.getApplicationContext().registerReceiver(networkChangeReceiver, intentFilter)
    }

    private fun unregisterNetworkReceiver() {
        AppContextHolder.getApplicationContext().unregisterReceiver(networkChangeReceiver)
    }

    /**
     * Uses a 12-hour clock with an English AM/PM marker, so 14:05 shows as "02:05 PM". A new
     * formatter is built on each call.
     */
    private fun updateTime() {
        val currentTime = Calendar.getInstance().time
        val formatter = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
        val dateString = formatter.format(currentTime)
        binding.time.setText(dateString)
    }

    /**
     * The checks run in order: no connected network gives the closed icon; a connected network
     * that is not Wi-Fi gives the cable icon; Wi-Fi with no connection info gives full bars.
     */
    private fun updateNetwork() {
        val application = AppContextHolder.getApplicationContext()
        if (!isConnected(application)) {
            binding.network.setImageResource(R.drawable.common_info_bar_wifi_close)
            return
        }
        if(!isConnectedWifi(application)) {
            binding.network.setImageResource(R.drawable.common_info_bar_wifi_cable)
            return
        }

        val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wiFiInfo = wifiManager.connectionInfo
        if (wiFiInfo == null) {
            binding.network.setImageResource(R.drawable.common_info_bar_wifi_4)
            return
        }
        val numberOfLevels = 4
        // With 4 levels, calculateSignalLevel returns 0..3, which maps to the 1..4 bar icons; for
        // example, level 2 shows wifi_3.
        val level = WifiManager.calculateSignalLevel(
            wiFiInfo.rssi,
            numberOfLevels
        )
        when (level) {
            0 -> {
                binding.network.setImageResource(R.drawable.common_info_bar_wifi_1)
            }
            1 -> {
                binding.network.setImageResource(R.drawable.common_info_bar_wifi_2)
            }
            2 -> {
                binding.network.setImageResource(R.drawable.common_info_bar_wifi_3)
            }
            3 -> {
                binding.network.setImageResource(R.drawable.common_info_bar_wifi_4)
            }
        }
    }

    private fun registerAccountInfoListen() {
        // Returns without observing if the context is not a LifecycleOwner, so the avatar, name
        // and VIP text then never update. Observers are tied to that owner's lifecycle.
        val owner = context as? LifecycleOwner ?: return
        AccountLiveData.getAvatarLiveData().observe(owner, avatarObserver)
        AccountLiveData.getUsernameLiveData().observe(owner, usernameObserver)
        AccountManager.getVipStateLiveData().observe(owner, vipStateObserver)
        // Observed only when a business_guide service is registered and implements
        // IBusinessGuideService.
        getVipPrivilegeCount()?.observe(owner, vipPrivilegeCountObserver)

    }

    private fun unregisterAccountInfoListen() {
        // removeObserver does not need the owner, so this runs even when registration was skipped.
        AccountLiveData.getAvatarLiveData().removeObserver(avatarObserver)
        AccountLiveData.getUsernameLiveData().removeObserver(usernameObserver)
        AccountManager.getVipStateLiveData().removeObserver(vipStateObserver)
        getVipPrivilegeCount()?.removeObserver(vipPrivilegeCountObserver)
    }

    /**
     * Lazy, so a single LiveData instance is used both to observe and to remove the observer.
     */
    private val searchConfigLiveData: LiveData<TvSearchArea?> by lazy {
        ObjectPersistence(context).getLiveData(AmisKey.TV_SEARCH_AREA.value, TvSearchArea::class.java)
    }

    private val searchConfigObserver =
        Observer<TvSearchArea?> {
            applySearchVisible()
        }

    private fun registerSearchConfigListen() {
        val owner = context as? LifecycleOwner ?: return
        searchConfigLiveData.observe(owner, searchConfigObserver)
    }

    private fun unregisterSearchConfigListen() {
        searchConfigLiveData.removeObserver(searchConfigObserver)
    }

    /**
     * Returns null if there is no business_guide service or it is not an IBusinessGuideService;
     * otherwise returns that service's privilege-count LiveData.
     */
    private fun getVipPrivilegeCount() = ServiceRegistry.services["business_guide"]?.let {
        it as? IBusinessGuideService
    }?.getVipPrivilegeCount()

    private fun refreshVipGuide() {
        // Checked in priority order: an active SVIP gets the renew text, an expired SVIP gets the
        // overdue text, and anyone else gets the buy text. Each text is formatted with
        // vipPrivilegeCount.
        val stringRes = when {
            AccountInfo.isSVip() -> R.string.common_info_bar_renew_vip_guide
            AccountInfo.isSVipExpired() -> R.string.common_info_bar_overdue_vip_guide
            else -> R.string.common_info_bar_buy_vip_guide
        }
        binding.vipGuide.text = context.getString(stringRes, vipPrivilegeCount)
    }

    private fun gotoPersonalCenter(context: Context) {
        PersonalCenterContext.pageMain(context)
    }

    private fun gotoCashier(context: Context) {
        // Opens the cashier with "homepage" as its source argument, then sends the two click
        // events that match the display events in setVipGuideVisible.
        PersonalCenterContext.pagePaycashier(context, "homepage")
        UBCStatistics.reportEvent("3840", "home", "clk", "topvipyd", "", "")
        UBCStatistics.reportEvent("9195", "netdisk_main", "clk", "tv_home", "svip_home_clk", "")
    }

    /**
     * True only for a connected active network of type TYPE_WIFI.
     */
    private fun isConnectedWifi(context: Context): Boolean {
        val networkInfo = getNetworkInfo(context)
        return networkInfo != null
                && networkInfo.isConnected
                && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    private fun getNetworkInfo(context: Context): NetworkInfo? {
        // A missing ConnectivityManager or no active network yields null, which both callers treat
        // as not connected.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo
    }

    /**
     * True for any connected active network, whatever its type.
     */
    private fun isConnected(context: Context): Boolean {
        val networkInfo = getNetworkInfo(context)
        return networkInfo != null && networkInfo.isConnected
    }
}
