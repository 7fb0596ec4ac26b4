/*
 * Builds the TV personal-center screen below the activity's title bar: account info, storage quota
 * bar, VIP entry, and cards for help, cache cleaning, update checking, privacy and logout.
 * onViewCreated runs three steps: initView fills the views and starts the async loads,
 * initListener wires the card clicks, and initFocus adds focus styling and scaling. The
 * update-check click and the failure callback updateErrorHandle share updateToastId and
 * versionUpdateClick to decide which toasts to show. Several platform services are looked up by
 * key in ServiceRegistry. When a lookup finds nothing, the step is skipped or falls back.
 */
package com.baidu.netdisk.tv.personalcenter

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.account.provider.LoginRegister
import com.baidu.netdisk.account.service.AccountServiceLauncher
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.businessplatform.io.model.VipCenterConfigResponse
import com.baidu.netdisk.businessplatform.widget.IdentityImageView
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.AppCommon
import com.baidu.netdisk.kernel.logging.ConfigStore
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.business.cashier.CashierActivity
import com.baidu.netdisk.tv.personalcenter.viewmodel.UserInfoViewModel
import com.baidu.netdisk.tv.personalcenter.viewmodel.VipCenterViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ui.view.layout.UIConstraintLayout
import com.baidu.netdisk.ui.view.layout.UIFrameLayout
import com.baidu.netdisk.utils.FileSizeUtils
import com.baidu.netdisk.widget.ProgressDrawable
import com.torsavio.amis.config2.TvVipGuide
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.service.Result
import com.bralatec.library.objectpersistence.ObjectPersistence
import org.json.JSONObject
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_package_control.PackageControlContext
import kotlin.reflect.KClass

/**
 * 个人中心Fragment，不包含顶部的信息栏
 */
@Tag("PersonalCenterFragment")
class PersonalCenterFragment : Fragment() {
    /**
     * Id returned by showTipToast when an update check starts, or null when no UI service was
     * found. updateErrorHandle later passes it to setWindowFlags.
     */
    private var updateToastId: Int? = null
    /**
     * Set when the user clicks the update card. updateErrorHandle shows no toast unless this is
     * true, and it only resets the flag after showing a "latest version" toast.
     */
    private var versionUpdateClick = false
    /**
     * Cached in initView and recoloured by the focus listener that initFocus installs.
     */
    private var vipBtnTextView: TextView? = null

    /**
     * The max is 1000, so progress is in thousandths of the full bar. The quota observer in
     * initView sets it.
     */
    private val progressDrawable: ProgressDrawable = ProgressDrawable(/* max = */ 1000,
        /* emptyColor = */ AppContextHolder.get().resources.getColor(R.color.progress_background),
        /* processColor = */ AppContextHolder.get().resources.getColor(R.color.progress_normal),
        /* strokeWidth = */ 8,
        /* cornerRadius = */ 8)

    private val userCenterViewModel: VipCenterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_personal_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it assigns vipBtnTextView, which the focus listeners
        // from initFocus read.
        initView(view)
        initListener(view)
        initFocus(view)
    }

    override fun onResume() {
        super.onResume()
        // The title bar and the focus target belong to the activity, not this fragment's view.
        // They are looked up again on every resume.
        activity?.findViewById<CommonInfoBar>(R.id.title_bar)?.let { titleBar ->
            titleBar.visibility = View.VISIBLE
        }
        activity?.findViewById<View>(R.id.personal_info_container)?.let {
            it.requestFocus()
        }
    }

    private fun initView(view: View) {
        // 请求 package-control 获取 channel_pay 配置
        PackageControlContext.channelPayIsForbid { isForbid ->
            if (isForbid) {
                view.findViewById<View>(R.id.vip_container)?.visibility = View.GONE
            }
        }
        val imageView = view.findViewById<ImageView>(R.id.info_image)
        ImageLoader.getInstance().load(
            "https://static.example/amis/2026-7/1782904578162/svip_bg.png",
            imageView, InfoImageLoadingListener(imageView)
        )
        vipBtnTextView = view.findViewById(R.id.vip_text)
        userCenterViewModel.buildVipCenterConfig()
        setIdentityIcon(view)
        // The one-shot overdue identity check runs only for users who are not VIP and have a
        // positive growth level. For members, setIdentityIcon above has already drawn the icon.
        if (!AccountInfo.isVip() && AccountInfo.getGrowthLevel() > 0) {
            fetchOverdueIdentityIcon(view)
        }
        activity?.let {
            userCenterViewModel.requestVipConfig(it)
        }
        // Each config emission may replace the user_hint text set further down. This happens only
        // when statusData is non-empty.
        userCenterViewModel.getVipConfigLiveData().observe(viewLifecycleOwner) {
            initPersonalCenterInfo(it, view)
        }

        view.findViewById<TextView>(R.id.user_name).text =
            AccountUtils.getInstance().displayName

        view.findViewById<ImageView>(R.id.quota_capacity)
            .setImageDrawable(progressDrawable)
        val headerImage =
            view.findViewById<ImageView>(R.id.iv_avatar)
        ImageLoader.getInstance().loadWithPlaceholder(AccountUtils.getInstance().getCloudAvatarURL(),
            R.drawable.default_user_head_icon,
            headerImage,
            false)

        context?.let {
            // serviceClass is fixed to IPersonalService::class, so the when yields a
            // PersonalServiceProxy.
            val serviceClass: KClass<*> = IPersonalService::class
            val service = when (serviceClass) {
                IPersonalService::class ->
                    PersonalServiceProxy(it.applicationContext, ServiceLocator.getJobExecutor())
                IProtocolService::class ->
                    ProtocolService(ServiceLocator.getJobExecutor(), it.applicationContext) as IPersonalService
                else -> throw IllegalArgumentException("找不到服务" + IPersonalService::class)
            }
            AccountUtils.getInstance().let { utils ->
                val uid = utils.uid
                // This return leaves initView itself, because let is inline. When uid or bduss is
                // null or empty, everything after this block is skipped: the self-info request,
                // privacy text, hint, VIP guide, version text and display statistics.
                if (uid.isNullOrEmpty()) {
                    return
                }
                val bduss = utils.bduss
                if (bduss.isNullOrEmpty()) {
                    return
                }
                // The quota LiveData is bound to viewLifecycleOwner, so updates stop once the
                // fragment's view is destroyed. A null emission is ignored.
                service.fetchQuota(Evidence(uid = uid, bduss = bduss)) .observe(
                    viewLifecycleOwner
                ) { result ->
                    if (result == null) {
                        return@observe
                    }
                    if (result is Result.Success) {
                        result.data?.let { quota ->
                            view.findViewById<TextView>(R.id.quota).text =
                                quota.toUsageText()

                            // Example: used 3 GB of 12 GB gives 0.25 × 1000 = 250, a quarter of
                            // the bar.
                            progressDrawable.setProgress((quota.used.toDouble() / quota.total * 1000).toInt())
                        }
                    } else {
                        // Any non-Success result replaces the quota text with a placeholder and
                        // leaves the bar unchanged.
                        view.findViewById<TextView>(R.id.quota).text = "--/--"
                    }
                }
            }

        }

        AccountServiceLauncher.requestSelfInfo(BaseApplication.getAppContext(), null, true)
        view.findViewById<TextView>(R.id.privacy_text).text =
            Html.fromHtml(resources.getString(R.string.privacy_and_userpolicy))


        view.findViewById<TextView>(R.id.user_hint).let {
            // SVIP users keep the current hint text, recoloured, and see the vip_pay button label.
            // Everyone else gets the not_svip_tip text in white and the vip_btn label.
            if (AccountInfo.isSVip()) {
                context?.resources?.let { resources ->
                    it.setTextColor(resources.getColor(R.color.svip_tip_color))
                }
                vipBtnTextView?.text = context?.getString(R.string.vip_pay)
            } else {
                it.text = context?.resources?.getString(R.string.not_svip_tip)
                context?.resources?.let { resources ->
                    it.setTextColor(resources.getColor(R.color.white))
                }
                vipBtnTextView?.text = context?.getString(R.string.vip_btn)
            }
        }

        context?.let { it ->
            ObjectPersistence(it).get(AmisKey.TV_VIP_GUIDE.value, TvVipGuide::class.java).let { vipGuide ->
                vipGuide.d("vip guide")
                val vipGuideTextView = view.findViewById<TextView>(R.id.guide_corner)
                val content = vipGuide?.amisTvVipGuideItems?.firstOrNull()?.amisVipGuideCornerContent ?: ""
                // The corner badge is shown only when the config exists and the text is non-empty.
                // The text is assigned inside the if branch that chooses VISIBLE.
                vipGuideTextView?.visibility = if (vipGuide != null && content.isNotEmpty()) {
                    vipGuideTextView.text = content
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        view.findViewById<TextView>(R.id.app_version).text = initVersionString()

        // Both display events are recorded once per view creation, and only when initView reaches
        // this point.
        UBCStatistics.record("3841", "home", "display", "myvip", "", "")
        UBCStatistics.record("9195", "netdisk_main", "dis", "tv_profile", "svip_entry_dis", "")
    }

    private fun initListener(view: View) {
        view.findViewById<View>(R.id.help_feedback).setOnClickListener {

            val sheet = PrivacyDialog(this, it.context)
            sheet.show()
        }
        view.findViewById<View>(R.id.personal_info_container).setOnClickListener {
            // The channel-pay check is repeated at click time. When payment is forbidden, the
            // click opens nothing and records nothing.
            PackageControlContext.channelPayIsForbid { isForbid ->
                if (!isForbid) {
                    CashierActivity.startCashierActivity(view.context, "personal_profile")
                    UBCStatistics.record("3841","home", "clk", "myvip","","")
                    UBCStatistics.record("9195", "netdisk_main", "clk", "tv_profile", "svip_entry_clk", "")
                }
            }
        }

        view.findViewById<View>(R.id.exit_account).setOnClickListener {
            // A click after the fragment has detached from its activity is ignored.
            val finalActivity = activity ?: return@setOnClickListener
            val service =
                ServiceRegistry.getServices()["ui_framework"]

            // Logout goes ahead without confirmation when the UI service is missing or when
            // showCancelableDialog returns null. Otherwise it happens only through the dialog's
            // confirm button.
            if (service is IUiFrameworkService) {
                service.showCancelableDialog(
                    context = finalActivity,
                    requestCode = 0,
                    title = getString(R.string.exit_confirm_dialog_title),
                    content = null,
                    cancelBtnText = getString(R.string.cancel),
                    cancelBgText = null,
                    confirmBtnText = getString(R.string.exit_confirm_dialog_exit),
                    confirmListener = View.OnClickListener {
                        UBCStatistics.record("3776","home", "", "aboutme_page","logout_clk","")
                        exitToLogin()
                    },
                    isFullScreen = true
                ).also {
                    if(it == null) {
                        exitToLogin()
                    }else {
                        it.show()
                    }
                }
            } else {
                exitToLogin()
            }

        }
        view.findViewById<View>(R.id.update_inpect).setOnClickListener {
            // Update checking works only when the view's context is a PersonalCenterActivity. From
            // any other host the click does nothing.
            val finalActivity = it.context as? PersonalCenterActivity ?: return@setOnClickListener

            val service =
                ServiceRegistry.getServices()["ui_framework"]

            // 显示检查中提示
            updateToastId = if (service is IUiFrameworkService) {
                service.showTipToast(
                    context = finalActivity,
                    title = getString(R.string.inspect_updater_apk),
                    jsonName = "checkdownload.json",
                    repeat = false,
                    duration = 3000L,
                    openSourceBasePath = "check_download_image_path/"
                )
            } else {
                null
            }
            versionUpdateClick = true
            // Starts the check without the update popup or a forced update. The progress callback
            // picks the toast: an apk with both name and version non-empty shows "downloading",
            // and anything else shows "already newest".
            PackageControlContext.upgradeCoreStart(
                fragment = this@PersonalCenterFragment,
                showUpdatePopup = false,
                forceUpdate = false,
                onUpgradeProgressCallback = { apkInfo ->
                    ("apkInfo: " + apkInfo.name).d()
                    ("apkInfo: " + apkInfo.version).d()
                    if (!apkInfo.name.isNullOrEmpty() && !apkInfo.version.isNullOrEmpty()) {
                        showDownloadingToast()
                    } else {
                        showAlreadyNewestVersionToast(finalActivity)
                    }
                },
                onDownloadProgress = { progress ->
                    "progress: $progress".d()
                },
                onDownloadSuccess = {
                    "success".d()
                },
                onDownloadFailed = {
                    "downloadFailed".d()
                    updateErrorHandle(it)
                }
            )
        }

        view.findViewById<View>(R.id.privacy).setOnClickListener {
            val protocalUrl = "https://portal.example/disk/base/protocol#/duty_mobi_tv"
            val privacyUrl = "https://portal.example/disk/base/protocol#/privacy_policy_tv"
            // Both protocol URLs travel in the navigation bundle under the keys the privacy
            // destination reads.
            val title = bundleOf("user_protocal_url" to protocalUrl, "privacy_protocal_url" to privacyUrl)
            findNavController().navigateIfNotCurrent(
                R.id.action_PersonalCenterFragment_to_PrivacyFragment,
                title
            )
        }

        view.findViewById<View>(R.id.cache_clean).setOnClickListener {
            (ServiceRegistry.getServices()["cache_management"] as? ICacheManagementService
                )?.apply {
                val finalActivity = activity ?: return@setOnClickListener
                val service =
                    ServiceRegistry.getServices()["ui_framework"]

                // The loading toast's id is captured here so the completion callback can pass it
                // to setWindowFlags.
                val toastId = if (service is IUiFrameworkService) {
                    service.showTextToast(
                            context = finalActivity,
                            content = "正在清理缓存",
                            iconId = R.drawable.loading_red,
                            needLongTime = false
                        )
                } else {
                    null
                }
                // When the service reports a cleaned size, cacheFullClean is called. Its callback
                // posts to the main looper and shows a result toast: a size above 0 is formatted
                // into the message, and 0 gives the plain text.
                setCleanProgressCallback { size ->
                    cacheFullClean {
                        val service =
                            ServiceRegistry.getServices()["ui_framework"]
                        if(service is IUiFrameworkService) {
                            Handler(Looper.getMainLooper()).post {
                                if (toastId != null) {
                                    service.setWindowFlags(toastId)
                                }
                                if (size > 0) {
                                    service.showToast(finalActivity, "${FileSizeUtils.formatSizeShort(size).toString()} 缓存已清理")
                                } else {
                                    service.showToast(finalActivity, "缓存已清理")
                                }
                            }
                        }
                    }
                }
            } ?: return@setOnClickListener
            UBCStatistics.record("3776", "home", "", "aboutme_page","clear_cache_clk","")
        }
    }

    /**
     * Runs on the main looper, so it can be called from the download-failure callback. It does
     * nothing when the context is not an Activity. It first passes the checking toast's id to
     * setWindowFlags, then shows a toast only for a user-started check on a live activity.
     */
    internal fun updateErrorHandle(updateException: org.json.JSONObject?) {
        "updateErrorHandle".d()
        Handler(Looper.getMainLooper()).post {
            // 在主线程中调用
            if (context !is Activity) {
                return@post
            }

            if (updateToastId != null) {
                val service = ServiceRegistry.getServices()["ui_framework"]
                if(service is IUiFrameworkService) {
                    service.setWindowFlags(updateToastId!!)
                }
            }

            if (!versionUpdateClick) return@post // 非用户主动点击版本检查，不处理提示

            if (activity?.isFinishing == false) { // 判断页面是否销毁
                // A null error counts as "already latest version", and the click flag is cleared.
                if (updateException == null) {
                    val service = ServiceRegistry.getServices()["ui_framework"]
                    if(service is IUiFrameworkService) {
                        service.showTimedToast((context as Activity), getString(R.string.already_lastet_version), 3000)
                    }
                    versionUpdateClick = false
                    return@post
                }

                // If msgId is absent, getString throws; the error is logged and no toast is shown.
                // Example mapping: "2" shows the network message, "3" the server error, "-1"
                // nothing, and any other value the latest-version toast. Only that last case
                // clears versionUpdateClick.
                val tempMsgId: String = runCatching { updateException.getString("msgId") }.onFailure { it.e() }.getOrNull()
                    ?: return@post
                if (TextUtils.equals(tempMsgId, "2")) {
                    val service = ServiceRegistry.getServices()["ui_framework"]
                    if(service is IUiFrameworkService) {
                        service.showTimedToast((context as Activity), getString(R.string.network_exception_message), 3000)
                    }
                } else if (TextUtils.equals(tempMsgId, "3")) {
                    val service = ServiceRegistry.getServices()["ui_framework"]
                    if(service is IUiFrameworkService) {
                        service.showTimedToast((context as Activity), getString(R.string.share_link_server_error), 3000)
                    }
                } else if (TextUtils.equals(tempMsgId, "-1")) {
                } else {
                    val service = ServiceRegistry.getServices()["ui_framework"]
                    if(service is IUiFrameworkService) {
                        service.showTimedToast((context as Activity), getString(R.string.already_lastet_version), 3000)
                    }
                    versionUpdateClick = false
                }
            }
        }
    }

    private fun initFocus(view: View) {
        // Focusing the VIP card swaps the button text colour and background between focused and
        // normal drawables, and also scales the card.
        view.findViewById<UIConstraintLayout>(R.id.personal_info_container).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v ?: return@OnFocusChangeListener
            if(hasFocus) {
                vipBtnTextView?.setTextColor(resources.getColor(R.color.svip_skin_guide_gold_text_color))
                v.findViewById<UIConstraintLayout>(R.id.vip_btn).background = (v.context.resources.getDrawable(R.drawable.vip_btn_focus_bg))
            } else {
                vipBtnTextView?.setTextColor(resources.getColor(R.color.svip_tip_color))
                v.findViewById<UIConstraintLayout>(R.id.vip_btn).background = (v.context.resources.getDrawable(R.drawable.vip_btn_bg))
            }
            personalCardFocus(v, hasFocus)
        }
        // The remaining cards only swap their icon between focused and normal images before
        // scaling.
        view.findViewById<UIConstraintLayout>(R.id.help_feedback).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v ?: return@OnFocusChangeListener
            view.findViewById<ImageView>(R.id.help_feedback_icon).setImageResource(if (hasFocus) R.drawable.icon_help_focus else R.drawable.icon_help)
            personalCardFocus(v, hasFocus)
        }

        view.findViewById<UIConstraintLayout>(R.id.cache_clean).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v ?: return@OnFocusChangeListener
            view.findViewById<ImageView>(R.id.cache_clean_icon).setImageResource(if (hasFocus) R.drawable.icon_clean_focus else R.drawable.icon_clean)
            personalCardFocus(v, hasFocus)
        }
        view.findViewById<UIConstraintLayout>(R.id.update_inpect).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v ?: return@OnFocusChangeListener
            view.findViewById<ImageView>(R.id.update_inpect_icon).setImageResource(if (hasFocus) R.drawable.icon_updete_focus else R.drawable.icon_updete)
            personalCardFocus(v, hasFocus)
        }
        view.findViewById<UIConstraintLayout>(R.id.exit_account).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v ?: return@OnFocusChangeListener
            view.findViewById<ImageView>(R.id.exit_icon).setImageResource(if (hasFocus) R.drawable.icon_exit_focus else R.drawable.icon_exit)
            personalCardFocus(v, hasFocus)
        }
        view.findViewById<UIFrameLayout>(R.id.privacy).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v ?: return@OnFocusChangeListener
            personalCardFocus(v, hasFocus)
        }
    }
    /**
     * A focused card grows to 1.06× and returns to 1.0× on blur. translationZ stays 0, so no
     * elevation shadow is added.
     */
    private fun personalCardFocus(animatorView: View, focus: Boolean) {
        val scaleValue = if (focus) 1.06f else 1.0f
        ViewCompat.animate(animatorView)
            .scaleX(scaleValue)
            .scaleY(scaleValue)
            .translationZ(0f)
            .start()
    }

    private fun initPersonalCenterInfo(cfg: VipCenterConfigResponse?, view: View) {
        val textArray = cfg?.statusData
        // A null config or empty statusData leaves the hint text from initView in place.
        if (textArray.isNullOrEmpty()) {
            return
        }
        view.findViewById<TextView>(R.id.user_hint).text = textArray
    }

    /**
     * Shows the identity icon only for members, using the account level together with the growth
     * level.
     */
    private  fun setIdentityIcon(view :  View) {
        // 会员展示身份信息
        if (AccountInfo.isMember()) {
            val growthLevel = AccountInfo.getGrowthLevel()
            view.findViewById<IdentityImageView>(R.id.user_identity)
                .showIcon(AccountInfo.getLevel(), growthLevel)
        }
    }

    /**
     * Formats the version into settings_version_num. Debug logging adds the debug_string prefix
     * plus two spaces, and tips debug adds the tips_debug_set suffix. Example: with both on, the
     * result is debug_string + "  " + version + tips_debug_set. The whole string is then parsed as
     * HTML.
     */
    private fun initVersionString(): Spanned {
        var versionString =
            getString(R.string.settings_version_num, AppCommon.VERSION_DEFINED)
        if (KernelLog.isDebugEnabled()) {
            versionString = getString(R.string.debug_string) + "  " + versionString
        }

        val showDebugTips = ConfigStore.getInstance().isTipsDebugEnabled()

        // 如果支持了debugTips 需要展示出来
        versionString = if (showDebugTips) {
            versionString + getString(R.string.tips_debug_set)
        } else {
            versionString
        }

        return Html.fromHtml(versionString)
    }

    private fun exitToLogin() {
        val loginFactory = LoginRegister()
        loginFactory.startLogout()
    }

    private fun fetchOverdueIdentityIcon(view: View) {
        // The UserInfoViewModel is scoped to this fragment. A null LiveData from loadAccountStatus
        // means no icon update. The observer is bound to the fragment rather than its view
        // lifecycle and removes itself after the first value.
        val finalActivity = activity ?: return
        val userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        val response = userInfoViewModel.loadAccountStatus(finalActivity)
        if (response != null) {
            val observer = IdentityIconObserver(response, view)
            response.observe(this, observer)
        }
    }

    /**
     * 显示正在下载中的提示
     */
    internal fun showDownloadingToast() {
        // The toast is posted to the main looper because the upgrade progress callback calls this.
        // The post is skipped when the activity has gone or the UI service is missing.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val finalActivity = activity ?: return@post

            val service =
                ServiceRegistry.getServices()["ui_framework"]
                    ?: return@post

            if(service is IUiFrameworkService) {
                service.showTipToast(
                        context = finalActivity,
                        title = getString(R.string.download_updater_apk),
                        jsonName = "downloading.json",
                        repeat = false,
                        duration = 2000L,
                        openSourceBasePath = "download_apk_load_path/"
                    )
            }

        }
    }

    /**
     * 显示已是最新版本提示
     */
    internal fun showAlreadyNewestVersionToast(finalActivity: FragmentActivity) {
        // The caller passes the activity, so the title string is resolved from it rather than from
        // this fragment.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val service =
                ServiceRegistry.getServices()["ui_framework"]
                    ?: return@post
            if(service is IUiFrameworkService) {
                service.showTipToast(
                        context = finalActivity,
                        title = finalActivity.getString(R.string.already_lastet_version),
                        jsonName = "alreadydownloaded.json",
                        repeat = false,
                        duration = 2000L,
                        openSourceBasePath = "already_download_image_path/"
                    )
            }

        }
    }
}
