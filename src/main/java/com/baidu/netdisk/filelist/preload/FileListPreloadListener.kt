/*
 * Follows a RecyclerView's visible range and passes two lists to one callback: visible positions
 * not reported before, and positions next to the visible range in the current scroll direction not
 * handed out before. Two BitSets remember what was passed on, so a position appears at most once
 * in each kind of list until reset. Reports happen once in setupPreload, once on the first
 * onScrolled with a visible range, and again each time scrolling goes idle. Constructing the
 * object registers it as the view's scroll listener.
 */
package com.baidu.netdisk.filelist.preload

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.kotlin.extension.Tag
import java.util.BitSet

/**
 * RecyclerView 滚动监听器，上报新出现的可见位置，并按滚动方向给出需要预加载的位置。
 */
@Tag("FileListPreloadListener")
class FileListPreloadListener(private val recyclerView: RecyclerView) : RecyclerView.OnScrollListener()  {
    /**
     * First argument lists newly visible positions and second the ones to preload; both are null
     * when the layout has no visible item.
     */
    private var preloadCallback: ((List<Int>?, List<Int>?) -> Unit)? = null
    private var preloadSize = 0
    private val preloadedBelow = BitSet()
    private var scrollingDown = true
    private var lastFirstVisible = 0
    private var lastTop = 0
    /**
     * Stays true until the first onScrolled with a visible range; reset() sets it again.
     */
    private var pendingInitialLoad = true
    private val reportedPositions = BitSet()

    init {
        recyclerView.addOnScrollListener(this)
    }

    fun setupPreload(preloadSize: Int, preloadNextCallback: (List<Int>?, List<Int>?) -> Unit) {
        this.preloadCallback = preloadNextCallback
        this.preloadSize = preloadSize

        // If no layout has happened yet, both positions are -1 and the callback gets two nulls.
        var (first, last) = getVisibleRange(recyclerView)
        val total = recyclerView.adapter?.itemCount ?: 0
        // 启动时立即补偿首屏上报
        preloadCallback?.invoke(
            collectVisiblePositions(first, last),
            collectPreloadPositions(first, last, total)
        )
    }

    fun reset() {
        preloadedBelow.clear()
        reportedPositions.clear()
        pendingInitialLoad = true
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
        // 滚动停止时请求预加载
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && preloadCallback != null) {

            // The preload direction is the one last set by onScrolled.
            var (first, last) = getVisibleRange(recyclerView)
            val total = recyclerView.adapter?.itemCount ?: 0

            // 预加载
            preloadCallback?.invoke(
                collectVisiblePositions(first, last),
                collectPreloadPositions(first, last, total)
            )
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (preloadCallback == null) return

        var (first, last) = getVisibleRange(recyclerView)
        // This is last minus first, so it is positive only when at least two items are visible.
        val visibleCount = last - first
        val total = recyclerView.adapter?.itemCount ?: 0

        val newTop = if (recyclerView.getChildAt(0) == null) 0 else recyclerView.getChildAt(0).top
        // A larger first position sets scrollingDown true and a smaller one false. Equal positions
        // compare the first child's top edge.
        scrollingDown = if(first > lastFirstVisible){
            true
        }else if(first < lastFirstVisible){
            false
        }else{
            // Example: first stays 4 while its top moves from -20 to -60, so the content moved up
            // and this counts as scrolling down.
            newTop <= lastTop
        }
        lastFirstVisible = first
        lastTop = newTop

        // 在首屏的可见范围确定或刷新时立即上报一次
        if (pendingInitialLoad && visibleCount > 0) {
            pendingInitialLoad = false
            preloadCallback?.invoke(
                collectVisiblePositions(first, last),
                collectPreloadPositions(first, last, total)
            )
        }
    }

    private fun isScrollingDown() :Boolean{
        return scrollingDown
    }

    private fun collectVisiblePositions(first: Int, last: Int): List<Int>? {
        if (first == -1 || last == -1) return null
        val list = mutableListOf<Int>()
        for (pos in first..last) {
            // A position is marked once reported and only reset() clears the marks.
            if (!reportedPositions.get(pos)) {
                list.add(pos)
                reportedPositions.set(pos)
            }
        }
        return list
    }

    private fun collectPreloadPositions(first: Int, last: Int, total: Int): List<Int>? {
        if (first == -1 || last == -1) return null
        val list = mutableListOf<Int>()
        if (isScrollingDown()) {
            // Example: visible 3..7, preloadSize 4, total 10 gives range 8 until 10, so 8 and 9.
            for (pos in last + 1 until (last + 1 + preloadSize).coerceAtMost(total)) {
                if (!preloadedBelow.get(pos)) {
                    list.add(pos)
                    preloadedBelow.set(pos)
                }
            }
        } else {
            // Example: first 6 with preloadSize 4 walks 5 down to 2.
            for (pos in (first - 1 downTo (first - preloadSize).coerceAtLeast(1))) {
                if (!preloadedBelow.get(pos)) {
                    list.add(pos)
                    preloadedBelow.set(pos)
                }
            }
        }
        return list
    }

    /**
     * Layout managers other than LinearLayoutManager leave both values at 0, so position 0 is
     * reported.
     */
    private fun getVisibleRange(view: RecyclerView): Pair<Int, Int> {
        var first = 0
        var last = 0
        // 处理两种布局类型，只要实现了GridLayoutManager，一定是LinearLayoutManager子类
        when (val lmv = view.layoutManager) {
            is LinearLayoutManager -> {
                first = lmv.findFirstVisibleItemPosition()
                last = lmv.findLastVisibleItemPosition()
            }
            is GridLayoutManager -> {
                first = lmv.findFirstVisibleItemPosition()
                last = lmv.findLastVisibleItemPosition()
            }
        }
        return Pair(first, last)
    }
}
