/*
 * Shows a dialog of category buttons that collects one feedback choice for the video in a player
 * view model. `setViewModel` has to run before the view is created, because `initView` copies the
 * view model's root directory once, in `onViewCreated`. That copy disables the matching category
 * button and picks where focus starts. A click sends a statistics event built from the view
 * model's current video file, shows a toast and closes the dialog.
 */
package com.baidu.netdisk.tv.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ui.view.widget.UIButton
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.utils.SizeUtils
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.bralatec.themeskin.loader.SkinManager
import org.json.JSONArray
import org.json.JSONObject

@Tag("FeedbackFragment")
class FeedbackFragment : DialogFragment() {

    /**
     * Set in `onCreateView`. Every lookup goes through `root?`, so while it is null the setup
     * steps find no buttons and do nothing.
     */
    private var root: View? = null
    /**
     * Filled by `initButtonList` in layout order, from `feedback_tvPlay` to `feedback_all_none`.
     * Both the focus and the click listeners are attached by walking this list.
     */
    private val buttonList = ArrayList<UIButton>()
    /**
     * Null when `setViewModel` got something other than a `VideoPlayerViewModel`. Then no button
     * is disabled, focus starts on `feedback_tvPlay`, and clicks report a null label with only "0"
     * as display info.
     */
    private var currentViewModel: VideoPlayerViewModel? = null
    /**
     * A copy taken once during `initView`, so later changes to the view model's `rootDir` don't
     * reach this dialog.
     */
    private var currentRootDir: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title bar is removed and the window background made transparent, so only the
        // inflated layout is drawn.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // `attachToRoot` is false because the dialog attaches the returned view itself.
        root = inflater.inflate(R.layout.feedback_dialog, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun setFeedbackSource() {
        currentRootDir = currentViewModel?.rootDir
    }

    /**
     * Uses a safe cast, so an argument of the wrong type leaves the view model null rather than
     * throwing.
     */
    fun setViewModel(viewModel: Any) {
        this.currentViewModel = viewModel as? VideoPlayerViewModel
    }

    /**
     * The order matters: the root directory must be copied before `initFocus` reads it, and the
     * button list must be built before focus and click listeners iterate it.
     */
    private fun initView() {
        setFeedbackSource()
        initButtonList()
        initFocus()
        initListener()
    }

    private fun initFocus() {
        // The button of the category the feedback comes from can't be chosen
        when (currentRootDir) {
            "\u7535\u89c6\u5267" -> {
                root?.findViewById<UIButton>(R.id.feedback_tvPlay)?.let {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isFocusableInTouchMode = false
                }
            }
            "\u7535\u5f71" -> {
                root?.findViewById<UIButton>(R.id.feedback_movie)?.let {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isFocusableInTouchMode = false
                }
            }
            "\u7efc\u827a" -> {
                root?.findViewById<UIButton>(R.id.feedback_variety)?.let {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isFocusableInTouchMode = false
                }
            }
            "\u8bfe\u7a0b" -> {
                root?.findViewById<UIButton>(R.id.feedback_curriculum)?.let {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isFocusableInTouchMode = false
                }
            }
            "\u52a8\u6f2b" -> {
                root?.findViewById<UIButton>(R.id.feedback_comic)?.let {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isFocusableInTouchMode = false
                }
            }
            "\u7eaa\u5f55\u7247" ->{
                root?.findViewById<UIButton>(R.id.feedback_documentary)?.let {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isFocusableInTouchMode = false
                }
            }
        }
        // Focus is requested after a 10 ms delay, not at once. If the root directory matches the
        // first `when` branch, `feedback_tvPlay` was just made unfocusable, so focus starts on
        // `feedback_movie`. In every other case it starts on `feedback_tvPlay`.
        Handler().postDelayed({
            if(currentRootDir == "\u7535\u89c6\u5267"){
                root?.findViewById<UIButton>(R.id.feedback_movie)?.requestFocus()
            } else {
                root?.findViewById<UIButton>(R.id.feedback_tvPlay)?.requestFocus()
            }
        }, 10)

        for (button in buttonList) {
            // A focused button grows to 106% over 200 ms and gets a rounded shadow. Losing focus
            // removes the shadow first and then shrinks the button back to 100%.
            button.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (view == null) return@OnFocusChangeListener
                if (hasFocus) {
                    button.animate().scaleX(1.06f)
                        .scaleY(1.06f)
                        .setDuration(200)
                        .start()
                    // The container is looked up on each focus change. It is only used for
                    // `invalidate`, so if no view has that id, the redraw is simply skipped.
                    val buttonLayout = root?.findViewById<ViewGroup>(com.baidu.netdisk.tv.uiframework.R.id.button_layout)
                    setButtonBg(button, buttonLayout)
                } else {
                    val buttonLayout = root?.findViewById<ViewGroup>(com.baidu.netdisk.tv.uiframework.R.id.button_layout)
                    setButtonNoBg(button, buttonLayout)
                    button.animate().scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .start()
                }
            }
        }
    }

    private fun setButtonBg(button: UIButton, container: ViewGroup?) {
        button.apply {
            helper.apply {
                // 12 dp is converted to pixels for the focused corner radius. `setButtonNoBg` sets
                // it back to 0.
                setCornerRadius(SizeUtils.dp2px(12f).toFloat())
                setShadowColor(SkinManager.getResources()
                    .getColor(R.color.common_dialog_button_shadow_focused))
                // Invalidating the parent redraws the area around the button, where the shadow is
                // painted.
                container?.invalidate()
            }
        }
    }

    private fun setButtonNoBg(button: UIButton, container: ViewGroup?) {
        button.apply {
            helper.apply {
                setCornerRadius(0f)
                setShadowColor(Color.TRANSPARENT)
                container?.invalidate()
            }
        }
    }

    private fun initListener() {
        for (button in buttonList) {
            button.setOnClickListener {
                // The display info always starts with "0", then adds `serverPath` and `fsid` when
                // each is present. With both present it is ["0", path, fsid]; with no video file
                // it is just ["0"].
                var currentDisplayInfoParam = arrayListOf<String>()
                currentDisplayInfoParam.add("0")
                currentViewModel?.videoFile?.value?.serverPath?.let {
                    currentDisplayInfoParam.add(it)
                }
                currentViewModel?.videoFile?.value?.fsid?.let {
                    currentDisplayInfoParam.add(it)
                }
                // `uniqid` joins the account uid and `TimeUtils.getTime()` with "_".
                // `click_lab_name` is the label text of the clicked button.
                val param = JSONObject()
                    .put("uniqid", AccountUtils.getAccountInfo().uid.toString() + "_" + TimeUtils.getTime())
                    .put("current_label_name", currentRootDir)
                    .put("current_display_info", JSONArray(currentDisplayInfoParam))
                    .put("click_lab_name", button.text)
                UBCStatistics.sendUbcEvent(
                    "4735",
                    "home",
                    "",
                    "",
                    "",
                    "",
                    param
                )
                ToastHelper.showCenterToast(context, "感谢您的反馈，我们会持续优化")
                // Dismissing after the first click means each dialog records a single choice.
                dismiss()
            }
        }
    }

    private fun initButtonList() {
        root?.findViewById<UIButton>(R.id.feedback_tvPlay)?.let { buttonList.add(it) }
        root?.findViewById<UIButton>(R.id.feedback_movie)?.let { buttonList.add(it) }
        root?.findViewById<UIButton>(R.id.feedback_variety)?.let { buttonList.add(it) }
        root?.findViewById<UIButton>(R.id.feedback_curriculum)?.let { buttonList.add(it) }
        root?.findViewById<UIButton>(R.id.feedback_comic)?.let { buttonList.add(it) }
        root?.findViewById<UIButton>(R.id.feedback_documentary)?.let { buttonList.add(it) }
        // `feedback_all_none` is added to the list but `initFocus` has no case that disables it,
        // so it stays selectable for every root directory.
        root?.findViewById<UIButton>(R.id.feedback_all_none)?.let { buttonList.add(it) }
    }
}
