/*
 * Runs a full-screen TV dialog that takes an app upgrade through three screens: a guide offering
 * the upgrade, a progress view while it loads, and an error view with retry. An outside controller
 * drives the screens through showGuide, showLoading and showError. Button and back-key presses
 * only go to IUpgradeDialogCallback and never switch screens here. Entering a screen stamps an
 * elapsed-realtime start and reports a display event. Leaving it reports an exit event with its
 * duration in whole seconds. The mode, retry count, fail reason and pending exit type are shared
 * state that the reporting helpers read at the moment they fire.
 */
package com.baidu.netdisk.tv.uiframework.alert

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.netdisk.keyboard.IKeyBoardListener
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogCallback
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogController
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.ubc.TvUbcEvent
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.UbcExtParams
import com.baidu.netdisk.ui.view.widget.UIButton
import com.baidu.netdisk.utils.SizeUtils

class NewAppUpdateDialog(
        private val activity: Activity,
        private val callback: IUpgradeDialogCallback,
) : Dialog(activity), IUpgradeDialogController, IKeyBoardListener {

    /**
     * The mode decides which containers are visible and which analytics page name each display,
     * click and exit event carries.
     */
    private enum class Mode { GUIDE, LOADING, ERROR }

    private val contentView: View
    private var currentMode = Mode.GUIDE
    /**
     * Makes sure dismiss reports the exit of the last screen at most once, even if dismiss runs
     * again.
     */
    private var dismissExitReported = false
    /**
     * Ensures onAttachedToWindow picks the initial focus only on the first attach.
     */
    private var isInitialFocusRequested = false

    /**
     * Sent as to_version in every display event. It stays empty until showGuide sets it, so
     * loading or error screens shown without a guide first report an empty version.
     */
    private var upgradeToVersion: String = ""
    /**
     * Only the retry button increments this. It is reported on loading and failed display events,
     * so the loading screen after the first retry reports 1.
     */
    private var retryCount: Int = 0
    private var failReason: String = ""
    /**
     * Set by onEnterState and subtracted by exitCurrentPage to get the time spent on the current
     * screen.
     */
    private var stateEnterElapsed: Long = 0L
    /**
     * The exit type that dismiss reports. It starts as install and is overwritten by the negative
     * button or the back key before the callback is asked to close.
     */
    private var pendingExitType = "install"

    private val titleTextView: TextView
    private val titleGroup: View
    private val guideFeatureList: LinearLayout
    private val progressBar: ProgressBar
    private val loadingContainer: View
    private val errorContainer: View
    private val subtitleTextView: TextView
    private val buttonLayout: ViewGroup
    private val negativeButton: UIButton
    private val actionButton: UIButton

    init {
        // Inflated with no parent so that setContentView can give it match-parent params.
        contentView = LayoutInflater.from(activity)
            .inflate(R.layout.view_new_app_update_dialog, null, false)
        titleTextView = contentView.findViewById(R.id.title)
        titleGroup = contentView.findViewById(R.id.title_group)
        guideFeatureList = contentView.findViewById(R.id.guide_feature_list)
        progressBar = contentView.findViewById(R.id.upgrade_progress_bar)
        loadingContainer = contentView.findViewById(R.id.loading_container)
        errorContainer = contentView.findViewById(R.id.error_container)
        subtitleTextView = contentView.findViewById(R.id.subtitle)
        buttonLayout = contentView.findViewById(R.id.button_layout)
        negativeButton = contentView.findViewById(R.id.button_left)
        actionButton = contentView.findViewById(R.id.button_right)

        // Reports a click only in ERROR or GUIDE, records the exit type for the later dismiss, and
        // leaves the closing to the callback.
        negativeButton.setOnClickListener {
            if (currentMode == Mode.ERROR) {
                reportPageClick(TvUbcPage.UPGRADE_FAILED.value, "upgrade_cancel_btn")
            } else if (currentMode == Mode.GUIDE) {
                reportPageClick(TvUbcPage.UPGRADE_GUIDE.value, "upgrade_later_btn")
            }
            pendingExitType = if (currentMode == Mode.ERROR) "cancel" else "later_btn"
            callback.onUpgradeCancel()
        }
        negativeButton.text = "下次再说"

        // In GUIDE or ERROR the page exit is reported before the callback, so its duration covers
        // the screen the user acted on. In LOADING nothing is reported.
        actionButton.setOnClickListener {
            when (currentMode) {
                Mode.GUIDE -> {
                    reportPageClick(TvUbcPage.UPGRADE_GUIDE.value, "upgrade_now_btn")
                    exitCurrentPage("upgrade_btn")
                }
                Mode.ERROR -> {
                    reportPageClick(TvUbcPage.UPGRADE_FAILED.value, "upgrade_retry_btn")
                    // Counted before the exit report, so the next loading display carries the new
                    // count.
                    retryCount++
                    exitCurrentPage("retry")
                }
                else -> {}
            }
            // Called in every mode, LOADING included.
            callback.onUpgradeConfirm()
        }
        actionButton.text = "立即升级"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, so the window setup comes
        // before super.onCreate and the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Sticky immersive mode hides the navigation bar so the dialog covers the whole screen.
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        setContentView(
            contentView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Back still works through onKeyDown and onBackPressed, while touches outside the content
        // never cancel.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Later reattachments keep whatever focus the current mode has set.
        if (isInitialFocusRequested) return
        isInitialFocusRequested = true
        // Prefers the action button. If neither button is visible, no focus is requested.
        when {
            actionButton.visibility == View.VISIBLE -> actionButton.requestFocus()
            negativeButton.visibility == View.VISIBLE -> negativeButton.requestFocus()
        }
    }

    override fun show() {
        // Showing over a finishing activity is skipped silently.
        if (activity.isFinishing) return
        super.show()
        // Forces the window to fill the screen once shown. The content view's params are widened
        // too, if it already has any.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val params = contentView.layoutParams
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun showGuide(
            title: String,
            description: CharSequence,
            actionButtonText: String,
            toVersion: String,
    ) {
        // Reports no exit for the previous screen. Each call resets the entry time and sends a
        // guide display, even when already in GUIDE.
        currentMode = Mode.GUIDE
        titleGroup.visibility = View.VISIBLE
        titleTextView.text = title
        loadingContainer.visibility = View.GONE
        errorContainer.visibility = View.GONE
        buildFeatureRows(description)
        buttonLayout.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
        negativeButton.text = "下次再说"
        actionButton.visibility = View.VISIBLE
        actionButton.text = actionButtonText
        actionButton.requestFocus()

        upgradeToVersion = toVersion
        onEnterState()
        reportGuideDisplay()
    }

    override fun showLoading(progress: Int) {
        // Repeated progress updates in LOADING only move the bar. Timing and the display event
        // happen only on the first call.
        val stateChanged = currentMode != Mode.LOADING
        currentMode = Mode.LOADING
        titleGroup.visibility = View.GONE
        guideFeatureList.visibility = View.GONE
        errorContainer.visibility = View.GONE
        buttonLayout.visibility = View.GONE
        loadingContainer.visibility = View.VISIBLE
        // For example, 130 becomes 100 and -5 becomes 0.
        val safe = progress.coerceIn(0, 100)
        progressBar.progress = safe
        if (stateChanged) { onEnterState(); reportLoadingDisplay() }
    }

    override fun showError(isVerifyError: Boolean) {
        val stateChanged = currentMode != Mode.ERROR
        if (stateChanged) {
            val prev = currentMode
            // Only a change from LOADING to ERROR reports an exit (load_fail). Coming from GUIDE
            // reports no exit for the guide. The mode is still the old one here, so the loading
            // page name is used.
            if (prev == Mode.LOADING) exitCurrentPage("load_fail")
        }
        currentMode = Mode.ERROR
        // Set before reportErrorDisplay reads it. It also updates while already in ERROR, though
        // no new display event is sent then.
        failReason = if (isVerifyError) "verify_fail" else "download_fail"
        titleGroup.visibility = View.GONE
        guideFeatureList.visibility = View.GONE
        loadingContainer.visibility = View.GONE
        subtitleTextView.text = if (isVerifyError) {
            "安装包未经过检测，请重试"
        } else {
            "请检查您的网络连接是否正常"
        }
        errorContainer.visibility = View.VISIBLE
        buttonLayout.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
        negativeButton.text = "下次再说"
        actionButton.visibility = View.VISIBLE
        actionButton.text = "重试"
        actionButton.requestFocus()
        if (stateChanged) { onEnterState(); reportErrorDisplay() }
    }

    override fun isShowing(): Boolean = super.isShowing()

    override fun dismiss() {
        // Reports the exit of the current screen with the last pending exit type, for example
        // install if no button or back press set another.
        if (!dismissExitReported) {
            dismissExitReported = true
            exitCurrentPage(pendingExitType)
        }
        super.dismiss()
    }

    override fun onBackPressed() {
        // Set before calling back, so a dismiss triggered by the callback reports back as the exit
        // type.
        pendingExitType = "back"
        // During loading, back asks for dismissal. In GUIDE or ERROR it goes through
        // onUpgradeCancel instead.
        when (currentMode) {
            Mode.LOADING -> callback.onUpgradeDismiss()
            else -> callback.onUpgradeCancel()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes BACK and routes it to onBackPressed. Other keys return false and are not
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return false
    }

    private fun buildFeatureRows(description: CharSequence) {
        guideFeatureList.removeAllViews()
        // Splits on any line ending and drops blank lines, so "A\r\n\r\nB" yields two rows.
        val items = description.toString()
            .split("\n", "\r\n", "\r")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        // With no rows the list is hidden rather than left as empty space.
        if (items.isEmpty()) {
            guideFeatureList.visibility = View.GONE
            return
        }
        guideFeatureList.visibility = View.VISIBLE
        val rowSpacing = SizeUtils.dp2px(24f)
        items.forEachIndexed { index, text ->
            val rowView = TextView(activity).apply {
                this.text = text
                setTextColor(Color.parseColor("#CCFFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                includeFontPadding = false
                gravity = Gravity.CENTER_HORIZONTAL
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                // Spacing goes only between rows, not above the first.
                if (index > 0) {
                    topMargin = rowSpacing
                }
            }
            guideFeatureList.addView(rowView, layoutParams)
        }
    }

    private fun reportGuideDisplay() {
        reportPageDisplay(TvUbcPage.UPGRADE_GUIDE.value)
    }

    private fun reportLoadingDisplay() {
        reportPageDisplay(TvUbcPage.UPGRADE_LOADING.value)
    }

    private fun reportErrorDisplay() {
        reportPageDisplay(TvUbcPage.UPGRADE_FAILED.value)
    }

    private fun reportPageDisplay(page: String) {
        val ext = UbcExtParams.createBaseExt()
        ext.put("from_version", ArchitectureConstants.VERSION_NAME)
        ext.put("to_version", upgradeToVersion)
        // retry_count goes only on loading and failed pages, and fail_reason only on the failed
        // page.
        if (page == TvUbcPage.UPGRADE_LOADING.value || page == TvUbcPage.UPGRADE_FAILED.value) {
            ext.put("retry_count", retryCount)
        }
        if (page == TvUbcPage.UPGRADE_FAILED.value) {
            ext.put("fail_reason", failReason)
        }
        UBCStatistics.report(
            TvUbcEvent.PAGE_DISPLAY.id, "", TvUbcEvent.PAGE_DISPLAY.type, page, TvUbcEvent.PAGE_DISPLAY.value, "", ext
        )
    }

    private fun reportPageExit(page: String, exitType: String, duration: String) {
        val ext = UbcExtParams.createBaseExt()
        ext.put("exit_type", exitType)
        ext.put("duration", duration)
        UBCStatistics.report(
            TvUbcEvent.PAGE_EXIT.id, "", TvUbcEvent.PAGE_EXIT.type, page, TvUbcEvent.PAGE_EXIT.value, "", ext
        )
    }

    private fun exitCurrentPage(exitType: String) {
        // The page comes from currentMode at call time, so callers must report before changing
        // mode.
        val page = when (currentMode) {
            Mode.GUIDE -> TvUbcPage.UPGRADE_GUIDE.value
            Mode.ERROR -> TvUbcPage.UPGRADE_FAILED.value
            Mode.LOADING -> TvUbcPage.UPGRADE_LOADING.value
        }
        // Truncated to whole seconds, so 2999 ms reports "2".
        val elapsed = SystemClock.elapsedRealtime() - stateEnterElapsed
        reportPageExit(page, exitType, (elapsed / 1000).toString())
    }

    private fun onEnterState() {
        stateEnterElapsed = SystemClock.elapsedRealtime()
    }

    private fun reportPageClick(page: String, clickContent: String) {
        val ext = UbcExtParams.createBaseExt()
        ext.put("click_type", "button")
        ext.put("click_content", clickContent)
        UBCStatistics.report(
            TvUbcEvent.PAGE_CLICK.id, "", TvUbcEvent.PAGE_CLICK.type, page, TvUbcEvent.PAGE_CLICK.value, "", ext
        )
    }
}
