/*
 * Builds a file-list top bar with three parts: a breadcrumb row of directory names sized to a
 * share of the screen width, a sort button and a grid/list mode toggle. Reading view runs
 * bindViews once. bindViews finds and sizes the child views, builds the breadcrumb through
 * updatePathViews and wires the click and focus handlers. onAttached subscribes to the sort name,
 * sort icon and display-mode LiveData on bar, and onDetached removes the two sort observers.
 * Breadcrumb fitting does not measure the text. It estimates widths at 28 units for each character
 * the CJK pattern matches and 15.64 for any other character, scales the result with UiScale, and
 * then keeps all segments, cuts ancestors or trims the current name from its front. The sort and
 * mode popups are opened by bar, using widths and left offsets computed here.
 */
package com.baidu.netdisk.tv.filelist.ui.topbar

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.filelist.domain.headerfooter.HistoryPathHeader
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarView
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.regex.Matcher
import java.util.regex.Pattern

@Tag("HistoryPathTopBarView")
class HistoryPathTopBarView(
    private val bar: HistoryPathHeader
) : ITopBarView<CloudFile, HistoryPathHeader> {

    /**
     * Only the two sort observers are stored, so that unbindLifecycle can remove them. The mode
     * observer added in observeData is tied only to the lifecycle owner.
     */
    private var titleObserver: Observer<Int>? = null
    private var iconObserver: Observer<Int>? = null

    /** 根视图 */
    val rootView: View = android.view.LayoutInflater
        .from(bar.viewModel.activity)
        .inflate(R.layout.top_bar_history_path, null)

    /**
     * Used only to move focus to the mode container when it receives focus.
     */
    private var sortRoot: RelativeLayout? = null

    // 公开视图引用
    var sortLayout: RelativeLayout? = null
        /**
         * These four references are exposed read-only. They are assigned only in bindViews, so
         * they stay null until view has been read.
         */
        private set
    var modeContainer: ViewGroup? = null
        private set
    var sortText: TextView? = null
        private set
    var sortOrder: ImageView? = null
        private set

    /**
     * Set once by the global layout listener in bindViews and passed to showSortPopup. They stay 0
     * until the sort layout has been laid out.
     */
    private var sortLayoutWidth: Int = 0
    private var sortLayoutLeft: Int = 0
    /**
     * Computed in bindModeLabel from the grid label plus padding, then passed to showModePopup as
     * the popup width.
     */
    private var modeTextWidth: Int = 0
    private var modeIcon: ImageView? = null

    /**
     * Lazy, so bindViews runs only once. updatePathViews only appends children, so a second call
     * to bindViews would add a second breadcrumb.
     */
    override val view: View by lazy { bindViews() }

    /**
     * The attached view is passed along, and onModeChanged uses its context for string and
     * drawable lookups.
     */
    override fun onAttached(view: View, owner: LifecycleOwner) = observeData(view, owner)

    override fun onDetached(view: View) = unbindLifecycle(view)

    fun bindViews(): View {
        val pathLayout = rootView.findViewById<LinearLayout>(R.id.paths)

        // 路径区域
        updatePathViews()

        // 查找控件
        sortRoot = rootView.findViewById(R.id.top_bar_sort_root)
        // All five lookups read from rootView. Any id missing from the layout leaves its field
        // null, and each later ?. call then skips that view.
        sortLayout = rootView.findViewById(R.id.sort_layout)
        modeContainer = rootView.findViewById(R.id.filelist_mode_container)
        sortText = rootView.findViewById(R.id.sort_text)
        sortOrder = rootView.findViewById(R.id.sort_order)
        modeIcon = rootView.findViewById(R.id.file_mode_icon)

        // ===== 样式与尺寸 =====
        sortLayout?.layoutParams?.height = UiScale.scaleDesignWidth(72)
        // This fixed width is replaced further down by a width derived from the measured sort
        // label.
        sortLayout?.layoutParams?.width = UiScale.scaleDesignWidth(360)
        modeContainer?.layoutParams?.height = UiScale.scaleDesignWidth(72)

        // The mode icon is sized to 35 by 32 design units.
        modeIcon?.layoutParams?.height = UiScale.scaleDesignWidth(32)
        modeIcon?.layoutParams?.width = UiScale.scaleDesignWidth(35)

        sortText?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.scaleWidth(32, 1920).toFloat()
        )

        // 初始化排序标题（交给 bar 映射）
        val sortType = PersistentSortConfig("sort_config_file_list").getSortRule()
        // The first label comes from the sort rule persisted under "sort_config_file_list", mapped
        // by bar. Later changes arrive through sortNameLive in updateTitle.
        sortText?.setText(bar.sortNameResFor(sortType))
        // Caps the sort-order arrow at 15 by 8 design units.
        sortOrder?.maxWidth = UiScale.scaleDesignWidth(15)
        sortOrder?.maxHeight = UiScale.scaleDesignWidth(8)

        // 事件
        sortLayout?.setOnClickListener { onSortLayoutClick(it) }

        // 视图显示(绑定模式标签)
        bindModeLabel()

        // Clicking the mode container opens the mode popup.
        modeContainer?.setOnClickListener { onModeContainerClick(it) }

        // 适配：排序文本长度
        val sortWidthPx = sortText?.paint?.measureText(
            bar.viewModel.activity.resources.getString(R.string.toolbar_sort_by_modify_time)
        )
        // The width is measured from the modify-time label whatever sort is current, so the button
        // does not resize when the label changes. It is label pixels plus scaled 15, plus 24 and
        // 96 unscaled. For example, a 200 px label at one-to-one scaling gives 200+15+24+96 = 335.
        // It falls back to 0 if sortText is missing.
        val sortLayoutWidthPx =
            (sortWidthPx?.plus(UiScale.scaleDesignWidth(15))
                ?.plus(24)
                ?.plus(96)
                ?: 0f
                    ).toInt()
        sortLayout?.layoutParams?.width = sortLayoutWidthPx

        // 排序根容器获得焦点时转给模式按钮
        sortRoot?.setOnFocusChangeListener { v, hasFocus -> onSortRootFocusChange(v, hasFocus) }

        // 排序布局背景焦点
        sortLayout?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) sortLayout?.setBackgroundResource(R.drawable.sort_select_bg)
            else sortLayout?.setBackgroundResource(R.drawable.sort_text_bg)
        }

        // 布局完成后记录宽度与左侧位置
        sortLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs after layout and removes itself, so the sort popup's width and left edge are
            // captured only once. If sortLayout is null, the early return keeps the listener
            // registered.
            override fun onGlobalLayout() {
                sortLayoutWidth = sortLayout?.width ?: return
                sortLayoutLeft = sortLayout?.left ?: return
                sortLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })

        // rootView itself becomes the bar's view, now with its breadcrumb children added.
        return rootView
    }

    /**
     * Uses the width and left offset captured after layout. The callback moves focus back to the
     * sort button and reports whether the request succeeded.
     */
    private fun onSortLayoutClick(v: View?) {
        bar.showSortPopup(
            this.bar.viewModel.activity,
            rootView,
            sortLayoutWidth,
            sortLayoutLeft
        ) {
            sortLayout?.requestFocus() == true
        }
    }

    /**
     * Unlike the sort popup, the left edge is read at click time. The popup width is
     * modeTextWidth, and the callback returns focus to the mode container.
     */
    private fun onModeContainerClick(v: View?) {
        bar.showModePopup(
            rootView,
            modeTextWidth,
            modeContainer?.left ?: 0
        ) {
            modeContainer?.requestFocus()
        }
    }

    /**
     * Focus that lands on the sort root container is moved on to the mode button.
     */
    private fun onSortRootFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            modeContainer?.requestFocus()
        }
    }

    /** ========= 模式按钮文字逻辑 ========= */
    private fun bindModeLabel() {
        // The mode label's text size is 32 px on a 1920-wide design, scaled to the current screen.
        modeContainer?.run {
            val t = findViewById<TextView>(R.id.file_mode_content)
            t?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                UiScale.scaleWidth(32, 1920).toFloat()
            )
        }
        // The popup width is the grid label width plus scaled 25, plus 15 and 70 unscaled. It is 0
        // if the label view is missing.
        val modeContentWidth =
            modeContainer?.findViewById<TextView>(R.id.file_mode_content)
                ?.paint?.measureText(bar.viewModel.activity.resources.getString(R.string.gird_file_mode))
        modeTextWidth =
            ((modeContentWidth?.plus(UiScale.scaleDesignWidth(25))
                ?.plus(15)
                ?.plus(70) ?: 0f)).toInt()

        modeContainer?.setOnFocusChangeListener { v, hasFocus ->
            onModeContainerFocusChange(v, hasFocus)
        }
    }

    /**
     * v is the mode container. Its label is visible only while the container has focus and is GONE
     * otherwise. Its width is then set to match.
     */
    private fun onModeContainerFocusChange(v: View?, hasFocus: Boolean) {
        v?.findViewById<TextView>(R.id.file_mode_content)?.apply {
            visibility = if (hasFocus) View.VISIBLE else View.GONE
            updateModeLabelWidth(hasFocus)
        }
    }

    /** 根据焦点/当前显示模式，动态设置“文本”展开的宽度 */
    private fun updateModeLabelWidth(hasFocus: Boolean = true) {
        // Both labels are measured with the label's own paint. The one matching the current mode
        // is then chosen: activityLiveData value 2 selects the list label, and any other value
        // selects the grid label.
        val isGrid = modeContainer
            ?.findViewById<TextView>(R.id.file_mode_content)
            ?.paint?.measureText(bar.viewModel.activity.resources.getString(R.string.gird_file_mode))

        val isList =
            modeContainer
                ?.findViewById<TextView>(R.id.file_mode_content)
                ?.paint?.measureText(bar.viewModel.activity.resources.getString(R.string.list_file_mode))

        // 按当前显示模式取文本宽度
        val current =
            if (bar.viewModel.activityLiveData.value == 2) {
                isList
            } else {
                isGrid
            }
        "width:$current".d()
        // Setting width fixes the TextView at exactly that many pixels. It becomes 0 when focus is
        // lost or no measurement was possible.
        modeContainer?.findViewById<TextView>(R.id.file_mode_content)?.apply {
            width = if (hasFocus && current != null) current.toInt() else 0
        }
    }

    /** ========= 路径区域 ========= */
    private fun updatePathViews() {
        // Without a current file in the list state, nothing is added and the breadcrumb stays
        // empty.
        val currentFile = bar.viewModel.stateLiveData.value?.currentFile() ?: return
        val uiModeManager = bar.viewModel.activity
            .getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager

        // On a television UI mode the breadcrumb gets 59% of the screen width, and 52.5%
        // otherwise. On a 1920 px screen that is 1132 or 1008 px after truncation.
        val width = ScreenUtils.getScreenWidth()
        val isTelevision = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        val pathWidth = if (isTelevision) (width * 0.59f).toInt() else (width * 0.525f).toInt()

        // The height of 96 is in raw pixels and is not passed through UiScale.
        val lpPaths = RelativeLayout.LayoutParams(
            /* width = */ pathWidth,
            /* height = */ 96
        )
        rootView.findViewById<LinearLayout>(R.id.paths).layoutParams = lpPaths

        // The first ancestor is offset by 19 design units.
        val lpPath = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply { leftMargin = UiScale.scaleDesignWidth(19) }

        val lpArrow = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // This apply also gives lpArrow its 18-unit margin. Each LayoutParams object is shared by
        // every child added with it, so a change to one affects all of those children.
        val lpLastPath = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = UiScale.scaleDesignWidth(18)
            lpArrow.leftMargin = UiScale.scaleDesignWidth(18)
        }

        // The copy holds the ancestor states. When there are none, only the current name is shown,
        // bold and without arrows.
        val pathList = ArrayList(bar.viewModel.currentStack)
        if (pathList.isNullOrEmpty()) {
            addLastPathSegment(getDisplayName(currentFile), lpPath)
            return
        }

        // space is the estimated total breadcrumb width minus pathWidth. A negative value means
        // everything fits.
        val space = measureRemainingWidth(pathList, getDisplayName(currentFile), pathWidth)
        if (space < 0) {
            // 路径总宽度未超出，全部显示
            var itemIndex = -1
            pathList.forEach { pathItem ->
                itemIndex++
                val name = getDisplayName(pathItem.currentDir)
                if (itemIndex == 0) {
                    addPathSegment(name, lpPath)
                } else {
                    addArrowIcon(lpArrow)
                    addPathSegment(name, lpLastPath)
                }
            }
            // When the current directory's display name equals the my_file string, no trailing
            // arrow or bold segment is added.
            if (getDisplayName(currentFile) !=
                bar.viewModel.activity.resources.getString(R.string.my_file)
            ) {
                addLastArrowIcon(lpArrow)
                addLastPathSegment(getDisplayName(currentFile), lpLastPath)
            }
        } else {
            // lostSpace is the droppable ancestor width (every ancestor except the first, less 112
            // units, scaled) minus the overflow. A positive value means cutting ancestors can
            // absorb the overflow. Otherwise all ancestors stay and the current name is trimmed
            // instead.
            val lostSpace = measureOverflowWidth(pathList, getDisplayName(currentFile), pathWidth)
            if (lostSpace > 0) {
                // 路径过多：从末尾累加宽度，找到放不下的那一项并截取，其后的路径不再显示
                var surplusSpace = 0f
                // Walks back from the deepest ancestor. Each step adds that name's estimate plus
                // 28, and adds 18 more after an item that does not cover the overflow. At the
                // first item whose accumulated width exceeds the overflow, its own width is
                // subtracted again, so surplusSpace holds the width of the items after index.
                var index = pathList.size - 1
                var find = false
                while (index >= 0) {
                    surplusSpace += measureTextWidth(
                        getDisplayName(pathList[index].currentDir)
                    ) + 46 - 18
                    if (measureRemainingWidth(
                            pathList,
                            getDisplayName(currentFile),
                            pathWidth
                        ) - UiScale.scaleDesignWidth((surplusSpace - 28).toInt()) < 0
                    ) {
                        find = true
                        surplusSpace -= measureTextWidth(
                            getDisplayName(pathList[index].currentDir)
                        ) + 46 - 18
                        break
                    }
                    surplusSpace += 18
                    index--
                }

                if (find) {
                    // 截取第 index 项
                    var i = -1
                    // Only ancestors up to index are drawn. Those after it are left out, and the
                    // item at index is the one that gets shortened.
                    pathList.subList(0, index + 1).forEach { pathItem ->
                        i++
                        val name = getDisplayName(pathItem.currentDir)
                        if (i == 0) {
                            addPathSegment(name, lpPath)
                        } else {
                            if (i != index) {
                                addArrowIcon(lpArrow)
                                addPathSegment(name, lpLastPath)
                            } else {
                                // The +28-28 cancels, so foundSpace is the scaled width of the
                                // dropped items. If that alone covers the overflow, the item at
                                // index keeps its whole name behind the point prefix.
                                val foundSpace = UiScale.scaleDesignWidth(
                                    (surplusSpace + 28 - 28).toInt()
                                )
                                if (foundSpace >= measureRemainingWidth(
                                        pathList,
                                        getDisplayName(currentFile),
                                        pathWidth
                                    )
                                ) {
                                    addPathSegment(
                                        bar.viewModel.activity.resources.getString(R.string.point) + name.substring(0),
                                        lpLastPath
                                    )
                                } else {
                                    // Otherwise leading characters are cut from the item at index,
                                    // starting from 28 and adding 28 or 15.64 per character. With
                                    // one-to-one scaling, surplus 100, overflow 150 and name
                                    // "a文b": 115, then 143, then 159 ≥ 150, so jump is 3.
                                    var currentCharSpace = 28f
                                    var jump = 0
                                    for (c in getDisplayName(pathList[index].currentDir).toCharArray()) {
                                        currentCharSpace += if (containsChinese(c.toString())) 28f else 15.64f
                                        jump++
                                        if (UiScale.scaleDesignWidth(
                                                (currentCharSpace + surplusSpace - 28).toInt()
                                            ) >= measureRemainingWidth(
                                                pathList,
                                                getDisplayName(currentFile),
                                                pathWidth
                                            )
                                        ) {
                                            // Once enough characters are dropped, the shortened
                                            // segment is followed by the trailing arrow and
                                            // current name. The method then returns so the arrow
                                            // and name are not added a second time below.
                                            addPathSegment(
                                                bar.viewModel.activity.resources.getString(R.string.point) + name.substring(jump),
                                                lpLastPath
                                            )
                                            addLastArrowIcon(lpArrow)
                                            addLastPathSegment(getDisplayName(currentFile), lpLastPath)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when the shortened item needed no per-character trim. The trailing
                    // arrow and bold current name close the row.
                    addLastArrowIcon(lpArrow)
                    addLastPathSegment(getDisplayName(currentFile), lpLastPath)
                }
            } else {
                // 路径全部显示，当前目录名从头部截取
                var itemIndex = -1
                pathList.forEach { pathItem ->
                    itemIndex++
                    val name = getDisplayName(pathItem.currentDir)
                    if (itemIndex == 0) {
                        addPathSegment(name, lpPath)
                    } else {
                        addArrowIcon(lpArrow)
                        addPathSegment(name, lpLastPath)
                    }
                }
                // All ancestors are kept, and the current name loses leading characters until the
                // dropped width exceeds the overflow. If that never happens, the whole current name
                // is shown.
                addLastArrowIcon(lpArrow)
                var currentCharSpace = 0f
                var jump = 0
                // With one-to-one scaling, an overflow of 20 and the name "abcd": after three
                // characters 46.92-28 gives 18, which is not greater than 20. After four, 62.56-28
                // gives 34, so jump is 4 and only the point prefix remains.
                for (c in getDisplayName(currentFile).toCharArray()) {
                    currentCharSpace += if (containsChinese(c.toString())) 28f else 15.64f
                    jump++
                    if (UiScale.scaleDesignWidth(
                            (currentCharSpace - 28).toInt()
                        ) > measureRemainingWidth(
                            pathList,
                            getDisplayName(currentFile),
                            pathWidth
                        )
                    ) {
                        // The point string marks the segment as shortened from its front.
                        addLastPathSegment(
                            bar.viewModel.activity.resources.getString(R.string.point) + getDisplayName(currentFile).substring(jump),
                            lpLastPath
                        )
                        return
                    }
                }
                addLastPathSegment(getDisplayName(currentFile), lpLastPath)
            }
        }
    }

    // ===== 内部工具方法 =====
    private fun addPathSegment(s: String, lp: LinearLayout.LayoutParams) {
        // Ancestor segments use the unselected color and a 28-on-1920 text size. They are
        // single-line with end ellipsis as a fallback when the estimate runs short.
        val v = TextView(bar.viewModel.activity).apply {
            text = s
            setTextColor(
                bar.viewModel.activity.resources.getColor(R.color.text_color_unselected)
            )
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                UiScale.scaleWidth(28, 1920).toFloat()
            )
            layoutParams = lp
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
        rootView.findViewById<LinearLayout>(R.id.paths).addView(v)
    }

    /**
     * The current directory segment is drawn in color -1, which as an ARGB int is opaque white,
     * with fake bold.
     */
    private fun addLastPathSegment(s: String, lp: LinearLayout.LayoutParams) {
        val v = TextView(bar.viewModel.activity).apply {
            text = s
            setTextColor(-1)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                UiScale.scaleWidth(28, 1920).toFloat()
            )
            layoutParams = lp
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            paint.isFakeBoldText = true
        }
        rootView.findViewById<LinearLayout>(R.id.paths).addView(v)
    }

    /**
     * This sets width and height on the shared params passed in, so every arrow added with lpArrow
     * is 10 by 17 design units. It differs from addLastArrowIcon only in the drawable.
     */
    private fun addArrowIcon(lp: LinearLayout.LayoutParams) {
        val iv = ImageView(bar.viewModel.activity).apply {
            lp.height = UiScale.scaleDesignWidth(17)
            lp.width = UiScale.scaleDesignWidth(10)
            adjustViewBounds = true
            setImageResource(R.drawable.right_icon)
            layoutParams = lp
        }
        rootView.findViewById<LinearLayout>(R.id.paths).addView(iv)
    }

    private fun addLastArrowIcon(lp: LinearLayout.LayoutParams) {
        val iv = ImageView(bar.viewModel.activity).apply {
            lp.height = UiScale.scaleDesignWidth(17)
            lp.width = UiScale.scaleDesignWidth(10)
            adjustViewBounds = true
            setImageResource(R.drawable.icon_right_last)
            layoutParams = lp
        }
        rootView.findViewById<LinearLayout>(R.id.paths).addView(iv)
    }

    /**
     * Each ancestor adds its character estimate plus 46, and the current name adds its estimate
     * plus 19. The sum is truncated, scaled and reduced by pathWidth. For example, ancestor "文档"
     * and current "abc" give 102 + 65.92 = 167 before scaling. A positive result is overflow and a
     * negative one is spare room.
     */
    private fun measureRemainingWidth(
        state: ArrayList<CursorList.CursorListState<CloudFile>>,
        last: String,
        pathWidth: Int
    ): Float {
        var spaceLeft = 0f
        if (state.size > 0) {
            for (btn in 0 until state.size) {
                val pathName = getDisplayName(state[btn].currentDir)
                spaceLeft += countChineseChars(pathName) * 28 + (pathName.length - countChineseChars(pathName)) * 15.64f + 46
            }
        }
        spaceLeft = spaceLeft + countChineseChars(last) * 28 + (last.length - countChineseChars(last)) * 15.64f + 19
        spaceLeft = UiScale.scaleDesignWidth(spaceLeft.toInt()).toFloat()
        return spaceLeft - pathWidth
    }

    /**
     * Returns -1 for a single ancestor. Otherwise it sums every ancestor after the first, which is
     * always kept, subtracts 112 units and scales. The overflow from measureRemainingWidth is then
     * subtracted from that.
     */
    private fun measureOverflowWidth(
        state: ArrayList<CursorList.CursorListState<CloudFile>>,
        last: String,
        pathWidth: Int
    ): Float {
        var surplusSpace = -1f
        if (state.size == 1) return -1f
        surplusSpace = 0f
        for (btn in 1 until state.size) {
            val pathName = getDisplayName(state[btn].currentDir)
            surplusSpace += countChineseChars(pathName) * 28 + (pathName.length - countChineseChars(pathName)) * 15.64f + 46
        }
        surplusSpace -= 28 * 4
        surplusSpace = UiScale.scaleDesignWidth(surplusSpace.toInt()).toFloat()
        return surplusSpace - measureRemainingWidth(state, last, pathWidth)
    }

    /**
     * This is the unscaled character estimate, without the per-segment padding that
     * measureRemainingWidth adds.
     */
    private fun measureTextWidth(str: String): Float {
        var len = 0f
        val count = countChineseChars(str)
        len = count * 28 + (str.length - count) * 15.64f
        return len
    }

    /**
     * The pattern is compiled on every call. Each match of the CJK ideograph range counts as one
     * character.
     */
    private fun countChineseChars(str: String): Int {
        var len = 0
        val pattern: Pattern = Pattern.compile("[\\u4e00-\\u9fa5]")
        val matcher: Matcher = pattern.matcher(str)
        while (matcher.find()) len++
        return len
    }

    /**
     * Called with one character at a time to choose between the 28 and 15.64 estimates.
     */
    private fun containsChinese(str: String): Boolean {
        val pattern: Pattern = Pattern.compile("[\\u4e00-\\u9fa5]")
        val matcher: Matcher = pattern.matcher(str)
        return matcher.find()
    }

    /**
     * A directory with an empty file name is shown with a fixed label.
     */
    private fun getDisplayName(file: CloudFile): String =
        if (TextUtils.isEmpty(file.getFileName())) {
            "我的文件"
        } else {
            file.getFileName()
        }

    /** ========= LiveData 订阅 ========= */
    fun observeData(rootView: View?, lifecycleOwner: LifecycleOwner) {
        // Both sort observers are stored before observing, so that unbindLifecycle can remove
        // exactly these instances.
        Observer<Int> { updateTitle(it) }
            .also {
                titleObserver = it
                bar.sortNameLive.observe(lifecycleOwner, it)
            }
        Observer<Int> { updateIcon(it) }
            .also {
                iconObserver = it
                bar.sortIconLive.observe(lifecycleOwner, it)
            }
        // Passes the attached view so onModeChanged can resolve resources from its context.
        bar.viewModel.activityLiveData.observe(lifecycleOwner, Observer<Int> { onModeChanged(rootView, it) })
    }

    /**
     * A null resource id leaves the current text unchanged.
     */
    private fun updateTitle(resId: Int?) {
        resId?.let { sortText?.setText(it) }
    }

    /**
     * A null resource id leaves the current arrow image unchanged.
     */
    private fun updateIcon(resId: Int?) {
        resId?.let { sortOrder?.setImageResource(it) }
    }

    /**
     * Value 2 selects the list label. Each delivery of 2, including the current value delivered
     * when observation starts, also records modeSwitchTime and logs a statistics event. Any other
     * value selects the grid label.
     */
    private fun onModeChanged(rootView: View?, mode: Int?) {
        modeContainer?.findViewById<TextView>(R.id.file_mode_content)?.apply {
            text =
                if (mode == 2) {
                    bar.viewModel.modeSwitchTime = TimeUtils.getTime()
                    UBCStatistics.logEvent("3777", "home", "", "folder", "switch_list","")
                    rootView?.context?.resources?.getString(R.string.list_file_mode)
                } else {
                    rootView?.context?.resources?.getString(R.string.gird_file_mode)
                }
        }
        // Without a context the icon and label width are left as they were.
        val context = rootView?.context ?: return
        modeContainer?.findViewById<ImageView>(R.id.file_mode_icon)?.apply {
            background = ContextCompat.getDrawable(
                context,
                if (mode == 2) {
                    R.drawable.mode_list
                } else {
                    R.drawable.mode_grid
                }
            )
        }
        // 计算文本宽度
        updateModeLabelWidth()
    }

    /**
     * Only the observers stored by observeData are removed. The fields are cleared so a repeated
     * call does nothing.
     */
    fun unbindLifecycle(rootView: View?) {
        titleObserver?.let {
            bar.sortNameLive.removeObserver(it)
            titleObserver = null
        }
        iconObserver?.let {
            bar.sortIconLive.removeObserver(it)
            iconObserver = null
        }
    }
}
