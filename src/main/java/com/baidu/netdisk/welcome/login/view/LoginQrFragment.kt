/*
 * Shows the QR login screen. It waits for the user agreement, then either goes home when already
 * logged in or asks the activity-scoped LoginViewModel for a QR code. A new image URL from the
 * view model starts LoadQrTask, which calls back into loadQrByHttp and, on failure, loadQrByGlide.
 * Once a code is shown, the scan-line animation starts and checkQrLoginStatus is called.
 * loginStatus values switch between the QR area, the error/retry panel and the loading animation.
 * A click on the retry panel requests a new code, guarded by isRetryingQr, which QrRetryObserver
 * clears once the request emits.
 */
package com.baidu.netdisk.welcome.login.view

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.security.SecurityUtils
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.dimen.scaleDesignHeight
import com.baidu.netdisk.tv.uiframework.dimen.scaleDesignWidth
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ui.view.layout.UIConstraintLayout
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.welcome.R
import com.baidu.netdisk.welcome.agreement.AgreementState
import com.baidu.netdisk.welcome.login.LoginReportUtils
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.w
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.net.URL
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_home.HomeContext

@Tag("LoginQrFragment")
class LoginQrFragment : Fragment(), View.OnClickListener {

    /**
     * True while a retry request from the error panel is outstanding, so further clicks are
     * ignored. Volatile so a read on any thread sees the latest write.
     */
    @Volatile
    internal var isRetryingQr = false

    /**
     * Obtained through ViewModelProvider(activity), so it is shared with the activity and outlives
     * this fragment. It stays null if there is no activity at onViewCreated; subscriptions, QR
     * requests and clicks are then skipped.
     */
    private var viewModelLogin: LoginViewModel? = null
    private var titleTextView: TextView? = null
    private var qrLayout: UIConstraintLayout? = null
    private var qrImageView: ImageView? = null
    private var errorStateLayout: UIConstraintLayout? = null
    private var infoIcon: ImageView? = null
    private var infoTitle: TextView? = null
    private var infoSubTitle: TextView? = null
    private var loadingView: LottieAnimationView? = null
    private var border: View? = null
    private var qrBlurCover: View? = null

    private var qrScanAnimTop: ImageView? = null
    /**
     * Kept so stopQrAnimation can cancel the infinitely repeating scan animation built in
     * startQrAnimation.
     */
    private var tranAnimatorTop: TranslateAnimation? = null

    /**
     * 标记扫描动画是否已被停止，协议状态变化时据此决定是否重新启动动画。
     */
    private var hasAnimStoppedByAgreement = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_qr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            viewModelLogin = ViewModelProvider(activity).get(LoginViewModel::class.java)
        }
        // initView must run before subscribeUi and initViewListeners, because observers that fire
        // at once with a stored value, and the listeners, use the view fields it fills.
        initView(view)
        viewModelLogin?.let {
            subscribeUi(it)
        }
        initViewListeners()

        // UBC : 埋点，登录页面显示
        UBCStatistics.reportEvent(
                "3778",
                "home",
                "display",
                "login",
                "login_display",
                ""
        )
    }

    /**
     * Looks up views and sizes them from design units. Boxes with a fixed shape take both width
     * and height from scaleDesignWidth, so a 480 by 480 QR area stays square on any screen.
     */
    private fun initView(rootView: View) {
        titleTextView = rootView.findViewById<TextView>(R.id.title)
        qrLayout = rootView.findViewById<UIConstraintLayout>(R.id.qr_layout)
        qrImageView = rootView.findViewById<ImageView>(R.id.iv_login_url)
        errorStateLayout = rootView.findViewById<UIConstraintLayout>(R.id.error_state_layout).apply {
            viewModelLogin?.errorCode = id
        }
        infoIcon = rootView.findViewById<ImageView>(R.id.iv_login_info)
        infoTitle = rootView.findViewById<TextView>(R.id.tv_login_info_title)
        infoSubTitle = rootView.findViewById<TextView>(R.id.tv_login_info_ok)
        qrScanAnimTop = rootView.findViewById<ImageView>(R.id.iv_login_light_top)
        loadingView = rootView.findViewById<LottieAnimationView>(R.id.loading_lottie)?.apply {
            // The animation is fetched from a remote JSON, so the spinner content depends on that
            // download.
            setAnimationFromUrl("https://assets.example/lottie/pullToRefresh_personalcenter.json")
        }
        qrBlurCover = rootView.findViewById(R.id.qr_blur_cover)

        // Enlarge border to contain root
        border = rootView.findViewById<View>(R.id.border)?.apply {
            layoutParams?.apply {
                // The border is 48 px larger than the root in each dimension, matching the 24 px
                // padding on each side below, so the root fits inside the focus frame. For
                // example, if 520 scales to 520 px, the border is 568 px wide.
                width = 520.scaleDesignWidth() + 48
                height = 619.scaleDesignWidth() + 48
            }
        }

        // Raw pixels, not scaled, to match the fixed +48 added to the border size above.
        border?.setPadding(24, 24, 24, 24)

        rootView.findViewById<View>(R.id.root).apply {
            layoutParams?.apply {
                width = 520.scaleDesignWidth()
                height = 619.scaleDesignWidth()
            }
        }

        // Setup layout margin scaling
        titleTextView?.layoutParams
                ?.let { it as? RelativeLayout.LayoutParams }
                ?.apply {
                    topMargin = 37.scaleDesignHeight()
                }
        // The unit is COMPLEX_UNIT_PX because scaleDesignHeight already yields pixels; using sp
        // would scale the size a second time.
        titleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.scaleDesignHeight().toFloat())

        qrLayout?.layoutParams
                ?.let { it as? RelativeLayout.LayoutParams }
                ?.apply {
                    width = 480.scaleDesignWidth()
                    height = 480.scaleDesignWidth()
                    bottomMargin = 20.scaleDesignHeight()
                }

        errorStateLayout?.layoutParams
                ?.let { it as? RelativeLayout.LayoutParams }
                ?.apply {
                    // Same size and margin as qrLayout, so the error panel takes the QR area's
                    // place when the two swap visibility.
                    width = 480.scaleDesignWidth()
                    height = 480.scaleDesignWidth()
                    bottomMargin = 20.scaleDesignHeight()
                }

        loadingView?.layoutParams
                ?.let { it as? RelativeLayout.LayoutParams }
                ?.apply {
                    width = 60.scaleDesignWidth()
                    height = 60.scaleDesignWidth()
                }
    }

    private fun initViewListeners() {
        errorStateLayout?.setOnClickListener(this)
        // The focus frame is drawn on the border view only while the error panel holds focus, and
        // it is cleared to transparent when focus leaves.
        errorStateLayout?.onFocusChangeListener = View.OnFocusChangeListener { view: View, hasfocus ->
            if (hasfocus) {
                border?.setBackgroundResource(R.drawable.qr_fragment_focus_border)
            } else if (!hasfocus) {
                border?.setBackgroundResource(R.drawable.drawable_transparent)
            }
        }
    }

    /**
     * When the screen returns while a retry state is showing, focus and clickability are applied
     * again so the retry panel can be activated at once.
     */
    override fun onResume() {
        super.onResume()
        viewModelLogin?.let {
            when (it.loginStatus.value) {
                "user_cancel_login",
                "get_image_url_fail" -> {
                    errorStateLayout?.requestFocus()
                    errorStateLayout?.isClickable = true
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // checkLogin waits until the agreement is allowed. The observer is tied to the view
        // lifecycle and calls checkLogin every time the allowed state emits true.
        if (!AgreementState.isAgreementAllowed()) {
            AgreementState.getAllowedState().observe(viewLifecycleOwner) {
                if (it) {
                    checkLogin()
                }
            }
        } else {
            checkLogin()
        }
    }

    private fun checkLogin() {
        // If already logged in, it opens home, connects the P2P peer with SecurityUtils.getSK()
        // and finishes the activity; otherwise it starts the QR flow.
        if (AccountUtils.getInstance().isLogin()) {
            context?.let { HomeContext.pageHome(it) }
            (ServiceRegistry.services["p2p"] as? IP2PService)?.connectPeer(SecurityUtils.getSK())
            activity?.finish()
        } else
            viewModelLogin?.requestQrCode()
    }

    private fun subscribeUi(viewModel: LoginViewModel) {
        // Null URLs are ignored here; blank ones are handled inside loadImageUrl.
        viewModel.qrCodeImageUrl.observe(viewLifecycleOwner) { imageUrl ->
            imageUrl?.let { loadImageUrl(it) }
        }
        // Unknown status strings fall through to the empty else branch and leave the screen
        // unchanged.
        viewModel.loginStatus.observe(viewLifecycleOwner) { loginStatus ->
            when (loginStatus) {
                "phone_scan_or_done" -> {
                    // For this status the info panel shows the success icon and text but is not
                    // clickable, so clicking cannot start a retry.
                    qrLayout?.visibility = View.GONE
                    errorStateLayout?.visibility = View.VISIBLE
                    viewModel.loading.value = true
                    loadingView?.visibility = View.GONE

                    infoIcon?.setImageResource(R.drawable.login_success)
                    infoTitle?.text = context?.resources?.getString(R.string.tv_login_success)
                    infoSubTitle?.text = context?.resources?.getString(R.string.tv_login_click_ok_onphone)
                    errorStateLayout?.isClickable = false
                }
                "user_cancel_login" -> {
                    qrLayout?.visibility = View.GONE
                    errorStateLayout?.visibility = View.VISIBLE
                    viewModel.loading.value = true
                    loadingView?.visibility = View.GONE

                    // The current QR login is cancelled in the view model, and the panel takes
                    // focus and becomes clickable so one click requests a fresh code.
                    infoIcon?.setImageResource(R.drawable.login_again)
                    infoTitle?.text = context?.resources?.getString(R.string.tv_login_again)
                    infoSubTitle?.text = context?.resources?.getString(R.string.tv_login_click_ok)
                    viewModel.cancelQrLogin()
                    errorStateLayout?.requestFocus()
                    errorStateLayout?.isClickable = true
                    UBCStatistics.reportEvent(
                            "3778",
                            "home",
                            "display",
                            "login",
                            "login_QRexpired",
                            ""
                    )
                }
                "get_image_url_fail" -> {
                    qrLayout?.visibility = View.GONE
                    errorStateLayout?.visibility = View.VISIBLE
                    viewModel.loading.value = true
                    loadingView?.visibility = View.GONE

                    // 失败时区分网络状态
                    if (NetworkUtils.isConnected(context)) {
                        // With a connection the failure is shown as retryable; without one, the
                        // network error icon and failure title appear. Both cases use the same
                        // click prompt.
                        infoIcon?.setImageResource(R.drawable.login_again)
                        infoTitle?.text = context?.resources?.getString(R.string.tv_login_again)
                        infoSubTitle?.text = context?.resources?.getString(R.string.tv_login_click_ok)
                    } else {
                        infoIcon?.setImageResource(R.drawable.network_error_large_icon)
                        infoTitle?.text = context?.resources?.getString(R.string.tv_login_fail)
                        infoSubTitle?.text = context?.resources?.getString(R.string.tv_login_click_ok)
                    }
                    errorStateLayout?.requestFocus()
                    errorStateLayout?.isClickable = true
                    UBCStatistics.reportEvent(
                            "3778",
                            "home",
                            "display",
                            "login",
                            "login_QRfailed",
                            ""
                    )
                }
                "login_success" -> {
                    // Both panels are hidden and only the loading animation shows while
                    // onLoginSuccess runs. This is the only status branch here that sets loading
                    // to false.
                    qrLayout?.visibility = View.GONE
                    errorStateLayout?.visibility = View.GONE
                    viewModel.loading.value = false

                    loadingView?.visibility = View.VISIBLE
                    viewModel.onLoginSuccess()
                    UBCStatistics.reportEvent(
                            "3778",
                            "home",
                            "display",
                            "login",
                            "login_succeed",
                            ""
                    )
                    // A second event is sent under a different id, with a JSON payload built by
                    // LoginReportUtils.
                    UBCStatistics.reportJsonEvent(
                            "1716",
                            LoginReportUtils.getActiveJson(
                                    "yanfa",
                                    "login_active"
                            )
                    )
                }
                else -> {
                }
            }
        }
        viewModel.agreementAccepted.observe(viewLifecycleOwner) {
            // A null value counts as accepted; only an explicit false puts the blur cover over the
            // QR code.
            qrBlurCover?.visibility = if (it == false) View.VISIBLE else View.GONE
            if (it != false && hasAnimStoppedByAgreement) {
                hasAnimStoppedByAgreement = false
                startQrAnimation()
            } else {
                hasAnimStoppedByAgreement = true
                stopQrAnimation()
            }
        }
    }

    private fun loadImageUrl(imageUrl: String) {
        // Without a view model or channelId it returns without any toast or report.
        val viewModel = viewModelLogin ?: return
        val channelId = viewModel.channelId ?: return

        // A blank URL shows a 5000 ms toast and logs an error. No load task is started, so the
        // error panel is not shown by this path.
        if (imageUrl.isBlank()) {
            activity?.let {
                (ServiceRegistry.services["ui_framework"] as? IUiFrameworkService)?.showTimedToast(
                        it, getString(R.string.login_qr_url_fail_toast), 5000
                )
                "Login qr url fetch failed".e()
            }
            return
        }

        LoginReportUtils.reportUbcQrCodeImageResult(
                ubcLoginQrfcId = viewModel.ubcLoginQrfcId,
                point = "before_ThreadJob"
        )

        // The task calls back into loadQrByHttp and, if needed, loadQrByGlide with the same view
        // model and channelId.
        LoadQrTask(viewModel, this, imageUrl, channelId).start()
    }

    /**
     * 使用httpUrlConnection拉取图片
     */
    internal fun loadQrByHttp(imageUrl: String, viewModel: LoginViewModel, channelId: String): Boolean {
        // Returns true only when a bitmap with non-zero width and height was decoded. An exception
        // or an unusable bitmap is reported with a reason and returns false, so LoadQrTask falls
        // back to Glide.
        return try {
            "Load qr by http".d()
            val connection = URL(imageUrl).openConnection()
            connection.connect()
            val inputStream = connection.getInputStream()
            // BitmapFactory.decodeStream returns null when the bytes cannot be decoded as an
            // image.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                // Builds the report reason from each failed check. A null bitmap gives only "is
                // bitmap null; ", because bitmap?.width on null is null, not 0.
                val isBitmapNullHint = if (bitmap == null) "is bitmap null; " else ""
                val isBitmapWidthZero = if (bitmap?.width == 0) "is bitmap width 0; " else ""
                val isBitmapHeightZero = if (bitmap?.height == 0) "is bitmap height 0; " else ""
                LoginReportUtils.reportUbcQrCodeImageResult(
                        ubcLoginQrfcId = viewModel.ubcLoginQrfcId,
                        point = "loadQrByHttp_fail" +
                                "_bitmap:$isBitmapNullHint$isBitmapWidthZero$isBitmapHeightZero"
                )
                return false
            }

            // View changes go through runOnUiThread rather than being made on the calling thread.
            // If there is no activity they are skipped, but the method still continues and returns
            // true.
            activity?. runOnUiThread {
                qrLayout?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                qrImageView?.setImageBitmap(bitmap)
                startQrAnimation()
            }
            // Status checking starts as soon as the bitmap is decoded, without waiting for the
            // posted UI work to run.
            viewModel.checkQrLoginStatus(channelId)
            LoginReportUtils.reportUbcQrCodeImageResult(
                    ubcLoginQrfcId = viewModel.ubcLoginQrfcId,
                    point = "loadQrByHttp_success"
            )

            true
        } catch (exception: Exception) {
            LoginReportUtils.reportUbcQrCodeImageResult(
                    ubcLoginQrfcId = viewModel.ubcLoginQrfcId,
                    point = "loadQrByHttp_fail" +
                            ":${exception.message}"
            )
            false
        }
    }

    /**
     * 使用glide拉取图片
     */
    internal fun loadQrByGlide(imageUrl: String, viewModel: LoginViewModel, channelId: String) {
        "Load qr by glide".d()
        // If qrImageView is null nothing is loaded and nothing is reported.
        qrImageView?.let {
            it.post {
                // Posted to the view so the visibility change runs on the UI thread.
                qrLayout?.visibility = View.VISIBLE
            }
            // The application context ties the request to the application rather than to this
            // fragment's lifecycle.
            Glide.with(AppContextHolder.getContext())
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            ex: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The toast, error log and failure report all run on the UI thread;
                            // without an activity they are skipped.
                            activity?.let {
                                it.runOnUiThread {
                                    (ServiceRegistry.services["ui_framework"] as? IUiFrameworkService)?.showTimedToast(
                                            it, getString(R.string.login_qr_fail_toast), 5000
                                    )
                                    "Login qr load failed: $ex".e()
                                    LoginReportUtils.reportUbcQrCodeImageResult(
                                            ubcLoginQrfcId = viewModel.ubcLoginQrfcId,
                                            point = "loadQrByGlide_fail: $ex",
                                    )
                                }
                            }
                            loadingView?.visibility = View.GONE
                            // Returning false lets Glide continue its normal failure handling on
                            // the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // On success the spinner is hidden, the scan animation starts and
                            // status checking begins, mirroring the success path of loadQrByHttp.
                            activity?.let {
                                it.runOnUiThread {
                                    loadingView?.visibility = View.GONE
                                    startQrAnimation()
                                    viewModel.checkQrLoginStatus(channelId)
                                    LoginReportUtils.reportUbcQrCodeImageResult(
                                            ubcLoginQrfcId = viewModel.ubcLoginQrfcId,
                                            point = "loadQrByGlide_success"
                                    )
                                }
                            }
                            // Returning false lets Glide place the drawable into qrImageView
                            // itself.
                            return false
                        }
                    })
                    .into(it)
        }
    }

    /**
     * Because the view model is activity-scoped, its QR login is cancelled here explicitly. The
     * scan and loading animations are also stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopQrAnimation()
        viewModelLogin?.cancelQrLogin()
        loadingView?.cancelAnimation()
    }

    override fun onClick(v: View?) {
        // Clicks are ignored until the view model exists.
        val viewModel = viewModelLogin ?: return
        when (v?.id) {
            R.id.error_state_layout -> {
                if (NetworkUtils.isConnected(context)) {
                    // Clicks are dropped while an earlier retry request has not yet emitted a
                    // value.
                    if (isRetryingQr) {
                        "Qr frequency control".w()
                        return
                    }

                    "Qr retry".d()
                    isRetryingQr = true
                    // requestQrCode returns a LiveData observed with the fragment as owner.
                    // QrRetryObserver clears isRetryingQr on the first value and then
                    // unsubscribes.
                    val oneShotLiveData = viewModel.requestQrCode()
                    oneShotLiveData.observe(this, QrRetryObserver(oneShotLiveData, this))
                    // The panels are swapped right away, before the new code arrives; the image
                    // itself comes through the qrCodeImageUrl observer.
                    errorStateLayout?.visibility = View.GONE
                    qrLayout?.visibility = View.VISIBLE
                } else {
                    // When offline no request is made; the panel stays and shows the network error
                    // text.
                    infoIcon?.setImageResource(R.drawable.network_error_large_icon)
                    infoTitle?.text = context?.resources?.getString(R.string.tv_login_fail)
                    infoSubTitle?.text = context?.resources?.getString(R.string.tv_login_click_ok)
                }
            }
            else -> {
            }
        }
    }

    private fun startQrAnimation() {
        // Does nothing until both views exist.
        val qrLayout = qrLayout ?: return
        val qrScanAnimTop = qrScanAnimTop ?: return
        qrScanAnimTop.visibility = View.VISIBLE
        // Posted so the heights are read after layout, when they are no longer zero.
        qrScanAnimTop.post {
            // The line slides from its start to one full line height below the QR area. For
            // example, a 480 px layout and a 20 px line give a 500 px travel.
            val top = qrLayout.height.toFloat() + qrScanAnimTop.height
            TranslateAnimation(0f, 0f, 0f, top).apply {
                duration = 3000
                // Repeats every 3000 ms until stopQrAnimation cancels it.
                repeatCount = Animation.INFINITE
                interpolator = AccelerateDecelerateInterpolator()
                tranAnimatorTop = this
                qrScanAnimTop.startAnimation(this)
            }
        }
    }

    private fun stopQrAnimation() {
        // Works even before any start, since tranAnimatorTop may still be null.
        qrScanAnimTop?.visibility = View.GONE
        tranAnimatorTop?.cancel()
    }

}
