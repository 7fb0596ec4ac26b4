/*
 * An Android TV image browser screen that shows a large-image fragment above a collection strip
 * fragment and switches between a normal mode and an immersive full-image mode through the view
 * model's isShowOverview LiveData. onCreate binds the view model to the ImageDataSource from the
 * intent, adds both fragments, subscribes observers and starts a one-second timer that turns
 * immersion on after 5 seconds without key input. Key events go first to fragments implementing
 * IKeyListener, and keys they leave unhandled toggle immersion or go back. The observers animate
 * the bottom container's height and move a floating shadow around the selected thumbnail.
 * Lifecycle methods catch any Throwable and pass it to GaeaExceptionCatcher.
 */
package com.baidu.netdisk.tv.image.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.image.R
import com.baidu.netdisk.tv.image.model.ImageDataSource
import com.baidu.netdisk.tv.image.stats.ImageStatsParams
import com.baidu.netdisk.tv.image.databinding.ImageActivityBinding
import com.baidu.netdisk.tv.image.viewmodel.ImageBrowserViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.ubc.UbcLogger
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.Timer
import java.util.TimerTask

@Tag("ImageBrowserActivity")
class ImageBrowserActivity : TvBaseActivity() {

    private var viewModel: ImageBrowserViewModel? = null

    private var binding: ImageActivityBinding? = null

    /**
     * Set at creation and on every key down or up, and read from the timer thread by checkTask.
     */
    var lastUserInteractTime: Long = 0
    /**
     * A single Timer; once exitImmersion or onDestroy cancels it, it cannot be rescheduled, so
     * automatic immersion stops for the rest of this activity.
     */
    private val timer = Timer()
    /**
     * Runs once a second; with the last input at 10_000 ms, the tick at 15_000 sees 5000 >= 5000
     * and posts true, but only when the current value is exactly false, not null.
     */
    private val checkTask = object : TimerTask() {
        override fun run() {
            if (System.currentTimeMillis() - lastUserInteractTime >= 5_000) {
                val isShowOverview = viewModel?.isShowOverview
                if (isShowOverview?.value == false) {
                    // Runs on the timer thread, so the value is posted
                    isShowOverview.postValue(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            val binding = ImageActivityBinding.inflate(LayoutInflater.from(this), null, false)
            this.binding = binding
            setContentView(binding.root)
            val viewModel = ViewModelProvider(this)[ImageBrowserViewModel::class.java]
            // With no data source the method returns after setContentView, leaving viewModel null
            // with no fragments, observers or timer, so later calls through viewModel?. do
            // nothing.
            val dataSource = parseDataSource(intent) ?: return

            viewModel.bind(this, dataSource)

            // 初始化 Fragment
            supportFragmentManager.beginTransaction()
                .add(R.id.large_image_fragment_container, LargeImageFragment())
                .commitAllowingStateLoss()
            // commitAllowingStateLoss commits even after state has been saved instead of throwing;
            // both containers get their fragment here.
            supportFragmentManager.beginTransaction()
                .add(R.id.image_collection_fragment_container, ImageCollectionFragment())
                .commitAllowingStateLoss()

            subscribeUi(viewModel, binding)

            // The field is assigned before the timer starts, so checkTask, which fires at once
            // with zero delay, can read the view model.
            this.viewModel = viewModel
            lastUserInteractTime = System.currentTimeMillis()
            timer.scheduleAtFixedRate(checkTask, 0, 1000)

            UbcLogger.statEvent("4239", "home", "display", "tv_photo_page", "enter_picplayer", "")

            // Missing from_tab_key extra defaults to 0.
            this.viewModel?.getFromTab()?.value = intent.getIntExtra("from_tab_key", 0)
            ConfigStore.getInstance().putLong("view_image_time", TimeUtils.getTime())
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * True hides the collection and logs a full-display event; false or null shows it again.
     */
    private fun subscribeUi(viewModel: ImageBrowserViewModel, binding: ImageActivityBinding) {
        viewModel.isShowOverview.observe(this) { showOverview ->
            if (showOverview == true) {
                hideCollection(binding.largeImageFragmentContainer, binding.imageCollectionFragmentContainer)
                UbcLogger.statEvent("4239", "home", "display", "tv_photo_page", "pic_full_disp", "")
            } else {
                showCollection(binding.largeImageFragmentContainer, binding.imageCollectionFragmentContainer)
            }
        }
        // Each selection change repositions the floating shadow.
        viewModel.selectedItemInfo.observe(this) {
            binding.refreshShadowBorder()
        }
    }

    private fun hideCollection(topContainer: View, bottomContainer: View) {
        topContainer.clearAnimation()
        bottomContainer.clearAnimation()
        // isAttachedToWindow needs API 19; on older versions the attach check is skipped.
        if (Build.VERSION.SDK_INT >= 19) {
            if (!topContainer.isAttachedToWindow || !bottomContainer.isAttachedToWindow) {
                return
            }
        }
        val bottomHeight = bottomContainer.height
        // A zero height means nothing to collapse, and it keeps 0 from being stored as the restore
        // height.
        if (bottomHeight <= 0) return

        // Only the first non-zero height is kept, e.g. 240 px, and the bar collapses from 240 to 0
        // over 200 ms.
        if (originalBottomBarHeight == 0) {
            originalBottomBarHeight = bottomHeight
        }

        ValueAnimator.ofInt(bottomHeight, 0).setDuration(200).apply {
            addUpdateListener { animation ->
                val layoutParams = bottomContainer.layoutParams
                layoutParams.height = animation.animatedValue as? Int ?: 0
                bottomContainer.layoutParams = layoutParams
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The shadow is refreshed when the collapse starts, so it is hidden right away
                    // in immersion.
                    binding?.refreshShadowBorder()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        // The hint shows at most once per 24 hours: bottomShadow becomes visible now and is hidden
        // 3000 ms later unless the activity is finishing or, from API 17, destroyed.
        if (shouldCollectionHintShow()) {
            recordCollectionShown()
            binding?.bottomShadow?.let {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isFinishing && (Build.VERSION.SDK_INT < 17 || !isDestroyed)) {
                        binding?.bottomShadow?.visibility = View.GONE
                    }
                }, 3000)
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Zero means the bar has never been collapsed; hideCollection sets it once and showCollection
     * uses it as the target height.
     */
    var originalBottomBarHeight = 0

    private fun showCollection(topContainer: View, bottomContainer: View) {
        topContainer.clearAnimation()
        bottomContainer.clearAnimation()
        if (Build.VERSION.SDK_INT >= 19) {
            if (!topContainer.isAttachedToWindow || !bottomContainer.isAttachedToWindow) {
                return
            }
        }
        val bottomHeight = bottomContainer.height
        // Without a recorded height there is nothing to restore, as for an initial false value
        // before any collapse.
        if (originalBottomBarHeight <= 0) return
        // Starts from the current height, which may be mid-collapse, and grows back to the
        // recorded height.
        ValueAnimator.ofInt(bottomHeight, originalBottomBarHeight).setDuration(200).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val layoutParams = bottomContainer.layoutParams
                layoutParams.height = animation.animatedValue as? Int ?: 0
                bottomContainer.layoutParams = layoutParams
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Refreshed at the end so the shadow is placed against the final layout.
                    binding?.refreshShadowBorder()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * In immersion, back only leaves immersion; otherwise the current file's path goes back as
     * RESULT_OK, or RESULT_CANCELED when there is none, and the activity finishes.
     */
    override fun onBackPressed() {
        val isShowOverview = viewModel?.isShowOverview?.value == true
        if (isShowOverview) {
            exitImmersion()
        } else {
            val instantNode = viewModel?.currentFile?.value?.path
            if (instantNode != null) {
                val result = Intent().apply { putExtra("key_image_path", instantNode) }
                setResult(RESULT_OK, result)
            } else {
                setResult(RESULT_CANCELED)
            }
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        lastUserInteractTime = System.currentTimeMillis()
        val fragments = supportFragmentManager.fragments
        // map rather than any, so every listening fragment receives the key even after one has
        // handled it.
        val fragmentsHandled = fragments.map {
            if (it is IKeyListener) {
                it.onKeyDown(keyCode, event)
            } else {
                false
            }
        }
        return fragmentsHandled.contains(true)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        lastUserInteractTime = System.currentTimeMillis()
        val fragments = supportFragmentManager.fragments
        val fragmentsHandled = fragments.map {
            if (it is IKeyListener) {
                it.onKeyUp(keyCode, event)
            } else {
                false
            }
        }
        // Fragments take priority; only keys none of them handled reach the checks below.
        if (fragmentsHandled.contains(true)) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }

        // Enter, centre or up while not immersed turns immersion on.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            val notInImmersion = viewModel?.isShowOverview?.value == false
            if (notInImmersion) {
                viewModel?.isShowOverview?.value = true
                return true
            }
        }

        // Down while immersed leaves immersion.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            val inImmersion = viewModel?.isShowOverview?.value == true
            if (inImmersion) {
                exitImmersion()
                return true
            }
        }
        return false
    }

    private fun parseDataSource(intent: Intent?): ImageDataSource? {
        if (intent == null) return null
        // Returns null when the extra is absent.
        return intent.getParcelableExtra("data_source")
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // Stops checkTask so it no longer posts to the view model.
            timer.cancel()
            viewModel?.release(this)
            binding?.imageCollectionFragmentContainer?.clearAnimation()
            binding?.largeImageFragmentContainer?.clearAnimation()
            (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.backToMainActivity()
            UbcLogger.statEvent("4239", "home", "display", "tv_photo_page", "pic_esc", "")
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * Shows the collection again and cancels the timer for good, so later idle periods do not
     * re-enter immersion.
     */
    private fun exitImmersion() {
        viewModel?.isShowOverview?.value = false
        timer.cancel()
        UbcLogger.statEvent("4239", "home", "display", "tv_photo_page", "downkey_disp", "")
    }

    private fun recordCollectionShown() {
        val config = AppConfig.getInstance()
        config.putLong("collection_hint_show_time", System.currentTimeMillis())
    }

    /**
     * True when more than 86_400_000 ms have passed since the stored time; the default 0 makes the
     * first call true.
     */
    private fun shouldCollectionHintShow(): Boolean {
        val config = AppConfig.getInstance()
        val lastTimeMs = config.getLong("collection_hint_show_time", 0)
        return System.currentTimeMillis() - lastTimeMs > 24 * 60 * 60 * 1000
    }

    /**
     * Reads bounds as [0] y, [1] x, [2] width, [3] height, and enlarges them by the shadow size on
     * each side; bounds [100, 50, 200, 120] with shadow 10 give width 220, height 140, y 90, x 40.
     */
    private fun ImageActivityBinding.refreshShadowBorder() {
        val isShowOverview = viewModel?.isShowOverview?.value == true
        if (isShowOverview) {
            this.floatingShadow.visibility = View.GONE
        } else {
            val cloudFile = viewModel?.currentFile?.value
            val instantBounds = viewModel?.selectedItemInfo?.value

            // The shadow is shown only when both a current file and selection bounds exist.
            if (cloudFile != null && instantBounds != null) {
                floatingShadow.apply {
                    "shadow: ${ThumbnailShadow.shadowSize()}".d()
                    layoutParams.width = instantBounds[2] + ThumbnailShadow.shadowSize() * 2
                    layoutParams.height = instantBounds[3] + ThumbnailShadow.shadowSize() * 2
                    this.y = instantBounds[0].toFloat() - ThumbnailShadow.shadowSize()
                    this.x = instantBounds[1].toFloat() - ThumbnailShadow.shadowSize()
                }
                this.floatingShadow.visibility = View.VISIBLE
            } else {
                this.floatingShadow.visibility = View.GONE
            }

        }
    }

    /**
     * Set in onResume and paired with the current time in onPause to report how long the page was
     * visible.
     */
    private var enterTimeMs = 0L

    override fun onResume() {
        try {
            super.onResume()
            enterTimeMs = System.currentTimeMillis()
        } catch (t: Throwable) {
            GaeaExceptionCatcher.handler(t)
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            // Sends the onResume time and the current time to buildFolderDurationJson for the page
            // event.
            UbcLogger.page("4254", "home", "", "pic_page", "", "", ImageStatsParams.buildFolderDurationJson(System.currentTimeMillis(), enterTimeMs))
        } catch (t: Throwable) {
            GaeaExceptionCatcher.handler(t)
        }
    }

    override fun isDoNotDisturbActivity(): Boolean {
        return true
    }

    /**
     * Only wraps the super call so a Throwable is passed to GaeaExceptionCatcher.
     */
    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (t: Throwable) {
            GaeaExceptionCatcher.handler(t)
        }
    }

    /**
     * Same wrapping as onPostResume.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
        } catch (t: Throwable) {
            GaeaExceptionCatcher.handler(t)
        }
    }
}
