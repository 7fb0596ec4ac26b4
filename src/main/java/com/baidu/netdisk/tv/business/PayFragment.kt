/*
 * Runs a TV checkout page for a membership: it loads a list of products, shows a payment QR code
 * for the chosen product, polls for the payment result, and then confirms the order in a dialog.
 * The product list, pay info, QR code and pay result each arrive through LiveData on
 * PayMemberViewModel and are handled in that order in initViewModel. Each later stage goes on only
 * when its response matches the product stored by setPayBusinessInfo. Payment polling is a chain
 * of delayed main-thread posts whose interval grows with the time since the QR code was requested,
 * and isStopPoll ends it. The adapter is given this fragment, and the public getPayInfo and
 * setPayBusinessInfo are the entry points for choosing a product.
 */
package com.baidu.netdisk.tv.business

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountManager
import com.baidu.netdisk.account.AccountPrefs
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.GetBusinessListInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResult
import com.baidu.netdisk.tv.business.payment.PayMemberViewModel
import com.baidu.netdisk.tv.business.payment.PaymentRepository
import com.baidu.netdisk.tv.business.payment.PaymentViewModelFactory
import com.baidu.netdisk.tv.business.ui.VipLimitMaximumDialog
import com.baidu.netdisk.tv.business.view.PayMemberAdapter
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.tv.personalcenter.databinding.PayFragmentBinding
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.DateFormatUtils
import com.baidu.netdisk.utils.DateUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

/**
 * SVIP 收银台页面
 */
@Tag("PayFragment")
class PayFragment : Fragment(){
    /**
     * Null until onCreateView runs, so every method that touches the UI returns early while it is
     * null.
     */
    private var dataBinding: PayFragmentBinding? = null
    private var viewModel: PayMemberViewModel? = null
    private var payMemberAdapter: PayMemberAdapter? = null
    /**
     * Holds 0 when no side page is open, 1 after the privacy page was opened and 2 after the
     * privilege page was opened; onResume reads it to restore focus and then sets it back to 0.
     */
    private var payToOther = 0
    private var from = ""
    private var payInfoResult: GetPayInfoResult? = null
    private var payBusinessInfo: GetBusinessListInfo? = null
    /**
     * Carries the outcome of waiting for the order: true once currentOrder exists, false once the
     * retries run out; its observer resets it to null after each use.
     */
    private val isHasGetOrderStatus = MutableLiveData<Boolean>()
    /**
     * Set on the first pay status 2, so a repeated status 2 does not request the order a second
     * time; refershBusinessPay clears it.
     */
    private var isHasPayBusiness = false
    /**
     * Reference time for getBusinessPollTime; set when the QR code is requested and reset while
     * status 1 keeps arriving in the 3000 ms band.
     */
    private var bussnessPollStartTime = 0L
    private var cashierStartTime = 0L
    /**
     * Keeps the cashier display event to one report for each fragment instance.
     */
    private var cashierDisReported = false
    private var isFromSuperRes = false
    private var superResName: String? = null
    private var superResDuration: Long? = 0L
    /**
     * Written only by handleBusinessList, from the user's isAutoRenew value.
     */
    var isAutonew: Boolean = false
    /**
     * Once true, startGetBusinessState stops scheduling its next call; refershBusinessPay sets it
     * back to false.
     */
    private var isStopPoll = false
    /**
     * Refreshes the title whenever the expiry time changes; showPayDialog registers it and
     * onDestroy removes it.
     */
    private val svipEndTimeObserver = Observer<Long> { refreshUserTitle() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = PayFragmentBinding.inflate(inflater, container, false)
        return dataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory receives a new repository and this fragment; lifecycleOwner is set before
        // any of the init calls below.
        viewModel = ViewModelProvider(this, PaymentViewModelFactory(PaymentRepository(), this))[PayMemberViewModel::class.java]
            .also { it.lifecycleOwner = this }
        initView()
        // Must run before initViewModel, which returns at once while the adapter is still null.
        initRecycleView()
        initViewModel()
        val commonInfoBar = activity?.findViewById<CommonInfoBar>(R.id.title_bar)
        // Hides the activity's shared title bar while this page is shown.
        commonInfoBar?.visibility = View.GONE
        from = arguments?.getString("from") ?: ""
        isFromSuperRes = arguments?.getBoolean("is_from_super_res") ?: false
        superResName = arguments?.getString("file_name")
        superResDuration = arguments?.getLong("duration") ?: 0L
        // Start time used for the time_consume value in reportCashierDis.
        cashierStartTime = System.currentTimeMillis()
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        val dataBinding = dataBinding?: return
        ImageLoader.getInstance().loadImage(
            AccountUtils.getAccount().cloudAvatarURL,
            R.drawable.default_user_head_icon,
            dataBinding.userImage,
            false
        )
        // One specific channel id replaces the price label text; handleBusinessList also limits
        // that channel to non-auto-renew products.
        if (ArchitectureConstants.channelId == "1025162c") {
            "show xiaomi payMoneyShow".d()
            dataBinding.payMoneyShow.text = getResources().getString(R.string.xiaomi_pay_money_show)
        }
        // Text sizes are set in pixels scaled from the design width, so the price text keeps its
        // proportion on screens of every size.
        dataBinding.payMoney.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(60).toFloat()
        )
        dataBinding.payMoneyShow.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleDesignWidth(28).toFloat()
        )
        refreshUserTitle()
        dataBinding.loadingLottie.visibility = View.VISIBLE
        // On focus, the link scales up and its label turns gold; on focus loss, it scales back and
        // the label turns white.
        dataBinding.paySvipPrivacy.setOnFocusChangeListener { view, hasFocus ->
            handleFocusChange(view, hasFocus)
            context?.getResources()?.let {
                dataBinding.tvSvipPrivacy.setTextColor(
                    if (hasFocus) it.getColor(R.color.svip_skin_guide_gold_text_color) else it.getColor(
                        R.color.white
                    )
                )
            }
        }
        dataBinding.paySvipPrivilege.setOnFocusChangeListener { v, hasFocus ->
            handleFocusChange(v, hasFocus)
            context?.getResources()?.let {
                dataBinding.tvSvipPrivilege.setTextColor(
                    if (hasFocus) it.getColor(R.color.svip_skin_guide_gold_text_color) else it.getColor(
                        R.color.white
                    )
                )
            }
        }
        dataBinding.errorRefresh.setOnFocusChangeListener { v, hasFocus -> handleFocusChange(v, hasFocus) }
        dataBinding.paySvipPrivacy.setOnClickListener {
            // Marks the privacy page as opened, so onResume can put focus back on this link.
            payToOther = 1
            val args = Bundle().apply {
                putBoolean("is_show_member", true)
                putString("member_url", "https://cloud.example/disk/base/protocol#/vipduty_tv")
                putString(
                    "member_auto_url",
                    "https://cloud.example/disk/base/protocol#/autoduty_tv"
                )
            }
            findNavController().navigate(R.id.action_PayFragment_to_privacyFragment, args)
            UBCStatistics.recordEvent("3770", "home", "", "cashier", "agreement", "")
        }
        dataBinding.paySvipPrivilege.setOnClickListener {
            payToOther = 2
            val args = Bundle()
            args.putString("from", from)
            findNavController().navigate(R.id.action_PayFragment_to_privilegeFragment, args)
            UBCStatistics.recordEvent(
                "3770",
                "home",
                "",
                "cashier",
                "privilege_description",
                ""
            )
        }
        // Bound to the view lifecycle, so it stops when the view is destroyed.
        isHasGetOrderStatus.observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean == null) return@observe
            // Resetting to null delivers a null to this observer, which the check above ignores;
            // the same outcome is never handled twice.
            isHasGetOrderStatus.value = null
            val order = viewModel?.currentOrder
            "isHasGetOrderStatus:$aBoolean order:$order".d()
            // Success needs all three: the wait reported true, an order exists and its payStatus
            // is 1; any other case goes to the pending branch of showPayDialog.
            showPayDialog(aBoolean == true && order != null && order.payStatus == 1)
        }
        UBCStatistics.recordEvent("3770", "home", "", "cashier", "cashier_display", "")
    }

    /**
     * Builds the title from the cached account: with an SVIP end time it shows the end date, for
     * an overdue user it shows the overdue date, and otherwise it shows only the name. Nothing
     * changes when displayName is null.
     */
    private fun refreshUserTitle() {
        val dataBinding = dataBinding ?: return
        val userName = AccountUtils.getAccount().displayName ?: return
        val titleStr = if (AccountInfo.isSVip()) {
            val svipEndTime = AccountPrefs.getSvipEndTime(AccountInfo.currentUid)
            if (svipEndTime > 0) {
                getString(R.string.pay_user_member, userName, DateFormatUtils.format(svipEndTime, "yyyy-MM-dd"))
            } else {
                getString(R.string.pay_user_no_member, userName)
            }
        } else if (AccountPrefs.isOverdue(AccountInfo.currentUid)) {
            // The stored value is multiplied by 1000 before formatting, so the preference holds
            // seconds.
            val overDueTime = AppConfig.getPreferences().getLong("user_overdue_time") * 1000L
            if (overDueTime > 0) {
                getString(R.string.pay_user_overdue, userName, DateFormatUtils.format(overDueTime, "yyyy-MM-dd"))
            } else {
                getString(R.string.pay_user_no_member, userName)
            }
        } else {
            getString(R.string.pay_user_no_member, userName)
        }
        dataBinding.userTitle.text = titleStr
    }

    /**
     * 初始化价格套餐列表
     */
    private fun initRecycleView() {
        val dataBinding = dataBinding ?: return
        val layoutManager = LinearLayoutManager(context)
        dataBinding.payRecycleview.layoutManager = layoutManager
        // The list is null until businessListLoaded supplies the filtered products.
        payMemberAdapter = PayMemberAdapter(this, null)
        dataBinding.payRecycleview.adapter = payMemberAdapter
        // Gives the list the starting focus, so remote-control navigation begins on the products.
        dataBinding.payRecycleview.requestFocus()
    }

    private fun initViewModel() {
        val viewModel = viewModel ?: return
        val dataBinding = dataBinding ?: return
        val payMemberAdapter = payMemberAdapter ?: return
        // Clears earlier ViewModel state before the product list is requested again.
        viewModel.reset()
        getBusiness()
        //获取商品价格信息
        viewModel.businessListLoaded.observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean == true) {
                val businessList = viewModel.businessList ?: return@observe
                val handleBusinessList = handleBusinessList(businessList)
                payMemberAdapter.businessList = handleBusinessList
                // Walks the decorations backwards so each removal leaves the lower indices valid;
                // without this, every reload would stack another spacing decoration.
                for (i in dataBinding.payRecycleview.itemDecorationCount - 1 downTo 0) {
                    if (dataBinding.payRecycleview.getItemDecorationAt(i) is PayMemberSpacingDecoration) {
                        dataBinding.payRecycleview.removeItemDecorationAt(i)
                    }
                }
                // The spacing decoration is given the item count of the filtered list, not of the
                // raw one.
                dataBinding.payRecycleview.addItemDecoration(PayMemberSpacingDecoration(5, handleBusinessList.size))
                payMemberAdapter.notifyDataSetChanged()
                reportCashierDis(handleBusinessList)
                loadSuccess()
                // Shows the QR overlay until a QR code for a selected product arrives.
                startQrLoading()
            }
        }
        //创建订单获取二维串成功
        viewModel.payInfoResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            // Error code 39513 shows VipLimitMaximumDialog, hides the QR loading animation and
            // skips both the QR request and the polling.
            if (result.errorCode != null && result.errorCode == "39513") {
                activity?.let { activity->
                    VipLimitMaximumDialog(activity).show()
                }
                dataBinding.qrLoadingLottie.visibility = View.GONE
                return@observe
            }
            "getPayInfo after:$result".d()
            // Stored before the product check, so the payQr observer can match against it even
            // when no product is selected yet.
            payInfoResult = result
            val businessInfo = payBusinessInfo ?: return@observe
            val payInfo = result.payInfo ?: return@observe
            // A result whose id is not the product selected now, such as a reply to an earlier
            // click, is ignored and starts no polling.
            if (businessInfo.productId == result.id) {
                viewModel.requestPayQr(payInfo, this)
                // Restarts the poll-interval clock, so polling begins at 1000 ms.
                bussnessPollStartTime = System.currentTimeMillis()
                startGetBusinessState()
            }
        }
        //获取二维码成功
        viewModel.payQr.observe(viewLifecycleOwner) { qr ->
            val businessInfo = payBusinessInfo ?: return@observe
            val info = payInfoResult ?: return@observe
            // Displays the QR code only when the stored pay info still belongs to the selected
            // product.
            if (businessInfo.productId == info.id) {
                stopQrLoading()
                dataBinding.payUrl.setImageBitmap(qr.bitmap);
                // Drops the last two characters of nowPrice and adds a yen sign, so "1500" shows
                // as "¥15"; with two or fewer characters the amount is not updated.
                if (businessInfo.nowPrice.length > 2) {
                    val str = Html.fromHtml("&yen").toString() + businessInfo.nowPrice.substring(0, businessInfo.nowPrice.length - 2)
                    dataBinding.payMoney.text = str
                }
                if (isFromSuperRes) {
                    HomeUbcStats.payDisplay(superResName, superResDuration)
                }
            }
        }
        //获取支付结果
        viewModel.payResult.observe(viewLifecycleOwner) { businessPaySuccessResult ->
            ("getPayResult:" + businessPaySuccessResult.PayStatus + " isHasPayBusiness:" + isHasPayBusiness).d()
            // Responses carrying an error number are ignored; polling continues on its own
            // schedule.
            if (businessPaySuccessResult.errNo != 0) {
                return@observe
            }
            // Status 1 during the 20 to 40 minute band resets the clock, so a pending payment goes
            // back to 1000 ms polling instead of reaching the 40-minute cut-off.
            if (businessPaySuccessResult.PayStatus == 1 && getBusinessPollTime() == 3000L) {
                bussnessPollStartTime = System.currentTimeMillis()
            } else if (businessPaySuccessResult.PayStatus == 2 && !isHasPayBusiness) {
                // Status 2 stops polling, requests the order by its id and waits up to three
                // seconds for it.
                isHasPayBusiness = true
                setStopPoll()
                viewModel.requestOrder(businessPaySuccessResult.orderId)
                startGetPayOrderStatus(3)
            }
        }
    }

    /**
     * 获取商品价格信息
     */
    private fun getBusiness() {
        // When offline, isNetworkConnect has already switched the page to the error screen.
        if (!isNetworkConnect()) {
            return
        }
        val dataBinding = dataBinding ?: return
        dataBinding.error.visibility = View.GONE
        val viewModel = viewModel ?: return
        // The result comes back through businessListLoaded.
        viewModel.loadBusinessList(this)
    }

    /**
     * 点击套餐获取二维码
     */
    fun getPayInfo(productName: String, productId: String, isFirstChange: Int?) {
        "getPayInfo productName:$productName productId:$productId".d()
        // Offline checks show the error screen and skip the request, so no new QR code loads.
        if (!isNetworkConnect()) {
            return
        }
        val dataBinding = dataBinding ?: return
        dataBinding.error.visibility = View.GONE
        val viewModel = viewModel ?: return
        // The pay info comes back through the payInfoResult observer, which checks it against
        // payBusinessInfo.
        viewModel.requestPayInfo(productName, productId, from, isFirstChange, this)
        reportCashierClickSku(productName)
        UBCStatistics.recordEvent("3770", "home", "", "cashier", from, "")
    }

    /**
     * Joins the name and the raw price with '#', for example "name#1500".
     */
    private fun formatSku(info: GetBusinessListInfo): String {
        return "${info.productName}#${info.nowPrice}"
    }

    private fun baseCashierExtJson(): JSONObject = JSONObject().apply {
        put("from", from)
        put("mobileModel", "tv")
    }

    private fun reportCashier(ubcPage: String, ubcType: String, value: String, extJson: JSONObject) {
        UBCStatistics.recordEventWithExt(
            "9195",
            "netdisk_main",
            ubcType,
            ubcPage,
            value,
            "",
            extJson
        )
    }

    /**
     * Lists every shown product as a sku and records the first one as the selected sku.
     */
    private fun reportCashierDis(products: List<GetBusinessListInfo>) {
        if (cashierDisReported) return
        cashierDisReported = true
        reportCashier("tv_cashier", "dis", "cashier_dis", baseCashierExtJson().apply {
            put("time_consume", (System.currentTimeMillis() - cashierStartTime).toString())
            put("product_coupon", products.joinToString(",") { formatSku(it) })
            put("select_sku", products.firstOrNull()?.productName ?: "")
        })
    }

    private fun reportCashierClickSku(productName: String) {
        reportCashier("tv_cashier", "clk", "cashier_clk", baseCashierExtJson().apply {
            // The clk_sku key is added only when the clicked name is found in the adapter's
            // current list.
            payMemberAdapter?.businessList?.firstOrNull { it.productName == productName }?.let { put("clk_sku", formatSku(it)) }
        })
    }

    private fun reportCashierResult() {
        reportCashier("tv_cashier_result", "dis", "cashier_result_dis", baseCashierExtJson().apply {
            payBusinessInfo?.let { put("pay_sku", formatSku(it)) }
        })
    }

    /**
     * Shows the QR overlay at once and records the product that later responses must match.
     */
    fun setPayBusinessInfo(info: GetBusinessListInfo) {
        startQrLoading()
        payBusinessInfo = info
    }

    private fun setStopPoll() {
        isStopPoll = true
    }

    /**
     * Picks the allowed product keys. The special channel gets only non-auto-renew products, and
     * so does a user with isAutoRenew 1. A missing user info, 0 or any other value gets all VIP
     * products; for other values isAutonew stays unchanged.
     */
    private fun handleBusinessList(businessList: List<GetBusinessListInfo>): List<GetBusinessListInfo> {
        ("handleBusinessList:" + ArchitectureConstants.channelId).d()
        if (ArchitectureConstants.channelId == "1025162c") {
            return businessList.filter { VipProductConfig.nonAutoRenewProductKeys.contains(it.productName) }
        }
        val userInfo: BusinessUserInfo? = viewModel?.userInfo
        if (userInfo == null) {
            return businessList.filter { VipProductConfig.allVipProductKeys.contains(it.productName) }
        }
        return when (userInfo.isAutoRenew) {
            0 -> {
                isAutonew = false
                businessList.filter { VipProductConfig.allVipProductKeys.contains(it.productName) }
            }

            1 -> {
                isAutonew = true
                businessList.filter { VipProductConfig.nonAutoRenewProductKeys.contains(it.productName) }
            }

            else -> {
                businessList.filter { VipProductConfig.allVipProductKeys.contains(it.productName) }
            }
        }
    }

    /**
     * Checks currentOrder once per second: with count 3 it checks at 0 s, 1 s and 2 s, and at 3 s
     * count reaches 0 and posts false.
     */
    private fun startGetPayOrderStatus(count: Int) {
        "startGetPayOrderStatus:$count".d()
        if (count <= 0) {
            isHasGetOrderStatus.value = false
            return
        }
        val viewModel = viewModel ?: return
        if (viewModel.currentOrder != null) {
            isHasGetOrderStatus.value = true
        } else {
            // Each retry posts to the main looper and is not tied to the fragment's lifecycle.
            Handler(Looper.getMainLooper()).postDelayed({ startGetPayOrderStatus(count - 1) }, 1000L)
        }
    }

    /**
     * Fetches the pay result once, then schedules itself again at the current interval.
     */
    private fun startGetBusinessState() {
        val viewModel = viewModel ?: return
        val payInfo = payInfoResult?.payInfo ?: return
        viewModel.fetchPayResult(payInfo)
        val pollTime = getBusinessPollTime()
        ("startGetBusinessState:" + isStopPoll + " time:" + pollTime).d()
        // An interval of 0 means more than 40 minutes have passed; the chain ends and the refresh
        // overlay is already showing.
        if (pollTime != 0L && !isStopPoll) {
            Handler(Looper.getMainLooper()).postDelayed({ startGetBusinessState() }, pollTime)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A call that is already posted still runs one fetch, but it schedules no further call.
        isStopPoll = true
        AccountManager.getUserInfoLiveData().update(null)
        AccountManager.getExpireTime().removeObserver(svipEndTimeObserver)
    }

    /**
     * Maps the elapsed time to an interval: 3 minutes gives 1000 ms, 10 minutes gives 2000 ms, 25
     * minutes gives 3000 ms, and 41 minutes shows the refresh overlay and returns 0.
     */
    private fun getBusinessPollTime(): Long {
        return if (System.currentTimeMillis() - bussnessPollStartTime > 40 * 60 * 1000L) {
            showNeedRefreshQr()
            0L
        } else if (System.currentTimeMillis() - bussnessPollStartTime > 20 * 60 * 1000L) {
            3000L
        } else if (System.currentTimeMillis() - bussnessPollStartTime > 5 * 60 * 1000L) {
            2000L
        } else {
            1000L
        }
    }

    private fun loadSuccess() {
        val dataBinding = dataBinding ?: return
        dataBinding.loadingLottie.visibility = View.GONE
        dataBinding.consTitle.visibility = View.VISIBLE
        dataBinding.payShow.visibility = View.VISIBLE
        dataBinding.payBottomContent.visibility = View.VISIBLE
    }

    /**
     * Besides answering, an offline state replaces the page with the network error screen and
     * gives focus to the retry button.
     */
    private fun isNetworkConnect(): Boolean {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return true
        } else {
            val dataBinding = dataBinding ?: return false
            dataBinding.loadingLottie.visibility = View.GONE
            dataBinding.consTitle.visibility = View.GONE
            dataBinding.payShow.visibility = View.GONE
            dataBinding.payBottomContent.visibility = View.GONE
            dataBinding.error.visibility = View.VISIBLE
            dataBinding.errorImage.setImageResource(R.drawable.network_error_large_icon)
            dataBinding.errorText.setText(getString(R.string.no_network))
            dataBinding.errorRefresh.requestFocus()
            // Retry shows the loading animation and reloads the product list, which checks the
            // network again.
            dataBinding.errorRefresh.setOnClickListener {
                dataBinding.loadingLottie.visibility = View.VISIBLE
                dataBinding.error.visibility = View.GONE
                getBusiness()
            }
            return false
        }
    }

    /**
     * Same layout as the offline screen, with a different icon and message; retry reloads the
     * product list.
     */
    fun showError() {
        val dataBinding = dataBinding ?: return
        dataBinding.loadingLottie.visibility = View.GONE
        dataBinding.consTitle.visibility = View.GONE
        dataBinding.payShow.visibility = View.GONE
        dataBinding.payBottomContent.visibility = View.GONE
        dataBinding.error.visibility = View.VISIBLE
        dataBinding.errorImage.setImageResource(R.drawable.login_again)
        dataBinding.errorText.setText(getString(R.string.error))
        dataBinding.errorRefresh.requestFocus()
        dataBinding.errorRefresh.setOnClickListener {
            dataBinding.loadingLottie.visibility = View.VISIBLE
            dataBinding.error.visibility = View.GONE
            getBusiness()
        }
    }

    private fun startQrLoading() {
        val dataBinding = dataBinding ?: return
        dataBinding.qrLoading.setBackgroundResource(R.drawable.bg_black_90)
        dataBinding.qrLoading.visibility = View.VISIBLE
        dataBinding.qrLoadingLottie.visibility = View.VISIBLE
        dataBinding.qrShowRefresh.visibility = View.GONE
    }

    private fun stopQrLoading() {
        val dataBinding = dataBinding ?: return
        dataBinding.qrLoading.visibility = View.GONE
        dataBinding.qrLoadingLottie.visibility = View.GONE
    }

    /**
     * Covers the QR code with the refresh prompt and no animation; it is called from
     * getBusinessPollTime after 40 minutes.
     */
    fun showNeedRefreshQr() {
        val dataBinding = dataBinding ?: return
        dataBinding.qrLoading.setBackgroundResource(R.drawable.bg_black_90)
        dataBinding.qrLoading.visibility = View.VISIBLE
        dataBinding.qrLoadingLottie.visibility = View.GONE
        dataBinding.qrShowRefresh.visibility = View.VISIBLE
    }

    /**
     * Plays a 700 ms decelerating scale between 1 and 1.04, growing on focus and shrinking back on
     * loss.
     */
    private fun handleFocusChange(view: View, hasFocus: Boolean) {
        val animatorSet = AnimatorSet()
        animatorSet.duration = 700L
        if (hasFocus) {
            val animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.04f)
            val animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.04f)
            animatorSet.interpolator = DecelerateInterpolator()
            animatorSet.play(animatorScaleX).with(animatorScaleY)
            animatorSet.start()
        } else {
            val animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.04f, 1f)
            val animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.04f, 1f)
            animatorSet.interpolator = DecelerateInterpolator()
            animatorSet.play(animatorScaleX).with(animatorScaleY)
            animatorSet.start()
        }
    }

    /**
     * Shows the confirm dialog, starts watching the expiry time so the title updates, resets the
     * ViewModel and, on a confirmed order, sends the success reports.
     */
    private fun showPayDialog(isGetOrderStatus: Boolean) {
        ("showPayDialog:" + isGetOrderStatus + " order:" + viewModel?.currentOrder).d()
        val info = payBusinessInfo
        val order = viewModel?.currentOrder
        val activity = getActivity() ?: return
        val viewModel = viewModel ?: return
        val buttonContent = context?.getString(R.string.pay_business_ok)
        var title: String? = null
        var content: String? = null
        // With no order and no confirmation the dialog says the payment is being handled; in every
        // other case it shows success text.
        if (order == null && !isGetOrderStatus) {
            title = context?.getString(R.string.pay_business_handle) ?: return
            content = context?.getString(R.string.pay_business_show) ?: return
        } else {
            title = context?.getString(R.string.pay_business_success) ?: return
            var byuMoneyStr = ""
            val dateStr = order?.endTime?.let { DateUtils.formatDate(it.toLong() * 1000) } ?: ""
            // The amount line is left out only when an order exists and actualPay is 0.
            if (order == null || order.actualPay != 0) {
                // Same rule as the price: "4900" becomes "49"; values of two or fewer characters
                // give no amount line.
                if (order?.actualPay.toString().length > 2) {
                    val name = VipProductConfig.getProductTitle(
                        AppContextHolder.getApplicationContext(),
                        info?.productName ?: ""
                    )
                    byuMoneyStr = activity.getString(
                        R.string.pay_business_success_show_money,
                        name,
                        order?.actualPay.toString()
                            .substring(0, order?.actualPay.toString().length - 2)
                    )
                }

            }
            // With an end date the content is amount, end date and the closing text; without one,
            // amount and closing text.
            if (!TextUtils.isEmpty(dateStr)) {
                content = byuMoneyStr + "\n" + context?.getString(
                    R.string.pay_business_success_end_time, dateStr
                )
                content += "\n" + context?.getString(R.string.pay_business_success_show)
            } else {
                content = byuMoneyStr + "\n" + context?.getString(R.string.pay_business_success_show)
            }
        }
        var businessDialog: Dialog? = null
        // When the UI framework service is not registered, no dialog appears, but the steps after
        // it still run.
        businessDialog = (ServiceRegistry.getServices()
            .get("ui_framework") as? IUiFrameworkService)?.showConfirmDialog(
            activity,
            R.drawable.business_dialog_default_icon,
            title,
            content,
            buttonContent,
            {
                // Confirming resets the payment state and reloads products, which starts a new QR
                // cycle.
                refershBusinessPay()
                businessDialog?.dismiss()
            },
            null, null
        )
        businessDialog?.show()
        AccountManager.getExpireTime().observe(viewLifecycleOwner, svipEndTimeObserver)
        AccountInfo.onLogin()
        viewModel.reset()
        // Only a confirmed order sends the result and success reports.
        if (isGetOrderStatus) {
            reportCashierResult()
            UBCStatistics.recordEvent("3770", "home", "", "cashier", "scan_success", "")
            if (isFromSuperRes) {
                HomeUbcStats.paySucceed(superResName, superResDuration)
            }
        }
    }

    /**
     * Clears the pay flags and stored pay info so the next product selection starts polling
     * afresh, then reloads the list.
     */
    private fun refershBusinessPay() {
        "refersh payinfo".d()
        isHasPayBusiness = false
        isStopPoll = false
        viewModel?.updatePayInfo(null)
        getBusiness()
    }

    override fun onResume() {
        super.onResume()
        val dataBinding = dataBinding ?: return
        // After returning from either side page, the QR area is covered without the loading
        // animation.
        if (payToOther != 0) {
            dataBinding.qrLoading.visibility = View.VISIBLE
            dataBinding.qrLoadingLottie.visibility = View.GONE
        }
        if (payToOther == 1) {
            dataBinding.paySvipPrivacy.requestFocus()
            payToOther = 0
        } else if (payToOther == 2) {
            dataBinding.paySvipPrivilege.requestFocus()
            payToOther = 0
        }
    }
}
