/*
 * Runs a TV membership checkout screen. onCreate sizes views from dp values, reads the launch
 * extras and creates a CashierQrController. It then loads the member card, and after the business
 * user info it loads the product list, which CashierProductAssembler turns into uiModel. Choosing
 * a card in the horizontal price list updates the right-hand QR price, the discount, the gift
 * subtitles and the payment-method row, and passes the chosen product to payController. A
 * one-second tick started in onResume refreshes countdowns and reloads products once a countdown
 * end passes the server-adjusted clock. Focus regions open bubbles or other pages, analytics go
 * through reportCashier, and onDestroy sends the pay result once to an optional caller receiver.
 */
package com.baidu.netdisk.tv.business.cashier

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.CashierMemberCardData
import com.baidu.netdisk.tv.business.logic.response.CashierProductData
import com.baidu.netdisk.tv.business.payment.PayMemberViewModel
import com.baidu.netdisk.tv.business.payment.PaymentRepository
import com.baidu.netdisk.tv.business.payment.PaymentViewModelFactory
import com.baidu.netdisk.tv.business.ui.CouponPopupDialog
import com.baidu.netdisk.tv.business.view.PayMemberRecycleView
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.personalcenter.PrivacyAgreementActivity
import com.baidu.netdisk.tv.personalcenter.PrivilegePageActivity
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.service.Result
import org.json.JSONObject

/**
 * 会员收银台页面。
 *
 * 负责：用户信息区、会员权益、价格列表、二维码支付区文案、气泡、倒计时刷新、埋点上报、加载/异常页。
 * 支付相关流程交由 [CashierQrController]（[payController]）处理。
 *
 * 焦点区间：
 * 1. 权益入口（cashier_more） —— 按 OK 打开会员权益页；
 * 2. 价格列表 —— 横向 RecyclerView，切换选中项时同步右侧二维码区与下方文案；
 * 3. 加赠权益（cashier_gift_buy） —— 按 OK 弹出气泡；
 * 4. 续费奖励（cashier_gift_renew） —— 按 OK 弹出气泡；
 * 5. 协议（cashier_agreement） —— 按 OK 打开会员协议。
 */
@Tag("CashierActivity")
class CashierActivity : TvBaseActivity() {

    /**
     * Entry source read from the "from" extra, empty when absent. It is passed to
     * CashierQrController, to the product request and to checkCoupon, and it appears in every
     * analytics ext.
     */
    private var from: String = ""
    private var isFromSuperRes: Boolean = false
    private var superResName: String? = null
    private var superResDuration: Long = 0L
    /** 是否为自动续费用户，决定价格展示变体；未加载前按非自动续费处理 */
    private var isAutoRenewUser: Boolean = false

    /**
     * Source of the member card, the business user info and the product list as LiveData. Each of
     * these is observed with this activity as the lifecycle owner.
     */
    private val repository = CashierRepository()
    /**
     * The assembled product bundle. It is assigned only when a product response builds
     * successfully, so code that may run earlier checks isInitialized first, as
     * maybeRefreshOnCouponExpired and onPriceSelected do.
     */
    private lateinit var uiModel: CashierUiModel

    /** 支付流程控制器 */
    private var payController: CashierQrController? = null

    /**
     * Created once by bindPriceList and then reused. Until it exists, refreshProducts stores the
     * new uiModel but rebinds nothing.
     */
    private var priceAdapter: PriceAdapter? = null
    /**
     * The last price passed to onPriceSelected. Both bubbles return early while it is null, and
     * analytics fall back to the first price.
     */
    private var currentPrice: CashierPrice? = null

    /** 当前已弹出的气泡（buy_more / renew 共用） */
    private var bubblePopup: PopupWindow? = null
    /**
     * Main-thread handler used only to schedule bubbleDismiss, the ten-second auto-close posted by
     * showBubble.
     */
    private val bubbleHandler = Handler(Looper.getMainLooper())
    private val bubbleDismiss = Runnable { dismissBubble() }

    /** 每秒 tick 一次的 Handler；用于驱动列表项倒计时显示 + 对比 couponExpireTime 是否到期 */
    private val countdownHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms and keeps running until onPause or onDestroy removes it.
     * onResume removes any pending copy before posting, so only one chain exists at a time.
     */
    private val countdownTick = object : Runnable {
        override fun run() {
            priceAdapter?.refreshCountdowns()
            maybeRefreshOnCouponExpired()
            // Rescheduled after the work, so a tick that triggers a refresh still keeps ticking.
            // Repeat refreshes are held off by couponRefreshInFlight.
            countdownHandler.postDelayed(this, 1000)
        }
    }

    /** 价格区域骨架屏的呼吸式透明度动画 */
    private var priceSkeletonAnim: ObjectAnimator? = null
    /** 商品列表刷新进行中，防止重复触发 */
    private var couponRefreshInFlight: Boolean = false

    /** 支付成功标记；页面销毁时据此回传结果给调用方 */
    private var paySuccess: Boolean = false

    /** 调用方通过 Intent extra 传入的结果接收器，在 [onDestroy] 时投递一次结果 */
    private var resultReceiver: ResultReceiver? = null

    /** 结果是否已投递，保证每个 Activity 实例只回传一次 */
    private var resultDelivered: Boolean = false

    /** 小米渠道：只展示支付宝提示，且按自动续费用户处理 */
    private val isXiaomi: Boolean = ArchitectureConstants.channelId == "1025162c"

    /** 首次 onResume 不重复拉取 onCreate 已发起的请求 */
    private var isFirstResume: Boolean = true

    /**
     * Every step runs inside try, so an exception is handed to GaeaExceptionCatcher instead of
     * leaving the lifecycle call. setContentView has to come first because every later step looks
     * views up by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_cashier)
            // Start point for the time_consume value that reportCashierDis sends once. For
            // example, products bound 800 ms later give "800".
            cashierStartTime = System.currentTimeMillis()
            applyDimens()
            // 小米渠道首屏即切换为只展示支付宝提示
            if (isXiaomi) updateQrPayMethods(true)
            from = intent.getStringExtra("from") ?: ""
            isFromSuperRes = intent.getBooleanExtra("is_from_super_res", false)
            superResName = intent.getStringExtra("file_name")
            superResDuration = intent.getLongExtra("duration", 0L)
            // The caller's result receiver. When the launcher passed none it is null, and
            // deliverPayResult then does nothing.
            resultReceiver = intent.getParcelableExtra("com.torsavio.extra.RESULT_RECEIVER")

            // 支付成功后刷新收银台数据
            val controller = CashierQrController(this, from)
            // When the controller invokes this callback, paySuccess is set for deliverPayResult
            // and the account and checkout data are reloaded. It is assigned before any load
            // starts, so it is in place for every later callback.
            controller.onDialogShown = {
                paySuccess = true
                refreshAfterPay()
            }
            // Stored before loadCashierData, which calls payController?.refreshQr; while the field
            // is still null that call would be skipped.
            payController = controller

            bindUserInfo()
            loadCashierData()
            // This has to create payMemberViewModel before maybeRequestCouponPopup runs after the
            // products arrive. Otherwise the safe call there skips checkCoupon.
            initCouponPopup()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * 按设计稿的 dp 值设置各控件的尺寸、边距、内边距与字号。
     */
    private fun applyDimens() {
        // 左列容器
        val leftColumn = findViewById<View>(R.id.cashier_left_column)
        // Every value below is a design dp value passed to ViewDimens. Vertical translations use
        // dpToPxHeight, while widths and horizontal margins go through dpToPx.
        ViewDimens.setPaddingDp(leftColumn, 96, 40, 32)

        // 用户头像
        val avatarWrapper = findViewById<View>(R.id.cashier_avatar_ring)
        ViewDimens.setSizeDp(avatarWrapper, 72, 72)
        val avatar = findViewById<View>(R.id.cashier_avatar)
        ViewDimens.setSizeDp(avatar, 64, 64)

        // 昵称
        val nickname = findViewById<TextView>(R.id.cashier_nickname)
        ViewDimens.setTextSizeDp(nickname, 28)
        ViewDimens.setMarginsDp(nickname, 16)
        // 通过 translationY 微调垂直位置
        nickname.translationY = ViewDimens.dpToPxHeight(-2).toFloat()
        // 超级会员徽章
        val svipBadge = findViewById<View>(R.id.cashier_svip_badge)
        ViewDimens.setSpacingDp(svipBadge, height = 28)
        ViewDimens.setMarginsDp(svipBadge, 16)
        svipBadge.translationY = ViewDimens.dpToPxHeight(-2).toFloat()
        // 过期时间
        val expire = findViewById<TextView>(R.id.cashier_expire)
        ViewDimens.setTextSizeDp(expire, 24)
        ViewDimens.setMarginsDp(expire, 24)
        expire.translationY = ViewDimens.dpToPxHeight(-2).toFloat()
        // 标题
        val title = findViewById<TextView>(R.id.cashier_title)
        ViewDimens.setTextSizeDp(title, 48)
        ViewDimens.setMarginsDp(title, top = 38)
        // 权益行容器
        val benefitsRow = findViewById<View>(R.id.cashier_benefits_row)
        ViewDimens.setMarginsDp(benefitsRow, top = 20)
        // "N项权益" + 箭头
        val more = findViewById<TextView>(R.id.cashier_more)
        ViewDimens.setTextSizeDp(more, 28)
        ViewDimens.setPaddingDp(more, 24, 0, 24, 0)
        ViewDimens.setWidthDp(more, 56)
        ViewDimens.setStartMarginDp(more, 40)
        ViewDimens.setCornerRadiusDp(more, 16)
        // 价格区外层包裹容器
        val priceWrap = findViewById<View>(R.id.cashier_price_wrap)
        ViewDimens.setWidthDp(priceWrap, 352)
        ViewDimens.setMarginsDp(priceWrap, top = 38)
        // 价格列表：上下内边距 16dp
        val priceList = findViewById<View>(R.id.cashier_price_list)
        ViewDimens.setPaddingDp(priceList, top = 16, bottom = 16)
        // 价格列表右侧 mask，尺寸 69x336 dp；rightMargin=-32dp, topMargin=0
        val priceMask = findViewById<View>(R.id.cashier_price_mask)
        ViewDimens.setBoxSizeDp(priceMask, 69, 336)
        (priceMask.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.rightMargin = -ViewDimens.dpToPx(32)
            lp.topMargin = 0
            // Reassigning layoutParams makes the view lay out again with the changed margins.
            priceMask.layoutParams = lp
        }
        // 价格列表下：续费文案
        val renewText = findViewById<TextView>(R.id.cashier_renew_text)
        ViewDimens.setTextSizeDp(renewText, 24)
        ViewDimens.setMarginsDp(renewText, top = 19)
        // 礼物行容器
        val giftRow = findViewById<View>(R.id.cashier_gift_row)
        ViewDimens.setMarginsDp(giftRow, top = 33, right = 24)
        // 礼物：加赠权益
        val giftBuy = findViewById<View>(R.id.cashier_gift_buy)
        ViewDimens.setWidthDp(giftBuy, 132)
        ViewDimens.setCornerRadiusDp(giftBuy, 16)
        // 礼物：续费奖励
        val giftRenew = findViewById<View>(R.id.cashier_gift_renew)
        ViewDimens.setWidthDp(giftRenew, 132)
        ViewDimens.setMarginsDp(giftRenew, 32)
        ViewDimens.setCornerRadiusDp(giftRenew, 16)
        // 礼物：加赠权益 图标
        val giftBuyIcon = findViewById<View>(R.id.cashier_gift_buy_icon)
        ViewDimens.setSizeDp(giftBuyIcon, 80, 80)
        // 礼物：续费奖励 图标
        val giftRenewIcon = findViewById<View>(R.id.cashier_gift_renew_icon)
        ViewDimens.setSizeDp(giftRenewIcon, 80, 80)
        // 礼物：加赠权益 文案
        val giftBuyTitle = findViewById<TextView>(R.id.cashier_gift_buy_title)
        ViewDimens.setTextSizeDp(giftBuyTitle, 28)

        val giftBuySubtitle = findViewById<TextView>(R.id.cashier_gift_buy_subtitle)
        ViewDimens.setTextSizeDp(giftBuySubtitle, 24)
        // 礼物：续费奖励 文案
        val giftRenewTitle = findViewById<TextView>(R.id.cashier_gift_renew_title)
        ViewDimens.setTextSizeDp(giftRenewTitle, 28)
        val giftRenewSubtitle = findViewById<TextView>(R.id.cashier_gift_renew_subtitle)
        ViewDimens.setTextSizeDp(giftRenewSubtitle, 24)
        // 协议区
        val agreement = findViewById<TextView>(R.id.cashier_agreement)
        ViewDimens.setWidthDp(agreement, 72)
        ViewDimens.setTextSizeDp(agreement, 28)
        ViewDimens.setMarginsDp(agreement, top = 32, right = 24)
        ViewDimens.setCornerRadiusDp(agreement, 16)
        // 多端说明文案
        val multiEnd = findViewById<TextView>(R.id.cashier_multi_end_text)
        ViewDimens.setTextSizeDp(multiEnd, 28)
        ViewDimens.setMarginsDp(multiEnd, top = 230)

        // 二维码卡片（468×716）
        val qrCard = findViewById<View>(R.id.cashier_qr_card)
        ViewDimens.setBoxSizeDp(qrCard, 468, 716)
        ViewDimens.setMarginsDp(qrCard, top = 292, right = 96)
        ViewDimens.setCornerRadiusDp(qrCard, 24)

        val qrPrice = findViewById<TextView>(R.id.cashier_qr_price)
        ViewDimens.setTextSizeDp(qrPrice, 80)
        ViewDimens.setMarginsDp(qrPrice, top = 44)

        val qrDiscount = findViewById<TextView>(R.id.cashier_qr_discount)
        ViewDimens.setTextSizeDp(qrDiscount, 28)
        ViewDimens.setMarginsDp(qrDiscount, top = 2)

        val qrImage = findViewById<View>(R.id.cashier_qr_image)
        ViewDimens.setSizeDp(qrImage, 447, 447)
        ViewDimens.setMarginsDp(qrImage, bottom = 81)

        val qrLoading = findViewById<View>(R.id.cashier_qr_loading_lottie)
        ViewDimens.setSizeDp(qrLoading, 80, 80)

        val qrRefresh = findViewById<TextView>(R.id.cashier_qr_refresh)
        ViewDimens.setTextSizeDp(qrRefresh, 28)

        val qrPayTip = findViewById<TextView>(R.id.cashier_qr_pay_tip)
        ViewDimens.setTextSizeDp(qrPayTip, 32)
        ViewDimens.setMarginsDp(qrPayTip, bottom = 32)

        // 距下边距：支付方式区
        val qrPayRow = findViewById<LinearLayout>(R.id.cashier_qr_pay_row)
        ViewDimens.setMarginsDp(qrPayRow, bottom = 40)
        // Each TextView child gets 32 dp text and each ImageView child becomes 40x40 dp. Children
        // of any other type keep their layout values.
        for (i in 0 until qrPayRow.childCount) {
            when (val child = qrPayRow.getChildAt(i)) {
                is TextView -> ViewDimens.setTextSizeDp(child, 32)
                is ImageView -> ViewDimens.setSizeDp(child, 40, 40)
            }
        }

        // 第二个与最后一个子 View 的起始边距
        qrPayRow.getChildAt(1)?.let { ViewDimens.setStartMarginDp(it, 16) }
        // getChildAt returns null for an index out of range, so with one child the call for index
        // 1 is skipped. With two children, both calls set the same view.
        qrPayRow.getChildAt(qrPayRow.childCount - 1)?.let { ViewDimens.setStartMarginDp(it, 16) }
        // 错误页
        val errorImage = findViewById<View>(R.id.cashier_error_image)
        ViewDimens.setSizeDp(errorImage, 320, 320)

        val errorText = findViewById<TextView>(R.id.cashier_error_text)
        ViewDimens.setTextSizeDp(errorText, 32)
        ViewDimens.setMarginsDp(errorText, top = 32)

        val errorRetry = findViewById<TextView>(R.id.cashier_error_retry)
        ViewDimens.setTextSizeDp(errorRetry, 30)
        ViewDimens.setPaddingDp(errorRetry, 48, 16, 48, 16)
        ViewDimens.setMarginsDp(errorRetry, top = 40)
    }

    /** 加载会员卡与价格列表；无网络时展示错误页 */
    fun loadCashierData() {
        // Cleared first because a full reload replaces any coupon refresh still pending. A refresh
        // that never answered would otherwise keep maybeRefreshOnCouponExpired blocked.
        couponRefreshInFlight = false
        // When offline, nothing is requested. The retry button on the error page calls this method
        // again.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showErrorPage(isNetworkError = true)
            return
        }
        showLoading()
        // The QR refresh, the member card and the product chain start together. Only the product
        // chain decides between the price list and the error page.
        payController?.refreshQr()
        loadMemberCard()
        loadProductsFlow()
    }

    /** 拉取会员卡数据（背景图、徽章、权益展示用） */
    private fun loadMemberCard() {
        // If the request fails or returns another payload, memberCard stays null. bindMemberCard
        // then shows the placeholder background and hides the badge, and bindBenefits hides the
        // benefits entry.
        repository.getMemberCardData().observe(this) { result ->
            memberCard = (result as? Result.Success<*>)?.data as? CashierMemberCardData
            bindMemberCard()
            bindBenefits()
        }
    }

    /**
     * 先拉取业务用户信息，拿到自动续费状态后再请求收银台商品列表并构建 UI。
     *
     * 业务用户信息失败时按非自动续费处理（不阻断收银台）；商品列表无数据时展示错误页。
     */
    private fun loadProductsFlow() {
        // Products wait for the user info because buildCashierBundle needs isAutoRenewUser to
        // choose the price variant. A failed user-info result still goes on, as not auto-renew
        // unless isXiaomi is true.
        repository.getBusinessUserInfo().observe(this) { userInfoResult ->
            val userInfo = (userInfoResult as? Result.Success<*>)?.data as? BusinessUserInfo
            // 小米渠道统一按自动续费处理
            isAutoRenewUser = isXiaomi || userInfo?.isAutoRenew == 1
            // A new product request is issued each time the user-info LiveData emits, and each
            // result is handled by its own inner observer.
            repository.getCashierProducts(from).observe(this) { result ->
                val data = (result as? Result.Success<*>)?.data as? CashierProductData
                val model = data?.let { CashierProductAssembler.buildCashierBundle(it, isAutoRenewUser) }
                // When the request fails or the assembler cannot build a bundle, the non-network
                // error page is shown and uiModel keeps its previous value.
                if (model == null) {
                    showErrorPage(isNetworkError = false)
                    return@observe
                }
                uiModel = model
                hideLoading()
                bindPriceList()
                // Runs after uiModel is set because the report lists all prices.
                // cashierDisReported limits it to the first successful load.
                reportCashierDis()
                // Called after every successful load of this chain. Each call replaces the earlier
                // listeners, so no region ends up with two handlers.
                setupFocusRegions()
                // 按需请求优惠券弹窗
                maybeRequestCouponPopup()
            }
        }
    }

    /** 刷新商品列表；可选展示全屏 loading 或价格骨架屏 */
    private fun refreshProducts(withLoading: Boolean = false, showPriceSkeleton: Boolean = false) {
        // If both flags are set, only showLoading runs. showLoading also shows the price skeleton
        // and hides the error page.
        if (withLoading) showLoading() else if (showPriceSkeleton) showPriceSkeleton()
        repository.getBusinessUserInfo().observe(this) { userInfoResult ->
            val userInfo = (userInfoResult as? Result.Success<*>)?.data as? BusinessUserInfo
            isAutoRenewUser = isXiaomi || userInfo?.isAutoRenew == 1
            repository.getCashierProducts(from).observe(this) { result ->
                couponRefreshInFlight = false
                val data = (result as? Result.Success<*>)?.data as? CashierProductData
                val model = data?.let { CashierProductAssembler.buildCashierBundle(it, isAutoRenewUser) }
                if (model == null) {
                    // With neither flag set, a failure does nothing visible and the old list stays
                    // on screen.
                    if (withLoading) showErrorPage(isNetworkError = false)
                    else if (showPriceSkeleton) hidePriceSkeleton()
                    return@observe
                }
                uiModel = model
                if (withLoading) hideLoading() else if (showPriceSkeleton) hidePriceSkeleton()
                // 保留当前 RecyclerView 焦点状态，刷新后焦点回到 selectedPosition 项
                val adapter = priceAdapter ?: return@observe
                val list = findViewById<RecyclerView>(R.id.cashier_price_list)
                // Captured before the data changes. Focus is restored only if the list held it or
                // if a full loading pass was shown.
                val hadFocus = list.hasFocus()
                adapter.setTimeOffsetMillis(model.serverTimeOffsetMs)
                adapter.setPrices(model.prices)
                // 刷新后右侧二维码 / 文案与当前选中项对齐
                model.prices.getOrNull(adapter.selectedPosition)?.let { onPriceSelected(it) }
                if (hadFocus || withLoading) {
                    // Posted so it runs after the RecyclerView has laid out the new items.
                    list.post { requestFocusOnPrice(list, adapter.selectedPosition) }
                }
                // 数据更新后也要刷新 mask 显隐
                list.post { updatePriceMaskVisibility() }
            }
        }
    }

    /** 把焦点请求到指定 position 的 ViewHolder 上；未绑定则 scrollToPosition + 下一帧补发 */
    private fun requestFocusOnPrice(list: RecyclerView, position: Int) {
        // Returns null when that item is not laid out, for example when it is off screen or
        // waiting for the next layout pass.
        val holder = list.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
            return
        }
        list.scrollToPosition(position)
        // Second attempt after the scroll has been laid out. If the holder is still missing, focus
        // stays where it was.
        list.post { list.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
    }

    /**
     * 逐项比较档位 couponExpireTime 是否 <= 本地时钟加服务端时间偏移；命中则整体调接口刷新。
     */
    private fun maybeRefreshOnCouponExpired() {
        // The check is skipped while a refresh is running, before the first model exists, and
        // while the error page is showing.
        if (couponRefreshInFlight) return
        if (!::uiModel.isInitialized) return
        // 错误页展示中直接跳过
        val errorPage = findViewById<View>(R.id.cashier_error)
        if (errorPage.visibility == View.VISIBLE) return
        val model = uiModel
        // Example: a local clock of 1,000,000 ms and a serverTimeOffsetMs of 5,000 give nowMs
        // 1,005,000. A price whose countdownEndMillis is 1,004,999 counts as expired; a price with
        // a null end never does.
        val nowMs = System.currentTimeMillis() + model.serverTimeOffsetMs
        val expired = model.prices.any { it.countdownEndMillis?.let { e -> e <= nowMs } == true }
        if (expired) {
            couponRefreshInFlight = true
            // Uses the full loading path, so the list is rebuilt and focus returns to the selected
            // card. A failure shows the error page, which stops further checks until the next
            // reload.
            refreshProducts(withLoading = true)
        }
    }

    /** 支付成功后刷新账号信息，并重新拉取用户信息与商品列表 */
    private fun refreshAfterPay() {
        AccountInfo.onLogin()
        bindUserInfo()
        // Reruns the whole first-load chain, including the QR refresh and the price skeleton.
        loadCashierData()
    }

    private fun showLoading() {
        // 加载态使用价格骨架屏，全屏 loading 区域保持隐藏
        showPriceSkeleton()
        findViewById<View>(R.id.cashier_loading).visibility = View.GONE
        findViewById<View>(R.id.cashier_error).visibility = View.GONE
    }

    /**
     * Also hides the error page, so a successful load after a retry clears it.
     */
    private fun hideLoading() {
        hidePriceSkeleton()
        findViewById<View>(R.id.cashier_loading).visibility = View.GONE
        findViewById<View>(R.id.cashier_error).visibility = View.GONE
    }

    /**
     * 展示错误页并切换图标与文案：
     * - 无网络（[isNetworkError] = true）：[R.drawable.network_error_large_icon] + [R.string.no_network]
     * - 其他错误（[isNetworkError] = false）：[R.drawable.login_again] + [R.string.error]
     * 重试按钮默认获焦。
     */
    private fun showErrorPage(isNetworkError: Boolean) {
        // hidePriceSkeleton makes the price list visible again, behind the error view; only the
        // loading area is hidden here.
        hidePriceSkeleton()
        findViewById<View>(R.id.cashier_loading).visibility = View.GONE
        val error = findViewById<View>(R.id.cashier_error)
        error.visibility = View.VISIBLE
        val image = findViewById<ImageView>(R.id.cashier_error_image)
        image.setImageResource(
            if (isNetworkError) R.drawable.network_error_large_icon else R.drawable.login_again
        )
        val text = findViewById<TextView>(R.id.cashier_error_text)
        text.setText(
            if (isNetworkError) R.string.no_network else R.string.error
        )
        val retry = findViewById<TextView>(R.id.cashier_error_retry)
        // The listener is replaced on each call, so repeated errors keep a single retry handler.
        // Requesting focus puts the D-pad on retry straight away.
        retry.setOnClickListener { loadCashierData() }
        retry.requestFocus()
    }

    /**
     * 价格区域骨架屏展示：
     * 1. 第一次调用时，按价格卡尺寸（272x320，间距 32）填好 5 个占位 View；
     * 2. 显示骨架容器、隐藏真实价格 RecyclerView；
     * 3. 启动呼吸式 alpha 动画（1.0 ↔ 0.4，650ms，反复播放）。
     */
    private fun showPriceSkeleton() {
        val skeleton = findViewById<LinearLayout>(R.id.cashier_price_skeleton)
        // Placeholders are built only while the container is empty, so later calls reuse the same
        // five views.
        if (skeleton.childCount == 0) {
            val itemWidth = ViewDimens.dpToPx(272)
            val itemHeight = ViewDimens.dpToPxHeight(320)
            val gap = ViewDimens.dpToPx(32)
            for (i in 0 until 5) {
                val view = View(this)
                val lp = LinearLayout.LayoutParams(itemWidth, itemHeight)
                if (i > 0) {
                    lp.leftMargin = gap
                    // marginStart only exists from API 17 on; leftMargin covers older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        lp.marginStart = gap
                    }
                }
                view.layoutParams = lp
                view.setBackgroundResource(R.drawable.cashier_price_skeleton_item)
                ViewDimens.setCornerRadiusDp(view, 16)
                skeleton.addView(view)
            }
        }
        findViewById<RecyclerView>(R.id.cashier_price_list).visibility = View.INVISIBLE
        skeleton.visibility = View.VISIBLE
        // The animator is created once and kept until onDestroy. hidePriceSkeleton only cancels
        // it, so the next show can start it again.
        if (priceSkeletonAnim == null) {
            priceSkeletonAnim = ObjectAnimator.ofFloat(skeleton, "alpha", 1f, 0.4f).apply {
                duration = 650L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                interpolator = DecelerateInterpolator()
            }
        }
        // isStarted is false after cancel, so this restarts the breathing effect. An animation
        // that is already running is left alone.
        if (priceSkeletonAnim?.isStarted == false) priceSkeletonAnim?.start()
    }

    private fun hidePriceSkeleton() {
        priceSkeletonAnim?.cancel()
        val skeleton = findViewById<LinearLayout>(R.id.cashier_price_skeleton)
        // Alpha is reset because cancel leaves the skeleton at whatever value the animation had
        // reached, for example 0.6.
        skeleton.alpha = 1f
        skeleton.visibility = View.GONE
        findViewById<RecyclerView>(R.id.cashier_price_list).visibility = View.VISIBLE
    }

    // ---- 优惠券弹窗 ----

    private var payMemberViewModel: PayMemberViewModel? = null
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    private var couponPopupDialog: CouponPopupDialog? = null
    /** 优惠券弹窗本次打开期间只拉起一次接口，避免重复请求 */
    private var couponPopupRequested = false

    private fun initCouponPopup() {
        val factory = PaymentViewModelFactory(PaymentRepository(), this)
        payMemberViewModel = ViewModelProvider(this, factory).get(PayMemberViewModel::class.java)
            .also { it.lifecycleOwner = this }
        // The dialog shows only if show is 1, at least one coupon is present, the page is not
        // finishing and shouldShowCouponToday still holds.
        payMemberViewModel?.couponPopup?.observe(this) { info ->
            if (info == null || info.show != 1 || info.coupons.isEmpty()) return@observe
            if (isFinishing) return@observe
            // 每天最多弹出一次
            if (!shouldShowCouponToday()) return@observe
            // Once the dialog is open, a skeleton-style product refresh runs so the cards reflect
            // the offered coupons.
            couponPopupDialog = CouponPopupDialog(this, info).also { it.show() }
            // 弹窗展示后以骨架屏方式刷新价格列表
            refreshProducts(showPriceSkeleton = true)
        }
    }

    /** 每个页面实例只请求一次优惠券弹窗，且当天未展示过才请求 */
    private fun maybeRequestCouponPopup() {
        // couponPopupRequested is set before the request and never cleared. Later product loads in
        // this instance, including those after payment, do not ask again.
        if (couponPopupRequested) return
        if (!shouldShowCouponToday()) return
        couponPopupRequested = true
        payMemberViewModel?.checkCoupon(from)
    }

    /** 同一天仅展示一次（用上一次弹出的时间判断） */
    private fun shouldShowCouponToday(): Boolean {
        // A missing key reads as 0. That epoch instant never falls on the current day, so the
        // first run is allowed.
        val lastShow = AppConfig.getInstance()
            .getLong("coupon_popup_last_show_time", 0L)
        return !DateFormatUtils.isSameDay(lastShow, System.currentTimeMillis())
    }

    override fun onResume() {
        try {
            super.onResume()
            // 无论是首次还是返回收银台，都启动列表倒计时 tick
            countdownHandler.removeCallbacks(countdownTick)
            // The first tick comes one second after resuming, matching the later interval.
            countdownHandler.postDelayed(countdownTick, 1000)
            if (isFirstResume) {
                // 首次进入由 onCreate 触发首轮商品加载，这里不重复请求
                isFirstResume = false
            } else {
                // 返回收银台后重新拉取会员卡与商品列表
                refreshOnResume()
            }
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /** 返回收银台后静默刷新会员卡与商品列表（不展示 loading） */
    private fun refreshOnResume() {
        // When offline this returns quietly, without the error page that loadCashierData would
        // show.
        if (!NetworkUtils.isNetworkConnected(this)) return
        loadMemberCard()
        // Shows no loading and no skeleton. A failure keeps the current list; a success rebinds in
        // place and restores focus only if the list had it.
        refreshProducts(withLoading = false, showPriceSkeleton = false)
    }

    override fun onPause() {
        try {
            super.onPause()
            // While another page is in front, the countdowns freeze and no expiry refresh fires.
            // onResume restarts the tick.
            countdownHandler.removeCallbacks(countdownTick)
            payController?.stop()
            dismissBubble()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * deliverPayResult runs before the cleanups, so the result is still sent if a later step
     * throws inside this try block.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            deliverPayResult()
            countdownHandler.removeCallbacks(countdownTick)
            bubbleHandler.removeCallbacks(bubbleDismiss)
            payController?.stop()
            dismissBubble()
            priceSkeletonAnim?.cancel()
            priceSkeletonAnim = null
            couponPopupDialog?.takeIf { it.isShowing }?.dismiss()
            couponPopupDialog = null
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * 通过调用方传入的 [ResultReceiver] 投递支付结果：[paySuccess] 为真时结果码为 1，否则为 0，
     * 同值写入 "cashier_pay_result"。未传接收器时跳过；每个实例只投递一次（[resultDelivered] 守卫）。
     */
    private fun deliverPayResult() {
        val receiver = resultReceiver ?: return
        // resultDelivered is set before send, so a second call on the same instance cannot deliver
        // twice.
        if (resultDelivered) return
        resultDelivered = true
        val resultData = Bundle().apply {
            putInt("cashier_pay_result", if (paySuccess) 1 else 0)
        }
        // Example: after a successful payment, resultCode 1 is sent with cashier_pay_result 1.
        // Without one, both values are 0.
        receiver.send(
            if (paySuccess) 1 else 0,
            resultData
        )
    }

    // ---- 用户信息 ----

    /** 会员卡数据（SVIP 徽章、过期文案、权益列表、背景图） */
    private var memberCard: CashierMemberCardData? = null

    private fun bindUserInfo() {
        val avatarView = findViewById<ImageView>(R.id.cashier_avatar)
        val nicknameView = findViewById<TextView>(R.id.cashier_nickname)
        // runCatching turns any exception from AccountUtils into null. A null URL is then handed
        // to displayWithPlaceholder along with default_user_head_icon.
        val cloudAvatarURL = runCatching { AccountUtils.getInstance().cloudAvatarURL }.getOrNull()
        ImageLoader.getInstance().displayWithPlaceholder(
            cloudAvatarURL,
            R.drawable.default_user_head_icon,
            avatarView,
            false
        )
        // A failure or a null name leaves the nickname empty.
        nicknameView.text = runCatching { AccountUtils.getInstance().displayName }.getOrNull() ?: ""
    }

    /**
     * 绑定会员卡数据：
     * - 背景图：加载 backgroundImg，失败回落 `cashier_bg`；
     * - SVIP 徽章：svipIcon 为空时隐藏；
     * - 过期文案：cashierText。
     */
    private fun bindMemberCard() {
        // Read once from memberCard. When it is null, the background gets a null URL with
        // cashier_bg, the badge is hidden and the expire text is cleared.
        val data = memberCard
        val bgView = findViewById<ImageView>(R.id.cashier_bg)
        ImageLoader.getInstance().displayWithPlaceholder(
            data?.backgroundImg, R.drawable.cashier_bg, bgView, true
        )
        // SVIP 徽章
        val svipView = findViewById<ImageView>(R.id.cashier_svip_badge)
        val guideIcon = data?.svipIcon
        if (!guideIcon.isNullOrEmpty()) {
            svipView.visibility = View.VISIBLE
            ImageLoader.getInstance().display(guideIcon, svipView)
        } else {
            svipView.visibility = View.GONE
        }
        // 过期文案
        findViewById<TextView>(R.id.cashier_expire).text = data?.cashierText
    }

    /**
     * 会员权益来自 `corePrivilegesCashier`，最多展示前 4 项。
     */
    private fun bindBenefits() {
        val container = findViewById<LinearLayout>(R.id.cashier_benefit_container)
        // The container is cleared first, so each member card emission replaces the items instead
        // of appending to them.
        container.removeAllViews()
        val more = findViewById<TextView>(R.id.cashier_more)
        // 权益为空或未返回时隐藏权益入口
        val network = memberCard?.corePrivilegesCashier?.takeIf { it.isNotEmpty() }
        if (network == null) {
            more.visibility = View.GONE
            return
        }
        more.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(this)
        val displayed = network.take(4)
        // Example: with six privileges, the first four are shown and only index 3 is marked last.
        // iconRes is always 0 here, so items without an icon URL use the local frame icon.
        displayed.forEachIndexed { i, it ->
            addBenefitItem(container, inflater, it.name, 0, it.icon, i == displayed.lastIndex)
        }
    }

    private fun addBenefitItem(
        container: LinearLayout,
        inflater: LayoutInflater,
        name: String?,
        iconRes: Int,
        iconUrl: String?,
        isLast: Boolean = false
    ) {
        // Inflated without attaching, so the item gets LayoutParams matching the container; it is
        // then added at the end.
        val item = inflater.inflate(R.layout.item_cashier_benefit, container, false)
        // 权益图标：36x36 dp
        val icon = item.findViewById<ImageView>(R.id.benefit_icon)
        ViewDimens.setSizeDp(icon, 36, 36)
        // 接口返回 icon 优先；空态回落为占位资源
        if (!iconUrl.isNullOrEmpty()) {
            ImageLoader.getInstance().display(iconUrl, icon)
        } else {
            // An iconRes of 0 means none was given, so cashier_ic_frame_color is used instead.
            icon.setImageResource(if (iconRes != 0) iconRes else R.drawable.cashier_ic_frame_color)
        }
        // 文案：文字 28dp、图标→文字 12dp
        val title = item.findViewById<TextView>(R.id.benefit_title)
        title.text = name
        ViewDimens.setTextSizeDp(title, 28)
        ViewDimens.setMarginsDp(title, 12)
        // Only the last item loses its bottom margin, so the column has no trailing gap.
        if (isLast) {
            ViewDimens.setBottomMarginDp(item, 0)
        }
        container.addView(item)
    }

    // ---- 价格列表 ----

    private fun bindPriceList() {
        // The first call sets up the layout manager, spacing, adapter, focus hooks and scroll
        // listener. Later calls only push new data and the offset, so no decoration or listener is
        // added twice.
        val list: RecyclerView = findViewById(R.id.cashier_price_list)
        val existingAdapter = priceAdapter
        if (existingAdapter == null) {
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            list.layoutManager = layoutManager
            // 价格卡间距 = 32dp
            val gapPx = ViewDimens.dpToPx(32)
            list.addItemDecoration(SpaceItemDecoration(gapPx))
            // The adapter callback updates the right-hand panel for the chosen price first and
            // then reports sku_clk with it.
            val adapter = PriceAdapter(uiModel.prices) { price ->
                onPriceSelected(price)
                reportSkuClk(price)
            }
            // The offset is set before the adapter is attached, so the first bound cards already
            // count down against the server-adjusted clock.
            adapter.setTimeOffsetMillis(uiModel.serverTimeOffsetMs)
            priceAdapter = adapter
            list.adapter = adapter
            // 焦点记忆与恢复：以当前选中项为准
            (list as? PayMemberRecycleView)?.let { payList ->
                payList.rememberedFocusProvider = {
                    payList.findViewHolderForAdapterPosition(adapter.selectedPosition)?.itemView
                }
                payList.onRestoreFocusInside = { _, _ ->
                    payList.findViewHolderForAdapterPosition(adapter.selectedPosition)?.itemView?.requestFocus() ?: false
                }
            }
            // Scrolling can reveal or hide the overflow of the last card and binds new holders, so
            // both the mask and the countdown text are refreshed.
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updatePriceMaskVisibility()
                    priceAdapter?.refreshCountdowns()
                }
            })
        } else {
            existingAdapter.setTimeOffsetMillis(uiModel.serverTimeOffsetMs)
            existingAdapter.setPrices(uiModel.prices)
        }
        // 选中首项 + 设置焦点
        uiModel.prices.firstOrNull()?.let { onPriceSelected(it) }
        // After every bind the right-hand panel is set to the first price. Focusing position 0 is
        // posted because the holder only exists after layout.
        list.post {
            val holder = list.findViewHolderForAdapterPosition(0)
            holder?.itemView?.requestFocus()
            // 焦点就绪后再做一次 mask 显隐判定
            updatePriceMaskVisibility()
        }
    }

    /**
     * 根据最末位可见 item 是否被截断决定价格区 mask 是否显示：
     * - 最后可见 item 的右边缘超出列表内容区右边缘 24dp 以上 → 显示 mask 提示可滚动；
     * - 否则隐藏 mask。
     */
    private fun updatePriceMaskVisibility() {
        // Example: with a list width of 1000 px and no right padding, listRight is 1000. If 24 dp
        // converts to 36 px, a last card ending at 1040 px overshoots by 40 and shows the mask,
        // while one ending at 1020 px hides it.
        val list = findViewById<RecyclerView>(R.id.cashier_price_list)
        val mask = findViewById<View>(R.id.cashier_price_mask)
        val lm = list.layoutManager as? LinearLayoutManager
        val lastVisible = lm?.findLastVisibleItemPosition() ?: -1
        // If the layout manager is not a LinearLayoutManager, or no item is visible (an empty list
        // gives -1), the mask is hidden.
        if (lm == null || lastVisible == -1) {
            mask.visibility = View.GONE
            return
        }
        val lastView = lm.findViewByPosition(lastVisible)
        val listRight = list.width - list.paddingRight
        val tolerance = ViewDimens.dpToPx(24)
        mask.visibility = if (lastView != null && lastView.right - listRight > tolerance) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Central sync point, called on the first bind, on card selection and after each refresh. It
     * rewrites the right-hand panel, closes any bubble and hands the chosen product to
     * payController.
     */
    private fun onPriceSelected(price: CashierPrice) {
        currentPrice = price
        // 续费文案
        findViewById<TextView>(R.id.cashier_renew_text).text = price.renewText
        // 二维码价格区（实付 + 折扣文案）
        findViewById<TextView>(R.id.cashier_qr_price).text = ViewDimens.formatPrice(price.qrPrice)
        val discount = findViewById<TextView>(R.id.cashier_qr_discount)
        if (price.qrDiscount != null) {
            discount.visibility = View.VISIBLE
            discount.text = buildDiscountText(price.qrDiscount!!)
        } else {
            discount.visibility = View.GONE
        }
        // 礼物区副标题（加赠权益 / 续费奖励）
        findViewById<TextView>(R.id.cashier_gift_buy_subtitle).text = buildBuyMoreSubtitle(price)
        findViewById<TextView>(R.id.cashier_gift_renew_subtitle).text = buildRenewSubtitle(price)
        // 接口未返回续费激励则隐藏续费奖励区域
        findViewById<View>(R.id.cashier_gift_renew).visibility =
            if (canShowRenewReward(price)) View.VISIBLE else View.GONE
        // 切换选项时关闭气泡
        dismissBubble()
        // 小米渠道或升级 SVIP 档位只展示支付宝提示
        updateQrPayMethods(isXiaomi || price.productName == "vip2_vipv2_upgrade_svip")
        // 通知支付控制器当前选中的档位
        val requestId = if (::uiModel.isInitialized) uiModel.requestId else null
        // requestId stays null until a uiModel exists. The controller receives the chosen price's
        // product name, id, firstCharge and couponCode.
        payController?.startPay(
            price.productName,
            price.productId,
            price.firstCharge,
            price.couponCode,
            requestId
        )
        // Posted so the mask check runs after any relayout caused by the text changes.
        findViewById<RecyclerView>(R.id.cashier_price_list).post { updatePriceMaskVisibility() }
    }

    /** 仅支持支付宝时隐藏支付方式行，改为展示提示文案 */
    private fun updateQrPayMethods(onlyAlipay: Boolean) {
        // Called from onCreate when isXiaomi is set and from onPriceSelected on each selection. A
        // page without isXiaomi switches back to the full row after leaving the upgrade product.
        val payRow = findViewById<View>(R.id.cashier_qr_pay_row)
        val payTip = findViewById<TextView>(R.id.cashier_qr_pay_tip)
        if (onlyAlipay) {
            payRow.visibility = View.GONE
            payTip.visibility = View.VISIBLE
            payTip.setText(R.string.xiaomi_pay_money_show)
        } else {
            payRow.visibility = View.VISIBLE
            payTip.visibility = View.GONE
        }
    }

    /** 加赠权益副标题：AI点数 + N项权益；缺失部分省略 */
    private fun buildBuyMoreSubtitle(price: CashierPrice): String {
        // Example: aiPointsDesc "100" with unionCount 3 gives "AI点数100 + 3项权益", "100" with 0 gives
        // "AI点数100", and a blank desc with 0 gives an empty string.
        val aiText = if (price.aiPointsDesc.isNotBlank()) "AI点数" + price.aiPointsDesc else ""
        return when {
            aiText.isNotEmpty() && price.unionCount > 0 -> "$aiText + ${price.unionCount}项权益"
            aiText.isNotEmpty() -> aiText
            price.unionCount > 0 -> "${price.unionCount}项权益"
            else -> ""
        }
    }

    private fun buildRenewSubtitle(price: CashierPrice): String {
        // A null title gives empty text. Whether the region is shown is decided separately by
        // canShowRenewReward.
        return price.encourageTitle ?: ""
    }

    /** 续费激励来自接口字段 `encourageTitle` / `encourageDetail`，任一为空时不展示 */
    private fun canShowRenewReward(price: CashierPrice): Boolean {
        // Both fields have to be non-blank; a title without detail still hides the region and
        // blocks the bubble.
        return !price.encourageTitle.isNullOrBlank() && !price.encourageDetail.isNullOrBlank()
    }

    /** "已优惠 ¥X" 中金额部分用 #FF6600 上色 */
    private fun buildDiscountText(discount: String): CharSequence {
        // Example: discount "20" gives "已优惠 ¥20". The prefix length is 4, so the span covers
        // characters 4 to 7, which is "¥20".
        val prefix = "已优惠 "
        val valuePart = "¥$discount"
        val ssb = SpannableStringBuilder(prefix).append(valuePart)
        val start = prefix.length
        ssb.setSpan(
            ForegroundColorSpan(0xFFFF6600.toInt()),
            start,
            ssb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    // ---- 焦点区间 ----

    private fun setupFocusRegions() {
        // 权益入口：跳转会员权益页
        val more = findViewById<TextView>(R.id.cashier_more)
        // Focus changes recolor each region's text and swap its arrow, and clicks report an event
        // before acting. Setting a listener again replaces the old one.
        bindRegionFocus(more) { focused ->
            more.setTextColor(if (focused) BROWN else WHITE)
            setArrow(more, focused)
        }
        more.setOnClickListener {
            reportSvipBenefitsIntroClk()
            PrivilegePageActivity.start(this)
        }

        // 加赠权益：气泡
        val giftBuy = findViewById<View>(R.id.cashier_gift_buy)
        val giftBuyTitle = findViewById<TextView>(R.id.cashier_gift_buy_title)
        val giftBuySub = findViewById<TextView>(R.id.cashier_gift_buy_subtitle)
        bindRegionFocus(giftBuy) { focused ->
            giftBuyTitle.setTextColor(if (focused) BROWN else WHITE)
            giftBuySub.setTextColor(if (focused) BROWN_SUB else WHITE_70)
            setArrow(giftBuyTitle, focused)
        }
        giftBuy.setOnClickListener {
            reportBonusBenefitsClk()
            // The clicked region serves as the anchor, so the bubble matches its width and sits
            // above it.
            showBuyMoreBubble(it)
        }

        // 续费奖励：气泡
        val giftRenew = findViewById<View>(R.id.cashier_gift_renew)
        val giftRenewTitle = findViewById<TextView>(R.id.cashier_gift_renew_title)
        val giftRenewSub = findViewById<TextView>(R.id.cashier_gift_renew_subtitle)
        bindRegionFocus(giftRenew) { focused ->
            giftRenewTitle.setTextColor(if (focused) BROWN else WHITE)
            giftRenewSub.setTextColor(if (focused) BROWN_SUB else WHITE_70)
            setArrow(giftRenewTitle, focused)
        }
        giftRenew.setOnClickListener {
            reportRenewalRewardsClk()
            showRenewBubble(it)
        }

        // 协议文案：跳转会员协议
        val agreement = findViewById<TextView>(R.id.cashier_agreement)
        bindRegionFocus(agreement) { focused ->
            agreement.setTextColor(if (focused) BROWN else AGREEMENT_NORMAL)
        }
        agreement.setOnClickListener {
            reportAgreementClk()
            PrivacyAgreementActivity.startMemberAgreement(this)
        }

        // 初始化区间右侧箭头状态
        setArrow(more, false)
        // Sets the initial unfocused arrows. The agreement region never gets an arrow.
        setArrow(giftBuyTitle, false)
        setArrow(giftRenewTitle, false)
    }

    /**
     * The arrow is a 24 dp square set as the end compound drawable, so right-to-left layouts put
     * it on the left. If the drawable cannot be loaded, the text is left unchanged.
     */
    fun setArrow(tv: TextView, focused: Boolean) {
        val icon = ContextCompat.getDrawable(
            this,
            if (focused) R.drawable.cashier_ic_arrow_right_focused else R.drawable.cashier_ic_arrow_right
        ) ?: return
        val arrowSize = ViewDimens.dpToPx(24)
        icon.setBounds(0, 0, arrowSize, arrowSize)
        TextViewCompat.setCompoundDrawablesRelative(tv, null, null, icon, null)
    }

    // ---- 气泡 ----

    private fun showBuyMoreBubble(anchor: View) {
        // Does nothing until a price has been selected, and the display event is reported only
        // when the bubble is about to be built.
        val price = currentPrice ?: return
        reportBonusBenefitsDis()
        val context = this
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the popup's own width and height decide the size.
        val bubble = inflater.inflate(R.layout.cashier_bubble_buy_more, null)
            .apply { ViewDimens.setPaddingDp(this, 24, 24, 24, 24) }
        val title = bubble.findViewById<TextView>(R.id.bubble_buy_more_title)
        title.includeFontPadding = false
        ViewDimens.setTextSizeDp(title, 24)
        title.setLineSpacing(-ViewDimens.dpToPx(7).toFloat(), 1.4f)
        title.text = price.giftDesc
        val container = bubble.findViewById<LinearLayout>(R.id.bubble_buy_more_container)
        ViewDimens.setMarginsDp(container, top = 16)
        var rowIndex = 0
        var currentRow: LinearLayout? = null
        // 每行两个权益项
        for (benefit in price.buyMoreBenefits) {
            // Example: five benefits make rows of 2, 2 and 1. A new row starts at indices 0, 2 and
            // 4.
            if (rowIndex % 2 == 0) {
                currentRow = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                container.addView(currentRow)
            }
            val item = inflater.inflate(R.layout.item_cashier_bubble_benefit, currentRow, false)
            val iv = item.findViewById<ImageView>(R.id.bubble_benefit_icon)
            ViewDimens.setSizeDp(iv, 48, 48)
            // With an empty URL, the icon keeps whatever the item layout defines.
            if (!benefit.iconUrl.isNullOrEmpty()) {
                ImageLoader.getInstance().display(benefit.iconUrl, iv)
            }
            val nameTv = item.findViewById<TextView>(R.id.bubble_benefit_name)
            nameTv.text = benefit.name
            ViewDimens.setTextSizeDp(nameTv, 24)
            currentRow?.addView(item)
            rowIndex++
        }
        showBubble(bubble, anchor)
    }

    private fun showRenewBubble(anchor: View) {
        val price = currentPrice ?: return
        // Uses the same rule as the region's visibility, so an empty renew bubble is never opened.
        if (!canShowRenewReward(price)) return
        reportRenewalRewardsDis()
        val bubble = LayoutInflater.from(this).inflate(R.layout.cashier_bubble_renew, null)
            .apply { ViewDimens.setPaddingDp(this, 24, 24, 24, 24) }
        val text = bubble.findViewById<TextView>(R.id.bubble_renew_text)
        text.text = price.encourageDetail ?: ""
        ViewDimens.setTextSizeDp(text, 24)
        text.setLineSpacing(0f, 1.4f)
        showBubble(bubble, anchor)
    }

    private fun showBubble(bubble: View, anchor: View) {
        // Any earlier bubble is closed first, so bubblePopup only ever tracks one popup.
        dismissBubble()
        // 气泡宽度与锚点一致（锚点未测量时取 586dp），显示在锚点上方 16dp
        val anchorWidth = anchor.width.takeIf { it > 0 } ?: ViewDimens.dpToPx(586)
        // Measured in advance at the exact width because measuredHeight is needed to place the
        // popup above the anchor.
        bubble.measure(
            View.MeasureSpec.makeMeasureSpec(anchorWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The popup is not focusable, so D-pad focus stays on the page and Back reaches
        // onBackPressed, which closes it.
        val popup = PopupWindow(
            bubble,
            anchorWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply { isOutsideTouchable = true }
        bubblePopup = popup
        // Example: an anchor 200 px high, a bubble 300 px high and 16 dp converting to 24 px give
        // a yoff of -524. The popup's bottom then sits 24 px above the anchor's top instead of
        // below its bottom.
        popup.showAsDropDown(anchor, 0, -(anchor.height + bubble.measuredHeight + ViewDimens.dpToPxHeight(16)))
        // 10 秒后自动关闭
        bubbleHandler.removeCallbacks(bubbleDismiss)
        // Any earlier timer is removed first, so the ten seconds always count from the latest
        // bubble.
        bubbleHandler.postDelayed(bubbleDismiss, 10_000)
    }

    /**
     * Can be called when nothing is open: it clears the timer, dismisses the popup only if it is
     * showing and drops the reference.
     */
    private fun dismissBubble() {
        bubbleHandler.removeCallbacks(bubbleDismiss)
        bubblePopup?.takeIf { it.isShowing }?.dismiss()
        bubblePopup = null
    }

    // ---- 上报 ----

    /** sku 字段格式：`productName#price` */
    private fun formatSku(price: CashierPrice): String = "${price.productName}#${price.price}"

    /** 当前选中档位的 sku；currentPrice 为 null 时取首档 */
    private fun selectedSku(): String {
        // Falls back to the first price, and returns an empty string when the list is empty. It
        // returns only productName, unlike formatSku, which appends the price.
        val price = currentPrice ?: uiModel.prices.firstOrNull()
        return price?.productName ?: ""
    }

    /** 收银台埋点公共 ext 字段：from 与 mobileModel=tv */
    private fun baseCashierExt(): JSONObject = JSONObject().apply {
        // Shared by every event, so each report carries the entry source and the fixed "tv" model
        // value.
        put("from", from)
        put("mobileModel", "tv")
    }

    /** 上报收银台埋点（事件 9291，页面 tv_cashier） */
    private fun reportCashier(action: String, type: String, ext: JSONObject) {
        UBCStatistics.report("9291", "netdisk_tv", action, "tv_cashier", type, "", ext)
    }

    /**
     * Set on the first report, so reloads after a retry or a payment do not send a second display
     * event.
     */
    private var cashierDisReported: Boolean = false
    private var cashierStartTime: Long = 0L

    private fun reportCashierDis() {
        if (cashierDisReported) return
        cashierDisReported = true
        // Example: a start at 10,000 ms and a first bind at 10,850 ms report time_consume "850".
        val elapsed = System.currentTimeMillis() - cashierStartTime
        val ext = baseCashierExt().apply {
            put("time_consume", elapsed.toString())
            // Example: products a priced 1900 and b priced 2500 give "a#1900,b#2500".
            put("product_coupon", uiModel.prices.joinToString(",") { formatSku(it) })
            put("select_sku", selectedSku())
        }
        reportCashier("dis", "cashier_dis", ext)
    }

    /** 选中价格档位时上报 sku_clk */
    private fun reportSkuClk(price: CashierPrice) {
        val ext = baseCashierExt().apply {
            put("clk_sku", formatSku(price))
        }
        reportCashier("clk", "sku_clk", ext)
    }

    private fun reportCloseClk() {
        reportCashier("clk", "close_clk", baseCashierExt())
    }

    private fun reportBonusBenefitsDis() {
        val ext = baseCashierExt().apply {
            put("select_sku", selectedSku())
        }
        reportCashier("dis", "bonus_benefits_dis", ext)
    }

    private fun reportRenewalRewardsDis() {
        val ext = baseCashierExt().apply {
            put("select_sku", selectedSku())
        }
        reportCashier("dis", "renewal_rewards_dis", ext)
    }

    private fun reportBonusBenefitsClk() {
        val ext = baseCashierExt().apply {
            put("select_sku", selectedSku())
        }
        reportCashier("clk", "bonus_benefits_clk", ext)
    }

    private fun reportRenewalRewardsClk() {
        val ext = baseCashierExt().apply {
            put("select_sku", selectedSku())
        }
        reportCashier("clk", "renewal_rewards_clk", ext)
    }

    private fun reportSvipBenefitsIntroClk() {
        reportCashier("clk", "svip_benefits_intro_clk", baseCashierExt())
    }

    private fun reportAgreementClk() {
        reportCashier("clk", "agreement_clk", baseCashierExt())
    }

    /**
     * Back first closes an open bubble. Only a press with no bubble showing reports close_clk and
     * leaves the page.
     */
    override fun onBackPressed() {
        // 气泡打开时返回键只关闭气泡
        if (bubblePopup?.isShowing == true) {
            dismissBubble()
            return
        }
        // 关闭收银台（按返回键）时上报
        reportCloseClk()
        super.onBackPressed()
    }

    /**
     * Each region gets the focused or normal background, then 16 dp corners are set again, and
     * onColor receives the same focus flag to recolor that region's texts and arrow.
     */
    private fun bindRegionFocus(region: View, onColor: (Boolean) -> Unit) {
        region.setOnFocusChangeListener { v, hasFocus ->
            v.setBackgroundResource(
                if (hasFocus) R.drawable.cashier_region_bg_focused else R.drawable.cashier_region_bg_normal
            )
            // 切换背景后重新设置圆角
            ViewDimens.setCornerRadiusDp(v, 16)
            onColor(hasFocus)
        }
    }

    // ---- 价格列表横向 item 之间的水平间隔装饰 ----

    private class SpaceItemDecoration(private val gap: Int) : RecyclerView.ItemDecoration() {
        /**
         * Every card except the one at position 0 gets the gap on its left, so n cards get n-1
         * gaps and nothing appears before the first.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            outRect.left = if (pos == 0) 0 else gap
        }
    }

    /**
     * Only forwards to super, routing exceptions the same way as the other lifecycle methods.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * The focus colors are packed ARGB ints passed straight to setTextColor.
     */
    companion object {
        // 焦点区间文字颜色
        private const val AGREEMENT_NORMAL = -1
        private const val BROWN = -9753344
        private const val BROWN_SUB = -7710166
        private const val WHITE = -1
        private const val WHITE_70 = -1275068417

        /**
         * Maps the parameters onto the extras that onCreate reads. A null duration becomes 0, and
         * the receiver extra is added only when a receiver is given.
         */
        @JvmStatic
        fun startCashierActivity(
            context: Context,
            from: String = "",
            isSuperRes: Boolean = false,
            videoName: String? = "",
            duration: Long? = 0L,
            resultReceiver: ResultReceiver? = null
        ) {
            val intent = Intent(context, CashierActivity::class.java).apply {
                putExtra("from", from)
                putExtra("is_from_super_res", isSuperRes)
                putExtra("file_name", videoName)
                putExtra("duration", duration ?: 0L)
                // 结果接收器通过 Intent extras 透传，页面销毁时回传支付结果
                resultReceiver?.let { putExtra("com.torsavio.extra.RESULT_RECEIVER", it) }
            }
            // Starts the page from the given context as is; the result comes back only through the
            // receiver when the page is destroyed.
            context.startActivity(intent)
        }
    }
}
