/*
 * Shows a full-screen privilege guide card with a title, a subtitle and its icon, a horizontal
 * privilege list, one product button, a single-interest row and a close control. The config comes
 * either from the fragment arguments read in onCreate or later from setPrivilegeConfig.
 * onViewCreated binds and lays out the views, and shows a loading mask while no config exists;
 * onDataLoadedSuccessfully hides the mask and onDataLoadFailed dismisses the dialog. The close
 * button, the outer container, the back key and product clicks each dismiss the dialog and call
 * guideAction. Sizes and margins are scaled from a 1920×1080 design grid to the current screen.
 */
package com.baidu.netdisk.businessplatform.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.businessplatform.PrivilegeGuideAction
import com.baidu.netdisk.businessplatform.R
import com.baidu.netdisk.businessplatform.privilegelist.PrivilegeListAdapter
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfig
import com.baidu.netdisk.businessplatform.io.model.PrivilegeProductConfig
import com.baidu.netdisk.businessplatform.widget.BusinessGuidePrivilegeConfigButton
import com.baidu.netdisk.businessplatform.widget.BusinessGuidePrivilegeConfigButtonTips
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel.ScreenUtils
import com.baidu.netdisk.platform.focus.hide
import com.baidu.netdisk.platform.focus.show
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.baidu.netdisk.ui.view.widget.UITextView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

@Tag("BusinessPrivilegeGuideDialog")
class BusinessPrivilegeGuideDialog : DialogFragment() {

    /**
     * Null until the arguments or setPrivilegeConfig supply a value. Views read it only when
     * initViews runs, so a later change shows up only through updateUIWithConfig.
     */
    private var privilegeConfig: PrivilegeConfig? = null
    /**
     * Every use goes through a safe call, so when this is null, display reports, clicks and close
     * events are dropped.
     */
    var guideAction: PrivilegeGuideAction? = null
    /**
     * Passed to onActionClicked; when true, onDismiss skips guideAction.onDismiss.
     */
    private var needDelayDismissCallback = false
    /**
     * Set to true just before a product or single-interest action is reported.
     */
    private var hasClickedProduct = false

    /**
     * Bound by initComponents from the inflated layout; each stays null before onViewCreated.
     */
    private var flContainer: RelativeLayout? = null
    private var ivBackground: UIImageView? = null
    private var tvTitle: UITextView? = null
    private var tvSubTitle: UITextView? = null
    private var ivClose: UIImageView? = null
    private var recyclerView: RecyclerView? = null
    private var businessGuidePrivilegeConfigButtonOne: BusinessGuidePrivilegeConfigButton? = null
    private var businessGuidePrivilegeConfigButtonTip: BusinessGuidePrivilegeConfigButtonTips? = null
    private var padTopView: View? = null
    private var tvSingleInterest: TextView? = null
    private var tvCloseHint: UITextView? = null
    private var ivSingleInterestArrow: ImageView? = null
    private var llSingleInterest: LinearLayout? = null
    private var rlMask: RelativeLayout? = null
    private var ivSubTitle: UIImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate, so the dialog window is built with the
        // translucent no-title theme.
        setStyle(STYLE_NO_TITLE, R.style.PrivilegeDialogTranslucent)
        super.onCreate(savedInstanceState)
        // A missing argument leaves any config already stored by setPrivilegeConfig in place.
        arguments?.getParcelable<PrivilegeConfig>(ARG_PRIVILEGE_CONFIG)?.let { privilegeConfig = it }
    }

    fun setPrivilegeConfig(config: PrivilegeConfig?) {
        privilegeConfig = config
        // Storing null also skips the refresh, because updateUIWithConfig acts only on a non-null
        // config.
        updateUIWithConfig()
    }

    private fun updateUIWithConfig() {
        // Rebinds the views when the fragment view exists, then reruns the whole layout and
        // binding pass with the new config.
        privilegeConfig?.let { config ->
            view?.let { initComponents(it) }
            initViews()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        "onCreateView".d()
        // Inflated without attaching; DialogFragment puts the view into the dialog itself.
        return inflater.inflate(R.layout.business_guide_privilege_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        "onViewCreated".d()
        // Binding and layout run even with a null config, so the views are ready when
        // setPrivilegeConfig arrives later.
        initComponents(view)
        initViews()
        if (privilegeConfig == null) {
            // The mask stays visible until onDataLoadedSuccessfully hides it.
            showLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        "onStart".d()
        dialog?.window?.let {
            // Lays content out behind the status and navigation bars so the translucent dialog
            // covers the whole screen.
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
        dialog?.setOnKeyListener { _, keyCode, event ->
            var isConsumed = false
            // Only ACTION_DOWN is handled, so the matching ACTION_UP returns false and is not
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
                guideAction?.onClose(privilegeConfig)
                isConsumed = true
            }
            isConsumed
        }
        // Runs on every onStart, so a dialog that comes back to the foreground reports its display
        // again.
        guideAction?.reportGuideDisplay()
    }

    override fun onResume() {
        super.onResume()
        "onResume".d()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With the flag set, the onDismiss callback is left to whoever handled the action.
        if (needDelayDismissCallback) return
        guideAction?.onDismiss()
    }

    private fun initComponents(view: View) {
        flContainer = view.findViewById(R.id.container)
        ivBackground = view.findViewById(R.id.iv_background)
        tvTitle = view.findViewById(R.id.tv_title)
        tvSubTitle = view.findViewById(R.id.tv_sub_title)
        ivClose = view.findViewById(R.id.iv_close)
        recyclerView = view.findViewById(R.id.rv_business_guide_privilege)
        businessGuidePrivilegeConfigButtonOne = view.findViewById(R.id.product_button_left)
        businessGuidePrivilegeConfigButtonTip = view.findViewById(R.id.product_tip)
        padTopView = view.findViewById(R.id.pad_top_view)
        tvSingleInterest = view.findViewById(R.id.tv_single_interest)
        tvCloseHint = view.findViewById(R.id.tv_dialog_close_hint)
        ivSingleInterestArrow = view.findViewById(R.id.iv_single_interest_arrow)
        llSingleInterest = view.findViewById(R.id.ll_single_interest)
        rlMask = view.findViewById(R.id.rl_mask)
        ivSubTitle = view.findViewById(R.id.iv_sub_title)
    }

    private fun initViews() {
        initNetdiskParams()
        initCardSize()
        // Posted so the text is set after the current layout pass; a non-empty segment list wins
        // over the plain text and color.
        tvTitle?.post { setTitleTextAndColor(tvTitle, privilegeConfig?.mainText, privilegeConfig?.mainColor, privilegeConfig?.mainTextAndColor) }
        tvSubTitle?.post { setTitleTextAndColor(tvSubTitle, privilegeConfig?.subText, privilegeConfig?.subColor, privilegeConfig?.subTextAndColor) }
        ivSubTitle?.post {
            if (activity == null) {
                ivSubTitle?.hide()
            }
            // The listener shows the icon when the load succeeds and hides it when the load fails.
            Glide.with(this).load(privilegeConfig?.subtextIcon).listener(SubTitleLoadListener(this)).into(ivSubTitle!!)
        }
        initRecyclerView()
        initProducts()
        initClickListeners()
        initTvFocus()
    }

    private fun initTvFocus() {
        // D-pad down from the list moves focus to the product button.
        recyclerView?.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            var isConsumed = false
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN) {
                businessGuidePrivilegeConfigButtonOne?.requestFocus()
                isConsumed = true
            }
            isConsumed
        })

        businessGuidePrivilegeConfigButtonOne?.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            var isConsumed = false
            // D-pad up from the button returns focus to the privilege list.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
                focusPrivilegeItem()
                isConsumed = true
            }
            isConsumed
        })
        businessGuidePrivilegeConfigButtonOne?.setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
            if (view == null) return@OnFocusChangeListener
            // A focused button grows by 6% over 200 ms and shrinks back when focus leaves.
            val scale = if (hasFocus) 1.06f else 1f
            view.animate().scaleX(scale).scaleY(scale).setDuration(200).start()
        })

        view?.postDelayed({
            // The 100 ms delay lets layout finish before the button takes initial focus, and only
            // while it is visible.
            businessGuidePrivilegeConfigButtonOne?.takeIf { it.visibility == View.VISIBLE }?.requestFocus()
        }, 100)
    }

    private fun focusPrivilegeItem() {
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        // ✅ 1 判断当前焦点逻辑
        val currentFocused = recyclerView.findFocus()
        // With no focus inside the list, focus goes to the first item.
        if (currentFocused == null) {
            val firstView = layoutManager.findViewByPosition(0)
            if (firstView != null) {
                firstView.requestFocus()
            } else {
                // ✅ 2 先滚动到首项，再在下一帧请求焦点
                recyclerView.scrollToPosition(0)
                recyclerView.post {
                    layoutManager.findViewByPosition(0)?.requestFocus()
                }
            }
            return
        }

        // When a list child already holds focus, focus is requested on that same view again.
        currentFocused.requestFocus()
    }

    private fun initNetdiskParams() {
        // The card background comes from the config's pad background image URL.
        ImageLoader.getInstance().displayImage(privilegeConfig?.bgIconConfig?.bgIconPad, ivBackground)

        (tvTitle?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            leftMargin = spacingHorizontalPx(52f)
            topMargin = spacingVerticalPx(52f)
        }
        (tvSubTitle?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            leftMargin = spacingHorizontalPx(52f)
            topMargin = spacingVerticalPx(22f)
        }

        (recyclerView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = spacingVerticalPx(50f)
        }
        // The left padding scales with the design grid, but the right padding is a fixed 18 dp.
        recyclerView?.setPadding(spacingHorizontalPx(52f), recyclerView?.paddingTop ?: 0, ScreenUtils.dip2px(requireContext(), 18f), recyclerView?.paddingBottom ?: 0)
        (businessGuidePrivilegeConfigButtonOne?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Vertical positions follow the design grid. For example, on a 720 px tall screen,
            // 623/1080×720 = 415.3 and is truncated to 415 px.
            topMargin = spacingVerticalPx(623f)
        }
        (tvCloseHint?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = spacingVerticalPx(763f)
        }
        (llSingleInterest?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // The bottom margin is a fixed 34 dp, not a scaled one.
            bottomMargin = ScreenUtils.dip2px(requireContext(), 34f)
        }
    }

    // 工具函数：按屏幕尺寸比例计算 px
    private fun cardSizeWidthPx(): Int = (0.53125f * ScreenUtils.getScreenWidth()).toInt()
    /**
     * Card size is a fixed fraction of the screen. On a 1920 px wide screen the width is
     * 0.53125×1920 = 1020 px.
     */
    private fun cardSizeHeightPx(): Int = (0.77962965f * ScreenUtils.getScreenHeight()).toInt()

    /**
     * Truncates toward zero. On a 1280 px wide screen, 52/1920×1280 = 34.67 becomes 34 px.
     */
    private fun spacingHorizontalPx(designDp: Float): Int = (designDp / 1920f * ScreenUtils.getScreenWidth()).toInt()

    private fun spacingVerticalPx(designDp: Float): Int = (designDp / 1080f * ScreenUtils.getScreenHeight()).toInt()

    private fun initCardSize() {
        // Returns without change when there is no view or the layout lacks the card root.
        val cardView = view?.findViewById<View>(R.id.fl_root) ?: return
        val layoutParams = cardView.layoutParams
        layoutParams.width = cardSizeWidthPx()
        layoutParams.height = cardSizeHeightPx()
        cardView.layoutParams = layoutParams
    }

    private fun initRecyclerView() {
        // Without an attached activity the list gets no adapter and no layout manager.
        activity?.let {
            val adapter = PrivilegeListAdapter(it) {
                // A tap on a list item goes through onClickProduct, like the button, so it always
                // acts on the first product.
                onClickProduct()
            }
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter.setData(privilegeConfig?.privilegeList)
        }
    }

    private fun initProducts() {
        val products = privilegeConfig?.productList
        // A null or empty list leaves the button as the layout defines it; only the first product
        // is bound.
        if (products.isNullOrEmpty()) return
        initProduct(products.getOrNull(0), businessGuidePrivilegeConfigButtonOne)
    }

    private fun initClickListeners() {
        // A tap on the area outside the card closes the dialog; the empty card listener below
        // keeps taps inside the card from reaching here.
        flContainer?.setOnClickListener {
            dismiss()
            guideAction?.onClose(privilegeConfig)
        }
        // 消费卡片区域内的点击
        view?.findViewById<View>(R.id.fl_root)?.setOnClickListener {

        }
        ivClose?.setOnClickListener {
            dismiss()
            guideAction?.onClose(privilegeConfig)
        }
        businessGuidePrivilegeConfigButtonOne?.setOnClickListener { onClickProduct() }
        llSingleInterest?.setOnClickListener {
            // Without an action URL the tap is ignored and the dialog stays open.
            if (privilegeConfig?.singleInterestConfig?.actionUrl.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // Builds a product config from the single-interest text, color, action id and URL; the
            // other positions are null.
            val config = PrivilegeProductConfig(null, null,
                privilegeConfig?.singleInterestConfig?.productText, privilegeConfig?.singleInterestConfig?.productColor, null,
                privilegeConfig?.singleInterestConfig?.actionId, privilegeConfig?.singleInterestConfig?.actionUrl, null, null)
            hasClickedProduct = true
            guideAction?.onActionClicked(config, privilegeConfig, dialog, false, needDelayDismissCallback, false)
            // Dismissed after onActionClicked, so the action receives the dialog while it is still
            // showing.
            dismiss()
        }
    }

    private fun onClickProduct() {
        // The result is null on an empty product list, and when the config or the
        // list is null.
        val product = privilegeConfig?.productList?.getOrNull(0)
        // The click is reported before the action is handed off, then the dialog closes.
        hasClickedProduct = true
        guideAction?.reportGuideClick()
        guideAction?.onActionClicked(product, privilegeConfig, dialog, false, needDelayDismissCallback, false)
        dismiss()
    }

    private fun createGradientDrawable(colorList: List<String>?): GradientDrawable? {
        if (colorList == null) {
            return null
        }
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string.
        val rawColors = colorList.map { Color.parseColor(it) }.toIntArray()
        val normalized =
            if (rawColors.size == 1) intArrayOf(rawColors[0], rawColors[0]) else rawColors

        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, normalized)
        drawable.cornerRadius = ScreenUtils.dip2px(requireContext(), 24f).toFloat()
        return drawable
    }

    private fun createProductTitle(product: PrivilegeProductConfig?): SpannableStringBuilder? {
        // Null only for a null product; blank product text gives an empty builder.
        if (product == null) {
            return null
        }
        val spannableTextBuilder = SpannableStringBuilder()
        val productText = product.productText
        if (!productText.isNullOrBlank()) {
            spannableTextBuilder.append(productText)
            // 设置生效的文本范围
            spannableTextBuilder.setSpan(
                ForegroundColorSpan(
                    if (product.productColor == null) // 默认黑色
                        Color.BLACK else Color.parseColor(product.productColor)
                ),
                // 开始文本下标默认为 length - 可变文本.length
                spannableTextBuilder.length - productText.length,
                spannableTextBuilder.length,
                // 前后插入均不扩展的 span 标记
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableTextBuilder
    }

    /**
     * Colored segments take priority. For [{"Hi ":"#FF0000"},{"there":"#000000"}] the text is "Hi
     * there", with "Hi " red over 0..3 and "there" black over 3..8. Segments follow list order,
     * then each map's iteration order.
     */
    private fun setTitleTextAndColor(tv: TextView?, text: String?, color: String?, textAndColor: List<Map<String, String>>?) {
        if (tv == null) {
            return
        }
        if (textAndColor != null && textAndColor.isNotEmpty()) {
            val ssb = SpannableStringBuilder()
            textAndColor.forEach { map ->
                map.forEach {
                    it.apply {
                        val text = it.key
                        val color = it.value
                        ssb.append(text)
                        ssb.setSpan(
                            ForegroundColorSpan(Color.parseColor(color)),
                            ssb.length - text.length,
                            ssb.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            tv.text = ssb
        } else {
            tv.text = text
            // A null color keeps the TextView's current color.
            color?.let { tv.setTextColor(Color.parseColor(it)) }
        }
    }

    private fun initProduct(product: PrivilegeProductConfig?, businessGuidePrivilegeConfigButton: BusinessGuidePrivilegeConfigButton?) {
        // A null product passes null to every button setter.
        val buttonColor = createGradientDrawable(product?.buttonColor)
        businessGuidePrivilegeConfigButton?.buttonBackground(buttonColor)
        businessGuidePrivilegeConfigButton?.title(createProductTitle(product))
        businessGuidePrivilegeConfigButton?.titleTextColor(product?.productColor)
        businessGuidePrivilegeConfigButton?.subTitle(product?.recommendText)
        businessGuidePrivilegeConfigButton?.subTitleTextColor(product?.recommendColor)
    }

    private fun showLoading() {
        // The mask is shown while the config is loading.
        rlMask?.show()
    }

    private fun hideLoading() {
        rlMask?.hide()
    }

    fun onDataLoadedSuccessfully() {
        // Called once the config has loaded; it only removes the mask.
        hideLoading()
    }

    fun onDataLoadFailed() {
        // Dismissal still goes through onDismiss, so guideAction.onDismiss fires unless the delay
        // flag is set.
        dismiss()
    }

    companion object {
        /**
         * The argument key onCreate reads; a caller building the arguments bundle must use the
         * same key.
         */
        private const val ARG_PRIVILEGE_CONFIG = "com.torsavio.RESULT"
    }

    /**
     * Glide callbacks that toggle the subtitle icon on the owning dialog, which the listener holds
     * for the life of the request.
     */
    class SubTitleLoadListener(private val owner: BusinessPrivilegeGuideDialog) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean,
        ): Boolean {
            "onLoadFailed".d()
            owner.ivSubTitle?.hide()
            // Returning false lets Glide go on with its own failure handling for the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean,
        ): Boolean {
            owner.ivSubTitle?.show()
            // Returning false lets Glide set the loaded drawable on the target.
            return false
        }
    }
}
