/*
 * Shows a TV membership page: the signed-in user's card, up to six privilege icons, up to four
 * feature cards with still and animated media, and loading and error panels. An activity-scoped
 * MemberViewModel drives it: its page-state LiveData picks which panel shows, and on CONTENT the
 * current card data is rendered. Sizes are scaled from design units once when the view is created.
 * Grid cells are re-sized after every layout pass, because they depend on the measured grid.
 * Refreshes start on view creation, on becoming visible and on resume, and feature playback
 * follows isResumed && userVisibleHint.
 */
package com.baidu.netdisk.home.member

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieDrawable
import com.baidu.netdisk.account.AccountLiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.home.R
import com.baidu.netdisk.kernel.architecture.ui.BaseFragment
import com.baidu.netdisk.tv.privilege.model.MemberCardData
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.tv.uiframework.widget.EmptyView
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ui.widget.CircleImageView
import com.torsavio.kotlin.extension.Tag
import com.bralatec.glide.ImageLoader
import com.bralatec.glide.request.ImageOptions
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

@Tag("MemberFragment")
class MemberFragment : BaseFragment() {

    /**
     * Null until onViewCreated, so refresh calls made before then are skipped through the safe
     * call.
     */
    private var viewModel: MemberViewModel? = null
    /**
     * Set by the refresh button and cleared by the next showError or renderContent, so only the
     * state that answers the user's press moves focus.
     */
    private var refreshRequested = false
    /**
     * Last rendered card data; renderContent compares against it to skip rebuilding, and
     * refreshAccount reads the badge, expiry and button text from it.
     */
    private var pageContent: MemberCardData? = null
    /**
     * Feature cards in grid order; wireFocus depends on this order to build two-column focus
     * links, and playback and teardown walk this list.
     */
    private val features = mutableListOf<MemberFeatureView>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.home_fragment_member, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before applyScaledDimens, which subtracts root.paddingTop from the error
        // panel's top margin.
        view.setPaddingRelative(
            view.paddingStart, ScreenScale.scaleDesignWidth(89),
            view.paddingEnd, view.paddingBottom
        )
        applyScaledDimens(view)
        // Reports the click first, then opens the pay cashier with the "sviptab" source.
        view.findViewById<View>(R.id.home_member_renew).setOnClickListener {
            statistic("clk", "purchase_clk")
            PersonalCenterContext.pagePaycashier(it.context, "sviptab")
        }
        // The flag is set before the refresh so the ERROR or CONTENT callback that follows knows
        // the user asked and can move focus.
        view.findViewById<View>(R.id.home_member_refresh).setOnClickListener {
            refreshRequested = true
            viewModel?.refresh()
        }
        // Account views are filled right away and do not wait for card data.
        bindAccount(view)

        // Scoped to the activity, so the same ViewModel instance outlives this fragment's view and
        // is reused when the view is recreated.
        val vm = ViewModelProvider(requireActivity())[MemberViewModel::class.java]
        // Tied to viewLifecycleOwner, so it stops with the view; LiveData hands an already-set
        // state to a new observer, so a recreated view renders at once.
        vm.pageState().observe(viewLifecycleOwner) { state ->
            when (state) {
                MemberPageState.LOADING -> showLoading(view)
                MemberPageState.ERROR -> showError(view)
                // A CONTENT state with no card value leaves the panels as they were.
                MemberPageState.CONTENT -> vm.cardData().value?.let { renderContent(view, it) }
                else -> Unit
            }
        }
        viewModel = vm
        // Cell sizes depend on the grid's measured size, so they are redone after each layout
        // change; sizePrivilegeGrid writes only changed params, which ends the relayout cycle.
        view.findViewById<GridLayout>(R.id.home_member_privilege_grid)
            .addOnLayoutChangeListener { privilegeGrid, _, _, _, _, _, _, _, _ ->
                sizePrivilegeGrid(privilegeGrid as GridLayout)
            }
        view.findViewById<GridLayout>(R.id.home_member_feature_grid)
            .addOnLayoutChangeListener { featureGrid, _, _, _, _, _, _, _, _ ->
                val grid = featureGrid as GridLayout
                // The gap is 32/1108 of the grid width, e.g. 1108 px gives 32 and 554 px gives 16.
                sizeGrid(grid, 2, (32f * grid.width / 1108).toInt())
            }
        // setUserVisibleHint may have fired before the view existed and then skipped its refresh,
        // so it is done here.
        if (userVisibleHint) {
            reportDisplay()
            viewModel?.refresh()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Read before super, because super overwrites userVisibleHint.
        val becameVisible = isVisibleToUser && !userVisibleHint
        super.setUserVisibleHint(isVisibleToUser)
        updateFeaturePlayback()
        // Without a view the refresh waits for onViewCreated.
        if (becameVisible && view != null) {
            reportDisplay()
            viewModel?.refresh()
        }
    }

    private fun reportDisplay() = statistic("dis", "svip_page_dis")

    /**
     * Username and uk changes both re-run refreshAccount, because it also redraws the card fields.
     */
    private fun bindAccount(root: View) {
        refreshAvatar(root)
        refreshAccount(root)
        AccountLiveData.getAvatarLiveData().observe(viewLifecycleOwner) { refreshAvatar(root) }
        AccountLiveData.getUsernameLiveData().observe(viewLifecycleOwner) { refreshAccount(root) }
        AccountLiveData.getUkLiveData().observe(viewLifecycleOwner) { refreshAccount(root) }
    }

    /**
     * Loads the cloud avatar URL into the avatar view, showing the default head icon until it
     * arrives.
     */
    fun refreshAvatar(root: View) {
        ImageLoader.with(this)
            .load(AccountUtils.getInstance().getCloudAvatarURL())
            .apply(ImageOptions().defaultOptions().placeholder(R.drawable.default_user_head_icon))
            .into(root.findViewById<ImageView>(R.id.home_member_avatar))
    }

    /**
     * Before the first content pageContent is null, so the badge and expiry are hidden and the
     * renew text is empty.
     */
    private fun refreshAccount(root: View) {
        val nameView = root.findViewById<TextView>(R.id.home_member_name)
        nameView.text = AccountUtils.getInstance().getDisplayName().orEmpty()
        val content = pageContent
        val svipIcon = content?.svipIcon.orEmpty()
        val badge = root.findViewById<ImageView>(R.id.home_member_badge)
        if (svipIcon.isNotBlank()) {
            badge.visibility = View.VISIBLE
            ImageLoader.with(this).load(ServerAddress.apply(svipIcon)).into(badge)
        } else {
            badge.visibility = View.GONE
            // Clearing cancels any load still pending into the hidden badge.
            ImageLoader.with(this).clear(badge)
        }
        val expiryView = root.findViewById<TextView>(R.id.home_member_expiry)
        val expiry = content?.cardText.orEmpty()
        expiryView.text = expiry
        expiryView.visibility = if (expiry.isBlank()) View.GONE else View.VISIBLE
        // Blank button text becomes null, which leaves the TextView empty.
        root.findViewById<TextView>(R.id.home_member_renew).text =
            content?.button?.text?.takeIf { it.isNotBlank() }
    }

    /**
     * Starts the looping Lottie animation at 0.6 scale and hides the content and error panels.
     */
    private fun showLoading(root: View) {
        root.findViewById<EmptyView>(R.id.home_member_loading).apply {
            visibility = View.VISIBLE
            setLoading(R.string.home_member_loading)
            getmLottieAnimationView().apply {
                setAnimation("tp_lottie_ani/pullToRefresh.json")
                scaleX = 0.6f; scaleY = 0.6f
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }
        root.findViewById<View>(R.id.home_member_content).visibility = View.GONE
        root.findViewById<View>(R.id.home_member_error).visibility = View.GONE
    }

    /**
     * Focus is moved only on a visible page, and only if the user pressed refresh or focus sat in
     * a panel about to be hidden; otherwise focus would be left in a GONE view. It is checked
     * before the panels change.
     */
    private fun showError(root: View) {
        val shouldFocusRefresh = userVisibleHint && (
            refreshRequested ||
                root.findViewById<View>(R.id.home_member_content).hasFocus() ||
                root.findViewById<View>(R.id.home_member_error).hasFocus()
            )
        // Cleared so that later background refreshes, such as from onResume, do not take focus.
        refreshRequested = false
        root.findViewById<View>(R.id.home_member_loading).visibility = View.GONE
        root.findViewById<View>(R.id.home_member_content).visibility = View.GONE
        root.findViewById<View>(R.id.home_member_error).visibility = View.VISIBLE
        if (shouldFocusRefresh) root.findViewById<View>(R.id.home_member_refresh).requestFocus()
    }

    private fun renderContent(root: View, content: MemberCardData) {
        // Same rule as showError, but here focus goes to the renew button.
        val shouldFocusRenew = userVisibleHint && (
            refreshRequested ||
                root.findViewById<View>(R.id.home_member_error).hasFocus()
            )
        refreshRequested = false
        root.findViewById<View>(R.id.home_member_loading).visibility = View.GONE
        root.findViewById<View>(R.id.home_member_error).visibility = View.GONE
        root.findViewById<View>(R.id.home_member_content).visibility = View.VISIBLE
        // Compared with == before pageContent is replaced. When features is empty, for example
        // after onDestroyView, the grids are rebuilt even for equal data.
        val shouldKeepCurrentCards = content == pageContent && features.isNotEmpty()
        pageContent = content
        // Runs after pageContent is set, because refreshAccount reads it.
        refreshAccount(root)
        if (shouldKeepCurrentCards) {
            if (shouldFocusRenew) root.findViewById<View>(R.id.home_member_renew).requestFocus()
            return
        }

        val privilegeGrid = root.findViewById<GridLayout>(R.id.home_member_privilege_grid)
        // Cancels image loads into the old icons before they are removed.
        clearImages(privilegeGrid)
        privilegeGrid.removeAllViews()
        // At most six legal, non-null privileges, which fill 3 columns × 2 rows.
        content.corePrivilegesCard.orEmpty()
            .filterNotNull()
            .filter { it.isLegal }
            .take(6)
            .forEach { privilege ->
                val icon = ImageView(requireContext())
                val cell = FrameLayout(requireContext()).apply {
                    // The icon starts at 0×0; sizePrivilegeGrid gives it its real size.
                    addView(icon, FrameLayout.LayoutParams(0, 0, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
                    addView(
                        TextView(requireContext()).apply {
                            text = privilege.name
                            textSize = 12f
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            gravity = Gravity.CENTER
                            setTextColor(ContextCompat.getColor(context, R.color.home_member_gold))
                        },
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        )
                    )
                }
                privilegeGrid.addView(cell)
                ImageLoader.with(this).load(ServerAddress.apply(privilege.icon)).into(icon)
            }
        // Sizes the new cells now, in case the grid is already measured and no layout change
        // follows; it returns early if the grid is not measured yet.
        sizePrivilegeGrid(privilegeGrid)

        val featureGrid = root.findViewById<GridLayout>(R.id.home_member_feature_grid)
        // Saved before teardown so focus returns to the same slot; if the new list is shorter,
        // focus goes to the renew button.
        val focusedIndex = features.indexOfFirst { it.hasFocus() }
        features.forEach { it.releaseMedia() }
        featureGrid.removeAllViews()
        features.clear()
        // At most four legal cards, laid out 2 × 2.
        content.privilegeGifList.orEmpty()
            .filterNotNull()
            .filter { it.isLegal }
            .take(4)
            .forEach { gif ->
                val feature = MemberFeatureView(requireContext()).apply {
                    // A generated id is needed for the nextFocus*Id links set in wireFocus.
                    id = ViewCompat.generateViewId()
                    title.text = gif.privilegeText
                    contentDescription = gif.privilegeText
                }
                features.add(feature)
                featureGrid.addView(feature)
                feature.bindMedia(
                    ImageLoader.with(this),
                    ServerAddress.apply(gif.privilegeStatic.orEmpty()),
                    ServerAddress.apply(gif.privilegeGif?.takeIf { it.isNotBlank() })
                )
                // A card added while paused or hidden starts with playback off.
                feature.setPlaybackEnabled(isResumed && userVisibleHint)
            }
        sizeGrid(featureGrid, 2, (32f * featureGrid.width / 1108).toInt())
        wireFocus(root)
        // The empty message shows only when no feature card was built.
        root.findViewById<TextView>(R.id.home_member_content_status).apply {
            setText(R.string.home_member_content_empty)
            visibility = if (features.isEmpty()) View.VISIBLE else View.GONE
        }

        if (focusedIndex >= 0) {
            (features.getOrNull(focusedIndex) ?: root.findViewById<View>(R.id.home_member_renew))
                .requestFocus()
        } else if (shouldFocusRenew) {
            root.findViewById<View>(R.id.home_member_renew).requestFocus()
        }
    }

    /**
     * Links focus for a two-column grid. With four cards: card 0 goes left to renew, right to 1,
     * up to tab_list, down to 2; card 1 goes left to 0, right to itself, down to 3; card 2 goes
     * left to renew, right to 3, up to 0, down to itself. Pointing at itself stops focus leaving
     * at the edges, and renew goes right to the first card, or to itself if there is none.
     */
    private fun wireFocus(root: View) {
        val renew = root.findViewById<View>(R.id.home_member_renew)
        renew.nextFocusRightId = features.firstOrNull()?.id ?: renew.id
        features.forEachIndexed { index, feature ->
            val column = index % 2
            feature.nextFocusLeftId = if (column == 0) renew.id else features[index - 1].id
            feature.nextFocusRightId = if (column == 0) {
                features.getOrNull(index + 1)?.id ?: feature.id
            } else {
                feature.id
            }
            feature.nextFocusUpId = if (index < 2) R.id.tab_list else features[index - 2].id
            feature.nextFocusDownId = features.getOrNull(index + 2)?.id ?: feature.id
        }
    }

    /**
     * Cells are sized so that three cells plus two gaps of 78/150 cell fill the width. For a
     * 1000×400 grid: cellWidth = 1000/4.04 = 247, horizontalMargin = (1000-741)/2 = 129,
     * verticalMargin = 65, cellHeight = max((400-195)/2, 144) = 144, iconSize = min(70, 247) = 70.
     */
    private fun sizePrivilegeGrid(grid: GridLayout) {
        val count = grid.childCount
        // Skipped until the grid is measured and has cells.
        if (grid.width <= 0 || grid.height <= 0 || count == 0) return
        // Proportions follow a 150-wide design cell: 78 horizontal gap, 40 vertical gap, 88 min height.
        val columns = 3
        val horizontalSpacing = 78f / 150f
        val cellWidth = (grid.width / (columns + (columns - 1) * horizontalSpacing)).toInt()
        val horizontalMargin = (grid.width - cellWidth * columns) / (columns - 1)
        val verticalMargin = cellWidth * 40 / 150
        val cellHeight = maxOf(
            (grid.height - verticalMargin * 3) / 2,
            cellWidth * 88 / 150
        )
        val iconSize = minOf(cellHeight * 48 / 98, cellWidth)
        // Only cells in the last row get a bottom margin; four cells give lastRow 1.
        val lastRow = (count - 1) / columns
        for (index in 0 until count) {
            // Children that are not FrameLayout cells are skipped.
            val cell = grid.getChildAt(index) as? FrameLayout ?: continue
            cell.getChildAt(0)?.let { icon ->
                if (icon.layoutParams.width != iconSize || icon.layoutParams.height != iconSize) {
                    icon.layoutParams = icon.layoutParams.apply {
                        width = iconSize
                        height = iconSize
                    }
                }
            }
            val params = cell.layoutParams as GridLayout.LayoutParams
            val col = index % columns
            val row = index / columns
            // The last column has no right margin, so the gaps add up to the leftover width.
            val right = if (col == columns - 1) 0 else horizontalMargin
            val bottom = if (row == lastRow) verticalMargin else 0
            // Params are written only when they differ, because each write requests a layout that
            // calls this method again.
            if (params.width != cellWidth ||
                params.height != cellHeight ||
                params.rightMargin != right ||
                params.topMargin != verticalMargin ||
                params.bottomMargin != bottom
            ) {
                params.apply {
                    width = cellWidth
                    height = cellHeight
                    // Explicit row and column specs put each cell in place by its index.
                    rowSpec = GridLayout.spec(row)
                    columnSpec = GridLayout.spec(col)
                    rightMargin = right
                    topMargin = verticalMargin
                    bottomMargin = bottom
                }
                cell.layoutParams = params
            }
        }
    }

    /**
     * Takes the column count as a parameter but always splits the height into two rows. With width
     * 1108, margin 32 and two columns, each cell is (1108-32)/2 = 538 wide and (height-32)/2 tall.
     */
    private fun sizeGrid(grid: GridLayout, columns: Int, margin: Int) {
        if (grid.width <= 0 || grid.height <= 0) return
        for (index in 0 until grid.childCount) {
            val params = grid.getChildAt(index).layoutParams as GridLayout.LayoutParams
            val width = (grid.width - margin * (columns - 1)) / columns
            val height = (grid.height - margin) / 2
            val column = index % columns
            // The margin goes only between cells, so the first column and first row get none.
            val left = if (column == 0) 0 else margin
            val row = index / columns
            val top = if (row == 0) 0 else margin
            // Same change check as sizePrivilegeGrid, to avoid a layout loop.
            if (params.width != width ||
                params.height != height ||
                params.leftMargin != left ||
                params.topMargin != top
            ) {
                params.apply {
                    this.width = width
                    this.height = height
                    rowSpec = GridLayout.spec(row)
                    columnSpec = GridLayout.spec(column)
                    setMargins(left, top, 0, 0)
                }
                grid.getChildAt(index).layoutParams = params
            }
        }
    }

    /**
     * Walks the tree and cancels image loads into every ImageView, however deeply nested.
     */
    private fun clearImages(group: ViewGroup) {
        for (index in 0 until group.childCount) {
            when (val child = group.getChildAt(index)) {
                is ImageView -> ImageLoader.with(this).clear(child)
                is ViewGroup -> clearImages(child)
            }
        }
    }

    /**
     * Converts design units with ScreenScale.scaleDesignWidth once per view. The margin helpers
     * cast to MarginLayoutParams and change it in place, so the final requestLayout applies them.
     */
    private fun applyScaledDimens(root: View) {
        fun scale(value: Int): Int = ScreenScale.scaleDesignWidth(value)

        fun View.setSize(width: Int, height: Int) {
            layoutParams = layoutParams.apply {
                this.width = width
                this.height = height
            }
        }

        fun View.setHeight(height: Int) {
            layoutParams = layoutParams.apply { this.height = height }
        }

        fun View.setTopMargin(value: Int) {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = value
        }

        fun View.setBottomMargin(value: Int) {
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = value
        }

        // Writes leftMargin directly.
        fun View.setStartMargin(value: Int) {
            (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = value
        }

        root.findViewById<View>(R.id.home_member_content).setBottomMargin(scale(108))
        root.findViewById<View>(R.id.home_member_card).setPadding(
            scale(48), scale(48), scale(48), scale(48)
        )
        val avatar = root.findViewById<CircleImageView>(R.id.home_member_avatar)
        avatar.setSize(scale(96), scale(96))
        avatar.setBorderWidth(scale(6))
        root.findViewById<View>(R.id.home_member_identity).setStartMargin(scale(24))
        root.findViewById<View>(R.id.home_member_name).setTopMargin(scale(7))
        root.findViewById<ImageView>(R.id.home_member_badge).apply {
            setSize(ViewGroup.LayoutParams.WRAP_CONTENT, scale(28))
            setStartMargin(scale(8))
        }
        root.findViewById<View>(R.id.home_member_expiry).setTopMargin(scale(7))
        root.findViewById<View>(R.id.home_member_privilege_heading).setTopMargin(scale(28))
        root.findViewById<ImageView>(R.id.home_member_privilege_arrow_left).apply {
            setSize(scale(36), scale(26))
            setStartMargin(scale(8))
        }
        root.findViewById<ImageView>(R.id.home_member_privilege_arrow_right).apply {
            setSize(scale(36), scale(26))
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = 0
                rightMargin = scale(8)
            }
        }
        root.findViewById<TextView>(R.id.home_member_privilege_title).setPaddingRelative(
            scale(8), 0, scale(8), 0
        )
        root.findViewById<View>(R.id.home_member_privilege_grid)
            .setBottomMargin(scale(18))
        root.findViewById<View>(R.id.home_member_renew).setHeight(scale(88))
        val featureGrid = root.findViewById<GridLayout>(R.id.home_member_feature_grid)
        (featureGrid.parent as View).setStartMargin(scale(40))
        root.findViewById<View>(R.id.home_member_error_image).setSize(scale(130), scale(130))
        // Subtracts the root's top padding so the error panel sits scale(160) below the root's top
        // edge.
        root.findViewById<View>(R.id.home_member_error)
            .setTopMargin(scale(160) - root.paddingTop)
        root.findViewById<View>(R.id.home_member_error_title).setTopMargin(scale(24))
        root.findViewById<View>(R.id.home_member_error_desc).setTopMargin(scale(10))
        root.findViewById<View>(R.id.home_member_refresh).apply {
            setSize(scale(256), scale(80))
            setTopMargin(scale(40))
        }
        // Needed because several helpers changed params in place without setting layoutParams
        // again.
        root.requestLayout()
    }

    override fun onResume() {
        super.onResume()
        // Account data may have changed while paused, so it is redrawn.
        view?.let { refreshAccount(it) }
        updateFeaturePlayback()
        if (userVisibleHint) viewModel?.refresh()
    }

    /**
     * Playback stops before super.onPause, while isResumed is still true.
     */
    override fun onPause() {
        features.forEach { it.setPlaybackEnabled(false) }
        super.onPause()
    }

    private fun updateFeaturePlayback() {
        features.forEach { it.setPlaybackEnabled(isResumed && userVisibleHint) }
    }

    /**
     * Animations are cancelled and media released for every card. The list is cleared so no later
     * call touches dead views; pageContent is kept, but the empty list makes the next render
     * rebuild.
     */
    override fun onDestroyView() {
        features.forEach {
            it.animate().cancel()
            it.releaseMedia()
        }
        features.clear()
        super.onDestroyView()
    }

    /**
     * Every event from this page uses the same fixed event id, source "home" and page "svip_page";
     * only the type ("dis" or "clk") and the value change.
     */
    private fun statistic(type: String, value: String) {
        UBCStatistics.report(
            "9291",
            "home",
            type,
            "svip_page",
            value,
            ""
        )
    }
}
