/*
 * Builds the top bar of a classification file list: a breadcrumb row for the directory path, a
 * sort button and a feedback entry. Reading view finds the children in the inflated layout, sizes
 * them, wires the click and focus listeners and calls buildPathItems. buildPathItems estimates the
 * path's width from per-character costs and picks one of three layouts: show everything, shorten
 * an ancestor, or shorten the current name. The sort button's width and left edge are recorded
 * after layout and handed to the sort popup. onAttached subscribes to the sort name and icon
 * LiveData of the HistoryPathItem, and onDetached removes those observers.
 */
package com.baidu.netdisk.fileclassfication.ui.topbar

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.fileclassfication.domain.history.HistoryPathItem
import com.baidu.netdisk.fileclassfication.ui.FeedbackFragment
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel.ScreenUtils
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarView
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.regex.Pattern

/**
 * Everything here reads its activity, stack and LiveData through bar.cursorViewModel, so the item
 * must already hold a view model with an activity when this is constructed.
 */
@Tag("HistoryPathTopBarView")
class HistoryPathTopBarView(
    private val bar: HistoryPathItem,
) : ITopBarView<ClassficationAlbum, HistoryPathItem> {

    /**
     * Inflated once, at construction, with no parent, so the layout root's own layout_ attributes
     * are not applied until a container adds it.
     */
    val rootView: View = LayoutInflater.from(bar.cursorViewModel.activity)
        .inflate(R.layout.classfication_top_bar_history_path, null)

    // ===================================================================
    // 子 View 引用
    // ===================================================================
    var sortText: TextView? = null
        /**
         * These children are only looked up inside the view getter, so they stay null until view
         * is first read.
         */
        private set
    var sortOrder: ImageView? = null
        private set
    var sortLayout: RelativeLayout? = null
        private set
    var feedbackContainer: ViewGroup? = null
        private set

    private var sortRoot: RelativeLayout? = null
    /**
     * Zero until the first global layout pass completes, so a sort click before that passes 0 for
     * both width and left to the popup.
     */
    private var sortLayoutWidth: Int = 0
    private var sortLayoutLeft: Int = 0

    /**
     * Kept so onDetached can remove exactly the observers onAttached registered.
     */
    private var sortTextObserver: Observer<Int>? = null
    private var sortIconObserver: Observer<Int>? = null

    // ===================================================================
    // 根 View 配置
    // ===================================================================
    override val view: View
        get() {
            // Every read of view repeats all of this setup: child lookup, path building, sizing
            // and listener registration.
            val pathsLayout = rootView.findViewById<LinearLayout>(R.id.paths)
            buildPathItems()

            sortRoot = rootView.findViewById(R.id.top_bar_sort_root)
            sortLayout = rootView.findViewById(R.id.sort_layout)
            feedbackContainer = rootView.findViewById(R.id.feedback_container)
            sortText = rootView.findViewById(R.id.sort_text)
            sortOrder = rootView.findViewById(R.id.sort_order)

            // These are fixed design sizes, but the width set here is overwritten further down by
            // a width measured from text.
            sortLayout?.layoutParams?.height = ScreenScale.scaleDesignWidth(72)
            sortLayout?.layoutParams?.width = ScreenScale.scaleDesignWidth(360)

            sortText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleWidth(32, 1920).toFloat())
            // Seeds the label with the name of the sort rule stored for this classification type;
            // the sortNameRes observer added in onAttached replaces it once a value arrives.
            sortText?.setText(
                bar.sortTypeToName(
                    PersistentSortConfig("classfication_sort_config_file_list_type_" + bar.getClassificationType())
                        .getSortRule(0)
                )
            )

            sortOrder?.setMaxWidth(ScreenScale.scaleDesignWidth(15))
            sortOrder?.setMaxHeight(ScreenScale.scaleDesignWidth(8))
            sortLayout?.setOnClickListener { onSortClick(it) }
            feedbackContainer?.setOnClickListener { onFeedbackClick(it) }

            // Measures the longest expected label, the modify-time sort name, with the real text
            // paint so that every sort name fits the button.
            val width = sortText?.paint?.measureText(
                bar.cursorViewModel.activity.resources.getString(R.string.toolbar_sort_by_modify_time)
            )
            // Width is icon width plus text width plus 24 and 96 px of padding. For example, if
            // measureText gives 200 and scaleDesignWidth(15) gives 15, the result is 15 + 200 + 24
            // + 96 = 335. If the text cannot be measured, the width is 0.
            val layoutWidth = if (width != null) (ScreenScale.scaleDesignWidth(15) + width + 24 + 96).toInt() else 0
            sortLayout?.layoutParams?.width = layoutWidth
            sortRoot?.apply { setOnFocusChangeListener { view, hasFocus -> onRootFocusChange(view, hasFocus) } }
            // Swaps the background drawable to show focus, since the TV cursor has no pointer.
            sortLayout?.apply { setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        sortLayout?.setBackgroundResource(R.drawable.sort_select_bg)
                    } else {
                        sortLayout?.setBackgroundResource(R.drawable.sort_text_bg)
                    }
                }
            }) }
            // 布局完成后记录排序按钮的宽度与左边距，供弹出排序菜单定位
            sortLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // If sortLayout is gone the listener returns early without unregistering;
                    // otherwise it records the values once and removes itself.
                    sortLayoutWidth = sortLayout?.width ?: return
                    sortLayoutLeft = sortLayout?.left ?: return
                    sortLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
            // Runs last, after feedbackContainer has been looked up above.
            setupFeedbackView()
            return rootView
        }

    private fun onSortClick(view: View) {
        // The callback hands focus back to the sort button when the popup closes, and reports
        // whether that request succeeded.
        bar.showSortPopup(
            bar.cursorViewModel.activity,
            rootView, sortLayoutWidth, sortLayoutLeft
        ) { sortLayout?.requestFocus() == true }
    }

    private fun onFeedbackClick(view: View) {
        // Names the feedback after the first entry of the navigation stack, so currentStack is
        // expected to hold at least one entry. The copy into an ArrayList allows the indexed read.
        val source = getFileDisplayName(ArrayList<CursorListState<ClassficationAlbum>>(bar.cursorViewModel.currentStack)[0].currentDir)
        val activity = bar.cursorViewModel.activity
        // Showing a DialogFragment needs a FragmentActivity's support manager; for any other
        // activity the click does nothing.
        if (activity !is FragmentActivity) {
            return
        }
        val fm = activity.getSupportFragmentManager()
        val fragment = FeedbackFragment().also {
            it.setFeedbackSource(source)
            it.setViewModel(bar.cursorViewModel)
        }
        fragment.show(fm, "network_error_dialog_fragment")
    }

    private fun onRootFocusChange(v: View?, hasFocus: Boolean) {
        "root hasFocus:$hasFocus".d()
        if (!hasFocus) {
            return
        }
        if (feedbackContainer?.getVisibility() == View.VISIBLE) {
            feedbackContainer?.requestFocus()
        }
        sortLayout?.requestFocus()
    }

    private fun setupFeedbackView() {
        feedbackContainer?.let { container ->
            val textView = container.findViewById<TextView>(R.id.feedback_content) ?: return@let
            textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleWidth(32, 1920).toFloat() )
            // The tip string is parsed as HTML, so markup inside the resource is rendered in the
            // text view.
            textView.text = Html.fromHtml(textView.context.resources.getString(R.string.feed_tip))

            val activity = textView.context as? FragmentActivity ?: return@let
            // The container is shown while the refresh flag is true and removed from layout (GONE)
            // while it is false.
            bar.observeRefresh(activity) { index ->
                feedbackContainer?.visibility = if (index) View.VISIBLE else View.GONE
            }
        }
        feedbackContainer?.layoutParams?.width = ScreenScale.scaleDesignWidth(448)
        feedbackContainer?.layoutParams?.height = ScreenScale.scaleDesignWidth(72)
    }

    // ===================================================================
    // 路径构建
    // ===================================================================

    private fun buildPathItems() {
        // The current directory comes from the latest state value; with no state or no directory
        // nothing is built and currentPath keeps its old value.
        val currentItem: CursorListState<ClassficationAlbum>? = bar.cursorViewModel.stateLiveData.value
        val file = currentItem?.currentDir ?: return
        bar.cursorViewModel.currentPath = getFileDisplayName(file)

        val uiModeManager =
            bar.cursorViewModel.activity.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val width = ScreenUtils.getScreenWidth()
        val layoutParams = if (uiModeManager != null &&
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        ) {
            RelativeLayout.LayoutParams((width * 0.45f).toInt(), 96)
        } else {
            RelativeLayout.LayoutParams((width * 0.45f).toInt(), 96)
        }
        if (uiModeManager == null ||
            uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION
        ) {
        }
        // The breadcrumb is limited to 45% of the screen width, so a 1920 px screen gives 864 px.
        val maxWidth = (width * 0.45f).toInt()
        rootView.findViewById<LinearLayout>(R.id.paths).layoutParams = layoutParams

        // The first breadcrumb entry gets a left margin of 19, every later text or arrow a margin
        // of 18. These three params objects are shared by all the children that use them.
        val paramsNotId = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paramsNotId.leftMargin = ScreenScale.scaleDesignWidth(19)
        val path = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val arrowLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        path.leftMargin = ScreenScale.scaleDesignWidth(18)
        arrowLayoutParams.leftMargin = ScreenScale.scaleDesignWidth(18)
        // The stack copy holds the ancestor directories shown before the current one; when it is
        // empty only the current name is shown, highlighted.
        val refer = ArrayList<CursorListState<ClassficationAlbum>>(bar.cursorViewModel.currentStack)
        if (refer.isEmpty()) {
            addHighlightedPathText(getFileDisplayName(file), paramsNotId)
        } else {
            // A negative result means the whole estimated path fits within maxWidth; zero or
            // positive is the overflow in pixels.
            val lessAwidth = measurePathWidth(refer, getFileDisplayName(file), maxWidth)

            // Fits case: each ancestor is shown in full, joined by arrows.
            if (lessAwidth < 0) {
                val length = refer.size
                if (length > 0) {
                    for (k in 0 until length) {
                        val fileName = getFileDisplayName(refer[k].currentDir)
                        when (k) {
                            0 -> {
                                addPathText(fileName, paramsNotId)
                            }
                            else -> {
                                addArrowIcon(arrowLayoutParams)
                                addPathText(fileName, path)
                            }
                        }
                    }
                }
                // The current directory is appended unless its name equals the my_file string, so
                // in that case the row ends at the last ancestor.
                if (getFileDisplayName(file) != bar.cursorViewModel.activity.resources.getString(
                        R.string.my_file
                    )
                ) {
                    addLastArrowIcon(arrowLayoutParams)
                    addHighlightedPathText(getFileDisplayName(file), path)
                }
            } else {
                // Positive means the ancestors after the first, less 112, are wider than the
                // overflow, so shortening ancestors can absorb it; otherwise all ancestors stay
                // whole and the current name is shortened.
                val moreThanAwidth = calcPathOverflow(refer, getFileDisplayName(file), maxWidth)

                if (moreThanAwidth > 0) {
                    // 自后向前累加各级路径宽度，找到需要截断省略的那一级
                    var length: Int = refer.size - 1
                    var cw = 0f
                    while (length >= 0) {
                        val fileName = getFileDisplayName(refer[length].currentDir)
                        // Each step adds the name's width plus 28. Adding 18 when the entry does
                        // not absorb the overflow makes each fully dropped entry cost width plus
                        // 46, the same amount measurePathWidth charged for it.
                        cw += fileName.measureTextWidth() + 46f - 18
                        val h = measurePathWidth(
                            refer, getFileDisplayName(file), maxWidth
                        ) - ScreenScale.scaleDesignWidth((cw - 28).toInt())
                        // The first entry walking backwards whose removal would cover the overflow
                        // is at index length. Its width is taken back out, entries after it are
                        // dropped, and it is itself shortened.
                        if (h < 0) {
                            cw -= fileName.measureTextWidth() + 46f - 18
                            // Entries 0 to length are drawn. When length is 0, the branch for 0
                            // wins and the first entry is shown unshortened.
                            val shownCount = length + 1
                            if (shownCount > 0) {
                                for (m in 0 until shownCount) {
                                    val itemName = getFileDisplayName(refer[m].currentDir)
                                    when (m) {
                                        0 -> {
                                            addPathText(itemName, paramsNotId)
                                        }
                                        length -> {
                                            val focusWidth = (cw + 28 - 28).toInt()
                                            // If dropping the later entries alone does not cover
                                            // the overflow, leading characters of this entry are
                                            // dropped too.
                                            if (ScreenScale.scaleDesignWidth(focusWidth) < measurePathWidth(refer,getFileDisplayName(file), maxWidth)) {
                                                val fileName = getFileDisplayName(refer[length].currentDir)
                                                val fileNameLength = fileName.length
                                                var index = 0
                                                var inc = 28f
                                                // inc starts at 28 and grows by 28 per CJK character
                                                // or 15.64 per other character. Taking
                                                // scaleDesignWidth as identity, with cw 0 and
                                                // overflow 40, three Latin characters bring inc - 28
                                                // to 46 ≥ 40, so "point" plus substring(3) is shown.
                                                while (index < fileNameLength) {
                                                    val cString = fileName[index]
                                                    index++
                                                    inc += if (containsChinese(cString.toString())) 28f else 15.64f
                                                    val focusWidth = (inc + cw - 28).toInt()
                                                    val t = measurePathWidth(refer, getFileDisplayName(file), maxWidth)
                                                    if (ScreenScale.scaleDesignWidth(focusWidth) >= t) {
                                                        val cd = bar.cursorViewModel.activity.resources.getString(R.string.point) + fileName.substring(index)
                                                        addPathText(cd, path)
                                                        addLastArrowIcon(arrowLayoutParams)
                                                        addHighlightedPathText(getFileDisplayName(file), path)
                                                        // Returns at once, because this branch has already
                                                        // appended the final arrow and the current name.
                                                        return
                                                    }
                                                }
                                            } else {
                                                // substring(0) is the whole name, so only the point
                                                // prefix is added.
                                                addPathText(bar.cursorViewModel.activity.resources.getString(R.string.point) +
                                                        itemName.substring(0), path)
                                            }
                                        }
                                        else -> {
                                            addArrowIcon(arrowLayoutParams)
                                            addPathText(itemName, path)
                                        }
                                    }
                                }
                            }
                            addLastArrowIcon(arrowLayoutParams)
                            addHighlightedPathText(getFileDisplayName(file), path)
                            return
                        } else {
                            cw += 18f
                            length--
                        }
                    }
                    return
                }

                // Ancestors are all shown whole here; only the current name is shortened below.
                val pathCount = refer.size
                if (pathCount > 0) {
                    for (n in 0 until pathCount) {
                        val itemName = getFileDisplayName(refer[n].currentDir)
                        when (n) {
                            0 -> addPathText(itemName, paramsNotId)
                            else -> {
                                addArrowIcon(arrowLayoutParams)
                                addPathText(itemName, path)
                            }
                        }
                    }
                }
                val currentFileDisplayName = getFileDisplayName(file)
                var numLine = 0f
                var mul = 0
                val length = currentFileDisplayName.length
                // Leading characters are dropped until their estimated width, less 28, exceeds the
                // overflow. For example, with an overflow of 10 and a three-character CJK name,
                // the second character gives 56 - 28 = 28 > 10, so "point" plus the last character
                // is shown.
                for (index in 0 until length) {
                    val cString = currentFileDisplayName[index]
                    numLine += if (containsChinese(cString.toString())) 28f else 15.64f
                    mul++
                    val focusWidth = (numLine - 28).toInt()
                    val t = measurePathWidth(refer, getFileDisplayName(file), maxWidth)
                    if (ScreenScale.scaleDesignWidth(focusWidth) > t) {
                        val s = currentFileDisplayName.substring(mul)
                        val cd = bar.cursorViewModel.activity.resources.getString(R.string.point) + s
                        addLastArrowIcon(arrowLayoutParams)
                        addHighlightedPathText(cd, path)
                        return
                    }
                }
                // Reached when no prefix length exceeds the overflow; the current name is shown
                // whole and left to the view's end ellipsis.
                addLastArrowIcon(arrowLayoutParams)
                addHighlightedPathText(currentFileDisplayName, path)
            }
        }
    }

    /**
     * Ancestor entries use the unselected colour, a single line and end ellipsis. The passed
     * params object is shared, not copied.
     */
    private fun addPathText(text: String, params: LinearLayout.LayoutParams) {
        val textView = TextView(bar.cursorViewModel.activity)
        textView.text = text
        textView.setTextColor(
            bar.cursorViewModel.activity.resources.getColor(R.color.text_color_unselected)
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleWidth(28, 1920).toFloat())
        textView.layoutParams = params
        textView.setSingleLine(true)
        textView.ellipsize = TextUtils.TruncateAt.END
        rootView.findViewById<LinearLayout>(R.id.paths).addView(textView)
    }

    /**
     * The current directory's entry is the same as an ancestor entry but white and fake-bold.
     */
    private fun addHighlightedPathText(text: String, params: LinearLayout.LayoutParams) {
        val textView = TextView(bar.cursorViewModel.activity)
        textView.text = text
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleWidth(28, 1920).toFloat())
        textView.layoutParams = params
        textView.setSingleLine(true)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.paint.isFakeBoldText = true
        rootView.findViewById<LinearLayout>(R.id.paths).addView(textView)
    }

    private fun addArrowIcon(params: LinearLayout.LayoutParams) {
        val imageView = ImageView(bar.cursorViewModel.activity)
        // Setting the size mutates the shared arrow params, so every arrow using that object gets
        // these dimensions.
        params.height = ScreenScale.scaleDesignWidth(17)
        params.width = ScreenScale.scaleDesignWidth(10)
        imageView.adjustViewBounds = true
        imageView.setImageResource(R.drawable.right_icon)
        imageView.layoutParams = params
        rootView.findViewById<LinearLayout>(R.id.paths).addView(imageView)
    }

    /**
     * Same as addArrowIcon but with the icon_right_last drawable, which is placed directly before
     * the current directory.
     */
    private fun addLastArrowIcon(params: LinearLayout.LayoutParams) {
        val imageView = ImageView(bar.cursorViewModel.activity)
        params.height = ScreenScale.scaleDesignWidth(17)
        params.width = ScreenScale.scaleDesignWidth(10)
        imageView.adjustViewBounds = true
        imageView.setImageResource(R.drawable.icon_right_last)
        imageView.layoutParams = params
        rootView.findViewById<LinearLayout>(R.id.paths).addView(imageView)
    }

    /**
     * Estimates the full path's width without real text measurement. Each ancestor costs its
     * character estimate plus 46, the current name costs its estimate plus 19, and the total is
     * truncated to an int before scaling. Example: ancestor "Docs" costs 4 × 15.64 + 46 = 108.56
     * and a two-CJK-character current name costs 56 + 19 = 75, giving 183. Taking scaling as
     * identity with maxWidth 864, the result is -681.
     */
    private fun measurePathWidth(
        fileList: ArrayList<CursorListState<ClassficationAlbum>>,
        currentFileName: String,
        maxWidth: Int
    ): Float {
        var totalWidth = 0f
        val fileListLength = fileList.size
        if (fileListLength > 0) {
            for (index in 0 until fileListLength) {
                val elementWidth = getFileDisplayName(fileList[index].currentDir)
                totalWidth += elementWidth.measureTextWidth() + 46f
            }
        }
        val total = (totalWidth + currentFileName.countChinese() * 28f +
                (currentFileName.length - currentFileName.countChinese()) * 15.64f + 19f).toInt()
        val target = ScreenScale.scaleDesignWidth(total)
        return target.toFloat() - maxWidth
    }

    private fun calcPathOverflow(
        fileList: ArrayList<CursorListState<ClassficationAlbum>>,
        currentFileName: String,
        maxWidth: Int
    ): Float {
        // With a single ancestor there is nothing after the first entry to drop, so the result is
        // negative and the current name gets shortened instead.
        if (fileList.size == 1) return -1f
        var totalWidth = 0f
        val fileListLength = fileList.size
        // Starts at index 1 because the first entry is always kept.
        for (index in 1 until fileListLength) {
            val ch = getFileDisplayName(fileList[index].currentDir)
            ch?.let { totalWidth += ch.measureTextWidth() + 46f }
        }
        val target = ScreenScale.scaleDesignWidth((totalWidth - 112).toInt())
        return target - measurePathWidth(fileList, currentFileName, maxWidth)
    }

    private fun String.measureTextWidth(): Float {
        // Each character in U+4E00 to U+9FA5 is estimated at 28 px and any other at 15.64 px, so
        // "abc" followed by one such character is 3 × 15.64 + 28 = 74.92.
        return this.countChinese() * 28f + (this.length - this.countChinese()) * 15.64f
    }

    private fun String.countChinese(): Int {
        // The pattern is compiled again on every call; each match adds one.
        val pattern = Pattern.compile("[\\u4e00-\\u9fa5]")
        val matcher = pattern.matcher(this)
        var iNumber = 0
        while (matcher.find()) {
            iNumber++
        }
        return iNumber
    }

    /**
     * True if any character falls in the same range as countChinese; the callers pass single
     * characters.
     */
    private fun containsChinese(cString: String): Boolean {
        val pattern = Pattern.compile("[\\u4e00-\\u9fa5]")
        val matcher = pattern.matcher(cString)
        if (matcher.find()) {
            return true
        }
        return false
    }

    private fun getFileDisplayName(file: ClassficationAlbum): String {
        // The cloud file's name is preferred; when it is null or empty the album's displayName is
        // used.
        return if (TextUtils.isEmpty(file.cloudFile.getFileName())) {
            file.displayName
        } else file.cloudFile.getFileName()
    }

    // ===================================================================
    // 生命周期
    // ===================================================================

    override fun onAttached(view: View, lifecycleOwner: LifecycleOwner) {
        // Null values are ignored, so the label and icon keep their last resources.
        val sortNameObserver = Observer<Int> { nameRes ->
            nameRes?.let { sortText?.setText(it) }
        }
        sortTextObserver = sortNameObserver
        // Observing through the lifecycle owner stops delivery when it is destroyed; onDetached
        // also removes the observer explicitly.
        bar.sortNameRes.observe(lifecycleOwner, sortNameObserver)

        val sortIconObserver = Observer<Int> { iconRes ->
            iconRes?.let { sortOrder?.setImageResource(it) }
        }
        this.sortIconObserver = sortIconObserver
        bar.sortIconRes.observe(lifecycleOwner, sortIconObserver)
    }

    override fun onDetached(view: View) {
        // The reference is cleared after removal, so a second detach, or a detach without an
        // attach, does nothing.
        sortTextObserver?.let {
            bar.sortNameRes.removeObserver(it)
            sortTextObserver = null
        }
        sortIconObserver?.let {
            bar.sortIconRes.removeObserver(it)
            sortIconObserver = null
        }
    }
}
