/*
 * Switches a UIAlignTextView between a capped line count and its full text, showing one button to
 * expand and another to fold. Children are matched to XML-given ids as they are added. On attach,
 * the first UIAlignTextView is picked if none matched, missing buttons are created, layout
 * listeners are hooked and the stored state is applied. setExpand sets maxLines and swaps button
 * visibility. Layout callbacks recompute whether the text exceeds the cap and re-anchor the fold
 * button, and posted BottomPaddingRunnables align button baselines with the text.
 */
package com.baidu.netdisk.ui.view.widget.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.baidu.netdisk.component_ui_widget.R
import com.baidu.netdisk.ui.view.layout.UIConstraintLayout

/**
 * 可展开和收起的TextView
 * 如果该layout里面只包含 {@link UIAlignTextView}, 则自动添加默认的展开/收起按钮 {@link UIExpandButton}
 * xml中通过属性 ui_expandable_expand_view_id 指定展开时的view
 * xml中通过属性 ui_expandable_fold_view_id 指定收起时的view
 */
open class UIExpandableTextViewLayout @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0)
    : UIConstraintLayout(context, attr, defStyleAttr) {

    private var textView: UIAlignTextView? = null

    /**
     * Ids stay -1 until read from attributes or assigned on attach; onViewAdded compares every
     * child id against them.
     */
    private var textviewId = -1
    private var expandViewLayout: View? = null
    private var expandViewLayoutId = -1
    private var foldViewLayout: View? = null
    private var foldViewLayoutId = -1

    /**
     * Line cap used when folded, copied from the text view's maxLines once it is found.
     */
    private var defaultMaxLin = Int.MAX_VALUE

    private var onExpandListener: ((Boolean) -> Unit)? = null

    /**
     * Is overwritten in init with the attribute value, which defaults to false, whenever
     * attributes are passed.
     */
    private var expanded = true

    // 是否可展开(存在行数超过defaultMaxLin行)
    private var expandable = true

    private var expandedTextColor: Int = -1

    init {
        if (attr != null) {
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.UIExpandableTextViewLayout,
                    defStyleAttr, 0)
            this.textviewId = typedArray.getResourceId(
                    R.styleable.UIExpandableTextViewLayout_ui_expandable_textview_id, -1)
            this.expandViewLayoutId = typedArray.getResourceId(
                    R.styleable.UIExpandableTextViewLayout_ui_expandable_expand_view_id, -1)
            this.foldViewLayoutId = typedArray.getResourceId(
                    R.styleable.UIExpandableTextViewLayout_ui_expandable_fold_view_id, -1)
            this.expanded = typedArray.getBoolean(
                    R.styleable.UIExpandableTextViewLayout_ui_expandable_default_expanded, false)
            this.expandedTextColor = typedArray.getColor(
                    R.styleable.UIExpandableTextViewLayout_ui_expandable_text_color, -1)
            typedArray.recycle()
        }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)

        if (child == null) {
            return
        }

        // The first matching branch wins. While textviewId is still -1, a child without an id
        // (View.NO_ID is -1) lands in the first branch; a non-UIAlignTextView then leaves textView
        // null until initTextViewWhenDefaultIsNull scans again.
        when (child.id) {
            this.textviewId -> {
                this.textView = child as? UIAlignTextView
                this.defaultMaxLin = this.textView?.maxLines ?: this.defaultMaxLin
            }

            this.foldViewLayoutId -> {
                this.foldViewLayout = child
                val lp = child.layoutParams
                // Measuring here makes measuredWidth available to setExpand before any layout
                // pass.
                child.measure(lp.width, lp.height)
                child.setOnClickListener { setExpand(false) }
            }

            this.expandViewLayoutId -> {
                this.expandViewLayout = child
                val lp = child.layoutParams
                child.measure(lp.width, lp.height)
                child.setOnClickListener { setExpand(true) }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Order matters: the default buttons constrain to textviewId, so the text view must be
        // resolved first, and setExpand needs both buttons in place.
        initTextViewWhenDefaultIsNull()

        addDefaultExpandAndFoldButton()

        this.textView?.let {
            listenViewLayout(it)

            setExpand(expanded)
        }
    }

    /**
     * 如果未设置 ui_expandable_textview_id 或 {@code textView == null}, 则取首个 {@link UIAlignTextView}
     */
    private fun initTextViewWhenDefaultIsNull() {
        if (this.textviewId <= 0 || this.textView == null) {
            this.textView = children.filterIsInstance(UIAlignTextView::class.java).firstOrNull()
            if ((this.textView?.id ?: -1) <= 0) {
                // A generated id lets the default buttons' constraints point at this view.
                this.textView?.id = ViewCompat.generateViewId()
            }
            this.textviewId = this.textView?.id ?: -1
            this.defaultMaxLin = this.textView?.maxLines ?: this.defaultMaxLin
        }
    }

    /**
     * 添加默认的展开和收起按钮
     */
    private fun addDefaultExpandAndFoldButton() {
        if (this.textView == null) {
            return
        }

        if (this.expandViewLayout == null) {
            val expandButton = UIExpandButton(context)
            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.rightToRight = textviewId
            layoutParams.bottomToBottom = textviewId
            expandButton.layoutParams = layoutParams
            expandButton.id = ViewCompat.generateViewId()
            expandButton.setTextColor(getExpendTextColor())
            expandButton.setTextSize(textView?.textSize)
            // The id is stored before addView, so onViewAdded takes the expand branch for this
            // button, measuring it and attaching its click listener.
            expandViewLayoutId = expandButton.id
            addView(expandButton)
            this.expandViewLayout = expandButton
        }
        if (this.foldViewLayout == null) {
            val foldButton = UIExpandButton(context)
            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.rightToRight = textviewId
            layoutParams.bottomToBottom = textviewId
            foldButton.layoutParams = layoutParams
            foldButton.id = ViewCompat.generateViewId()
            foldButton.setTextColor(getExpendTextColor())
            foldButton.setTextSize(textView?.textSize)
            // As with the expand button, storing the id first lets onViewAdded wire the click
            // listener to setExpand(false).
            foldViewLayoutId = foldButton.id
            addView(foldButton)
            this.foldViewLayout = foldButton
        }
    }

    /**
     * 监听 {@link textView}, {@link expandViewLayout}, {@link foldViewLayout} 的布局变化
     */
    private fun listenViewLayout(textView: UIAlignTextView) {

        val layoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Layout changes of either button only re-anchor the fold button; only the text
                // view's layout recomputes expandable.
                if (v == expandViewLayout) {
                    setFoldViewLayoutParams()
                    return
                } else if (v == foldViewLayout) {
                    setFoldViewLayoutParams()
                    return
                }

                // For example, 5 lines to display with a cap of 3 makes the text expandable; 3
                // lines hide both buttons.
                expandable = textView.willDisplayLines.size > defaultMaxLin
                if (expandable) {
                    setFoldViewLayoutParams()
                } else {
                    expandViewLayout?.visibility = View.GONE
                    foldViewLayout?.visibility = View.GONE
                }
            }
        }
        // Layout listeners are added only once the text view reaches a window; all of them, and
        // this attach listener, are removed when this layout's window detaches.
        val attachStateChangeListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                textView.addOnLayoutChangeListener(layoutChangeListener)
                expandViewLayout?.addOnLayoutChangeListener(layoutChangeListener)
                foldViewLayout?.addOnLayoutChangeListener(layoutChangeListener)
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }
        }
        textView.addOnAttachStateChangeListener(attachStateChangeListener)
        viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {
            }

            override fun onWindowDetached() {
                expandViewLayout?.removeOnLayoutChangeListener(layoutChangeListener)
                foldViewLayout?.removeOnLayoutChangeListener(layoutChangeListener)
                textView.removeOnLayoutChangeListener(layoutChangeListener)
                textView.removeOnAttachStateChangeListener(attachStateChangeListener)
                viewTreeObserver?.removeOnWindowAttachListener(this)
            }

        })
    }

    // 设置收起的View相对于文字的位置
    private fun setFoldViewLayoutParams() {
        // While folded or not expandable, only the expand button's bottom padding is adjusted.
        if (!expandable || !expanded) {
            setExpandOrFoldViewPaddingBottom(expandViewLayout)
            return
        }

        val foldLayoutParams: ConstraintLayout.LayoutParams? = foldViewLayout?.layoutParams as? ConstraintLayout.LayoutParams
        val mode = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // When the last line is full the fold button goes below the text; otherwise it sits on the
        // text's bottom-right and gets padding to line up baselines.
        if (expanded && textView?.isLastLineFullWindow() == true) {
            mode.topToBottom = textviewId
        } else {
            mode.bottomToBottom = textviewId
            setExpandOrFoldViewPaddingBottom(foldViewLayout)
        }
        mode.rightToRight = textviewId
        // Unset constraint fields hold ConstraintLayout.LayoutParams.UNSET on both sides, so only
        // a real change in vertical anchoring passes this check.
        if (foldLayoutParams != null) {
            if (foldLayoutParams.topToBottom == mode.topToBottom &&
                    foldLayoutParams.bottomToBottom == mode.bottomToBottom) {
                //如果相对布局没有变化, 不重新设置
                return
            }
        }
        // Posted because this runs inside a layout callback, and assigning layoutParams requests
        // another layout.
        post {
            foldViewLayout?.layoutParams = mode
        }
    }

    private fun setExpandOrFoldViewPaddingBottom(view: View?) {
        // A bottom of 0 or less means the view has not been laid out, so there are no baselines to
        // compare yet.
        if (view == null || view.bottom <= 0) {
            return
        }

        // For example, 12.7 and 4.9 become 12 and 4, giving a bottom padding of 8; a view that is
        // not a UIExpandButton counts as 0.
        val textViewBottom: Float = textView?.lastBaselineToBottom()
                ?: 0f
        val expandViewBottom: Float = (view as? UIExpandButton)?.lastBaselineToBottom()
                ?: 0f
        post(BottomPaddingRunnable(view, textViewBottom, expandViewBottom))
    }

    /**
     * Restores the folded cap but leaves expanded as it was; the requested layout fires the text
     * view's layout listener, which recomputes expandable.
     */
    fun setText(text: String) {
        textView?.setText(text, TextView.BufferType.NORMAL)
        textView?.maxLines = defaultMaxLin
        textView?.requestLayout()
    }

    fun setOnExpandListener(onExpandListener: (Boolean) -> Unit) {
        this.onExpandListener = onExpandListener
    }

    /**
     * Expanding sets maxLines to the count of lines to display, for example 7, or to Int.MAX_VALUE
     * if that list is null or empty; folding restores defaultMaxLin.
     */
    fun setExpand(isExpanded: Boolean) {
        val oldExpanded = expanded
        expanded = isExpanded
        textView?.maxLines = if (expanded) {
            if (textView?.willDisplayLines.isNullOrEmpty()) {
                Int.MAX_VALUE
            } else {
                textView?.willDisplayLines?.size ?: 0
            }
        } else {
            defaultMaxLin
        }

        setFoldViewLayoutParams()
        if (expanded) {
            expandViewLayout?.visibility = View.GONE
            foldViewLayout?.visibility = View.VISIBLE

            (foldViewLayout as? UIExpandButton)?.setExpanded(true)

            // Passes the width of whichever button is visible, using the measurement taken in
            // onViewAdded.
            textView?.setExpandButtonWidth(foldViewLayout?.measuredWidth ?: 0)
        } else {
            expandViewLayout?.visibility = View.VISIBLE
            foldViewLayout?.visibility = View.GONE

            textView?.setExpandButtonWidth(expandViewLayout?.measuredWidth ?: 0)

            (expandViewLayout as? UIExpandButton)?.setExpanded(false)
        }

        // The listener fires only on a real change, so the initial call from onAttachedToWindow
        // does not trigger it.
        if (oldExpanded != expanded) {
            onExpandListener?.invoke(isExpanded)
        }
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    private fun getExpendTextColor(): Int? {
        // Falls back to the text view's default color, which is null only if there is no text
        // view.
        return if (expandedTextColor == -1) {
            textView?.textColors?.defaultColor
        } else {
            expandedTextColor
        }
    }
}
