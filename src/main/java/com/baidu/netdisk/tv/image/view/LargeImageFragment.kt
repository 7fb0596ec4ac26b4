/*
 * Shows one full-size image from a folder in a TV image browser, driven by an activity-scoped
 * ImageBrowserViewModel that holds the current file, its index and several status flags.
 * onCreateView inflates the layout and, when an activity is attached, fetches the shared view
 * model and wires observers that turn flag changes into loading, error and arrow-icon visibility.
 * D-pad left/right set the scrolling flag and step through files, and key up clears it. While
 * scrolling, loadImage only records the newest file in pendingFileInfo, and the scrolling observer
 * loads it once scrolling ends, so held keys don't start a load per image.
 */
package com.baidu.netdisk.tv.image.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.image.R
import com.baidu.netdisk.tv.image.databinding.LargeImageBinding
import com.baidu.netdisk.tv.image.viewmodel.ImageBrowserViewModel
import com.baidu.netdisk.tv.image.progressive.ProgressiveImageLoader
import com.baidu.netdisk.tv.image.stats.ImageStatsParams
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IRecentService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.v

@Tag("LargeImageFragment")
class LargeImageFragment : Fragment(), IKeyListener {

    private var viewModel: ImageBrowserViewModel? = null

    private var binding: LargeImageBinding? = null

    private var loadingLottie: LottieAnimationView? = null

    /**
     * The loader is built once per fragment, and every load in loadImage goes through this
     * instance.
     */
    private val imageLoader = ProgressiveImageLoader(this)

    /**
     * Holds the one file whose load was deferred while scrolling. Each deferred call overwrites
     * it, and the isScrolling observer takes it and clears it.
     */
    var pendingFileInfo : CloudFile? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = LargeImageBinding.inflate(inflater, container, false)
        this.binding = binding
        loadingLottie = binding.loadingLottie
        // The size and orientation text is shown only when debug logging is on, which matches the
        // check before the text is filled in below.
        binding.imageInfo.visibility = if (KernelLog.isDebugEnabled()) View.VISIBLE else View.GONE
        // layoutParams may be null, and then the safe call leaves the icon's size unchanged.
        binding.leftIcon.layoutParams?.width = UiScale.scaleDesignWidth(48)
        binding.leftIcon.layoutParams?.height = UiScale.scaleDesignWidth(48)
        binding.rightIcon.layoutParams?.width = UiScale.scaleDesignWidth(48)
        binding.rightIcon.layoutParams?.height = UiScale.scaleDesignWidth(48)
        // The view model comes from the activity's store, so it is the same instance for anything
        // else requesting it from that activity. Without an activity, viewModel stays null, no
        // observers are wired and the area clicks do nothing.
        activity?.let { activity ->
            viewModel = ViewModelProvider(activity).get(ImageBrowserViewModel::class.java)
            subscribeUi(binding)
        }
        // Clicks step straight through the view model without touching the scrolling flag, so the
        // resulting currentFile change loads at once.
        binding.leftArea.setOnClickListener { viewModel?.previous() }
        binding.rightArea.setOnClickListener { viewModel?.next() }
        return binding.root
    }

    /**
     * Subscribe to data changes in ViewModel
     */
    private fun subscribeUi(binding: LargeImageBinding) {
        viewModel?.let { viewModel ->
            // Update the UI
            viewModel.currentIndex.observe(viewLifecycleOwner) {
                binding.leftIcon.isEnabled = !viewModel.isFirst()
                binding.rightIcon.isEnabled = !viewModel.isLast()
            }
            viewModel.currentFile.observe(viewLifecycleOwner) {
                // A null file goes into loadImage as well, where it raises the error flag and
                // shows the empty-folder text.
                loadImage(binding, it)
                if (KernelLog.isDebugEnabled() && it != null) {
                    binding.imageInfo.text = "${it.mImageWidth} × ${it.mImageHeight} \n ${it.imageOrientation}"
                }
            }
            // Only an exact true hides both icons, while false or null shows them.
            viewModel.isThumbnailDone().observe(viewLifecycleOwner) { isThumbnailDone ->
                if (true == isThumbnailDone) {
                    binding.leftIcon.visibility = View.GONE
                    binding.rightIcon.visibility = View.GONE
                } else {
                    binding.leftIcon.visibility = View.VISIBLE
                    binding.rightIcon.visibility = View.VISIBLE
                }
            }
            // This observer and the switching observer call the same method, which reads both
            // flags itself, so the spinner shows while either is true.
            viewModel.isLoadingImage().observe(viewLifecycleOwner) { isLoadingImage ->
                setLoadingView(binding.loadingLayout, binding.loadingLottie)
            }
            viewModel.isSwitching().observe(viewLifecycleOwner) { isSwitching ->
                setLoadingView(binding.loadingLayout, binding.loadingLottie)
            }
            viewModel.isImageError().observe(viewLifecycleOwner) { isImageError ->
                binding.errorLayout.visibility = if (isImageError == true && viewModel.isSwitching().value != true) {
                    UBCStatistics.logEvent(
                            "4239",
                            "home",
                            "display",
                            "tv_photo_page",
                            "pic_failed",
                            "",
                    )
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.largeImage.setImageResource(android.R.color.transparent)
            }
            // Any value other than true counts as finished. The pending file is taken and cleared
            // before loading, so a repeated emission cannot load it twice.
            viewModel.isScrolling().observe(viewLifecycleOwner) { isScrolling ->
                if (isScrolling != true) {
                    "List Scroll finished, load pending image".v()
                    val pendingFileInfo = pendingFileInfo
                    this.pendingFileInfo = null
                    if (pendingFileInfo != null) {
                        loadImage(binding, pendingFileInfo)
                    }
                }
            }
        }
    }

    /**
     * Holding a key delivers repeated key-down events, and each one sets scrolling and steps one
     * file, so the pending file keeps being replaced. Returning true consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        "Key down: $keyCode".d()
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            viewModel?.isScrolling()?.value = true
            startLoopClick(true)
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            viewModel?.isScrolling()?.value = true
            startLoopClick(false)
            return true
        }
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        "Key up: $keyCode".d()
        // Releasing the key clears scrolling, which fires the observer that loads the last pending
        // file. The key is consumed only if scrolling was actually on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (viewModel?.isScrolling()?.value == true) {
                viewModel?.isScrolling()?.value = false
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (viewModel?.isImageError()?.value == true) {
                loadImage(binding, viewModel?.currentFile?.value)
                return true
            }
        }
        return false
    }

    /**
     * Handle the key event of left key and right key
     */
    private fun startLoopClick(isLeft: Boolean) {
        // onKeyDown sets scrolling just before calling this, so from the keys this guard passes.
        if (viewModel?.isScrolling()?.value != true) {
            return
        }
        if (isLeft) {
            // A result other than true means no earlier file, so a toast is shown for 3000 ms. If
            // the "ui_framework" service is absent or has another type, no toast appears.
            if (viewModel?.previous() != true) {
                activity?.let { activity ->
                    val uiFrameworkService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
                    uiFrameworkService?.showTimedToast(activity, activity.getString(R.string.first_image_toast), 3000)
                }
            }
            // The thumbnail stat is logged only for an exact false, so a null flag skips it.
            if (viewModel?.isThumbnailDone()?.value == false) {
                UBCStatistics.logEvent(
                        "4239",
                        "home",
                        "display",
                        "tv_photo_page",
                        "once_thumbnail",
                        "",
                )
            }
        } else {
            if (viewModel?.next() != true) {
                activity?.let { activity ->
                    val uiFrameworkService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
                    uiFrameworkService?.showTimedToast(activity, activity.getString(R.string.last_image_toast), 3000)
                }
            }
            if (viewModel?.isThumbnailDone()?.value == false) {
                UBCStatistics.logEvent(
                        "4239",
                        "home",
                        "display",
                        "tv_photo_page",
                        "once_thumbnail",
                        "",
                )
            }
        }
    }

    /**
     * Set the visibility of loading view
     */
    private fun setLoadingView(loadingLayout: View, loadingAnimationView: LottieAnimationView) {
        // For example, switching false and loading true shows the layout. Play is called only if
        // the animation is not already running, so repeated emissions don't restart it.
        if (viewModel?.isSwitching()?.value == true || viewModel?.isLoadingImage()?.value == true) {
            loadingLayout.visibility = View.VISIBLE
            if (!loadingAnimationView.isAnimating) {
                loadingAnimationView.playAnimation()
            }
        } else {
            loadingLayout.visibility = View.GONE
            // Pausing keeps the animation's position for the next show. Cancelling happens only in
            // onDestroy.
            if (loadingAnimationView.isAnimating) {
                loadingAnimationView.pauseAnimation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingLottie?.cancelAnimation()
    }

    /**
     * Load the image of the given file into the large image view
     * @param binding view binding
     * @param pendingFileInfo file info to load
     */
    private fun loadImage(binding: LargeImageBinding?, pendingFileInfo: CloudFile?) {
        // Any missing piece counts as a failed load: the spinner flag goes off and the error flag
        // on, which shows the error layout unless a switch is in progress.
        if (binding == null || pendingFileInfo == null || viewModel == null) {
            viewModel?.isLoadingImage()?.value = false
            viewModel?.isImageError()?.value = true
            // The empty-folder text and hidden retry hint are set only when the file alone is
            // missing. loadFailed later writes its own text into the same layout.
            if (viewModel != null && pendingFileInfo == null && binding != null) {
                binding.errorLayout?.apply {
                    findViewById<TextView>(R.id.error_info).text = getText(R.string.filelist_empty_title)
                    findViewById<TextView>(R.id.retry_info).visibility = View.GONE
                }
            }
            return
        }

        (ServiceRegistry.getServices()["recent"] as? IRecentService)?.let {
            it.notifyChanged(pendingFileInfo)
        } ?: return

        // 确保viewModel不为空
        val viewModel = viewModel ?: return

        // While scrolling, the view is blanked and the spinner shown, but only the file is stored.
        // Holding right across five files therefore leaves only the fifth to load on key up.
        if (viewModel.isScrolling()?.value == true) {
            "List Scrolling, pending image loading".v()
            binding.largeImage.setImageResource(android.R.color.transparent)
            viewModel.isLoadingImage().value = true
            viewModel.isImageError().value = false
            this.pendingFileInfo = pendingFileInfo
            return
        }

        // The flags are set before the loader starts, so the spinner is visible until one of its
        // callbacks resets them.
        viewModel.isLoadingImage().value = true
        viewModel.isImageError().value = false

        imageLoader.loadProgressively(
                path = pendingFileInfo.path,
                md5 = pendingFileInfo.md5,
                view = binding.largeImage,
                loadFinish = {
                    viewModel.isLoadingImage().value = false
                    viewModel.isImageError().value = false
                },
                loadFailed = {
                    // The no-file branch above (run at the start too, before the folder's rows
                    // load) leaves its text in the shared error layout: the failure sets its own.
                    binding.errorLayout?.apply {
                        findViewById<TextView>(R.id.error_info).text = getText(R.string.image_load_failed)
                        findViewById<TextView>(R.id.retry_info).visibility = View.VISIBLE
                    }
                    viewModel.isLoadingImage().value = false
                    viewModel.isImageError().value = true
                }
        )

        // The parent-path stat is logged once for each load actually started, so files deferred
        // while scrolling are not counted until they load.
        UBCStatistics.logEventWithExtra(
                "4239",
                "home",
                "display",
                "tv_photo_page",
                "upload_path",
                "",
                ImageStatsParams.buildParentPathJson(pendingFileInfo.path),
        )
    }
}
