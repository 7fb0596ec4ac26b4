/*
 * Draws a directory path as a row of text views separated by arrow icons, squeezed into a fixed
 * width budget. refreshView takes a snapshot of the directory history and estimates the full path
 * width from textWidth plus fixed margins. It then picks one of four layouts: a lone name, the
 * full path, ancestors cut back from the end, or the current name cut from its front.
 * getRemainingWidth gives the overflow against totalLength, and isOverSmall tests whether dropping
 * a given width absorbs it. Every cutting routine scans until that test first passes. Each refresh
 * clears all children first, so refreshHead and refreshView may be called in any order.
 */
package com.baidu.netdisk.tv.search.ui.topbar

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.tv.uiframework.getColor
import com.torsavio.kotlin.extension.Tag
import java.util.Stack

/**
 * Use for
 * compute path text size and add view to view group
 */
@Tag("FilePathView")
class FilePathView : LinearLayout {
    /**
     * Returns a new wrap-content params object on every call. The two lazy fields below each keep
     * one such object and hand it to every text view that uses them.
     */
    private fun getParentLayoutParams(): LayoutParams {
        return LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 该视图显示路径的总宽度
     */
    private val totalLength: Int by lazy {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        // The budget is 59% of the screen width in television UI mode and 45% otherwise, so a
        // 1920-pixel screen gives 1132 or 864 pixels. Being lazy, it is computed once, on first
        // use in the constructor.
        val screenWidthPercent = if (uiModeManager != null &&
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        ) {
            0.59f
        } else {
            0.45f
        }
        (ScreenUtils.getScreenWidth() * screenWidthPercent).toInt()
    }

    /**
     * Used for the first segment of a row; its 19 margin is the 19 that getRemainingWidth adds.
     */
    private val firstTextLayoutParams: LayoutParams by lazy {
        val params = getParentLayoutParams()
        params.leftMargin = ScreenScale.scaleDesignWidth(19)
        params
    }

    /**
     * Used for every later segment. Its 18 margin, plus the 10-wide icon with its own 18 margin
     * before it, adds up to the 46 counted per history entry in getRemainingWidth.
     */
    private val commonLayoutParams: LayoutParams by lazy {
        val params = getParentLayoutParams()
        params.leftMargin = ScreenScale.scaleDesignWidth(18)
        params
    }

    /**
     * Loaded once and placed in front of any name shortened from its start.
     */
    private val stringPoint: String by lazy {
        context.resources.getString(R.string.point)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Unlike the other sizes, the height 96 is not scaled. The arrow added here stays only
        // until the first refresh removes all children.
        layoutParams = ViewGroup.LayoutParams(totalLength, 96)
        addIconView()
    }

    fun refreshHead(searchInput: String) {
        // Shows only the name for the search root, in the unselected color and with no arrow
        // before it.
        removeAllViews()
        val filename: CharSequence = getPathNameOrRoot("SEARCH_ROOT_PATH", searchInput)
        addTextView(filename, firstTextLayoutParams, false)
    }

    fun refreshView(
        searchInput: String,
        curFile: CloudFile,
        listDirectoryHistory: Stack<CursorListState<CloudFile>>,
    ) {
        removeAllViews()
        // The copy keeps the Stack's iteration order, bottom first, so index 0 is the bottom entry
        // and the last index is the most recently pushed one.
        val listState = ArrayList(listDirectoryHistory)
        val path = getPathNameOrRoot(curFile.fileName, searchInput)

        // Branch order matters: a negative overflow means the full path fits, and it is tested
        // before isOverBound. With a single history entry isOverBound is false, so that case
        // always trims the current name.
        when {
            listState.isEmpty() -> {
                addTextViewWhenSingleDir(path)
            }

            getRemainingWidth(searchInput, listState, path) < 0 -> {
                addTextViewWhenAllInBound(searchInput, listState, curFile)
            }

            isOverBound(searchInput, listState, path) -> {
                addTextViewWhenAllOutOfBound(searchInput, listState, curFile)
            }

            else -> {
                addTextViewWhenLastOutOfBound(searchInput, listState, curFile)
            }
        }
    }

    /**
     * With no history, the current name is the only segment and is drawn white.
     */
    private fun addTextViewWhenSingleDir(path: CharSequence) {
        addTextView(path, firstTextLayoutParams, true)
    }

    private fun addTextViewWhenAllInBound(
        searchInput: String,
        listState: ArrayList<CursorListState<CloudFile>>,
        curFile: CloudFile,
    ) {
        // 1&2. 如果当前目录不是列表的最后一个，处理列表，显示其自身及父目录
        addViewWhenNotLast(listState, searchInput)

        // 3. 列表未放满，则处理当前目录名( 根目录则跳过 )
        if (curFile.fileName != "SEARCH_ROOT_PATH") {
            // Skipped when curFile is the search root, so the row then ends with the last history
            // entry.
            addIconView()
            addTextView(
                curFile.fileName,
                commonLayoutParams,
                true
            )
        }
    }

    // region 文件路径长度超出界限
    private fun addTextViewWhenAllOutOfBound(
        searchInput: String,
        listState: ArrayList<CursorListState<CloudFile>>,
        curFile: CloudFile,
    ) {
        // Holds the width of the entries already passed over from the end, each counted as its
        // text width plus 46.
        var suffixLength = 0f
        // Walks back from the last entry. The first entry whose dropping, together with the
        // entries after it, covers the overflow becomes the cut point, and the entries after it
        // are not drawn. If no entry qualifies, the row stays empty.
        for (index in listState.size - 1 downTo 0) {
            val filename = getPathNameOrRoot(listState[index].currentDir.fileName, searchInput)
            // Adds 28 rather than 46; the other 18 is added when moving on. For example, an entry
            // "ab" gives 31.28 + 28 = 59.28 here, and 77.28 is carried forward if it is not the
            // cut point.
            val curLength =
                suffixLength + (filename.textWidth() + 46f - 18f)
            // 如果该层目录需要被省略
            if (isOverSmall(
                    searchInput,
                    curLength,
                    listState,
                    getPathNameOrRoot(curFile.fileName, searchInput)
                )
            ) {
                // 该层目录是否需要截取
                val lastFileName = getPathNameOrRoot(listState[index].currentDir.fileName, searchInput)
                // After the subtraction, subWidth equals suffixLength, the width of the entries
                // after index alone.
                var subWidth = curLength
                subWidth -= (lastFileName.textWidth() + 46f - 18f)
                for (i in 0..index) {
                    val key =
                        getPathNameOrRoot(listState[i].currentDir.fileName, searchInput)
                    // When index is 0, the first branch wins, so a lone kept entry is drawn whole
                    // by addTextViewWhenStart and addTextViewWhenEnd is never called.
                    when (i) {
                        0 -> {
                            addTextViewWhenStart(key)
                        }

                        index -> {
                            if (addTextViewWhenEnd(
                                    searchInput,
                                    subWidth,
                                    listState,
                                    curFile,
                                    key,
                                    index
                                )
                            ) {
                                // addTextViewWhenEnd has already drawn the current name, so
                                // returning skips the append below.
                                return
                            }
                        }

                        else -> {
                            addTextViewWhenProcess(key)
                        }
                    }
                }

                addIconView()
                addTextView(
                    getPathNameOrRoot(curFile.fileName, searchInput),
                    commonLayoutParams,
                    true
                )
                break
            }

            // 如果该层目录不需要截取
            suffixLength = curLength + 18f
        }
    }

    /**
     * Draws the first kept entry without a leading arrow, in the unselected color.
     */
    private fun addTextViewWhenStart(filename: CharSequence) {
        addTextView(
            filename,
            firstTextLayoutParams,
            false
        )
    }

    private fun addTextViewWhenProcess(filename: CharSequence) {
        addIconView()
        addTextView(
            filename,
            commonLayoutParams,
            false
        )
    }

    /**
     * Draws the cut-point entry shortened from its front. Returns true only when it has also drawn
     * the current name.
     */
    private fun addTextViewWhenEnd(
        searchInput: String,
        subWidth: Float,
        listState: ArrayList<CursorListState<CloudFile>>,
        curFile: CloudFile,
        filename: CharSequence,
        index: Int,
    ): Boolean {
        // If dropping the whole suffix plus one character's width is enough, only the entry's
        // first character is kept after the point string. first() requires a non-empty name.
        if (isOverSmall(
                searchInput,
                subWidth + 28f,
                listState,
                getPathNameOrRoot(curFile.fileName, searchInput)
            )
        ) {
            addIconView()
            addTextView(
                stringPoint + filename.first(),
                commonLayoutParams,
                false
            )
        } else {
            // Otherwise the dropped width grows one character at a time from the front of the
            // entry, starting at 28, until isOverSmall passes. fatherPath is the same name as
            // filename, since both come from listState[index].
            val fatherPath = getPathNameOrRoot(listState[index].currentDir.fileName, searchInput)
            var fatherWidth = 0
            var curLength = 28f
            for (i in fatherPath.indices) {
                fatherWidth++
                curLength += getCharSizePx(fatherPath[i])
                if (isOverSmall(
                        searchInput,
                        subWidth + curLength,
                        listState,
                        getPathNameOrRoot(curFile.fileName, searchInput)
                    )
                ) {
                    addIconView()
                    // The start index fatherWidth - 1 keeps the last counted character. For
                    // example, with fatherWidth 3, characters 0 and 1 are dropped and the text
                    // resumes at index 2.
                    addTextView(
                        stringPoint + filename.subSequence(
                            fatherWidth - 1,
                            filename.length
                        ).toString(),
                        commonLayoutParams,
                        false
                    )
                    addIconView()
                    addTextView(
                        getPathNameOrRoot(curFile.fileName, searchInput),
                        commonLayoutParams,
                        true
                    )
                    return true
                }
            }
        }
        // Reached after the first-character form, or when no prefix length passed; in that case no
        // view was added for this entry. The caller then appends the current name.
        return false
    }

    // endregion


    // Whether the width limit (less one character) covers the overflow of the whole path
    private fun isOverSmall(
        searchInput: String,
        widthLimit: Float,
        listState: ArrayList<CursorListState<CloudFile>>,
        currentString: CharSequence,
    ): Boolean =
        ScreenScale.scaleDesignWidth((widthLimit - 28f).toInt()) >= getRemainingWidth(
            searchInput, listState, currentString
        )

    // region 文件名超出界限
    private fun addTextViewWhenLastOutOfBound(
        searchInput: String,
        listState: ArrayList<CursorListState<CloudFile>>,
        curFile: CloudFile,
    ) {

        // 1. 如果不是最后一个，处理列表
        addViewWhenNotLast(listState, searchInput)

        // 2. 如果放满，处理目录自身
        val fileName = getPathNameOrRoot(curFile.fileName, searchInput)
        // 上一个绘制点（退格）
        var oldPoint = 0
        // oldPoint and curPoint advance together, so both count the characters dropped so far.
        var curPoint = 0
        var sumWidth = 0.0f

        // Drops characters from the front of the current name until the dropped width satisfies
        // isOverSmall, then shows the rest after the point string in white. If no prefix is
        // enough, the current name is not drawn.
        while (curPoint < fileName.length) {
            // For a Latin name, three characters give 46.92, so isOverSmall compares the scaled
            // 18.92 with the overflow.
            sumWidth += getCharSizePx(fileName[curPoint])
            oldPoint++
            curPoint++
            if (isOverSmall(
                    searchInput,
                    sumWidth,
                    listState,
                    getPathNameOrRoot(curFile.fileName, searchInput)
                )
            ) {
                // Characters 0 to oldPoint - 1 are the dropped ones.
                val filenameNormal = fileName.subSequence(oldPoint, fileName.length)
                addIconView()
                addTextView(stringPoint + filenameNormal.toString(), commonLayoutParams, true)
                break
            }
        }
    }
    // endregion

    private fun addViewWhenNotLast(
        listState: ArrayList<CursorListState<CloudFile>>,
        searchInput: String,
    ) {
        // Draws every entry in order, the first without a leading arrow; an empty list draws
        // nothing.
        val totalSize = listState.size
        when (totalSize > 0) {
            true -> {
                for ((index, innerState) in listState.withIndex()) {
                    val filename = getPathNameOrRoot(innerState.currentDir.fileName, searchInput)
                    if (index == 0) {
                        addTextView(
                            filename,
                            firstTextLayoutParams,
                            false
                        )
                    } else {
                        addIconView()
                        addTextView(
                            filename,
                            commonLayoutParams,
                            false
                        )
                    }
                }
            }

            false -> {}
        }
    }

    private fun getCharSizePx(c: Char): Float {
        // Uses the same two weights as textWidth, so summing this over a name's characters gives
        // that name's textWidth.
        return if (c.toString().containsChinese()) { // 如果是中文汉字（UTF-16编码范围）
            // 中文汉字使用较大的字体大小
            28f
        } else { // 否则使用默认的字体大小
            15.64f
        }
    }

    private fun addTextView(
        textContent: CharSequence,
        textParams: LayoutParams,
        isFocusable: Boolean,
    ) {
        // isFocusable only picks the color: white for the current name, the unselected color for
        // the others. The size is the scaled 28, matching the 28 counted per Chinese character.
        // END ellipsizing cuts whatever still does not fit.
        addView(TextView(context).apply {
            text = textContent
            setTextColor(
                if (isFocusable) {
                    Color.WHITE
                } else {
                    getColor(context, R.color.text_color_unselected)
                }
            )

            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(28).toFloat())
            // This is one of the shared lazy params objects, so every text view of a kind holds
            // the same instance.
            layoutParams = textParams;
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        })
    }

    private fun addIconView() {
        // Each arrow gets its own params: 10 wide and 17 high after scaling, with the 18 left
        // margin that is part of the 46 in getRemainingWidth.
        val imageParams = getParentLayoutParams()
        imageParams.height = ScreenScale.scaleDesignWidth(17)
        imageParams.width = ScreenScale.scaleDesignWidth(10)
        imageParams.leftMargin = ScreenScale.scaleDesignWidth(18)
        imageParams.gravity = Gravity.CENTER
        addView(ImageView(context).apply {
            adjustViewBounds = true
            setImageResource(R.drawable.right_icon)
            layoutParams = imageParams
        })
    }

    // Width of the whole path minus totalLength; negative when everything fits
    private fun getRemainingWidth(
        searchInput: String,
        listState: ArrayList<CursorListState<CloudFile>>,
        currentString: CharSequence,
    ): Float {
        // Sums each history name's textWidth plus 46, truncated per entry, then adds the current
        // name and the 19 first-text margin. For example, history "A" gives 61; the current name
        // "AB" adds 31.28 and 19, and 111.28 truncates to 111 before scaling and subtracting
        // totalLength.
        var prefixLength = 0
        for (path in listState) {
            prefixLength += (getPathNameOrRoot(path.currentDir.fileName, searchInput).textWidth() + 46f).toInt()
        }
        return ScreenScale.scaleDesignWidth((prefixLength + currentString.textWidth() + 19f).toInt()).toFloat() - totalLength
    }

    private fun isOverBound(
        searchInput: String,
        listState: ArrayList<CursorListState<CloudFile>>,
        currentString: CharSequence,
    ): Boolean {
        // A single entry is never over bound, which sends refreshView to trimming the current
        // name.
        if (listState.size == 1) {
            return false
        }
        var prefixLength = 0
        for (path in listState) {
            prefixLength += (getPathNameOrRoot(path.currentDir.fileName, searchInput).textWidth() + 46f).toInt()
        }

        // True when the history's own width less 112 units, scaled, exceeds the overflow. In other
        // words, the ancestors can give up enough while keeping 112 units; otherwise the current
        // name is cut instead.
        return ScreenScale.scaleDesignWidth((prefixLength - 112f).toInt()) > getRemainingWidth(
            searchInput,
            listState,
            currentString
        )
    }

    private fun getPathNameOrRoot(
        fileName: String,
        searchInput: String,
    ): CharSequence {
        // The SEARCH_ROOT_PATH marker is replaced by the formatted search label. The span assumes
        // the search term starts at offset 4 of that string, and setSpan throws if 4 plus the term
        // length runs past its end.
        return if (fileName == "SEARCH_ROOT_PATH") {
            SpannableString(
                context.getString(
                    R.string.all_search_file_by_term,
                    searchInput
                )
            ).apply {
                // 从下标 4 起将搜索词的颜色设置为 ui_color_gc32
                setSpan(
                    ForegroundColorSpan(getColor(context, R.color.ui_color_gc32)),
                    4,
                    4 + searchInput.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        } else fileName
    }
}
